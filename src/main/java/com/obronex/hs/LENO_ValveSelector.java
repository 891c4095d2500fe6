/*
 * Lets the user pick a LENO valve type with four radio buttons and then a size from a generated
 * list of buttons, and writes the choice into the LENO_Calculator singleton. buttonClicked
 * rebuilds the size list for the chosen type through dnButtonLoader, which reads the first row of
 * that type's array and creates one button per selected entry. dnClick marks a size and sets the
 * type flags, the column index and the current valve string on the calculator. On opening, the
 * previous type is restored by matching the calculator's current valve against the radio labels,
 * and dnButtonLoader re-selects and scrolls to the size that matches getCurrentValveEnd.
 */
package com.obronex.hs;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class LENO_ValveSelector extends Activity {


    private String dnIDSelector; //Valgte valve størrelse
    private String msvID; //MSV TYPE

	private Resources res;


	// Buttons & layouts
	private Button selectedButton; //sidst valgte button
	/**
	 * First row of the current type's array; dnClick searches it to turn the chosen size label
	 * into a column index.
	 */
	private String[] dnButtonArray; //array af buttons

	private RadioButton msv_B_Button, msv_BD_Button, msv_O_Button, msv_F2_Button;
	private RadioGroup typeGroup;
	private ScrollView valveScroll;
	private LinearLayout valveFrame;
	private RelativeLayout topLayout;


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.leno_selector_layout);

		res = getResources();

		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);


		typeGroup = (RadioGroup) findViewById(R.id.leno_selector_valvegroup);

		//creates objects & sets listener
		View.OnClickListener typeClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				buttonClicked((RadioButton) v);
			}

		};


		msv_B_Button = (RadioButton) findViewById(R.id.leno_typebutton1);
		msv_B_Button.setOnClickListener(typeClickListener);

		msv_BD_Button = (RadioButton) findViewById(R.id.leno_typebutton2);
		msv_BD_Button.setOnClickListener(typeClickListener);

		msv_O_Button = (RadioButton) findViewById(R.id.leno_typebutton3);
		msv_O_Button.setOnClickListener(typeClickListener);

		msv_F2_Button = (RadioButton) findViewById(R.id.leno_typebutton4);
		msv_F2_Button.setOnClickListener(typeClickListener);

        valveScroll = (ScrollView) findViewById(R.id.leno_selector_scrollview);

        valveFrame = (LinearLayout) findViewById(R.id.leno_selector_valveframe);

		topLayout = (RelativeLayout) findViewById(R.id.leno_main_toplayout);

		
		Util.makeBottomLayout(this, true);
		
		String selectedValve;
		// Compared with the radio labels to restore the earlier type; with no match, the B type is
		// loaded.
		selectedValve = LENO_Calculator.getInstance().getCurrentValve();
		
		if(selectedValve.equals(msv_B_Button.getText())) {
			buttonClicked(msv_B_Button);
			msv_B_Button.setChecked(true);
		} else if(selectedValve.equals(msv_BD_Button.getText())){
			// Relies on the radio group's children being in the same order as the four buttons
			// found above.
			buttonClicked((RadioButton) typeGroup.getChildAt(1));
			msv_BD_Button.setChecked(true);
		} else if(selectedValve.equals(msv_O_Button.getText())){
			buttonClicked((RadioButton) typeGroup.getChildAt(2));
			msv_O_Button.setChecked(true);
		} else if(selectedValve.equals(msv_F2_Button.getText())){
			buttonClicked((RadioButton) typeGroup.getChildAt(3));
			msv_F2_Button.setChecked(true);
		} else {
			buttonClicked(msv_B_Button);
		}
		
		Util.setFontForAll(this, topLayout);
		
	}

	@Override
	public void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	@Override
	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	//fjerner knappen fra framet
	public void buttonClicked(RadioButton button) {//Create Buttons for msv types
		
		// The old size button is greyed before the list is rebuilt, because it will no longer be
		// shown.
		if (selectedButton != null) {
			selectedButton.setBackgroundColor(Color.LTGRAY);
		}
		msvID = (String) button.getText();
		
		valveFrame.removeAllViews();

		// Types are matched by label text against string resources, so the radio labels and these
		// resources must agree.
		if (msvID.equals(res.getString(R.string.leno_selector_type1))) {
			msvB_BD(msv_B_Button);

		} else if ( msvID.equals(res.getString(R.string.leno_selector_type2))) 
		{
			msvB_BD(msv_BD_Button);
					
		} else if (msvID.equals(res.getString(R.string.leno_selector_type3))) {
			msv_O_Button.setChecked(true);
			// O uses step 1 with nothing dropped; F2 uses step 1 with the last five entries
			// dropped.
			dnButtonLoader(LENO_Calculator.getInstance().msv_O_Array, 1, 0);

		} else if (msvID.equals(res.getString(R.string.leno_selector_type4))) {
			msv_F2_Button.setChecked(true);
			dnButtonLoader(LENO_Calculator.getInstance().msv_F2_Array, 1, 5);
		}

		int i = 0;
        for (i = 0; i < valveFrame.getChildCount(); i++) {

            if (valveFrame.getChildAt(i).getClass() == Button.class) {
                Button tmpDNButton = (Button) valveFrame.getChildAt(i);

                if (LENO_Calculator.getInstance().getCurrentValve().equals(tmpDNButton.getText())) {
                    LENO_Calculator.getInstance().getCurrentValve().equals(msvID);
                }
            }

        }
	}

	//laver mange knapper
	public void msvB_BD(RadioButton button) {

		button.setChecked(true);

		// B and BD share msv_BD_Array and take every second entry from index 1; with 9 entries,
		// the buttons come from indexes 1, 3, 5 and 7.
		dnButtonLoader(LENO_Calculator.getInstance().msv_BD_Array, 2, 0);


		//Monitor own msv type
		LENO_Calculator.getInstance().b_msv_BD = true;
		LENO_Calculator.getInstance().b_msv_O = false;
		LENO_Calculator.getInstance().b_msv_F2 = false;
	}

	public void dnButtonLoader(ArrayList<String[]> array, int counter, int reduce) {

        int i = 0;

        // Only row 0 of the list is read, and its entries become the button labels.
        dnButtonArray = array.get(0);

        //used to skip the first entry for all but msv_O
        int j = 0;

        //grab number of buttons
        int count = dnButtonArray.length - reduce;

        // Compared by reference: only the msv_O_Array list itself starts at index 0, and every
        // other list skips entry 0.
        if (array == LENO_Calculator.getInstance().msv_O_Array) {
            j = 0;
        } else {
            j = 1;
        }


        // For F2 with 12 entries, count is 12 - 5 = 7, so indexes 1 to 6 give six buttons.
        for (i = j; i < count; i += counter) {
            // Quotes are stripped from the label, and dnClick strips them again when matching, so
            // both sides compare the same text.
            Button tmpDNButton = createNewButton(dnButtonArray[i].replace("\"", ""));
            valveFrame.addView(tmpDNButton);
            String currentValveEnd = LENO_Calculator.getInstance().getCurrentValveEnd();
            // A size that matches the stored valve end is selected again and scrolled into view.
            if (currentValveEnd.equals(tmpDNButton.getText())) {

                dnClick( tmpDNButton);

                final int unitNumber = valveFrame.indexOfChild(tmpDNButton);

                // Posted so the scroll runs after layout, when the frame and scroll view heights
                // are known.
                valveScroll.post(new Runnable() {
                    @Override
                    public void run() {
                    	//Find scroll position
                        int scrollPerUnit = valveFrame.getHeight() / valveFrame.getChildCount();
                        // Assumes all buttons have equal height: 20 buttons in a 2000-pixel frame
                        // give 100 per unit, so unit 10 in a 600-pixel view scrolls to 1000 - 300
                        // = 700.
                        int scroll = (unitNumber * scrollPerUnit) - valveScroll.getHeight() / 2;
                        valveScroll.scrollTo(0, scroll);
                    }
                });
            }
        }
	}

	// laver knappen
	public Button createNewButton(String number) {
		final Button result = new Button(this);
		// Buttons fill the frame's width and wrap their text height, which keeps rows equal for
		// the scroll estimate.
		result.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		result.setText(number);
		result.setBackgroundColor(Color.LTGRAY);
		result.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dnClick(result);
			}
		});
		return result;
	}
	
	//klik paa knapper
	public void dnClick(Button dnButton) { // click function
		// Change color of selected button

		dnButton.setBackgroundColor(Color.WHITE);
		if (selectedButton != null) {
			selectedButton.setBackgroundColor(Color.LTGRAY);
		}
		selectedButton = dnButton;
		dnIDSelector = (String) dnButton.getText();

		//sets correct booleans for msv type
		if (msvID.equals("MSV - B") || msvID.equals("MSV - BD")) {
			//do nothing
		} else if (msvID.equals("MSV - O")) {
			// B and BD keep the flags set in msvB_BD; O and F2 set their flags here, when a size
			// is chosen.
			LENO_Calculator.getInstance().b_msv_BD = false;
			LENO_Calculator.getInstance().b_msv_O = true;
			LENO_Calculator.getInstance().b_msv_F2 = false;

		} else if (msvID.equals("MSV - F2")) {

			LENO_Calculator.getInstance().b_msv_BD = false;
			LENO_Calculator.getInstance().b_msv_O = false;
			LENO_Calculator.getInstance().b_msv_F2 = true;

		}
		// Cleared on every size selection.
		LENO_Calculator.getInstance().noShowLenoValve = false;
		//Find the column index of the selected size
		int index = 0;

		String selection;
		// The loop has no break, so the last matching index wins; if nothing matches, index stays
		// 0.
		for (int i = 0; i < dnButtonArray.length; i++) {
			selection = dnButtonArray[i].replace("\"", "");
			if (selection.equals(dnIDSelector.replace("\"", ""))) {
				index = i;
			}
		}


		// The index refers to the unfiltered row, so skipped entries still count; the second B
		// button sits at index 3.
		LENO_Calculator.getInstance().MSV_column_index = index;
		
		//Set the current valve
        String output = (msvID+", "+dnButton.getText());
		// Stored as the type label, a comma and a space, then the size label.
		LENO_Calculator.getInstance().setCurrentValve(output);
	}
	
}
