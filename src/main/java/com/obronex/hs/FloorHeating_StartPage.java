/*
 * Entry screen: applies a saved language to the resource configuration, stores the screen size,
 * builds the start layout and restores saved calculation factors into FloorHeating_ValueHolder.
 * The button and the title both show a loading dialog and open FloorHeating_Main, and the bottom
 * settings button opens FloorHeating_SettingsView. loadLanguage runs before setContentView so
 * layouts inflate with the updated locale, and before SetLanguageSpecificSettings, which reads the
 * language it sets.
 */
package com.obronex.hs;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obronex.hs.elite.Credentials;
import com.obronex.hs.util.FloorHeating_ValueHolder;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Locale;

/**
 * FloorHeating Startpage
 * Language Selection
 * Start page
 */
public class FloorHeating_StartPage extends Activity {

	private Resources res;
	private LinearLayout topLayout;
	private Button floorHeating_button;
	private TextView floorHeating_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		res = getResources();
		
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
		
		boolean languageChanged = Util.checkLanguage(this);
		
		if(languageChanged)
			onRestart();
		
		
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Raw pixel size of the default display, kept in shared static fields.
        FloorHeating_ValueHolder.screen_height = dm.heightPixels;
        FloorHeating_ValueHolder.screen_width = dm.widthPixels;
		
		loadLanguage();

		setContentView(R.layout.floorheating_startpage_layout);

		topLayout = (LinearLayout) findViewById(R.id.startpage_itemLayout);
		floorHeating_button = (Button) findViewById(R.id.floor_startpage_button);
		SetLanguageSpecificSettings();
		
		floorHeating_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The dialog is requested first; posting the launch to topLayout's queue runs it
				// after this click returns, so the dialog can be drawn first.
				Util.startLoadingDialog(FloorHeating_StartPage.this, res.getString(R.string.loading));

