/*
 * Lets the user pick a radiator's depth or type, length and height with three seek bars, for one
 * of four radiator families chosen by the siteID extra. It shows heat output, flow and presetting
 * read from the tables that General_Finder parses. Every bar change runs calculate, which turns
 * the bar's progress into a step, writes the matching dimension text and updates the shared
 * depthCase, heightCase and lengthBarProgress fields. It combines them into lastIndex for the
 * table lookup, and calculateN_U then reads the presetting column picked by the radiator type held
 * in RAN_ValueHolder. When RAN_Temp holds a room or radiator, a save button copies the shown
 * values into a RAN_Radiator, sets RAN_Temp.radiatorChosen and closes the screen.
 */
package com.obronex.hs;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obronex.hs.objects.RAN_Radiator;
import com.obronex.hs.parser.General_Finder;
import com.obronex.hs.util.RAN_ValueHolder;
import com.obronex.hs.util.RAN_ViewInterface;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

public class RAN_RadiatorView extends Activity implements RAN_ViewInterface{
	/**
	 * Index of the selected depth/type step (0-4 for compact, 0-2 otherwise); it is kept across
	 * calculate calls so that length and height changes still look up the right table block.
	 */
	private int depthCase = 0;
	/**
	 * Height band taken from the height bar; it is the last argument of every table lookup and,
	 * like depthCase, keeps its value between calls.
	 */
	private int heightCase = 0;
		
	/**
	 * Table row computed by calculate and reused by calculateN_U, so calculateN_U must run after
	 * calculate has set it.
	 */
	private int lastIndex = 0;		
	
	private int idOfSite;
	/**
	 * Length step (progress / 100) from the last length bar change; it keeps its previous value
	 * when the depth or height bar moves.
	 */
	private int lengthBarProgress = 0;
	private LinearLayout topLayout; 
	private TextView typeSwitch;
	private TextView depth_type_title;
	private TextView title;
	private SeekBar depth_type_Bar;
	private SeekBar lengthBar;
	private SeekBar heightBar;
	private TextView depth_type_Edit;
	private TextView lengthText;
	private TextView heightText;
	private Resources res;
	
	private TextView presettingResult;
	private TextView radiatorCapResult;
	private TextView flowResult;
	
