/*
 * Derives a whole-number result from a price. The user sets the price with the slider or by
 * typing, and both paths store it in LinkEco_ValueHolder and call Calculate. Calculate divides the
 * value from LinkEco_ValueHolder.getCalculatorResult by a fraction of the price. The text watcher
 * and the slider listener each set the other's widget, so a change on either side updates both.
 * The price and result are read back from the holder in onCreate and written again by
 * closeWithAnimation, so they survive leaving the screen.
 */
package com.obronex.hs;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.LinkEco_ValueHolder;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

public class LinkEco_Calculator2 extends LinkEco_Scroll_Activity
{
	private SeekBar priceBar;
	private EditText priceText;
	private TextView resultText; 
	private Boolean hasOpenedMail = false;
	private LinearLayout calcSumFrame2;
	
	@Override
    public void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        super.setup(R.layout.calculator2_layout);
        
        //- Setup value watcher for if the user touches the text -//
        TextWatcher textChangedWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An empty field leaves the stored price as it was. Otherwise the typed digits
				// become the new price before the slider and the result follow it.
				if (priceText.getText().toString().length() > 0)
					LinkEco_ValueHolder.setCalculator2Price(Integer.parseInt(priceText.getText().toString()));
				
				updateSliders();
				Calculate();
				
				// Rewriting the text can move the cursor, so it is put back at the end and further
				// typing appends digits.
				Editable etext = priceText.getText();
			    int position = etext.length();
			    Selection.setSelection(etext, position);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the field within 1000 to the bar maximum. The lower limit is applied only
				// while the field is not focused, so a partial entry can be typed; it is applied
				// when focus leaves. The setText re-enters the watcher, and the second pass is
				// already in range.
				if (s.length() > 0) {
					int number = Integer.parseInt(s.toString());
					if (number> priceBar.getMax()) {
					    int result = priceBar.getMax();
					    priceText.setText(""+result);
					}
					else if(number < 1000 && !priceText.hasFocus())
					{
						priceText.setText("1000");
						updateSliders();
					}
				}
			}
        };

        //- Initialize seekbars -//
        priceBar	= (SeekBar)findViewById(R.id.calc2_seekerbar);
        priceText	= (EditText)findViewById(R.id.calc2_cost_text);
        
        //- Set progress of the seekbar and textfield -//
        priceBar.setProgress(LinkEco_ValueHolder.getCalculator2Price());
        // The text is set before the watcher is added, so restoring the saved price does not run
        // the watcher.
        priceText.setText(LinkEco_ValueHolder.getCalculator2Price() +"");
        
        //- Add value watcher -//
        priceText.addTextChangedListener(textChangedWatcher);
        // Setting the unchanged text again on focus loss runs the watcher while the field has no
        // focus, which is the pass that applies the lower limit.
        priceText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus)
					priceText.setText(priceText.getText().toString());
			}
        });
        resultText = (TextView)findViewById(R.id.calc2_result_text);    
        resultText.setText(LinkEco_ValueHolder.getCalculator2Result() +"");
		
        calcSumFrame2 = (LinearLayout)findViewById(R.id.calcSumFrame2);

        //- Hook a listener into seekbars -//
        priceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
        	@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				LinkEco_ValueHolder.setCalculator2Price(progress);
				priceText.setText(LinkEco_ValueHolder.getCalculator2Price()+"");
				Calculate();
			}
        });
        
        setButtonActions();
        Calculate();
		
        Util.setCurrency(topLayout, General_ValueHolder.currency);
        
        Log.d("LinkEco_Calculator2", "Language: "+General_ValueHolder.language);
        // The total frame and the second subtitle are made visible only for these language codes;
        // other languages keep the layout's own visibility.
        if(General_ValueHolder.language.equals("en_EN") || General_ValueHolder.language.equals("de_CH") ||
        	General_ValueHolder.language.equals("fr_FR") || General_ValueHolder.language.equals("nl") ||
        	General_ValueHolder.language.equals("fi") || General_ValueHolder.language.equals("se") ||
        	General_ValueHolder.language.equals("pl")){
        		calcSumFrame2.setVisibility(View.VISIBLE);
        		findViewById(R.id.calc2_subtitle_2).setVisibility(View.VISIBLE);
        }
        if(General_ValueHolder.language.equals("dk")){
        	findViewById(R.id.calc2_note).setVisibility(View.VISIBLE);
        }
	}
    
    @Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
    
    @Override
    public void onStop() {
    	if (hasOpenedMail == true){
    		LinkEco_ValueHolder.isCloasingActivity = true;
    		hasOpenedMail = false;
    	}
        super.onStop();
    	FlurryAgent.onEndSession(this);
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always reported as handled. When LinkEco_ValueHolder.currentMain is set, the
		// screen first saves its values and animates closed before the default back handling runs.
		// Other keys return false without reaching the base class.
		boolean ret = false;
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	ret = true;
	    	if(LinkEco_ValueHolder.currentMain != null){
		    	closeWithAnimation(true);
		    	super.onKeyDown(keyCode, event);
	    	}
	    	else
	    		super.onKeyDown(keyCode, event);
	    }
		return ret;
    }

	//- Calculate the result of the calculator -//
    public void Calculate() {
    	// A price of zero or less gives a result of 0 and avoids dividing by zero. Otherwise the
    	// divisor is price / 12 * 0.5 * 0.3. For example, a price of 1200 gives 100, then 50, then
    	// 15, and a held result of 300 becomes Math.round(300 / 15) = 20.
    	if (LinkEco_ValueHolder.getCalculator2Price() > 0 ) {
    		double unitResult = LinkEco_ValueHolder.getCalculatorResult();
			int result = (int) Math.round(unitResult / ((((double)LinkEco_ValueHolder.getCalculator2Price()/12) * 0.5) * 0.3));
			LinkEco_ValueHolder.setCalculator2Result(result);
    	}
		else
			LinkEco_ValueHolder.setCalculator2Result(0);
		
		resultText.setText(LinkEco_ValueHolder.getCalculator2Result()+"");
    }
    
    public void updateSliders() {
    	priceBar.setProgress(LinkEco_ValueHolder.getCalculator2Price());
    }
    
    @Override
    public void closeWithAnimation(Boolean fromBackButton) {
    	// The visible texts, not the slider, are copied into the holder, with an empty price or
    	// result saved as 0, before the base class closes the screen.
    	if(priceText.getText().toString().length() > 0) {
    		LinkEco_ValueHolder.setCalculator2Price(Integer.parseInt(priceText.getText().toString()));
    	}
    	else
    		LinkEco_ValueHolder.setCalculator2Price(0);
    	
		if(resultText.getText().toString().length() > 0)
			LinkEco_ValueHolder.setCalculator2Result(Integer.parseInt(resultText.getText().toString()));
		else
			LinkEco_ValueHolder.setCalculator2Result(0);
		
    	super.closeWithAnimation(fromBackButton);
    }
}