				topLayout.post(new Runnable() {
					public void run() {
						Intent myIntent = new Intent(FloorHeating_StartPage.this, FloorHeating_Main.class);
						FloorHeating_StartPage.this.startActivity(myIntent);
					}
				});
			}
		});
		Util.setOnClickMarker(floorHeating_button, false);

		floorHeating_title = (TextView) findViewById(R.id.floor_startpage_title);
		floorHeating_title.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Util.startLoadingDialog(FloorHeating_StartPage.this, res.getString(R.string.loading));

				topLayout.post(new Runnable() {
					public void run() {
						Intent myIntent = new Intent(FloorHeating_StartPage.this, FloorHeating_Main.class);
						FloorHeating_StartPage.this.startActivity(myIntent);
					}
				});
			}
		});
		Util.setOnClickMarker(floorHeating_title, false);
		
		View.OnClickListener settingsButtonListener = new View.OnClickListener() {
			
			public void onClick(View v) {
				Util.startLoadingDialog(FloorHeating_StartPage.this, res.getString(R.string.loading));
				
				topLayout.post(new Runnable() {
					public void run() {
						Intent myIntent = new Intent(FloorHeating_StartPage.this, FloorHeating_SettingsView.class);
						FloorHeating_StartPage.this.startActivity(myIntent);
					}
				});
				
			}
		};
		
		ImageButton settingsButton = Util.makeBottomLayout_WithSettingsButton(this, true);
		settingsButton.setOnClickListener(settingsButtonListener);
		
		// Fonts are applied after all child views exist in topLayout.
		Util.setFontForAll(this, topLayout);
		
		loadSettings();
		
		//set currency and languages if not set
		if(General_ValueHolder.currency == null) 
			General_ValueHolder.currency = res.getString(R.string.currency_euro);
		if(General_ValueHolder.language == null)
			General_ValueHolder.language = "en_EN";

		Util.stopLoadingDialog();

	}

	@Override
	public void onStart() { // Flurry
		super.onStart();
		// Analytics session opens on each onStart and closes in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() { // Flurry
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * A language saved in the "savedlanguage" file wins over the device locale; without one, the
	 * device locale string, such as "en_US", becomes the language. The saved value is split on "_"
	 * to rebuild the locale, so a saved "de" with no country gives new Locale("de"). An error
	 * while rebuilding is printed, and the saved language stays set.
	 */
	private void loadLanguage() {
		Resources res = getResources();

		Configuration conf = res.getConfiguration();

		String saved = Util.loadFileInput("savedlanguage", this);

		if (saved != null) {
			General_ValueHolder.language = saved;
			
			try {
			String language_code = conf.locale.toString();
			if(General_ValueHolder.language != null){
				// This is true only when the current locale string contains uppercase, e.g.
				// "fr_FR". The locale is then rebuilt from the saved value's language and country
				// parts, so saved "fr_FR" becomes new Locale("fr", "FR").
				if (!language_code.toLowerCase().equals(language_code)) {
					String[] parts = General_ValueHolder.language.split("_");
					conf.locale = parts.length > 1 ? new Locale(parts[0].toLowerCase(), parts[1]) : new Locale(parts[0].toLowerCase());
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					// Updates the shared Resources in place, so later string and layout lookups
					// use the new locale.
					res.updateConfiguration(conf, dm);
				}  
			}	
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			General_ValueHolder.language = conf.locale.toString();
		}
		Log.d("FloorHeating_StartPage", "Language: " +General_ValueHolder.language+" vs "+ conf.locale.toString());
	}

	/**
	 * Reads "floorHeating_savedfactors", splits it with Util.extractStrings and assigns by fixed
	 * position: entries 0–37 go through Util.checkDoubleValue into factors, and 38 and 39 are kept
	 * as raw text. Position is the file's only structure, so reordering these lines misreads files
	 * already saved. A file with fewer than 40 entries stops at the first missing index, leaving
	 * earlier fields updated and later ones unchanged; a missing file changes nothing.
	 */
	public void loadSettings() {
		String content = Util.loadFileInput("floorHeating_savedfactors", this);

		if(content != null){
			ArrayList<String> strings = Util.extractStrings(content);
			Log.d("FloorHeating_StartPage", "-----Load settings: ");
			
			try{
				FloorHeating_ValueHolder.calc_connectionBox_factor = Util.checkDoubleValue(strings.get(0));
				FloorHeating_ValueHolder.calc_connectionTimer_factor = Util.checkDoubleValue(strings.get(1));			
				FloorHeating_ValueHolder.calc_standardRoom_factor = Util.checkDoubleValue(strings.get(2));
				FloorHeating_ValueHolder.calc_tamperProofRoom_factor = Util.checkDoubleValue(strings.get(3));
				FloorHeating_ValueHolder.calc_optionalRoom_factor = Util.checkDoubleValue(strings.get(4));
				FloorHeating_ValueHolder.calc_floorSensor_factor = Util.checkDoubleValue(strings.get(5));	
				FloorHeating_ValueHolder.calc_twaa_factor = Util.checkDoubleValue(strings.get(6));		
				FloorHeating_ValueHolder.calc_twak_factor = Util.checkDoubleValue(strings.get(7));					
				FloorHeating_ValueHolder.calc_twaaWire_factor = Util.checkDoubleValue(strings.get(8));			
				FloorHeating_ValueHolder.calc_twakWire_factor = Util.checkDoubleValue(strings.get(9));	
				FloorHeating_ValueHolder.calc_master10_factor = Util.checkDoubleValue(strings.get(10));
				FloorHeating_ValueHolder.calc_master5_factor = Util.checkDoubleValue(strings.get(11));
				FloorHeating_ValueHolder.calc_wireStandardroom_factor = Util.checkDoubleValue(strings.get(12));
				FloorHeating_ValueHolder.calc_wireTamperproofroom_factor = Util.checkDoubleValue(strings.get(13));
				FloorHeating_ValueHolder.calc_thermoDigital_factor = Util.checkDoubleValue(strings.get(14));
				FloorHeating_ValueHolder.calc_thermoDigitalFloor_factor = Util.checkDoubleValue(strings.get(15));
				FloorHeating_ValueHolder.calc_remote_factor = Util.checkDoubleValue(strings.get(16));
				FloorHeating_ValueHolder.calc_repeater_factor = Util.checkDoubleValue(strings.get(17));
				FloorHeating_ValueHolder.calc_extraAntenna_factor = Util.checkDoubleValue(strings.get(18));
				FloorHeating_ValueHolder.calc_dewPointSensor_factor = Util.checkDoubleValue(strings.get(19));
				FloorHeating_ValueHolder.calc_relay_factor = Util.checkDoubleValue(strings.get(20));
				FloorHeating_ValueHolder.calc_pipeSensor_factor = Util.checkDoubleValue(strings.get(21));
				FloorHeating_ValueHolder.calc_va78Adapter_factor = Util.checkDoubleValue(strings.get(22));
				FloorHeating_ValueHolder.calc_va32Adapter_factor = Util.checkDoubleValue(strings.get(23));
				FloorHeating_ValueHolder.calc_va50Adapter_factor = Util.checkDoubleValue(strings.get(24));
				FloorHeating_ValueHolder.calc_va70HAdapter_factor = Util.checkDoubleValue(strings.get(25));
				FloorHeating_ValueHolder.calc_va81HAdapter_factor = Util.checkDoubleValue(strings.get(26));
				FloorHeating_ValueHolder.calc_va04HAdapter_factor = Util.checkDoubleValue(strings.get(27));
				FloorHeating_ValueHolder.calc_va50HAdapter_factor = Util.checkDoubleValue(strings.get(28));
				FloorHeating_ValueHolder.calc_va10Adapter_factor = Util.checkDoubleValue(strings.get(29));
				FloorHeating_ValueHolder.calc_va16HAdapter_factor = Util.checkDoubleValue(strings.get(30));
				FloorHeating_ValueHolder.calc_va39HAdapter_factor = Util.checkDoubleValue(strings.get(31));
				FloorHeating_ValueHolder.calc_va80Adapter_factor = Util.checkDoubleValue(strings.get(32));
				FloorHeating_ValueHolder.calc_va26Adapter_factor = Util.checkDoubleValue(strings.get(33));
				FloorHeating_ValueHolder.calc_va02Adapter_factor = Util.checkDoubleValue(strings.get(34));
				FloorHeating_ValueHolder.calc_va72Adapter_factor = Util.checkDoubleValue(strings.get(35));
				FloorHeating_ValueHolder.calc_va59Adapter_factor = Util.checkDoubleValue(strings.get(36));
				FloorHeating_ValueHolder.calc_hour_factor = Util.checkDoubleValue(strings.get(37));
				FloorHeating_ValueHolder.cc_address = strings.get(38);
				FloorHeating_ValueHolder.email_template = strings.get(39);				
			}catch (IndexOutOfBoundsException e) {
				Log.e("FloorHeating_Startpage", "Unable to load settings - Saved file too short");
			}
		}
	}
	
	
	// Method used to change specific design elements if you're on French
	private void SetLanguageSpecificSettings()
	{
		try 
		{
			FrameLayout Elite_framelayout =  (FrameLayout) this.findViewById(R.id.Elite_framelayout_pointbadge);
			 
			// The badge frame shows only for French with a logged-in user; an exception, such as a
			// null language or a missing frame, is swallowed.
			if (General_ValueHolder.language.toLowerCase().equals(Locale.FRANCE.toString().toLowerCase())) {
				if(Credentials.IsloggedIn()){
					Elite_framelayout.setVisibility(TextView.VISIBLE); 
					
				}else{
					Elite_framelayout.setVisibility(View.INVISIBLE); 
					
				}
			} else {
				Elite_framelayout.setVisibility(View.INVISIBLE); 
				
			}
		} 
		catch (Exception e) {}				
	}
} // END