	/**
	 * Lookup tables, filled once in initialize by parseFiles; every capacity, flow and presetting
	 * result comes from its getValue methods.
	 */
	private General_Finder hkArray;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// All setup, including the call to super.onCreate, happens in initialize.
		initialize(savedInstanceState);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		// Starts an analytics session while the screen is visible; onStop ends it.
		FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");  			
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	public void initialize(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ran_radiator_layout);
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);		
		res = getResources();	
		
		// Without a room or radiator being edited there is nothing to save into, so only the plain
		// bottom bar is shown.
		if(RAN_Temp.tempRoom==null && RAN_Temp.tempRadiator==null)
		{
			
			Util.makeBottomLayout(this,true);
		}
		else
		{
				
			Button saveButton = Util.makeBottomLayout_WithLeftButton(this,true);
			saveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_save_btn));
			saveButton.setText(getResources().getString(R.string.ran_button_save));
					
			saveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean isNew = false;
					// The radiator in RAN_Temp is edited in place when there is one; otherwise a
					// new one is created, named after the screen title.
					RAN_Radiator rad = RAN_Temp.tempRadiator;
					if (rad == null) 
					{
						rad = new RAN_Radiator(title.getText().toString());
						isNew = true;
					}
					
					double depthOfRad=0, lengthOfRad=0,heightOfRad=0, flow=0, setting=0,output=0;
					
					// Raw bar positions are stored next to the derived dimensions set below.
					rad.depthP = depth_type_Bar.getProgress();
					rad.lengthP = lengthBar.getProgress();
					rad.heightP = heightBar.getProgress();
					
					// Each text is parsed separately, so a text that is not a number leaves only
					// that value at 0 and does not stop the save.
					try
					{
						depthOfRad = Double.parseDouble(depth_type_Edit.getText().toString());
					}
					catch(NumberFormatException ex){}
					
					try
					{
						lengthOfRad = Double.parseDouble(lengthText.getText().toString());
					}
					catch(NumberFormatException ex){}
					
					try
					{
						heightOfRad = Double.parseDouble(heightText.getText().toString());
					}
					catch(NumberFormatException ex){}
					
					try
					{
						flow = Double.parseDouble(flowResult.getText().toString());
					}
					catch(NumberFormatException ex){}
					
					try
					{
						output = Double.parseDouble(radiatorCapResult.getText().toString());
					}
					catch(NumberFormatException ex){}
					
					try
					{
						setting = Double.parseDouble(presettingResult.getText().toString());
					}
					catch(NumberFormatException ex){}
					
					rad.setDepth(depthOfRad);
					rad.setLength(lengthOfRad);
					rad.setHeight(heightOfRad);
					rad.setFlow(flow);
					rad.setOutput(output);
					rad.setSetting(setting);
					rad.setType(RAN_ValueHolder.radiator_type);
					
					// Only a newly created radiator is added to the room; radiatorChosen lets
					// RAN_Selection close itself in onResume once this screen finishes.
					if(isNew) RAN_Temp.tempRoom.addRadiator(rad);
					RAN_Temp.radiatorChosen = true;
					finish();
				}
			});
			
			
		}

		// Defaults to 0 (segment) when the extra is missing; the id picks the title, the bar
		// ranges and the lookup table below.
		idOfSite = this.getIntent().getIntExtra("siteID", 0);
		hkArray = new General_Finder();
		// The table files are parsed on the UI thread, before the first calculation needs them.
		hkArray.parseFiles(res);
		topLayout = (LinearLayout)findViewById(R.id.rna_radiator_toplayout);

		depth_type_Bar = (SeekBar)findViewById(R.id.rna_radiator_depth_seekbar);
		lengthBar = (SeekBar)findViewById(R.id.rna_radiator_length_seekbar);		
		heightBar = (SeekBar)findViewById(R.id.rna_radiator_height_seekbar);
				
		depth_type_Edit = (TextView)findViewById(R.id.rna_radiator_depth_text);
		lengthText = (TextView)findViewById(R.id.rna_radiator_length_text);
		heightText = (TextView)findViewById(R.id.rna_radiator_height_text);
		
		if(idOfSite == 1) //Compact
		{
			title = (TextView)findViewById(R.id.rna_radiator_title_text);
			title.setText(R.string.ran_raidator_compact_title);
			
			depth_type_title = (TextView) findViewById(R.id.rna_radiator_depth_type_text);
			depth_type_title.setText(R.string.ran_radiator_type);
			// With these maxima a step is progress / 100, so the compact depth bar has steps 0-4
			// and the length bar has steps 0-12.
			depth_type_Bar.setMax(400);
			lengthBar.setMax(1200);
			heightBar.setMax(200);			 
			
			TextView typeunit = (TextView)findViewById(R.id.rna_radiator_type_unit);
			typeunit.setVisibility(View.VISIBLE);
			typeunit.setText(R.string.ran_type);			
		}
		else if(idOfSite == 0) //Segment
		{	
			title = (TextView)findViewById(R.id.rna_radiator_title_text);
			title.setText(R.string.ran_raidator_segment_title);
		}
		else if(idOfSite == 2) //Tube
		{
			title = (TextView)findViewById(R.id.rna_radiator_title_text);
			title.setText(R.string.ran_raidator_tube_title);
		}
		else if(idOfSite == 3) //Towel
		{
			title = (TextView)findViewById(R.id.rna_radiator_title_text);
			title.setText(R.string.ran_raidator_towel_title);
		}	
		// Listeners are attached before the bars are preset from extras, so a programmatic
		// setProgress also runs calculate.
		setSeekBarListener(depth_type_Bar, this);
		setSeekBarListener(lengthBar, this);
		setSeekBarListener(heightBar, this);

		typeSwitch = (TextView)findViewById(R.id.rna_radiator_type_switch);

		radiatorCapResult = (TextView)findViewById(R.id.rna_radiator_cap_result);
		flowResult = (TextView)findViewById(R.id.rna_radiator_flow_result);
		presettingResult = (TextView)findViewById(R.id.rna_radiator_presetting_result);

		//get values from extras
		
		Intent localIntent = this.getIntent();
		int def_d = 0;
		int def_h = 0;
		int def_l = 0;
		
		// A depth extra of 0 or more marks a restore of earlier values, and length, height and
		// type are read only then; the type extra must be present, because equals is called on it
		// below.
		if (localIntent.getIntExtra("radiator_depth", -1) >= 0)
		{
			def_d = localIntent.getIntExtra("radiator_depth", -1);
			
			def_l = localIntent.getIntExtra("radiator_length", -1);
			
			def_h = localIntent.getIntExtra("radiator_height", -1);

			String def_radiatorType = localIntent.getStringExtra("radiator_type");
			RAN_ValueHolder.radiator_type = def_radiatorType;
		
			depth_type_Bar.setProgress(def_d);
			lengthBar.setProgress(def_l);
			heightBar.setProgress(def_h);
			
			
			// Type 1 shows left-aligned text on the right-hand drawable and the other type the
			// opposite, matching switchAction.
			if (RAN_ValueHolder.radiator_type.equals(res.getText(R.string.ran_radiator_type1_letter)))
			{
				typeSwitch.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				typeSwitch.setBackgroundDrawable(res.getDrawable(R.drawable.rna_switch_right));
			}
			else
			{
				typeSwitch.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				typeSwitch.setBackgroundDrawable(res.getDrawable(R.drawable.rna_switch_left));
			}
			typeSwitch.setText(RAN_ValueHolder.radiator_type);
		}
		else
		{
			// Without restored values the type starts as type 1, so calculateN_U has a type to
			// compare.
			RAN_ValueHolder.radiator_type = (String) res.getText(R.string.ran_radiator_type1_letter);
		}
		

		typeSwitch.setOnClickListener(new View.OnClickListener() {			
			
			@Override
			public void onClick(View v) {

				switchAction();
			}
		});

		// These explicit calls with the start values set depthCase, lengthBarProgress and
		// heightCase and fill the result texts even when setProgress caused no change event, for
		// example when every value is 0. The last call sees all three values settled.
		calculate(depth_type_Bar,def_d);
		calculate(lengthBar,def_l);
		calculate(heightBar,def_h);

		
		Util.setFontForAll(this, topLayout);
	}
	
	/**
	 * Called for every bar change. It updates the text of the bar that moved, then looks up
	 * capacity and flow for the current combination and ends with calculateN_U. Progress is first
	 * cut to hundreds, so 250 becomes step 2.
	 */
	@Override
	public void calculate(SeekBar currentSeekbar,int currentProgress)
	{
		int _depth_type_Progress = (int)(currentProgress*0.01);
		// Only the length bar updates the stored length step; the other bars reuse the last one.
		if(currentSeekbar.equals(lengthBar)) lengthBarProgress=_depth_type_Progress;
		int _depth =0,_length=0,_height=0;
		// Length rules: a start of 400 plus 50 or 100 per step, or 200 per step for long compact
		// radiators.
		int _length_start=400,_length_seg_normal=50,_length_seg_big=100,_length_com=200;
		// start index of each depth/type block in the lookup table
		int selecterArr[] = new int[5];
		lastIndex=0;
		String flowResFinal="";
		String capResFinal="";
		
		selecterArr[0]=0;
		selecterArr[1]=23;
		selecterArr[2]=46;
		selecterArr[3]=69;
		selecterArr[4]=92;
		// Compact tables have 13 rows per depth/type block, one for each length step 0-12; the
		// others use blocks of 23 rows.
		if(idOfSite == 1)
		{
			selecterArr[1] = 13;
			selecterArr[2] = 26;
			selecterArr[3] = 39;
			selecterArr[4] = 52;			
		}
		_length = lengthBarProgress;
		if(currentSeekbar.equals(depth_type_Bar))
		{			
			if(idOfSite == 1)
			{
				// Compact steps 0-4 map to the type numbers 11, 20, 21, 22 and 33 shown in the
				// depth/type field. A step outside these cases leaves _depth at 0 and depthCase
				// unchanged.
				switch(_depth_type_Progress)
				{
					case 0:
					{
						_depth=11;
						depthCase=0;
					}
					break;
					
					case 1:
					{
						_depth=20;
						depthCase=1;
					}
					break;
					
					case 2:
					{
						_depth=21;
						depthCase=2;
					}
					break;

					case 3:
					{
						_depth=22;
						depthCase=3;
					}
					break;
					
					case 4:
					{
						_depth=33;
						depthCase=4;
					}
					break;	
				}
				depth_type_Edit.setText(_depth+"");				
			}	
			else
			{
				// Other families have three depths, 110, 160 and 220; a step above 2 has the same
				// effect as an unmatched compact step.
				switch(_depth_type_Progress)
				{
					case 0:
					{
						_depth=110;
						depthCase=0;
					}
					break;
					case 1:
					{
						_depth=160;
						depthCase=1;
					}
					break;
					case 2:
					{
						_depth=220;
						depthCase=2;
					}
					break;				
				}
				depth_type_Edit.setText(_depth+"");
				
			}								
		}
		else if(currentSeekbar.equals(heightBar))
		{
			
			if(idOfSite == 0)			
			{
				// Segment radiators have two height bands, split at half the maximum: below it the
				// height is 600, and from it on 1000.
				if(heightBar.getProgress()<heightBar.getMax()/2) heightCase = 0;
				else heightCase=1;
				
				switch(heightCase)
				{
					case 0: 
					{ 
						_height=600;
					}break;
					case 1: 
					{_height=1000;
					}break;
				}
				
			}
			else
			{
				// Three bands split at thirds of the maximum using integer division. With a
				// maximum of 200 the limit is 66, so progress 0-65 gives 500, 66-131 gives 600 and
				// 132-200 gives 900.
				if(heightBar.getProgress()<heightBar.getMax()/3) heightCase = 0;
				else if(heightBar.getProgress()>=heightBar.getMax()/3 && heightBar.getProgress()<(heightBar.getMax()/3)*2) heightCase=1;
				else heightCase = 2;
				
				switch(heightCase)
				{
					case 0: _height=500;
					break;
					case 1: _height=600;
					break;
					case 2: _height=900;
					break;
				}
			}
			heightText.setText(_height+"");	
		}
		else
		{			
			int _lengthRes;
			if(idOfSite == 1)
			{
				// Compact: up to step 7 the length is 400 + step * 100 (step 5 gives 900). Above
				// it the length is (step - 2) * 200, so step 8 gives 1200 and step 12 gives 2000.
				if(_length>7) _lengthRes = (_length-2)*_length_com;
				else _lengthRes=_length_start+_length*_length_seg_big;
			}
			else
			{
				// Others: up to step 12 the length is 400 + step * 50 (step 12 gives 1000). Above
				// it the length is (step - 2) * 100, so step 13 gives 1100.
				if(_length>12) _lengthRes = (_length-2)*_length_seg_big;
				else _lengthRes=_length_start+_length*_length_seg_normal;
			}			
			lengthText.setText(_lengthRes+"");
		}
		
		// The row is the start of the depth/type block plus the length step; for example compact
		// depthCase 2 with step 5 gives 26 + 5 = 31.
		switch(depthCase)
		{
			case 0:
			{
				lastIndex = selecterArr[0]+_length;
			}break;

			case 1:
			{
				lastIndex = selecterArr[1]+_length;
			}
			break;

			case 2:
			{
				lastIndex = selecterArr[2]+_length;
			}
			break;
			
			case 3:
			{
				lastIndex = selecterArr[3]+_length;
			}
			break;
			
			case 4:
			{
				lastIndex = selecterArr[4]+_length;
			}break;		
		}
		
		
		// Site 1 reads the compact table, 0 the segment table, 2 the tube table and any other id
		// the last table. Column 0 is the capacity and column 1 the flow, and heightCase picks the
		// height variant.
		if(idOfSite == 1)
		{
			// Rows above 1000 get the no-presetting text in all three results; the strings stay
			// empty, which the checks below also treat as no result.
			if(lastIndex>1000)
			{
				noPresetting();
			}
			else
			{				
				capResFinal = hkArray.getValuefl(lastIndex, 0, heightCase);
				flowResFinal = hkArray.getValuefl(lastIndex, 1, heightCase);		
			}		
		}
		else if(idOfSite == 0)
		{			
			if(lastIndex>1000)
			{
				noPresetting();
			}
			else 
			{
				capResFinal = hkArray.getValueDin(lastIndex, 0, heightCase);
				flowResFinal = hkArray.getValueDin(lastIndex, 1, heightCase);					
			}
		}
		else if(idOfSite == 2) 
		{			
			if(lastIndex>1000)
			{
				noPresetting();
			}
			else
			{
				capResFinal = hkArray.getValueBad(lastIndex, 0, heightCase);
				flowResFinal = hkArray.getValueBad(lastIndex, 1, heightCase);				
			}	
		}
		else
		{
			if(lastIndex>1000)
			{
				noPresetting();
			}
			else
			{				
				capResFinal = hkArray.getValueRoh(lastIndex, 0, heightCase);
				flowResFinal = hkArray.getValueRoh(lastIndex, 1, heightCase);					
			}				
		}		
		// An empty lookup result sets all three fields to the no-presetting text instead of
		// leaving an old value visible.
		if(isNotEmptyString(capResFinal)) radiatorCapResult.setText(capResFinal);
		if(isNotEmptyString(flowResFinal)) flowResult.setText(flowResFinal);
		// Presetting is refreshed on each change, since it depends on the same row and height
		// band.
		calculateN_U();
	}
	
	/**
	 * Reads the presetting for the current lastIndex and heightCase from the same per-site table
	 * that calculate uses: column 2 for type 1 and column 3 for the other type. It depends on
	 * calculate having set lastIndex, and an empty result shows the no-presetting text. An
	 * analytics event is logged on every call, including each bar move.
	 */
	public void calculateN_U()
	{
		String presetResFinal="";
		Util.makeFlurryEventWithLanguage("RA-N presetting calculated");
		if (RAN_ValueHolder.radiator_type.equals(res.getString(R.string.ran_radiator_type1_letter))) 
		{
			if(idOfSite == 1)
			{
				presetResFinal = hkArray.getValuefl(lastIndex, 2, heightCase);
				
			}
			else if(idOfSite == 0)
			{
				presetResFinal = hkArray.getValueDin(lastIndex, 2, heightCase);
				
			}
			else if(idOfSite == 2) 
			{
				presetResFinal = hkArray.getValueBad(lastIndex, 2, heightCase);				
			}
			else
			{
				presetResFinal = hkArray.getValueRoh(lastIndex, 2, heightCase);
				
			}
		} 
		else 
		{
			if(idOfSite == 1) 
			{
				presetResFinal = hkArray.getValuefl(lastIndex, 3, heightCase);				
			}
			else if(idOfSite == 0) 
			{
				presetResFinal = hkArray.getValueDin(lastIndex, 3, heightCase);
			}
			else if(idOfSite == 2) 
			{
				presetResFinal = hkArray.getValueBad(lastIndex, 3, heightCase);				
			}
			else
			{	
				presetResFinal = hkArray.getValueRoh(lastIndex, 3, heightCase);				
			}				
		}
		if (presetResFinal.length() > 0) 
		{
			presettingResult.setText(presetResFinal);
		} 
		else 
		{
			presettingResult.setText(res.getString(R.string.ran_noPresetting));
		}
	}
	
	/**
	 * Toggles the radiator type between the two letters and flips the switch's alignment and
	 * drawable. Only the presetting is recalculated, because the capacity and flow lookups do not
	 * use the type.
	 */
	public void switchAction()
	{
		if (RAN_ValueHolder.radiator_type.equals(res.getText(R.string.ran_radiator_type1_letter)))
		{
			typeSwitch.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

			RAN_ValueHolder.radiator_type = (String) res.getText(R.string.ran_radiator_type2_letter);
			typeSwitch.setBackgroundDrawable(res.getDrawable(R.drawable.rna_switch_left));
		}
		else
		{
			typeSwitch.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			RAN_ValueHolder.radiator_type = (String) res.getText(R.string.ran_radiator_type1_letter);
			typeSwitch.setBackgroundDrawable(res.getDrawable(R.drawable.rna_switch_right));
		}
		typeSwitch.setText(RAN_ValueHolder.radiator_type);
		calculateN_U();
	}
	
	/**
	 * Puts the no-presetting text into all three result fields.
	 */
	public void noPresetting()
	{
		String noPresetting = res.getString(R.string.ran_noPresetting);
		presettingResult.setText(noPresetting);
		radiatorCapResult.setText(noPresetting);
		flowResult.setText(noPresetting);
	}
	
	/**
	 * Reports whether a lookup result has text; as a side effect, an empty one resets all three
	 * result fields through noPresetting. The argument must not be null.
	 */
	public boolean isNotEmptyString(String myString)
	{
		boolean notEmpty = true;
		if (myString.length() == 0) 
		{
			noPresetting();
			notEmpty = false;
		}
		return notEmpty;
	}
	
	/**
	 * Routes every progress change, whether made by the user or by setProgress, to the callback's
	 * calculate with the new progress; touch start and stop are ignored.
	 */
	public void setSeekBarListener(SeekBar seekBar, final RAN_ViewInterface callbackClass)
	{
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}			
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar){}			
						
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{
				callbackClass.calculate(seekBar, progress);
			}
		});
	}
}
