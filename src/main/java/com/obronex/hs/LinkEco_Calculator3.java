/*
 * Computes a discounted total from a start-up amount and item counts, and builds an offer email
 * from it. initialize binds five slider and text pairs plus a start-up field to values in
 * LinkEco_ValueHolder. Every edit saves all fields back to the holder, moves the sliders to match
 * and recalculates, and slider moves write into the text fields so they follow the same path.
 * onCreate loads the layout and onResume initializes again, reloading the layout only when the
 * language has changed. Tapping the total frame saves the fields and, when the result is above
 * zero, mails an HTML table of the items; otherwise it shows an alert.
 */
package com.obronex.hs;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.LinkEco_ValueHolder;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class LinkEco_Calculator3 extends LinkEco_Scroll_Activity
{
	private AlertDialog	alert;
	private SeekBar heizkorperBar, RTDBar, ravRavlBar, hoursBar, discountBar;
	private EditText startUpText, heizkorperText, RTDText, ravRavlText, hoursText, discountText;
	private TextView resultText; 
	private LinearLayout calcSumFrame;
	private ScrollView unitScroll;
	/**
	 * False while initialize fills the widgets, so text watchers fired by that filling neither
	 * save nor recalculate.
	 */
	private Boolean isInitialized = false;
	private Boolean hasOpenedMail = false;
	/**
	 * Holds the watcher currently attached to each text field, keyed by view id.
	 */
	private final SparseArray<TextWatcher> textWatchers = new SparseArray<TextWatcher>();
	/**
	 * Language the layout was last set up for; onResume compares it with the current one to decide
	 * whether to reload.
	 */
	private String language = "en_EN";
	/**
	 * True while initialize runs, so calculations triggered by filling the widgets do not show the
	 * missing-settings alert.
	 */
	private boolean firstCalculation = true;
	
	@Override
    public void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        language = General_ValueHolder.language;
        
        // unitScroll is assigned only by initialize, so on the first create this loads the layout.
        if(unitScroll == null)
        	initialize(true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Set before initialize so that calls to calculate made while restoring values stay quiet;
		// initialize clears the flag at its end.
		firstCalculation = true;
		// With the same language the existing views are only refreshed. A changed language reloads
		// the layout first and then records the new language.
		if(language.equals(General_ValueHolder.language))
	        initialize(false);
		else
		{
			initialize(true);
			language = General_ValueHolder.language;
		}
		
		unitScroll.clearFocus();
	}
	
	public void initialize(boolean onCreate) {
		isInitialized = false;
		LinkEco_ValueHolder.isDoingPageShift_fromView = false;
		
		// Only a fresh setup inflates the layout; otherwise the same views are found again and
		// their listeners are replaced.
		if(onCreate)
			super.setup(R.layout.calculator3_layout);
        
        unitScroll = (ScrollView)findViewById(R.id.calc3_unit_scroll);
        
        startUpText = (EditText)findViewById(R.id.calc3_startup_result);
        // The start-up field has no slider, so its watcher uses the fixed upper bound instead of a
        // slider maximum.
        setEditTextChangeListener(null, startUpText);

        heizkorperBar = (SeekBar)findViewById(R.id.calc3_ecora_bar);
        heizkorperText = (EditText)findViewById(R.id.calc3_ecora_result);
        setEditTextChangeListener(heizkorperBar, heizkorperText);
        // On a repeat run this can fire the slider listener from the earlier initialize, which
        // writes the text while isInitialized is false, so nothing is saved yet.
        heizkorperBar.setProgress(LinkEco_ValueHolder.calc3_heizkorper);

        RTDBar = (SeekBar)findViewById(R.id.calc3_rtdbar);
        RTDText = (EditText)findViewById(R.id.calc3_rtd_result);
        setEditTextChangeListener(RTDBar, RTDText);
        RTDBar.setProgress(LinkEco_ValueHolder.calc3_RTD);
        
        ravRavlBar = (SeekBar)findViewById(R.id.calc3_RAV_bar);
        ravRavlText = (EditText)findViewById(R.id.calc3_RAV_result);
        setEditTextChangeListener(ravRavlBar, ravRavlText);
        ravRavlBar.setProgress(LinkEco_ValueHolder.calc3_RAV);
        
        hoursBar = (SeekBar)findViewById(R.id.calc3_hoursbar);
        hoursText = (EditText)findViewById(R.id.calc3_hours_result);
        setEditTextChangeListener(hoursBar, hoursText);
        hoursBar.setProgress(LinkEco_ValueHolder.calc3_hours);

        discountBar = (SeekBar)findViewById(R.id.calc3_discountbar);
        discountText = (EditText)findViewById(R.id.calc3_discount_result);
        setEditTextChangeListener(discountBar, discountText);
        discountBar.setProgress(LinkEco_ValueHolder.calc3_discount);
        
        resultText = (TextView)findViewById(R.id.calc3_resultText);
		
		// The discount slider and its title are shown only for the listed language codes.
		if (General_ValueHolder.language.equals("de_CH") || General_ValueHolder.language.equals("fr_FR")
			|| General_ValueHolder.language.equals("fr_CH") || General_ValueHolder.language.equals("nl")
			|| General_ValueHolder.language.equals("fi") || General_ValueHolder.language.equals("se")
			|| General_ValueHolder.language.equals("de_CH") || General_ValueHolder.language.equals("en_EN")
			|| General_ValueHolder.language.equals("dk") || General_ValueHolder.language.equals("pl")) {
			findViewById(R.id.calc3_discount_frame).setVisibility(View.VISIBLE);
			findViewById(R.id.calc3_discount_title).setVisibility(View.VISIBLE);
		}
        
        // Texts are filled before isInitialized is set, so on every run their watchers do not
        // save or recalculate.
        updateTextFields();
        updateSliders();
        isInitialized = true;
        
        //-Now that all widgets are initialized, calculate -\\
        calculate();

        //-Setup action on creating offer -\\
        calcSumFrame = (LinearLayout)findViewById(R.id.calcSumFrame);
        calcSumFrame.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Saving first copies the current texts, including the shown result, into the
				// holder, so the check and the table use what is on screen.
				saveValues(); //save values before sending result.
				if(LinkEco_ValueHolder.calc3_result > 0){
					String tableData = "";
					float total= 0.0F;
					ArrayList<String> nameArray = LinkEco_ValueHolder.makeCalc3NameArray();
					ArrayList<String> valArray = LinkEco_ValueHolder.makeCalc3ValueArray();
					ArrayList<String> codeArray = LinkEco_ValueHolder.makeCalc3CodeArray();
					ArrayList<Double>priceArray = LinkEco_ValueHolder.makeCalc3FactorArray();
					// Rows are limited to the shorter of the name and value lists; the code and
					// factor lists are read with the same index.
					int arraySize = nameArray.size();
					if(arraySize > valArray.size())
						arraySize = valArray.size();
					
					double disc;
					int discount = LinkEco_ValueHolder.calc3_discount;
					// disc is the share left after the discount: a discount of 10 gives 0.9.
					disc = ((100 - discount) / 100.0);
					String currency = General_ValueHolder.currency;
					
					for(int i = 0; i < arraySize; i++){
						// Only items with a value above zero get a row, priced as value times
						// factor. For example, 4 units at a factor of 50 give 200.0, which is also
						// added to total.
						Double number = Double.parseDouble(valArray.get(i));
						if(number > 0){
							float price = (float) (number * priceArray.get(i));
							tableData += "<tr>";
							tableData += "<td>"+nameArray.get(i)+"</td>";
							tableData += "<td>"+codeArray.get(i)+"</td>";
							tableData += "<td>"+valArray.get(i)+"</td>";
							tableData += "<td>"+priceArray.get(i)+"</td>";
							tableData += "<td>"+price+" "+currency+"</td>";
							total += price;
						}
					}
					tableData += "<tr>";
					tableData += "<td>Total</td>";
					tableData += "<td></td>";
					tableData += "<td></td>";
					tableData += "<td></td>";
					tableData += "<td>"+total+" "+currency+"</td>";
					
					// With a discount of 10, the discount row shows 100 - 90.0 = 10.0% and the
					// last row shows total * 0.9.
					if(disc < 1.0){//if a discount has been set
						tableData += "<tr>";
						tableData += "<td>Discount</td>";
						tableData += "<td></td>";
						tableData += "<td></td>";
						tableData += "<td></td>";
						tableData += "<td>"+(100 - 100.0 * disc)+"%</td>";
						
						tableData += "<tr>";
						tableData += "<td>Total discounted</td>";
						tableData += "<td></td>";
						tableData += "<td></td>";
						tableData += "<td></td>";
						tableData += "<td>"+(total * disc)+" "+currency+"</td>";
					}
					// LinkEco_Calculator1.makeEmail places the rows into the mail text. Setting
					// hasOpenedMail makes the next onStop mark the activity as closing.
					String emailBody = LinkEco_Calculator1.makeEmail(getResources(), tableData);
	
					Util.sendEmail(LinkEco_Calculator3.this, emailBody, "text/plain");
					Util.makeFlurryEventWithLanguage("Obronex Living offer opened");
	
					hasOpenedMail = true;
				}
				else if(alert == null || !alert.isShowing())
				{
					// An alert for an empty result is created only when none is already showing,
					// so repeated taps do not stack dialogs.
					alert = Util.showTextAlert(LinkEco_Calculator3.this, null, getResources().getString(R.string.general_calculator_empty_alert), null);
				}
			}
		}); 
        
        Util.setOnClickMarker(calcSumFrame, false);

        //- Initialize bottom bar -//
        ImageButton[] temp = Util.makeBottomLayout_WithNavigation(this, true);
        backButton = temp[0];
        forwardButton = temp[1];
        
        //- Setup button actions -//
        setButtonActions();
	    // Slider listeners are attached after the fields and sliders were filled, so on the first
	    // run the initial setProgress calls reach no listener.
	    setSeekBarListener(heizkorperBar,heizkorperText);
	    setSeekBarListener(RTDBar, RTDText);
	    setSeekBarListener(ravRavlBar, ravRavlText);
	    setSeekBarListener(hoursBar, hoursText);
	    setSeekBarListener(discountBar, discountText);
	    Util.setCurrency(topLayout, General_ValueHolder.currency);
	    
	    // From here on, a calculation without any set factors may show the alert.
	    firstCalculation = false;
    
	}

	@Override
    public void onStop() {
    	// Leaving the screen after the offer mail was opened records isCloasingActivity in the
    	// shared holder and resets the flag for the next visit.
    	if (hasOpenedMail == true){
    		LinkEco_ValueHolder.isCloasingActivity = true;
    		hasOpenedMail = false;
    	}
        super.onStop();
    	FlurryAgent.onEndSession(this);
    }
	
	public void setSeekBarListener(SeekBar bar, final EditText text)
	{
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Writing the progress into the text runs that field's watcher, which saves all
				// fields and recalculates once isInitialized is true. The direct calculate call
				// also covers the time before that.
				text.setText(""+progress);
				calculate();
			}
        });
	}
	
    //- Calculate the result of the calculator -//
    public void calculate() {
    	// The sum of the factors (the first calculator's and the living eco thermostat's) is only
    	// used to check that any unit price is set at all.
    	double totalUnits =  0;
    	totalUnits += LinkEco_ValueHolder.calc1_linkcc_factor;
    	totalUnits += LinkEco_ValueHolder.calc1_linkcc_nsu_factor;
    	totalUnits += LinkEco_ValueHolder.calc1_living_connector_factor;
    	totalUnits += LinkEco_ValueHolder.calc1_rav_ravl_factor;
    	totalUnits += LinkEco_ValueHolder.calc1_unterputz_hr_factor;
    	totalUnits += LinkEco_ValueHolder.calc1_steckdosen_pr_factor;
    	totalUnits += LinkEco_ValueHolder.calc1_signalverstarker_factor;
    	totalUnits += LinkEco_ValueHolder.calc1_roomsensor_factor;
    	totalUnits += LinkEco_ValueHolder.calc1_hydronic_factor;
    	totalUnits += LinkEco_ValueHolder.calc1_termo_factor;
    	totalUnits += LinkEco_ValueHolder.calc1_boiler_factor;
    	totalUnits += LinkEco_ValueHolder.calc1_hours_factor;
    	totalUnits += LinkEco_ValueHolder.calc1_phone_connector_factor;
    	totalUnits += LinkEco_ValueHolder.calc1_phone_butler_factor;
    	totalUnits += LinkEco_ValueHolder.calc3_heizkorper_factor;

    	// The factor sum only decides whether any price is set. Only the start-up amount and the
    	// heizkorper, RAV and hours values enter the total.
    	if (totalUnits > 0) {
	    	Double overall = 0.0;
	    	// overall = startup + heizkorper * its factor + RAV * RAV factor + hours * hours
	    	// factor. For example, 100 + 4 * 50 + 2 * 30 + 3 * 20 = 420.
	    	overall += (double)LinkEco_ValueHolder.calc3_startup + LinkEco_ValueHolder.calc3_heizkorper * LinkEco_ValueHolder.calc3_heizkorper_factor;
	    	
	    	//add the ravl units
	    	overall += LinkEco_ValueHolder.calc3_RAV * LinkEco_ValueHolder.calc1_rav_ravl_factor;
	    	//add hours
	    	overall += LinkEco_ValueHolder.calc3_hours * LinkEco_ValueHolder.calc1_hours_factor;
	    	
	    	int discount = LinkEco_ValueHolder.calc3_discount;
	        double subtract = 100 - discount;
	        
	        // The discount percentage is taken off: with a discount of 10, 420 * 90 / 100 = 378.0,
	        // shown as a double. When the factor sum is zero, the result text keeps its last
	        // value.
	        overall = overall * subtract / 100;	    	
			resultText.setText(overall+"");
		
    	} else {
        	//- If no units are selected, the alert is shown unless one
    		//  is already showing or this is the first calculation.
            if ((alert == null || !alert.isShowing()) && !firstCalculation)
            	alert = Util.showTextAlert(this, null, getResources().getString(R.string.general_calculator_settings_alert), null);
        	
        }
    }
    
    
    
    /**
     * Moves each slider to its holder value. Any attached listener then rewrites the matching text
     * with the same number.
     */
    public void updateSliders() {
    	heizkorperBar.setProgress(LinkEco_ValueHolder.calc3_heizkorper);
    	RTDBar.setProgress(LinkEco_ValueHolder.calc3_RTD);
    	ravRavlBar.setProgress(LinkEco_ValueHolder.calc3_RAV);
    	hoursBar.setProgress(LinkEco_ValueHolder.calc3_hours);
    	discountBar.setProgress(LinkEco_ValueHolder.calc3_discount);
    }

    /**
     * Writes the holder values into the fields. Once isInitialized is true, each setText runs that
     * field's watcher and so saves and recalculates.
     */
    public void updateTextFields() {
    	startUpText.setText(LinkEco_ValueHolder.calc3_startup+"");
    	heizkorperText.setText(LinkEco_ValueHolder.calc3_heizkorper+"");
    	RTDText.setText(LinkEco_ValueHolder.calc3_RTD+"");
    	ravRavlText.setText(LinkEco_ValueHolder.calc3_RAV+"");
    	hoursText.setText(LinkEco_ValueHolder.calc3_hours+"");
    	discountText.setText(LinkEco_ValueHolder.calc3_discount+"");
    }
    
    @Override
    public void closeWithAnimation(Boolean fromBackButton){
    	saveValues();
    	super.closeWithAnimation(fromBackButton);
    }
    
    public void saveValues(){
    	// The scroll position is kept so the screen can be restored. Every field is parsed through
    	// Util.checkDoubleValue and cut to an int, except the result, which stays a double.
    	LinkEco_ValueHolder.calc3_scroll_position = unitScroll.getScrollY();
    	
    	LinkEco_ValueHolder.calc3_startup = (int)Util.checkDoubleValue(startUpText.getText().toString());
    	LinkEco_ValueHolder.calc3_heizkorper = (int)Util.checkDoubleValue(heizkorperText.getText().toString());
    	LinkEco_ValueHolder.calc3_RTD = (int)Util.checkDoubleValue(RTDText.getText().toString());
    	LinkEco_ValueHolder.calc3_RAV = (int)Util.checkDoubleValue(ravRavlText.getText().toString());
    	LinkEco_ValueHolder.calc3_hours = (int)Util.checkDoubleValue(hoursText.getText().toString());
    	LinkEco_ValueHolder.calc3_discount = (int)Util.checkDoubleValue(discountText.getText().toString());
    	LinkEco_ValueHolder.calc3_result = Util.checkDoubleValue(resultText.getText().toString());
    }
    
    public void setCurserRight(EditText edit){
		// Puts the cursor after the last character, so typing continues at the end after a watcher
		// has rewritten the field.
		Editable etext = edit.getText();
	    int position = etext.length();
	    Selection.setSelection(etext, position);    	
    }
    
    public void setEditTextChangeListener(final SeekBar bar, final EditText target){
		//- Setup value watcher for if the user touches the text -//
    	TextWatcher textChangedWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change saves every field, not only this one, so the holder, sliders and
				// result stay in step with the screen.
				if(isInitialized == true){
					saveValues();
					updateSliders();
					calculate();
					setCurserRight(target);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Fields with a slider are capped at its maximum. The start-up field is capped at
				// 9999999 and loses leading zeros, so 05 becomes 5. An emptied field of either
				// kind becomes 0. Each setText runs this watcher again, and the second pass is
				// already within bounds.
				if (s.length() > 0 && bar != null) {
					int number = Integer.parseInt(s.toString());
					if (number> bar.getMax()) {
					    int result = bar.getMax();
					    target.setText(""+result);
					}
				}else if(s.length() > 0){
					int number = Integer.parseInt(s.toString());
					if (number> 9999999) {
				    	int result = 9999999;
						target.setText(""+result);						
					}else if(s.toString().charAt(0) == '0' && number != 0){
						target.setText(""+number);
					}
				}
				else
					target.setText("0");
			}
        };
		// Removing the watcher stored under this id keeps repeated initialize runs from stacking
		// watchers on the same field.
		TextWatcher previous = textWatchers.get(target.getId());
		if(previous != null)
			target.removeTextChangedListener(previous);
		target.addTextChangedListener(textChangedWatcher);
		textWatchers.put(target.getId(), textChangedWatcher);

    }
    
    /**
     * Logs the reason and then the six stored input values under this class's tag, in field order.
     */
    public void debugPrintAllValues(String reason){
    	String tag = "LinkEco_Calculator3";
    	Log.d(tag, reason+"");
    	Log.d(tag, ""+LinkEco_ValueHolder.calc3_startup);
    	Log.d(tag, ""+LinkEco_ValueHolder.calc3_heizkorper);
    	Log.d(tag, ""+LinkEco_ValueHolder.calc3_RTD);
    	Log.d(tag, ""+LinkEco_ValueHolder.calc3_RAV);
    	Log.d(tag, ""+LinkEco_ValueHolder.calc3_hours);
    	Log.d(tag, ""+LinkEco_ValueHolder.calc3_discount);
    }
}
