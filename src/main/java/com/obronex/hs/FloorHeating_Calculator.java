/*
 * Runs a cost calculator screen for floor heating components. Each component has a SeekBar paired
 * with an EditText, and every count is stored in static fields of FloorHeating_ValueHolder, which
 * other screens also read. initialize binds the views and wires the text watchers before it pushes
 * stored counts into them. Only after isInitialized is set do text edits save values, resync the
 * sliders and recompute through calcAndSetResult. calcAndSetResult derives both a hardwired and a
 * wireless total from counts, unit factors and labour minutes, and calc_page decides which one is
 * shown. The summary frame mails these figures as an HTML table, while back, forward and the back
 * key hand control to FloorHeating_Main's handler and animations.
 */
package com.obronex.hs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obronex.hs.elite.Credentials;
import com.obronex.hs.elite.Points;
import com.obronex.hs.elite.Webservice;
import com.obronex.hs.util.FloorHeating_ValueHolder;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class FloorHeating_Calculator extends Activity{

	/**
	 * Handler owned by FloorHeating_Main. buttonAction posts navigation messages to it, so it must
	 * be fetched in initialize before any back or forward click is handled.
	 */
	private Handler handler;

	private ImageButton backButton;
	private ImageButton forwardButton;

	/**
	 * Each count has an EditText and a SeekBar; setEditTextChangeListener and setSeekBarListener
	 * keep the two in step through the holder's static fields.
	 */
	private EditText connectionBoxText;
	private EditText connectionTimerText;
	private EditText standardroomText;
	private EditText tamperproofroomText;
	private EditText optionalroomText;
	private EditText floorSensorText;
	private EditText twaaText;
	private EditText twakText;
	private EditText master10Text;
	private EditText master5Text;
	
	private EditText wireStandardroomText;
	private EditText wireTamperproofroomText;
	private EditText thermoDigitalText;
	private EditText thermoDigitalFloorText;
	private EditText remoteText;
	private EditText repeaterText;
	private EditText extraAntennaText;
	private EditText dewPointSensorText;
	private EditText relayText;
	private EditText twaaWireText;
	private EditText twakWireText;
	private EditText pipeSensorText;
	
	private EditText va78AdapterText;
	private EditText va32AdapterText;
	private EditText va50AdapterText;
	private EditText va70HAdapterText;
	private EditText va81HAdapterText;
	private EditText va04HAdapterText;
	private EditText va50HAdapterText;
	private EditText va10AdapterText;
	private EditText va16HAdapterText;
	private EditText va39HAdapterText;
	private EditText va80AdapterText;
	private EditText va26AdapterText;
	private EditText va02AdapterText;
	private EditText va72AdapterText;
	private EditText va59AdapterText;
	
	
	
	private SeekBar connectionBoxBar;
	private SeekBar connectionTimerBar;
	private SeekBar standardroomBar;
	private SeekBar tamperproofroomBar;
	private SeekBar optionalroomBar;
	private SeekBar floorsensorBar;
	private SeekBar twaaBar;
	private SeekBar twakBar;
	private SeekBar master10Bar;
	private SeekBar master5Bar;
	
	private SeekBar wireStandardroomBar;
	private SeekBar wireTamperproofroomBar;
	private SeekBar thermoDigitalBar;
	private SeekBar thermoDigitalFloorBar;
	private SeekBar remoteBar;
	private SeekBar repeaterBar;
	private SeekBar extraAntennaBar;
	private SeekBar dewPointSensorBar;
	private SeekBar relayBar;
	private SeekBar twaaWireBar;
	private SeekBar twakWireBar;
	private SeekBar pipeSensorBar;
	
	private SeekBar va78AdapterBar;
	private SeekBar va32AdapterBar;
	private SeekBar va50AdapterBar;
	private SeekBar va70HAdapterBar;
	private SeekBar va81HAdapterBar;
	private SeekBar va04HAdapterBar;
	private SeekBar va50HAdapterBar;
	private SeekBar va10AdapterBar;
	private SeekBar va16HAdapterBar;
	private SeekBar va39HAdapterBar;
	private SeekBar va80AdapterBar;
	private SeekBar va26AdapterBar;
	private SeekBar va02AdapterBar;
	private SeekBar va72AdapterBar;
	private SeekBar va59AdapterBar;

	/**
	 * hardPage and wirePage are shown alternately by pageShiftAction. adapterPage is only made
	 * visible for de_CH and fr_CH, in the runnable posted at the end of initialize.
	 */
	private LinearLayout hardPage;
	private LinearLayout wirePage;
	private LinearLayout adapterPage;
	private LinearLayout topSwitch;
	
	/**
	 * These show the installation amount and the total of whichever page calc_page selects,
	 * written at the end of calcAndSetResult.
	 */
	private TextView installationText;
	private TextView resultText;
	
	/**
	 * Halves the per-room cable amount: each hardwired room adds 12.5 * 0.5 = 6.25 to the
	 * installation costs.
	 */
	private final double CABLES_MULITPLER = 0.5;

	private Button pageShifterTop;
	private Button upgradeButton;

	private RelativeLayout topLayout;

	private ScrollView unitScroll;

	private ImageView overlay;

	/**
	 * One dialog reference is shared by the empty-summary alert and the missing-settings alert, so
	 * a new dialog opens only when none is showing.
	 */
	private AlertDialog alert;

	private LinearLayout calcSumFrame;

	// new buildings or renovation
	private RadioButton newBuildButton;
	private RadioButton renovationButton;


	@Override public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		// saves the currently selected language at the creation time
		language = General_ValueHolder.language;
		
		// Logs the chosen app language next to the device locale. This is diagnostic output only;
		// nothing reads it.
		Configuration conf = getResources().getConfiguration();
		Log.d("FloorHeating_StartPage", "Language: " + General_ValueHolder.language + " vs " + conf.locale.toString());

		// unitScroll is still null on a new instance, so this first pass always inflates the
		// layout. onResume then runs initialize again on the same views.
		if(unitScroll == null){initialize(true);}

		// Must run after the layout exists, because it looks up the point badge frame inside it.
		SetLanguageSpecificSettings();
		
	}

	@Override public void onStart() {
		super.onStart();
		// Opens the FlurryAgent analytics session for this screen; onStop closes it.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override public void onStop() {
		// After the summary mail has been opened, the next stop sets the holder's closing flag and
		// clears hasOpenedMail, so later stops leave the flag alone.
		if(hasOpenedMail){FloorHeating_ValueHolder.isCloasingActivity = true;hasOpenedMail = false;}
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override public void onResume(){
		super.onResume();

		// Holds back the settings alert in calcAndSetResult until the runnable posted at the end
		// of initialize clears this flag.
		firstCalculation = true;
		if(language.equals(General_ValueHolder.language))
		{
			initialize(false); // still same language, reset only new view
		}
		else
		{
			initialize(true); // language changed
			language = General_ValueHolder.language; // reset language
		}

		// Keeps any of the rebound EditTexts from holding focus after a resume.
		unitScroll.clearFocus();
	}


	/**
	 * Binds every view, restores the stored counts into it and wires the listeners. It runs on
	 * creation and again on each resume, so each listener setup here has to tolerate being
	 * repeated. With refreshAll false it reuses the existing layout and only rebinds.
	 */
	public void initialize(boolean refreshAll){
		
		// Page 1 is forced for de_CH and fr_CH before any view is bound. The runnable posted at
		// the end shows that page beside the adapter frame.
		if(General_ValueHolder.language.equals("de_CH") || General_ValueHolder.language.equals("fr_CH")){FloorHeating_ValueHolder.calc_page = 1;}
		// Clears the navigation flag set by the back and forward buttons. isInitialized stays
		// false while the fields are filled, so the text watchers don't save half-populated
		// values.
		FloorHeating_ValueHolder.isDoingPageShift_fromView = false;
		isInitialized = false;
		if(refreshAll){setContentView(R.layout.floorheating_calculator_layout);}
		topLayout = (RelativeLayout)findViewById(R.id.floor_calc_itemLayout);

		//adds scrolling if needed
		unitScroll = (ScrollView)findViewById(R.id.floor_calc_unit_scroll);

		//pl: hide these views
		if(General_ValueHolder.language.equals("pl"))
		{
			((LinearLayout)findViewById(R.id.linearLayout4)).setVisibility(View.INVISIBLE);
			((TextView)findViewById(R.id.textView3)).setVisibility(View.INVISIBLE);
		}
		else
		{
			((LinearLayout)findViewById(R.id.linearLayout4)).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.textView3)).setVisibility(View.VISIBLE);
		}
		
		//buttons for switching new/renovation
        newBuildButton = (RadioButton)findViewById(R.id.floorheating_calculator_newbuild);
        // The radio state is restored from calc_newbuild before the listener is attached, so
        // restoring it does not start a recalculation.
        renovationButton = (RadioButton)findViewById(R.id.floorheating_calculator_renovation);
        
        if(FloorHeating_ValueHolder.calc_newbuild)
        {
	        newBuildButton.setChecked(true);	
        }
        else{renovationButton.setChecked(true);}
        
        // Both buttons share this listener, and it reads newBuildButton instead of isChecked. The
        // uncheck and check callbacks of one switch therefore store the same value, and
        // calcAndSetResult runs for each.
        CompoundButton.OnCheckedChangeListener radioCheckListener = new CompoundButton.OnCheckedChangeListener()
        {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				FloorHeating_ValueHolder.calc_newbuild = newBuildButton.isChecked();
				calcAndSetResult();
			}
        };
        
        newBuildButton.setOnCheckedChangeListener(radioCheckListener);	
        renovationButton.setOnCheckedChangeListener(radioCheckListener);	
		

		//switching layouts
		topSwitch = (LinearLayout)findViewById(R.id.floor_calc_switch_top);

		hardPage = (LinearLayout)findViewById(R.id.floor_calculator_hardware_frame);
		wirePage = (LinearLayout)findViewById(R.id.floor_calculator_wireless_frame);
		adapterPage = (LinearLayout)findViewById(R.id.floor_calculator_adapter_frame);
		pageShifterTop = (Button)findViewById(R.id.floor_calc_pageshift_top);
		upgradeButton = (Button)findViewById(R.id.floor_calc_upgrade_button);

		// The top switch and the upgrade button both flip between the hardwired and wireless
		// pages.
		View.OnClickListener pageShiftListener = new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				pageShiftAction();
			}
		};

		pageShifterTop.setOnClickListener(pageShiftListener);
		upgradeButton.setOnClickListener(pageShiftListener);
		Util.setOnClickMarker(upgradeButton, false);

		

		//controler box
		connectionBoxBar = (SeekBar)findViewById(R.id.floor_calc_connectorboxbar);
		// Each watcher is attached before setProgress, so the pair is wired when the stored count
		// arrives. The seek bar listeners are attached further down, once every field is bound.
		connectionBoxText = (EditText)findViewById(R.id.floor_calc_connectorbox_result);
		setEditTextChangeListener(connectionBoxBar, connectionBoxText);
		connectionBoxBar.setProgress(FloorHeating_ValueHolder.calc_connectorBox);

		//connection timer
		connectionTimerBar = (SeekBar)findViewById(R.id.floor_calc_connectortimerbar);
		connectionTimerText = (EditText)findViewById(R.id.floor_calc_connectortimer_result);
		setEditTextChangeListener(connectionTimerBar, connectionTimerText);
		connectionTimerBar.setProgress(FloorHeating_ValueHolder.calc_connectorTimer);

		//standard room
		standardroomBar = (SeekBar)findViewById(R.id.floor_calc_standardroombar);
		standardroomText = (EditText)findViewById(R.id.floor_calc_standardroom_result);
		setEditTextChangeListener(standardroomBar, standardroomText);
		standardroomBar.setProgress(FloorHeating_ValueHolder.calc_standardRoom);

		//tamperproof room
		tamperproofroomBar = (SeekBar)findViewById(R.id.floor_calc_tamperproofroom_bar);
		tamperproofroomText = (EditText)findViewById(R.id.floor_calc_tamperproofroom_result);
		setEditTextChangeListener(tamperproofroomBar, tamperproofroomText);
		tamperproofroomBar.setProgress(FloorHeating_ValueHolder.calc_tamperProofRoom);

		//optional room
		optionalroomBar = (SeekBar)findViewById(R.id.floor_calc_optionalroombar);
		optionalroomText = (EditText)findViewById(R.id.floor_calc_optionalroom_result);
		setEditTextChangeListener(optionalroomBar, optionalroomText);
		optionalroomBar.setProgress(FloorHeating_ValueHolder.calc_optionalRoom);

		//floor sensor
		floorsensorBar = (SeekBar)findViewById(R.id.floor_calc_floorsensorbar);
		floorSensorText = (EditText)findViewById(R.id.floor_calc_floorsensor_result);
		setEditTextChangeListener(floorsensorBar, floorSensorText);
		floorsensorBar.setProgress(FloorHeating_ValueHolder.calc_floorsensor);

		//TWAA
		twaaBar = (SeekBar)findViewById(R.id.floor_calc_twaa_bar);
		twaaText = (EditText)findViewById(R.id.floor_calc_twaa_result);
		setEditTextChangeListener(twaaBar, twaaText);
		twaaBar.setProgress(FloorHeating_ValueHolder.calc_twaa);

		//TWAK
		twakBar = (SeekBar)findViewById(R.id.floor_calc_twak_bar);
		twakText = (EditText)findViewById(R.id.floor_calc_twak_result);
		setEditTextChangeListener(twakBar, twakText);
		twakBar.setProgress(FloorHeating_ValueHolder.calc_twak);

		//master 10CH Master
		master10Bar = (SeekBar)findViewById(R.id.floor_calc_master10_bar);
		master10Text = (EditText)findViewById(R.id.floor_calc_master10_result);
		setEditTextChangeListener(master10Bar, master10Text);
		master10Bar.setProgress(FloorHeating_ValueHolder.calc_master10);

		//master 5/10CH Master
		master5Bar = (SeekBar)findViewById(R.id.floor_calc_master5_bar);
		master5Text = (EditText)findViewById(R.id.floor_calc_master5_result);
		setEditTextChangeListener(master5Bar, master5Text);
		master5Bar.setProgress(FloorHeating_ValueHolder.calc_master5);

		//standard room (WIRELESS)
		wireStandardroomBar = (SeekBar)findViewById(R.id.floor_calc_wire_standardroom_bar);
		wireStandardroomText = (EditText)findViewById(R.id.floor_calc_wire_standardroom_result);
		setEditTextChangeListener(wireStandardroomBar, wireStandardroomText);
		// The wireless standard room bar is filled from calc_standardRoom, the same count as the
		// hardwired one. saveValues picks by calc_page which field writes that count back; the
		// tamperproof pair below works the same way.
		wireStandardroomBar.setProgress(FloorHeating_ValueHolder.calc_standardRoom);

		//tamperproof room (WIRELESS)
		wireTamperproofroomBar = (SeekBar)findViewById(R.id.floor_calc_wire_tamperproofroom_bar);
		wireTamperproofroomText = (EditText)findViewById(R.id.floor_calc_wire_tamperproofroom_result);
		setEditTextChangeListener(wireTamperproofroomBar, wireTamperproofroomText);
		wireTamperproofroomBar.setProgress(FloorHeating_ValueHolder.calc_tamperProofRoom);

		//wireless thermostat/display
		thermoDigitalBar = (SeekBar)findViewById(R.id.floor_calc_thermodigital_bar);
		thermoDigitalText = (EditText)findViewById(R.id.floor_calc_thermodigital_result);
		setEditTextChangeListener(thermoDigitalBar, thermoDigitalText);
		thermoDigitalBar.setProgress(FloorHeating_ValueHolder.calc_thermoDigital);

		//wireless temperature sensor
		thermoDigitalFloorBar = (SeekBar)findViewById(R.id.floor_calc_thermodigitalfloor_bar);
		thermoDigitalFloorText = (EditText)findViewById(R.id.floor_calc_thermodigitalfloor_result);
		setEditTextChangeListener(thermoDigitalFloorBar, thermoDigitalFloorText);
		thermoDigitalFloorBar.setProgress(FloorHeating_ValueHolder.calc_thermoDigitalFloor);

		//remote
		remoteBar = (SeekBar)findViewById(R.id.floor_calc_remote_bar);
		remoteText = (EditText)findViewById(R.id.floor_calc_remote_result);
		setEditTextChangeListener(remoteBar, remoteText);
		remoteBar.setProgress(FloorHeating_ValueHolder.calc_remote);

		//repeater
		repeaterBar = (SeekBar)findViewById(R.id.floor_calc_repeater_bar);
		repeaterText = (EditText)findViewById(R.id.floor_calc_repeater_result);
		setEditTextChangeListener(repeaterBar, repeaterText);
		repeaterBar.setProgress(FloorHeating_ValueHolder.calc_repeater);

		//extra antenna
		extraAntennaBar = (SeekBar)findViewById(R.id.floor_calc_extantenna_bar);
		extraAntennaText = (EditText)findViewById(R.id.floor_calc_extantenna_result);
		setEditTextChangeListener(extraAntennaBar, extraAntennaText);
		extraAntennaBar.setProgress(FloorHeating_ValueHolder.calc_extraAntenna);

		//dew point sensor
		dewPointSensorBar = (SeekBar)findViewById(R.id.floor_calc_dewpointsensor_bar);
		dewPointSensorText = (EditText)findViewById(R.id.floor_calc_dewpointsensor_result);
		setEditTextChangeListener(dewPointSensorBar, dewPointSensorText);
		dewPointSensorBar.setProgress(FloorHeating_ValueHolder.calc_dewPointSensor);

		//relay
		relayBar = (SeekBar)findViewById(R.id.floor_calc_relay_bar);
		relayText = (EditText)findViewById(R.id.floor_calc_relay_result);
		setEditTextChangeListener(relayBar, relayText);
		relayBar.setProgress(FloorHeating_ValueHolder.calc_relay);

		//twaa (wireless)
		twaaWireBar = (SeekBar)findViewById(R.id.floor_calc_wire_twaa_bar);
		twaaWireText = (EditText)findViewById(R.id.floor_calc_wire_twaa_result);
		setEditTextChangeListener(twaaWireBar, twaaWireText);
		twaaWireBar.setProgress(FloorHeating_ValueHolder.calc_twaaWire);

		//twak (wireless)
		twakWireBar = (SeekBar)findViewById(R.id.floor_calc_wire_twak_bar);
		twakWireText = (EditText)findViewById(R.id.floor_calc_wire_twak_result);
		setEditTextChangeListener(twakWireBar, twakWireText);
		twakWireBar.setProgress(FloorHeating_ValueHolder.calc_twakWire);

		//Pipe sensore
		pipeSensorBar = (SeekBar)findViewById(R.id.floor_calc_wire_pipesensor_bar);
		pipeSensorText = (EditText)findViewById(R.id.floor_calc_wire_pipesensor_result);
		setEditTextChangeListener(pipeSensorBar, pipeSensorText);
		pipeSensorBar.setProgress(FloorHeating_ValueHolder.calc_pipeSensor);
		
		//RA 
		va78AdapterBar = (SeekBar)findViewById(R.id.floor_calc_adapter_ra_bar);
		// Adapter bars are restored here but not by updateSliders. Their counts are written back
		// only for de_CH and fr_CH, and updateAdapterSeekBars later caps their range by the
		// wireless twa totals.
		va78AdapterText = (EditText)findViewById(R.id.floor_calc_adapter_ra_result);
		setEditTextChangeListener(va78AdapterBar, va78AdapterText);
		va78AdapterBar.setProgress(FloorHeating_ValueHolder.calc_va78Adapter);
		
		//Frankish Tour&Anderson
		va32AdapterBar = (SeekBar)findViewById(R.id.floor_calc_adapter_tour_bar);
		va32AdapterText = (EditText)findViewById(R.id.floor_calc_adapter_tour_result);
		setEditTextChangeListener(va32AdapterBar, va32AdapterText);
		va32AdapterBar.setProgress(FloorHeating_ValueHolder.calc_va32Adapter);
		
		//Honywell
		va50AdapterBar = (SeekBar)findViewById(R.id.floor_calc_adapter_honeywell_bar);
		va50AdapterText = (EditText)findViewById(R.id.floor_calc_adapter_honeywell_result);
		setEditTextChangeListener(va50AdapterBar, va50AdapterText);
		va50AdapterBar.setProgress(FloorHeating_ValueHolder.calc_va50Adapter);
		
		//Comep+Rossweiler
		va70HAdapterBar = (SeekBar)findViewById(R.id.floor_calc_adapter_comap_bar);
		va70HAdapterText = (EditText)findViewById(R.id.floor_calc_adapter_comap_result);
		setEditTextChangeListener(va70HAdapterBar, va70HAdapterText);
		va70HAdapterBar.setProgress(FloorHeating_ValueHolder.calc_va70HAdapter);
		
		//STRAWA
		va81HAdapterBar = (SeekBar)findViewById(R.id.floor_calc_adapter_strawa_bar);
		va81HAdapterText = (EditText)findViewById(R.id.floor_calc_adapter_strawa_result);
		setEditTextChangeListener(va81HAdapterBar, va81HAdapterText);
		va81HAdapterBar.setProgress(FloorHeating_ValueHolder.calc_va81HAdapter);
		
		//Beulco
		va04HAdapterBar = (SeekBar)findViewById(R.id.floor_calc_adapter_beulco_bar);
		va04HAdapterText = (EditText)findViewById(R.id.floor_calc_adapter_beulco_result);
		setEditTextChangeListener(va04HAdapterBar, va04HAdapterText);
		va04HAdapterBar.setProgress(FloorHeating_ValueHolder.calc_va04HAdapter);	
		
		//CalofluxCalorcl
		va50HAdapterBar = (SeekBar)findViewById(R.id.floor_calc_adapter_calofl_bar);
		va50HAdapterText = (EditText)findViewById(R.id.floor_calc_adapter_calofl_result);
		setEditTextChangeListener(va50HAdapterBar, va50HAdapterText);
		va50HAdapterBar.setProgress(FloorHeating_ValueHolder.calc_va50HAdapter);
		
		//Dumser
		va10AdapterBar = (SeekBar)findViewById(R.id.floor_calc_adapter_dumser_bar);
		va10AdapterText = (EditText)findViewById(R.id.floor_calc_adapter_dumser_result);
		setEditTextChangeListener(va10AdapterBar, va10AdapterText);
		va10AdapterBar.setProgress(FloorHeating_ValueHolder.calc_va10Adapter);
		
		//Herz
		va16HAdapterBar = (SeekBar)findViewById(R.id.floor_calc_adapter_herz_bar);
		va16HAdapterText = (EditText)findViewById(R.id.floor_calc_adapter_herz_result);
		setEditTextChangeListener(va16HAdapterBar, va16HAdapterText);
		va16HAdapterBar.setProgress(FloorHeating_ValueHolder.calc_va16HAdapter);
		
		//OVETHAL+TOP
		va39HAdapterBar = (SeekBar)findViewById(R.id.floor_calc_adapter_oventop_bar);
		va39HAdapterText = (EditText)findViewById(R.id.floor_calc_adapter_oventop_result);
		setEditTextChangeListener(va39HAdapterBar, va39HAdapterText);
		va39HAdapterBar.setProgress(FloorHeating_ValueHolder.calc_va39HAdapter);
		
		//Heimeier
		va80AdapterBar = (SeekBar)findViewById(R.id.floor_calc_adapter_heimeier_bar);
		va80AdapterText = (EditText)findViewById(R.id.floor_calc_adapter_heimeier_result);
		setEditTextChangeListener(va80AdapterBar, va80AdapterText);
		va80AdapterBar.setProgress(FloorHeating_ValueHolder.calc_va80Adapter);
		
		//Giacomini
		va26AdapterBar = (SeekBar)findViewById(R.id.floor_calc_adapter_giacomini_bar);
		va26AdapterText = (EditText)findViewById(R.id.floor_calc_adapter_giacomini_result);
		setEditTextChangeListener(va26AdapterBar, va26AdapterText);
		va26AdapterBar.setProgress(FloorHeating_ValueHolder.calc_va26Adapter);
		
		//Velta
		va02AdapterBar = (SeekBar)findViewById(R.id.floor_calc_adapter_velta_bar);
		va02AdapterText = (EditText)findViewById(R.id.floor_calc_adapter_velta_result);
		setEditTextChangeListener(va02AdapterBar, va02AdapterText);
		va02AdapterBar.setProgress(FloorHeating_ValueHolder.calc_va02Adapter);
		
		//RAV
		va72AdapterBar = (SeekBar)findViewById(R.id.floor_calc_adapter_rav_bar);
		va72AdapterText = (EditText)findViewById(R.id.floor_calc_adapter_rav_result);
		setEditTextChangeListener(va72AdapterBar, va72AdapterText);
		va72AdapterBar.setProgress(FloorHeating_ValueHolder.calc_va72Adapter);
		
		//RAVEL
		va59AdapterBar = (SeekBar)findViewById(R.id.floor_calc_adapter_ravl_bar);
		va59AdapterText = (EditText)findViewById(R.id.floor_calc_adapter_ravl_result);
		setEditTextChangeListener(va59AdapterBar, va59AdapterText);
		va59AdapterBar.setProgress(FloorHeating_ValueHolder.calc_va59Adapter);
		
		//overlay
		overlay = (ImageView)findViewById(R.id.overlayImage);
		// The overlay image is hidden again on every initialize pass.
		overlay.setVisibility(View.GONE);

		// FloorHeating_Main must already exist here, since its instance is dereferenced directly.
		handler = FloorHeating_Main.getInstance().getHandler();
		
		//Update fields with values from the square view
		installationText = (TextView)findViewById(R.id.floor_calc_resultText_install);
		resultText = (TextView)findViewById(R.id.floor_calc_resultText);
		
		// Fields are filled before the sliders, and isInitialized is set only after both. This way
		// the watchers skip saving while the two are brought in line.
		updateTextFields();
		updateSliders();
		isInitialized = true;
		
		// Fills the result fields from the restored counts. The empty-settings alert is held back
		// while firstCalculation is true.
		calcAndSetResult();
		
		//Summary button
		calcSumFrame = (LinearLayout)findViewById(R.id.floor_calcSumFrame);
		calcSumFrame.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				//update values
				saveValues();
				
				//Check if there has been entered anything
				if((FloorHeating_ValueHolder.wirelessTotalCosts > 0 && FloorHeating_ValueHolder.calc_page == 1) || 
				   (FloorHeating_ValueHolder.hardwiredTotalCosts > 0 && FloorHeating_ValueHolder.calc_page == 0))
				{
					//send summary by email
					String calculator_Contents = "";

					// The four lists are parallel and read at the same index per row. loops is the
					// shorter of the names and counts, and the code and factor lists are assumed
					// to be at least that long.
					ArrayList<String> list_name = FloorHeating_ValueHolder.makeFloorCalcNameArray();
					ArrayList<String> list_code = FloorHeating_ValueHolder.makeFloorCalcCodeArray();
					ArrayList<Double> list_number = FloorHeating_ValueHolder.makeFloorCalcValueArray();
					ArrayList<Double> list_price = FloorHeating_ValueHolder.makeFloorCalcFactorArray();

					int loops = list_name.size();
					if(loops > list_number.size()){loops = list_number.size();}
					
					final String currency = General_ValueHolder.currency;
	
					for (int i = 0; i < loops; i++)
					{
						//installationcosts and wireless costs
						if(list_name.get(i).equals(getResources().getString(R.string.floor_offer_wirelessinstallationcosts)) ||
								list_name.get(i).endsWith(getResources().getString(R.string.floor_offer_wirelesstotalcosts)) ||
								list_name.get(i).endsWith(getResources().getString(R.string.floor_offer_hardwiredinstallationcosts)) ||
								list_name.get(i).endsWith(getResources().getString(R.string.floor_offer_hardwiredtotalcosts)))
						{
							// A name matching one of the installation or total strings is a
							// summary line: the name goes first and the amount held in list_number
							// goes to the fifth column. The first test is an exact match; the
							// other three match by suffix.
							calculator_Contents += "<tr>";
							calculator_Contents += "<td>" + list_name.get(i) + "</td>";
							calculator_Contents += "<td>" + "</td>";
							calculator_Contents += "<td>" + "</td>";
							calculator_Contents += "<td>" + "</td>";
							calculator_Contents += "<td>" + list_number.get(i) + currency + "</td>";
						}
						else if(list_number.get(i) > 0)
						{
							// Product rows fill all five columns, and the last one is count times
							// unit factor. For example, 3 units at 12.5 give 37.5 followed by the
							// currency.
							calculator_Contents += "<tr>";
							calculator_Contents += "<td>" + list_name.get(i) + "</td>";
							calculator_Contents += "<td>" + list_code.get(i) + "</td>";
							calculator_Contents += "<td>" + list_number.get(i) + "</td>";
							calculator_Contents += "<td>" + (list_price.get(i)) + currency + "</td>";
							calculator_Contents += "<td>" + (list_number.get(i) * list_price.get(i)) + currency + "</td>";
						}
						else if(list_number.get(i) == -1)
						{
							// A count of -1 marks a name-only row with four empty cells. Rows with
							// a count of 0 match no branch and are left out of the mail.
							calculator_Contents += "<tr>";
							calculator_Contents += "<td>" + list_name.get(i) + "</td>";
							calculator_Contents += "<td>" + "</td>";
							calculator_Contents += "<td>" + "</td>";
							calculator_Contents += "<td>" + "</td>";
							calculator_Contents += "<td>" + "</td>";
						}
					}
					// makeEmail wraps the rows into a full document before it is handed to the
					// mail helper.
					Util.sendEmail(FloorHeating_Calculator.this, makeEmail(calculator_Contents), "text/plain");

					// Points are registered only for fr_FR, compared case-insensitively, and only
					// if the elite Util helper reports none received today.
					if(General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase()) && !com.obronex.hs.elite.Util.HasReceivedCFOfferPointsToday(FloorHeating_Calculator.this))
					{
						Webservice.RegistrerPoint(FloorHeating_Calculator.this, Points.pointType.CF2_offer_sent_via_mail);
					}

					Util.makeFlurryEventWithLanguage("CF2+ offer opened");
					// Lets onStop set the holder's closing flag once the mail app takes over.
					hasOpenedMail = true;
				}
				else
				{
					//Open warning
					if(alert==null || alert.isShowing() == false)
					{
						// Shown when the total for the visible page is zero. The check uses the
						// totals from the last calcAndSetResult, because saveValues only stores
						// counts.
						alert = Util.showTextAlert(FloorHeating_Calculator.this, null, getResources().getString(R.string.general_calculator_empty_alert), null);
					}
				}
			}
		});
		Util.setOnClickMarker(calcSumFrame, false);


		//make layout
		ImageButton[] imageButtonArray = Util.makeBottomLayout_WithNavigation(this, true);
		// makeBottomLayout_WithNavigation returns the back button at index 0 and forward at index
		// 1. setButtonActions needs both fields set first.
		backButton = imageButtonArray[0];
		forwardButton = imageButtonArray[1];
		setButtonActions();

		//set seekbar listeners to update opposite slider
		setSeekBarListener(connectionBoxBar, connectionBoxText);
		// A SeekBar holds a single change listener, so each call replaces the one from an earlier
		// initialize pass instead of stacking another.
		setSeekBarListener(connectionTimerBar, connectionTimerText);
		setSeekBarListener(standardroomBar, standardroomText);
		setSeekBarListener(tamperproofroomBar, tamperproofroomText);
		setSeekBarListener(optionalroomBar, optionalroomText);
		setSeekBarListener(floorsensorBar, floorSensorText);
		setSeekBarListener(twaaBar, twaaText);
		setSeekBarListener(twakBar, twakText);
		setSeekBarListener(master10Bar, master10Text);
		setSeekBarListener(master5Bar, master5Text);
		setSeekBarListener(wireStandardroomBar, wireStandardroomText);
		setSeekBarListener(wireTamperproofroomBar, wireTamperproofroomText);
		setSeekBarListener(thermoDigitalBar, thermoDigitalText);
		setSeekBarListener(thermoDigitalFloorBar, thermoDigitalFloorText);
		setSeekBarListener(remoteBar, remoteText);
		setSeekBarListener(repeaterBar, repeaterText);
		setSeekBarListener(extraAntennaBar, extraAntennaText);
		setSeekBarListener(dewPointSensorBar, dewPointSensorText);
		setSeekBarListener(relayBar, relayText);
		setSeekBarListener(twaaWireBar, twaaWireText);
		setSeekBarListener(twakWireBar, twakWireText);
		setSeekBarListener(pipeSensorBar, pipeSensorText);
		setSeekBarListener(va78AdapterBar, va78AdapterText);
		setSeekBarListener(va32AdapterBar, va32AdapterText);
		setSeekBarListener(va50AdapterBar, va50AdapterText);
		setSeekBarListener(va70HAdapterBar, va70HAdapterText);
		setSeekBarListener(va81HAdapterBar, va81HAdapterText);
		setSeekBarListener(va04HAdapterBar, va04HAdapterText);
		setSeekBarListener(va50HAdapterBar, va50HAdapterText);
		setSeekBarListener(va10AdapterBar, va10AdapterText);
		setSeekBarListener(va16HAdapterBar, va16HAdapterText);
		setSeekBarListener(va39HAdapterBar, va39HAdapterText);
		setSeekBarListener(va80AdapterBar, va80AdapterText);
		setSeekBarListener(va26AdapterBar, va26AdapterText);
		setSeekBarListener(va02AdapterBar, va02AdapterText);
		setSeekBarListener(va72AdapterBar, va72AdapterText);
		setSeekBarListener(va59AdapterBar, va59AdapterText);
		
		// Adapter maxima depend on the wireless twa bars, so this runs after those bars received
		// their stored progress.
		updateAdapterSeekBars();
				
		// Font and currency are applied across the whole view tree only after every view is bound.
		Util.setFontForAll(this, topLayout);

		Util.setCurrency(topLayout, General_ValueHolder.currency);
		
		// Posted so it runs after the current layout pass. It also ends the setup phase by
		// clearing firstCalculation.
		topSwitch.post(new Runnable(){
			public void run()
			{
				if(General_ValueHolder.language.equals("de_CH") || General_ValueHolder.language.equals("fr_CH"))
				{
					// For de_CH and fr_CH the switch and the upgrade button are removed from view,
					// so the page can no longer be flipped, and the adapter frame is shown.
					topSwitch.setVisibility(View.INVISIBLE);
					upgradeButton.setVisibility(View.GONE);
					adapterPage.setVisibility(View.VISIBLE);
					// For de_CH and fr_CH the wireless frame shows beside the adapter frame while the
					// switch is hidden: the toggle goes from page 0 to 1 however often initialize ran.
					FloorHeating_ValueHolder.calc_page = 0;
					pageShiftAction();
				}
				
				firstCalculation = false;
			}
		});
	}

	/**
	 * Installs the bar's listener. On change it writes the count into the paired field, mirrors
	 * some hardwired bars onto their wireless counterparts and caps adapter counts. It then
	 * recomputes the master units on the hardwired page and recalculates.
	 */
	public void setSeekBarListener(final SeekBar bar, final EditText text){
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){

				//update edittext and set other slider
				boolean doSet = true;
				double number = progress;
				
				// Sum of the wireless twa-a and twa-k bars, which caps every adapter count. With 3
				// and 2 the cap is 5.
				double tvAValue = twakWireBar.getProgress()  +  twaaWireBar.getProgress();
				
				// The connection timer drives the remote bar, whose own listener then updates the
				// remote field. The following branches copy a hardwired count into a wireless
				// field; the optional room goes into the wireless floor sensor field. The standard
				// room branch writes its own paired field, which the general write below then
				// overwrites.
				if(bar == connectionTimerBar){remoteBar.setProgress(progress);}
				else if(bar == standardroomBar){standardroomText.setText(progress + "");}
				else if(bar == tamperproofroomBar){wireTamperproofroomText.setText(progress + "");}
				else if(bar == optionalroomBar){thermoDigitalFloorText.setText(progress + "");}
				else if(bar == twaaBar){twaaWireText.setText(progress + "");}
				else if(bar == twakBar){twakWireText.setText(progress + "");}

				else if(bar == va78AdapterBar)
				{
					number = progress;
					// An adapter count at or above the cap is shown as the cap, so with a cap of
					// 5, progress 7 shows 5.0. Every adapter branch below repeats the same clamp.
					if(progress >= tvAValue){number = tvAValue; doSet = true;}
				}
				else if(bar == va32AdapterBar)
				{
					number = progress;
					if(progress >= tvAValue){number = tvAValue; doSet = true;}
				}
				else if(bar == va50AdapterBar)
				{
					number = progress;
					if(progress >= tvAValue){number = tvAValue; doSet = true;}
				}
				else if(bar == va70HAdapterBar)
				{
					number = progress;
					if(progress >= tvAValue){number = tvAValue; doSet = true;}
				}
				else if(bar == va81HAdapterBar)
				{
					number = progress;
					if(progress >= tvAValue){number = tvAValue; doSet = true;}
				}
				else if(bar == va04HAdapterBar)
				{
					number = progress;
					if(progress >= tvAValue){number = tvAValue; doSet = true;}
				}
				else if(bar == va50HAdapterBar)
				{
					number = progress;
					if(progress >= tvAValue){number = tvAValue; doSet = true;}
				}
				else if(bar == va10AdapterBar)
				{
					number = progress;
					if(progress >= tvAValue){number = tvAValue; doSet = true;}
				}
				else if(bar == va16HAdapterBar)
				{
					number = progress;
					if(progress >= tvAValue){number = tvAValue; doSet = true;}
				}
				else if(bar == va39HAdapterBar)
				{
					number = progress;
					if(progress >= tvAValue){number = tvAValue; doSet = true;}
				}
				else if(bar == va80AdapterBar)
				{
					number = progress;
					if(progress >= tvAValue){number = tvAValue; doSet = true;}
				}
				else if(bar == va26AdapterBar)
				{
					number = progress;
					if(progress >= tvAValue){number = tvAValue; doSet = true;}
				}
				else if(bar == va02AdapterBar)
				{
					number = progress;
					if(progress >= tvAValue){number = tvAValue; doSet = true;}
				}
				else if(bar == va72AdapterBar)
				{
					number = progress;
					if(progress >= tvAValue){number = tvAValue; doSet = true;}
				}
				else if(bar == va59AdapterBar)
				{
					number = progress;
					if(progress >= tvAValue){number = tvAValue; doSet = true;}
				}
				
				
				// number is a double, so fields receive text such as 4.0. The watchers and
				// saveValues parse it as a double and truncate it to an int.
				if(doSet)
				{
					text.setText(number + "");
				}
				else
				{
					bar.setProgress((int)tvAValue);
				}
				
				// On the hardwired page the thermostat total picks the master units. With none, or
				// six and more, master10 equals connector boxes plus timers and master5 is 0. With
				// one to five, master10 is 0 and master5 is 1.
				if(FloorHeating_ValueHolder.calc_page == 0)
				{
					double thermotstasCount = 0;
					try
					{
						// Adds the wireless standard and tamperproof fields and the optional room
						// field. The sum is applied only if all three parse, so one failed parse
						// leaves the total at 0, which takes the master10 branch.
						thermotstasCount += Double.parseDouble(wireStandardroomText.getText().toString()) + 
												Double.parseDouble(wireTamperproofroomText.getText().toString()) + 
												Double.parseDouble(optionalroomText.getText().toString());
					}
					catch(NumberFormatException e)
					{
						e.printStackTrace();
					}
					
					if(thermotstasCount == 0 || thermotstasCount >= 6)
					{
						// Reads the box and timer counts from the holder, not from the bars. For
						// example, 1 box and 1 timer with 8 thermostats give master10 = 2.
						int master10_value = FloorHeating_ValueHolder.calc_connectorBox + FloorHeating_ValueHolder.calc_connectorTimer;
						FloorHeating_ValueHolder.calc_master10 = master10_value;
						// Writing the master fields fires their watchers, which save and
						// recalculate again when isInitialized is set.
						master10Text.setText(master10_value + "");
				
						master5Text.setText("0");
						FloorHeating_ValueHolder.calc_master5 = 0;
					}
					else
					{
						FloorHeating_ValueHolder.calc_master10 = 0;
						master10Text.setText("0");
						FloorHeating_ValueHolder.calc_master5 = 1;
						master5Text.setText("1");
					}
				}
				
				// Runs after every progress change, including changes made in code through
				// setProgress.
				calcAndSetResult();
			}

			@Override public void onStartTrackingTouch(SeekBar seekBar){
				
			}

			// Adapter maxima follow the wireless twa bars only when the touch ends. Typed changes
			// to those fields update the maxima through the text watcher instead.
			@Override public void onStopTrackingTouch(SeekBar seekBar){
				// update adapter seekbar max
				if(bar == twakWireBar || bar == twaaWireBar)
				{
					updateAdapterSeekBars();
				}
			}
		});
	}

	/**
	 * Saves the fields first, then computes wireless and hardwired totals from the holder's counts
	 * and unit factors, plus labour minutes priced by calc_hour_factor. Both results are stored in
	 * the holder, and calc_page picks which pair is displayed.
	 */
	public void calcAndSetResult(){
		
		//make sure, text fields are updated before calculating
		saveValues();
		
		// sum_base adds up the unit factors, not the counts. It is therefore zero only when the
		// factors sum to zero, whatever the user entered; in that case no totals are computed and
		// the alert path below runs.
		double sum_base = 0;
		sum_base += FloorHeating_ValueHolder.calc_master10_factor;
		sum_base += FloorHeating_ValueHolder.calc_master5_factor;
		sum_base += FloorHeating_ValueHolder.calc_wireStandardroom_factor;
		sum_base += FloorHeating_ValueHolder.calc_wireTamperproofroom_factor;
		sum_base += FloorHeating_ValueHolder.calc_thermoDigital_factor;
		sum_base += FloorHeating_ValueHolder.calc_thermoDigitalFloor_factor;
		sum_base += FloorHeating_ValueHolder.calc_remote_factor;
		sum_base += FloorHeating_ValueHolder.calc_repeater_factor;
		sum_base += FloorHeating_ValueHolder.calc_extraAntenna_factor;
		sum_base += FloorHeating_ValueHolder.calc_dewPointSensor_factor;
		sum_base += FloorHeating_ValueHolder.calc_relay_factor;
		sum_base += FloorHeating_ValueHolder.calc_twaaWire_factor;
		sum_base += FloorHeating_ValueHolder.calc_twakWire_factor;
		sum_base += FloorHeating_ValueHolder.calc_pipeSensor_factor;
		sum_base += FloorHeating_ValueHolder.calc_va78Adapter_factor;
		sum_base += FloorHeating_ValueHolder.calc_va32Adapter_factor;
		sum_base += FloorHeating_ValueHolder.calc_va50Adapter_factor;
		sum_base += FloorHeating_ValueHolder.calc_va70HAdapter_factor;
		sum_base += FloorHeating_ValueHolder.calc_va81HAdapter_factor;
		sum_base += FloorHeating_ValueHolder.calc_va04HAdapter_factor;
		sum_base += FloorHeating_ValueHolder.calc_va50HAdapter_factor;
		sum_base += FloorHeating_ValueHolder.calc_va10Adapter_factor;
		sum_base += FloorHeating_ValueHolder.calc_va16HAdapter_factor;
		sum_base += FloorHeating_ValueHolder.calc_va39HAdapter_factor;
		sum_base += FloorHeating_ValueHolder.calc_va80Adapter_factor;
		sum_base += FloorHeating_ValueHolder.calc_va26Adapter_factor;
		sum_base += FloorHeating_ValueHolder.calc_va02Adapter_factor;
		sum_base += FloorHeating_ValueHolder.calc_va72Adapter_factor;
		sum_base += FloorHeating_ValueHolder.calc_va59Adapter_factor;
		sum_base += FloorHeating_ValueHolder.calc_connectionBox_factor;
		sum_base += FloorHeating_ValueHolder.calc_connectionTimer_factor;
		sum_base += FloorHeating_ValueHolder.calc_standardRoom_factor;
		sum_base += FloorHeating_ValueHolder.calc_tamperProofRoom_factor;
		sum_base += FloorHeating_ValueHolder.calc_optionalRoom_factor;
		sum_base += FloorHeating_ValueHolder.calc_floorSensor_factor;
		sum_base += FloorHeating_ValueHolder.calc_twaa_factor;
		sum_base += FloorHeating_ValueHolder.calc_twak_factor;
		sum_base += FloorHeating_ValueHolder.calc_hour_factor;

		
		//set result frame
		if(sum_base > 0)
		{
			double wirelessInstallationCosts = 0.0f;
			double wirelessTotalCosts = 0.0f;
			
			double hardwiredInstallationCosts = 0.0f;
			double hardwiredTotalCosts = 0.0f;
			
			// Both sides start with 10 plus 15 preparation minutes, 25 in all. A side whose
			// equipment cost stays zero has its minutes reset further down.
			double hardwiredTotalMinuts = 10.0f; //+10 erstinstallation
			double wirelessTotalMinuts = hardwiredTotalMinuts; // pro liste +10 minuten
			
			wirelessTotalMinuts += 15; //Preparation time
			
			hardwiredTotalMinuts += 15; //Preparation time
			
			//comfort panel CF2+
			wirelessTotalMinuts += FloorHeating_ValueHolder.calc_master5 * 5;
			// Wireless minutes per unit are: master units 5, twa-a and twa-k 2 + 1.5 = 3.5, rooms,
			// displays and floor sensors 5, and remotes 20 + 10 = 30. Repeaters, antennas, dew
			// point sensors, relays, pipe sensors and adapters add cost only.
			wirelessTotalCosts += FloorHeating_ValueHolder.calc_master5_factor * FloorHeating_ValueHolder.calc_master5;
			
			wirelessTotalMinuts += FloorHeating_ValueHolder.calc_master10 * 5;
			wirelessTotalCosts += FloorHeating_ValueHolder.calc_master10_factor * FloorHeating_ValueHolder.calc_master10;
			
			//Mounting wireless twa-a
			wirelessTotalMinuts += FloorHeating_ValueHolder.calc_twaaWire * 2;
			wirelessTotalMinuts += FloorHeating_ValueHolder.calc_twaaWire * 1.5;
			wirelessTotalCosts += FloorHeating_ValueHolder.calc_twaaWire_factor * FloorHeating_ValueHolder.calc_twaaWire;
			
			//Mounting wireless twa-k
			wirelessTotalMinuts += FloorHeating_ValueHolder.calc_twakWire * 2;
			wirelessTotalMinuts += FloorHeating_ValueHolder.calc_twakWire * 1.5;
			wirelessTotalCosts += FloorHeating_ValueHolder.calc_twakWire_factor * FloorHeating_ValueHolder.calc_twakWire;
			
			//Wireless standard room TEXcompact
			wirelessTotalMinuts += FloorHeating_ValueHolder.calc_standardRoom * 5;
			// The wireless room lines multiply the wireless factors by calc_standardRoom and
			// calc_tamperProofRoom. The hardwired room lines below use these same counts.
			wirelessTotalCosts += FloorHeating_ValueHolder.calc_wireStandardroom_factor * FloorHeating_ValueHolder.calc_standardRoom;
				
			//Wireless tamperproof room TEXcompact
			wirelessTotalMinuts += FloorHeating_ValueHolder.calc_tamperProofRoom * 5;
			wirelessTotalCosts += FloorHeating_ValueHolder.calc_wireTamperproofroom_factor * FloorHeating_ValueHolder.calc_tamperProofRoom;
			
			//Wireless display
			wirelessTotalMinuts += FloorHeating_ValueHolder.calc_thermoDigital * 5;
			wirelessTotalCosts += FloorHeating_ValueHolder.calc_thermoDigital_factor * FloorHeating_ValueHolder.calc_thermoDigital;
				
			//Wireless floor sensor TExreal
			wirelessTotalMinuts += FloorHeating_ValueHolder.calc_thermoDigitalFloor * 5;
			wirelessTotalCosts += FloorHeating_ValueHolder.calc_thermoDigitalFloor_factor * FloorHeating_ValueHolder.calc_thermoDigitalFloor;
	
			//Wireless remote
			wirelessTotalMinuts += FloorHeating_ValueHolder.calc_remote * 20;
			wirelessTotalMinuts += FloorHeating_ValueHolder.calc_remote * 10;
			wirelessTotalCosts += FloorHeating_ValueHolder.calc_remote_factor * FloorHeating_ValueHolder.calc_remote;
					
			wirelessTotalCosts += FloorHeating_ValueHolder.calc_repeater_factor * FloorHeating_ValueHolder.calc_repeater;

			wirelessTotalCosts += FloorHeating_ValueHolder.calc_extraAntenna_factor * FloorHeating_ValueHolder.calc_extraAntenna;
			
			wirelessTotalCosts += FloorHeating_ValueHolder.calc_dewPointSensor_factor * FloorHeating_ValueHolder.calc_dewPointSensor;
	
			wirelessTotalCosts += FloorHeating_ValueHolder.calc_relay_factor * FloorHeating_ValueHolder.calc_relay;

			wirelessTotalCosts += FloorHeating_ValueHolder.calc_pipeSensor_factor * FloorHeating_ValueHolder.calc_pipeSensor;
			
			//wireless adapters
			wirelessTotalCosts += FloorHeating_ValueHolder.calc_va78Adapter_factor * FloorHeating_ValueHolder.calc_va78Adapter;
			// Adapter counts change only for de_CH and fr_CH, where saveValues writes them back;
			// otherwise they keep whatever the holder already held.
			wirelessTotalCosts += FloorHeating_ValueHolder.calc_va32Adapter_factor * FloorHeating_ValueHolder.calc_va32Adapter;
			wirelessTotalCosts += FloorHeating_ValueHolder.calc_va50Adapter_factor * FloorHeating_ValueHolder.calc_va50Adapter;
			wirelessTotalCosts += FloorHeating_ValueHolder.calc_va70HAdapter_factor * FloorHeating_ValueHolder.calc_va70HAdapter;
			wirelessTotalCosts += FloorHeating_ValueHolder.calc_va81HAdapter_factor * FloorHeating_ValueHolder.calc_va81HAdapter;
			wirelessTotalCosts += FloorHeating_ValueHolder.calc_va04HAdapter_factor * FloorHeating_ValueHolder.calc_va04HAdapter;
			wirelessTotalCosts += FloorHeating_ValueHolder.calc_va50HAdapter_factor * FloorHeating_ValueHolder.calc_va50HAdapter;
			wirelessTotalCosts += FloorHeating_ValueHolder.calc_va10Adapter_factor * FloorHeating_ValueHolder.calc_va10Adapter;
			wirelessTotalCosts += FloorHeating_ValueHolder.calc_va16HAdapter_factor * FloorHeating_ValueHolder.calc_va16HAdapter;
			wirelessTotalCosts += FloorHeating_ValueHolder.calc_va39HAdapter_factor * FloorHeating_ValueHolder.calc_va39HAdapter;
			wirelessTotalCosts += FloorHeating_ValueHolder.calc_va80Adapter_factor * FloorHeating_ValueHolder.calc_va80Adapter;
			wirelessTotalCosts += FloorHeating_ValueHolder.calc_va26Adapter_factor * FloorHeating_ValueHolder.calc_va26Adapter;
			wirelessTotalCosts += FloorHeating_ValueHolder.calc_va02Adapter_factor * FloorHeating_ValueHolder.calc_va02Adapter;
			wirelessTotalCosts += FloorHeating_ValueHolder.calc_va72Adapter_factor * FloorHeating_ValueHolder.calc_va72Adapter;
			wirelessTotalCosts += FloorHeating_ValueHolder.calc_va59Adapter_factor * FloorHeating_ValueHolder.calc_va59Adapter;
			
			//controler box and timer box
			hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_connectorBox * 60;
			// Each connector box and each timer adds 60 + 5 = 65 minutes.
			hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_connectorTimer * 60;
			
			
			hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_connectorBox * 5;
			hardwiredTotalCosts += FloorHeating_ValueHolder.calc_connectionBox_factor * FloorHeating_ValueHolder.calc_connectorBox;
				
			hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_connectorTimer * 5;
			hardwiredTotalCosts += FloorHeating_ValueHolder.calc_connectionTimer_factor * FloorHeating_ValueHolder.calc_connectorTimer;
				
			//twaa
			hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_twaa * 2;
			// Each hardwired twa-a or twa-k adds 2 + 4.38 = 6.38 minutes.
			hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_twaa * 4.38;
			hardwiredTotalCosts += FloorHeating_ValueHolder.calc_twaa_factor * FloorHeating_ValueHolder.calc_twaa;
				
			//twak
			hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_twak * 2;
			hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_twak * 4.38;
			hardwiredTotalCosts += FloorHeating_ValueHolder.calc_twak_factor * FloorHeating_ValueHolder.calc_twak;
			

			//standard room
			hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_standardRoom * 7;
			
			// Each standard room takes 7 + 4 + 11.4 = 22.4 minutes. A new build adds 10 + 1.5 for
			// a total of 33.9; renovation adds 20 + 56.5 + 23 for a total of 121.9. The radio
			// button is read directly here, not calc_newbuild.
			if(!newBuildButton.isChecked())
			{
				hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_standardRoom * 20;
			}

			hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_standardRoom * 4;
			hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_standardRoom * 11.4;

			if(newBuildButton.isChecked())
			{
				hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_standardRoom * 10;
			}
			else
			{
				hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_standardRoom * 56.5; //vægge

			}
			

			if(newBuildButton.isChecked())
			{
				hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_standardRoom * 1.5; //Måling
			}
			else
			{
				//Adaption at exisiting TERmostats
				hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_standardRoom * 23;
			}

			//Montage
			if(!newBuildButton.isChecked())
			{
				// Installation material per room is 12.5 * 0.5 + 5.65 = 11.9 for a new build, and
				// 17 more for renovation, giving 28.9. This goes into the installation costs, not
				// into the equipment cost that decides whether the minutes are reset.
				hardwiredInstallationCosts += FloorHeating_ValueHolder.calc_standardRoom * 17;
			}
			hardwiredInstallationCosts += FloorHeating_ValueHolder.calc_standardRoom * 12.5 * CABLES_MULITPLER;
			hardwiredInstallationCosts += FloorHeating_ValueHolder.calc_standardRoom * 5.65; //beslag 

			hardwiredTotalCosts += FloorHeating_ValueHolder.calc_standardRoom_factor * FloorHeating_ValueHolder.calc_standardRoom;

	
			//tamperproof room
			hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_tamperProofRoom *7;
			
			if(!newBuildButton.isChecked())
			{
				hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_tamperProofRoom *20;
			}

			hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_tamperProofRoom*4;
			hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_tamperProofRoom * 11.4;
			if(newBuildButton.isChecked())
			{
				hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_tamperProofRoom * 10;
			}
			else
			{
				hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_tamperProofRoom * 56.5; //vægge

			}
			

			if(newBuildButton.isChecked())
			{
				hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_tamperProofRoom * 1.5; //Måling
			}
			else
			{
				//Adaption at exisiting TERmostats
				hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_tamperProofRoom * 23;
			}

			//Montage
			if(!newBuildButton.isChecked())
			{
				hardwiredInstallationCosts += FloorHeating_ValueHolder.calc_tamperProofRoom * 17;
			}
			hardwiredInstallationCosts += FloorHeating_ValueHolder.calc_tamperProofRoom * 12.5 * CABLES_MULITPLER;
			hardwiredInstallationCosts += FloorHeating_ValueHolder.calc_tamperProofRoom * 5.65; //beslag 

			hardwiredTotalCosts += FloorHeating_ValueHolder.calc_tamperProofRoom_factor * FloorHeating_ValueHolder.calc_tamperProofRoom;
			
			//optional room
			hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_optionalRoom *7;
			
			if(!newBuildButton.isChecked())
			{
				hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_optionalRoom *20;
			}

			hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_optionalRoom*4;
			hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_optionalRoom * 11.4;
			if(newBuildButton.isChecked())
			{
				hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_optionalRoom * 10; //Vægge
			}
			else
			{
				hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_optionalRoom * 56.5; //vægge

			}
			
			if(newBuildButton.isChecked())
			{
				hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_optionalRoom * 1.5; //Måling
			}
			else
			{
				//Adaption at exisiting TERmostats
				hardwiredTotalMinuts += FloorHeating_ValueHolder.calc_optionalRoom * 23;
			}

			//Montage
			if(!newBuildButton.isChecked())
			{
				hardwiredInstallationCosts += FloorHeating_ValueHolder.calc_optionalRoom * 17; //vægge
			}
			hardwiredInstallationCosts += FloorHeating_ValueHolder.calc_optionalRoom * 12.5 * CABLES_MULITPLER;
			hardwiredInstallationCosts += FloorHeating_ValueHolder.calc_optionalRoom * 5.65; //beslag 

			hardwiredTotalCosts += FloorHeating_ValueHolder.calc_optionalRoom_factor * FloorHeating_ValueHolder.calc_optionalRoom;
			
			// Floor sensors add equipment cost only, no minutes.
			hardwiredTotalCosts += FloorHeating_ValueHolder.calc_floorSensor_factor * FloorHeating_ValueHolder.calc_floorsensor;
				
			//check if wirless costs is 0. if so reset minutes to 0
			if(wirelessTotalCosts == 0)
			{
				// Without any wireless equipment cost, the 25 base minutes would otherwise still
				// be charged as labour.
				wirelessTotalMinuts = 0;
			}
			
			//check if hardwired costs is 0. if so reset minutes to 0
			if(hardwiredTotalCosts == 0)
			{
				// Room material already in hardwiredInstallationCosts stays even when the minutes
				// are dropped here.
				hardwiredTotalMinuts = 0;
			}
			
			//add installationstime 
			wirelessInstallationCosts += FloorHeating_ValueHolder.calc_hour_factor / 60 * wirelessTotalMinuts;
			// Labour is minutes times calc_hour_factor / 60, so a factor of 60 and 92.8 minutes
			// give 92.8. The wireless labour is not rounded before it is added, unlike the
			// hardwired labour below.
			wirelessTotalCosts += wirelessInstallationCosts;
			
			// Stored in the holder so the summary click handler can check and mail these figures
			// later.
			FloorHeating_ValueHolder.wirelessInstallationCosts = Util.getDecimalDouble(wirelessInstallationCosts,2);
			FloorHeating_ValueHolder.wirelessTotalCosts = Util.getDecimalDouble(wirelessTotalCosts,2);
			
			// Example: a new build with only two standard rooms, a factor of 60 and a positive
			// standard room factor. The minutes are 25 + 2 * 33.9 = 92.8, giving 92.8 of labour.
			// Adding 2 * 11.9 = 23.8 of material makes installation 116.6.
			hardwiredInstallationCosts += Util.getDecimalDouble(FloorHeating_ValueHolder.calc_hour_factor / 60 * hardwiredTotalMinuts,2);
			
			// Installation is reduced to two decimals by Util.getDecimalDouble before it joins the
			// equipment cost. The total is then reduced again when stored.
			hardwiredTotalCosts += Util.getDecimalDouble(hardwiredInstallationCosts,2);
			
			FloorHeating_ValueHolder.hardwiredInstallationCosts = Util.getDecimalDouble(hardwiredInstallationCosts,2);
			FloorHeating_ValueHolder.hardwiredTotalCosts = Util.getDecimalDouble(hardwiredTotalCosts,2);
			
			// Both totals are computed on every pass through this branch; only the visible page's
			// pair is written to the result fields.
			if(FloorHeating_ValueHolder.calc_page == 1)
			{
				resultText.setText(FloorHeating_ValueHolder.wirelessTotalCosts + "");
				installationText.setText(FloorHeating_ValueHolder.wirelessInstallationCosts + "");
			}
			else
			{
				resultText.setText(FloorHeating_ValueHolder.hardwiredTotalCosts + "");
				installationText.setText(FloorHeating_ValueHolder.hardwiredInstallationCosts + "");
			}
		}
		else
		{
			//Open warning
			Log.d("Floor Calc", "Ignore alert: " + firstCalculation);
			// Opens only if no alert is showing and firstCalculation is false. The result fields
			// keep their previous text.
			if((alert == null || !alert.isShowing()) && !firstCalculation)
			{
				alert = Util.showTextAlert(FloorHeating_Calculator.this, null, getResources().getString(R.string.general_calculator_settings_alert), null);
			}
		}
	}

	/**
	 * Pushes the holder's counts into the bars. The two wireless room bars take the same shared
	 * counts as their hardwired twins, and the adapter bars are left unchanged.
	 */
	public void updateSliders(){
		connectionBoxBar.setProgress(FloorHeating_ValueHolder.calc_connectorBox);
		connectionTimerBar.setProgress(FloorHeating_ValueHolder.calc_connectorTimer);
		standardroomBar.setProgress(FloorHeating_ValueHolder.calc_standardRoom);
		tamperproofroomBar.setProgress(FloorHeating_ValueHolder.calc_tamperProofRoom);
		optionalroomBar.setProgress(FloorHeating_ValueHolder.calc_optionalRoom);
		floorsensorBar.setProgress(FloorHeating_ValueHolder.calc_floorsensor);
		twaaBar.setProgress(FloorHeating_ValueHolder.calc_twaa);
		twakBar.setProgress(FloorHeating_ValueHolder.calc_twak);
		master10Bar.setProgress(FloorHeating_ValueHolder.calc_master10);
		master5Bar.setProgress(FloorHeating_ValueHolder.calc_master5);

		wireStandardroomBar.setProgress(FloorHeating_ValueHolder.calc_standardRoom);
		wireTamperproofroomBar.setProgress(FloorHeating_ValueHolder.calc_tamperProofRoom);
		thermoDigitalBar.setProgress(FloorHeating_ValueHolder.calc_thermoDigital);
		thermoDigitalFloorBar.setProgress(FloorHeating_ValueHolder.calc_thermoDigitalFloor);
		remoteBar.setProgress(FloorHeating_ValueHolder.calc_remote);
		repeaterBar.setProgress(FloorHeating_ValueHolder.calc_repeater);
		extraAntennaBar.setProgress(FloorHeating_ValueHolder.calc_extraAntenna);
		dewPointSensorBar.setProgress(FloorHeating_ValueHolder.calc_dewPointSensor);
		relayBar.setProgress(FloorHeating_ValueHolder.calc_relay);
		twaaWireBar.setProgress(FloorHeating_ValueHolder.calc_twaaWire);
		twakWireBar.setProgress(FloorHeating_ValueHolder.calc_twakWire);
		pipeSensorBar.setProgress(FloorHeating_ValueHolder.calc_pipeSensor);
	}

	/**
	 * Writes the stored counts into the fields as whole numbers. Once isInitialized is set, each
	 * write fires that field's watcher.
	 */
	public void updateTextFields(){
		connectionBoxText.setText(FloorHeating_ValueHolder.calc_connectorBox + "");
		connectionTimerText.setText(FloorHeating_ValueHolder.calc_connectorTimer + "");
		standardroomText.setText(FloorHeating_ValueHolder.calc_standardRoom + "");
		tamperproofroomText.setText(FloorHeating_ValueHolder.calc_tamperProofRoom + "");
		optionalroomText.setText(FloorHeating_ValueHolder.calc_optionalRoom + "");
		floorSensorText.setText(FloorHeating_ValueHolder.calc_floorsensor + "");
		twaaText.setText(FloorHeating_ValueHolder.calc_twaa + "");
		twakText.setText(FloorHeating_ValueHolder.calc_twak + "");
		master10Text.setText(FloorHeating_ValueHolder.calc_master10 + "");
		master5Text.setText(FloorHeating_ValueHolder.calc_master5 + "");

		wireStandardroomText.setText(FloorHeating_ValueHolder.calc_standardRoom + "");
		wireTamperproofroomText.setText(FloorHeating_ValueHolder.calc_tamperProofRoom + "");
		thermoDigitalText.setText(FloorHeating_ValueHolder.calc_thermoDigital + "");
		thermoDigitalFloorText.setText(FloorHeating_ValueHolder.calc_thermoDigitalFloor + "");
		remoteText.setText(FloorHeating_ValueHolder.calc_remote + "");
		repeaterText.setText(FloorHeating_ValueHolder.calc_repeater + "");
		extraAntennaText.setText(FloorHeating_ValueHolder.calc_extraAntenna + "");
		dewPointSensorText.setText(FloorHeating_ValueHolder.calc_dewPointSensor + "");
		relayText.setText(FloorHeating_ValueHolder.calc_relay + "");
		twaaWireText.setText(FloorHeating_ValueHolder.calc_twaaWire + "");
		twakWireText.setText(FloorHeating_ValueHolder.calc_twakWire + "");
		pipeSensorText.setText(FloorHeating_ValueHolder.calc_pipeSensor + "");
	}

	/**
	 * Back acts only above index 0 and forward only below getArraySize() - 1, so clicks at either
	 * end of the list are ignored. The holder flag is set before the shift and cleared again by
	 * initialize.
	 */
	public void setButtonActions(){
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if(FloorHeating_ValueHolder.getCurrentNumber() > 0){
					FloorHeating_ValueHolder.isDoingPageShift_fromView = true;
					buttonAction("leftside");
				}
			}
		});

		forwardButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if(FloorHeating_ValueHolder.getCurrentNumber() < FloorHeating_Main.getInstance().getArraySize()-1){
					FloorHeating_ValueHolder.isDoingPageShift_fromView = true;
					buttonAction("rightside");
				}
			}
		});
	}

	/**
	 * Saves, shrinks the view and moves the task behind. 400 ms later it sends message 1, carrying
	 * the side string, to the main handler. The Timer runs its task on its own thread, the handler
	 * delivers the message on its own thread, and the timer is cancelled after its single run.
	 */
	public void buttonAction(final String side){
		closeWithAnimation(false);
		this.onPause();
		this.moveTaskToBack(true);

		int delay = 400;
		final Timer timer = new Timer();
		timer.schedule(new TimerTask(){
			@Override public void run()
			{
				Message succesMessage = Message.obtain(handler, 1, side);
				handler.sendMessage(succesMessage);
				timer.cancel();
			}
		}, delay);
	}

	//on back button action
	@Override public boolean onKeyDown(int keyCode, KeyEvent event){
		// The back key always reports handled, even when it falls through to the default
		// implementation. Any other key returns false without calling super.
		boolean keyWasHandled = true;

		if (keyCode == KeyEvent.KEYCODE_BACK){
			if(FloorHeating_Main.getInstance() != null) // Don't go back if the zoomed out version isn't there
			{
				closeWithAnimation(true);
				this.onPause();
				this.moveTaskToBack(true);
			}
			else
			{
				super.onKeyDown(keyCode, event); // relay on the default implementation
			}
		}
		else
		{
			keyWasHandled = false;
		}

		return keyWasHandled;
	}

	public void closeWithAnimation(Boolean fromBackButton){

		//save values
		saveValues();
		// Values are saved first so the main view's sliders read the latest counts.
		FloorHeating_Main.getInstance().updateSliders();

		//Go back with animation
		if(fromBackButton)
		{
			// The back key animates the current view back to normal; the navigation buttons shrink
			// it to the small form.
			FloorHeating_Main.getInstance().animate_normalizeCurrentView();
		}
		else
		{
			FloorHeating_Main.getInstance().animate_fullToSmall();// small
		}
	}

	/**
	 * Copies the field texts into the holder as ints. Util.checkDoubleValue yields a double and
	 * the cast truncates it, so 4.0 stores 4 and 2.7 stores 2. The scroll position is recorded as
	 * well.
	 */
	public void saveValues(){
		FloorHeating_ValueHolder.calc_scroll_position = unitScroll.getScrollY();
		
		FloorHeating_ValueHolder.calc_connectorBox = (int)Util.checkDoubleValue(connectionBoxText.getText().toString());
		FloorHeating_ValueHolder.calc_connectorTimer = (int)Util.checkDoubleValue(connectionTimerText.getText().toString());
		FloorHeating_ValueHolder.calc_optionalRoom = (int)Util.checkDoubleValue(optionalroomText.getText().toString());
		FloorHeating_ValueHolder.calc_floorsensor = (int)Util.checkDoubleValue(floorSensorText.getText().toString());
		FloorHeating_ValueHolder.calc_twaa = (int)Util.checkDoubleValue(twaaText.getText().toString());
		FloorHeating_ValueHolder.calc_twak = (int)Util.checkDoubleValue(twakText.getText().toString());
		FloorHeating_ValueHolder.calc_master10 = (int)Util.checkDoubleValue(master10Text.getText().toString());
		FloorHeating_ValueHolder.calc_master5 = (int)Util.checkDoubleValue(master5Text.getText().toString());

		FloorHeating_ValueHolder.calc_thermoDigital = (int)Util.checkDoubleValue(thermoDigitalText.getText().toString());
		FloorHeating_ValueHolder.calc_thermoDigitalFloor = (int)Util.checkDoubleValue(thermoDigitalFloorText.getText().toString());
		FloorHeating_ValueHolder.calc_remote = (int)Util.checkDoubleValue(remoteText.getText().toString());
		FloorHeating_ValueHolder.calc_repeater = (int)Util.checkDoubleValue(repeaterText.getText().toString());
		FloorHeating_ValueHolder.calc_extraAntenna = (int)Util.checkDoubleValue(extraAntennaText.getText().toString());
		FloorHeating_ValueHolder.calc_dewPointSensor = (int)Util.checkDoubleValue(dewPointSensorText.getText().toString());
		FloorHeating_ValueHolder.calc_relay = (int)Util.checkDoubleValue(relayText.getText().toString());
		FloorHeating_ValueHolder.calc_twaaWire = (int)Util.checkDoubleValue(twaaWireText.getText().toString());
		FloorHeating_ValueHolder.calc_twakWire = (int)Util.checkDoubleValue(twakWireText.getText().toString());
		FloorHeating_ValueHolder.calc_pipeSensor = (int)Util.checkDoubleValue(pipeSensorText.getText().toString());

		// The shared room counts come from whichever page is showing. pageShiftAction calls this
		// before flipping calc_page, so the page being left is the one read.
		if(FloorHeating_ValueHolder.calc_page == 0)
		{
			FloorHeating_ValueHolder.calc_standardRoom = (int)Util.checkDoubleValue(standardroomText.getText().toString());
			FloorHeating_ValueHolder.calc_tamperProofRoom = (int)Util.checkDoubleValue(tamperproofroomText.getText().toString());
		}
		else
		{
			FloorHeating_ValueHolder.calc_standardRoom = (int)Util.checkDoubleValue(wireStandardroomText.getText().toString());
			FloorHeating_ValueHolder.calc_tamperProofRoom = (int)Util.checkDoubleValue(wireTamperproofroomText.getText().toString());
		}
		
		// The adapter counts are written back only for de_CH and fr_CH, the languages that show the adapter page.
		if(General_ValueHolder.language.equals("de_CH") || General_ValueHolder.language.equals("fr_CH"))
		{
			FloorHeating_ValueHolder.calc_va78Adapter = (int)Util.checkDoubleValue(va78AdapterText.getText().toString());
			FloorHeating_ValueHolder.calc_va32Adapter = (int)Util.checkDoubleValue(va32AdapterText.getText().toString());
			FloorHeating_ValueHolder.calc_va50Adapter = (int)Util.checkDoubleValue(va50AdapterText.getText().toString());
			FloorHeating_ValueHolder.calc_va70HAdapter = (int)Util.checkDoubleValue(va70HAdapterText.getText().toString());
			FloorHeating_ValueHolder.calc_va81HAdapter = (int)Util.checkDoubleValue(va81HAdapterText.getText().toString());
			FloorHeating_ValueHolder.calc_va04HAdapter = (int)Util.checkDoubleValue(va04HAdapterText.getText().toString());
			FloorHeating_ValueHolder.calc_va50HAdapter = (int)Util.checkDoubleValue(va50HAdapterText.getText().toString());
			FloorHeating_ValueHolder.calc_va10Adapter = (int)Util.checkDoubleValue(va10AdapterText.getText().toString());
			FloorHeating_ValueHolder.calc_va16HAdapter = (int)Util.checkDoubleValue(va16HAdapterText.getText().toString());
			FloorHeating_ValueHolder.calc_va39HAdapter = (int)Util.checkDoubleValue(va39HAdapterText.getText().toString());
			FloorHeating_ValueHolder.calc_va80Adapter = (int)Util.checkDoubleValue(va80AdapterText.getText().toString());
			FloorHeating_ValueHolder.calc_va26Adapter = (int)Util.checkDoubleValue(va26AdapterText.getText().toString());
			FloorHeating_ValueHolder.calc_va02Adapter = (int)Util.checkDoubleValue(va02AdapterText.getText().toString());
			FloorHeating_ValueHolder.calc_va72Adapter = (int)Util.checkDoubleValue(va72AdapterText.getText().toString());
			FloorHeating_ValueHolder.calc_va59Adapter = (int)Util.checkDoubleValue(va59AdapterText.getText().toString());
		}
	}

	/**
	 * Places the caret after the last character, so typing continues at the end of the digits.
	 */
	public void setCurserRight(EditText edit){
		Editable etext = edit.getText();
		int position = etext.length();
		Selection.setSelection(etext, position);
	}

	/**
	 * Gates the watchers' save-and-recalculate step; it is false while initialize fills the
	 * fields.
	 */
	private Boolean isInitialized = false;
	private Boolean hasOpenedMail = false;
	/**
	 * Default until onCreate copies the current language. onResume compares against it to choose
	 * between a full and a partial initialize.
	 */
	private String language = "en_EN";
	/**
	 * Keyed by EditText id, holding the watcher last added to each field, so a repeated initialize
	 * can remove that watcher before adding a new one.
	 */
	private final SparseArray<TextWatcher> textWatchers = new SparseArray<TextWatcher>();

	//updates the seekbar after changing its value
	public void setEditTextChangeListener(final SeekBar bar, final EditText target){
		// Clamps adapter entries to the wireless twa sum, refreshes the adapter maxima when a twa
		// field changes and turns an emptied field into 0. onTextChanged runs before
		// afterTextChanged, so saving, slider sync and recalculation see the raw text before any
		// clamp is applied.
		TextWatcher textChangedWatcher = new TextWatcher(){
			@Override public void afterTextChanged(Editable s){
				if(s.length() > 0 && bar != null)
				{
					// Parsed as a double and truncated, so 3.0 and 3.9 both give 3.
					int number = (int) Double.parseDouble(s.toString());

					if(target == va78AdapterText || target == va32AdapterText || target == va50AdapterText || target == va70HAdapterText || target == va81HAdapterText ||
							target == va04HAdapterText || target == va50HAdapterText || target == va10AdapterText || target == va16HAdapterText || target == va39HAdapterText ||
							target == va80AdapterText || target == va26AdapterText || target == va02AdapterText || target == va72AdapterText || target == va59AdapterText
					)
					{
						double tvAValue = twakWireBar.getProgress()  +  twaaWireBar.getProgress();
						if(number > tvAValue)
						{
							// Setting the text re-enters this watcher. The clamped value no longer
							// exceeds the cap, so the second pass leaves it alone. With a cap of
							// 5, typing 8 becomes 5.0.
							target.setText(tvAValue + "");
						}
					}
					else if(target == twakWireText || target == twaaWireText)
					{
						updateAdapterSeekBars();
					}
				}
				else
				{
					// An emptied field is refilled with 0, which re-enters the watcher once more.
					target.setText("0");
				}
			}

			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after){}

			@Override public void onTextChanged(CharSequence s, int start, int before, int count){
				// Skipped until initialize has filled every field, so early writes don't store
				// partial values.
				if(isInitialized){
					saveValues();
					updateSliders();
					calcAndSetResult();
					setCurserRight(target);
				}
			}
		};
		// initialize runs on creation and on each resume and rebinds the same field ids. Removing
		// the previous watcher keeps each pass from stacking another copy onto the field.
		TextWatcher previous = textWatchers.get(target.getId());
		if(previous != null){target.removeTextChangedListener(previous);}
		target.addTextChangedListener(textChangedWatcher);
		textWatchers.put(target.getId(), textChangedWatcher);
	}

	// pageshift in top
	private void pageShiftAction(){
		// Saves under the current calc_page first, because the shared room counts must be read
		// from the page being left.
		saveValues();
		if(FloorHeating_ValueHolder.calc_page == 0)
		{
			hardPage.setVisibility(View.GONE);
			wirePage.setVisibility(View.VISIBLE);
			FloorHeating_ValueHolder.calc_page = 1;

			pageShifterTop.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_right));
		}
		else
		{
			hardPage.setVisibility(View.VISIBLE);
			wirePage.setVisibility(View.GONE);
			FloorHeating_ValueHolder.calc_page = 0;

			pageShifterTop.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_left));
		}

		// Posted so the scroll to the top runs after the visibility change has been laid out.
		unitScroll.post(new Runnable()
		{
			public void run()
			{
				unitScroll.fullScroll(ScrollView.FOCUS_UP);
			}
		});

		// Recomputes for the new page, then refreshes bars and fields from the holder so the newly
		// shown page displays the shared counts.
		calcAndSetResult();
		updateSliders();
		updateTextFields();
	}

	
	
	/**
	 * Gives every adapter bar the same maximum, taken from the current wireless twa bars.
	 */
	public void updateAdapterSeekBars()
	{
		updateSeekbar(va78AdapterBar);
		updateSeekbar(va32AdapterBar);
		updateSeekbar(va50AdapterBar);
		updateSeekbar(va70HAdapterBar);
		updateSeekbar(va81HAdapterBar);
		updateSeekbar(va04HAdapterBar);
		updateSeekbar(va50HAdapterBar);
		updateSeekbar(va10AdapterBar);
		updateSeekbar(va16HAdapterBar);
		updateSeekbar(va39HAdapterBar);
		updateSeekbar(va80AdapterBar);
		updateSeekbar(va26AdapterBar);
		updateSeekbar(va02AdapterBar);
		updateSeekbar(va72AdapterBar);
		updateSeekbar(va59AdapterBar);
	}
	
	public void updateSeekbar(SeekBar bar)
	{
		// With twa-a at 3 and twa-k at 2 the maximum is 5. At 0 the bar gets the faded background.
		int max = twakWireBar.getProgress()  +  twaaWireBar.getProgress();
		bar.setMax(max);
		if(max==0)
		{
			bar.setBackgroundDrawable(getResources().getDrawable(R.drawable.slider_bar_fade2));
		}
		else
		{
			bar.setBackgroundDrawable(getResources().getDrawable(R.drawable.slider_bar));
		}
	}	

	/**
	 * Shows the point badge only for fr_FR with a logged-in user. Any exception, such as one
	 * caused by a missing frame, is ignored.
	 */
	private void SetLanguageSpecificSettings()
	{
		try
		{
			FrameLayout frame = (FrameLayout)findViewById(R.id.Elite_framelayout_pointbadge);
			if(General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase()))
			{
				if(Credentials.IsloggedIn())
				{
					frame.setVisibility(View.VISIBLE);
				}
				else
				{
					frame.setVisibility(View.INVISIBLE);
				}
			}
			else
			{
				frame.setVisibility(View.INVISIBLE);
			}
		}
		catch(Exception e)
		{
		}
	}


	/**
	 * True from onResume until the runnable posted by initialize runs, which keeps the settings
	 * alert from opening during setup. It is still false during the initialize call made from
	 * onCreate.
	 */
	boolean firstCalculation;

    //Mail html
	public String makeEmail(String contents)
	{

		// Builds the mail body: a head declaring UTF-8, the holder's email_template, then a table.
		// The table's five header cells have widths of 48 + 4 * 13 = 100 percent, and the rows
		// built by the summary click handler follow.
		Resources res = getResources();
		
		String html = "<head>";
		html += "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">";
		html += "</head>";
		
		html += FloorHeating_ValueHolder.email_template +  "<br /><br />";

		html += "<table>";
		
			html += "<tr>";
			
				
				
				html += "<td width=\"48%\"><b>" + res.getString(R.string.floor_product_description) + "</b></td>";
				html += "<td width=\"13%\"><b>" + res.getString(R.string.floor_product_code) + "</b></td>";
				html += "<td width=\"13%\"><b>" + res.getString(R.string.floor_product_quantity) + "</b></td>";
				html += "<td width=\"13%\"><b>" + res.getString(R.string.floor_product_rateprice) + "</b></td>";
				html += "<td width=\"13%\"><b>" + res.getString(R.string.floor_product_total) + "</b></td>";
				
			html += "</tr>";
		
		// Each supplied row carries five cells, matching the header above.
		html += contents;
		
		html += "</table>";
		html += "<br>";
		
		return html;
	}
	
}
