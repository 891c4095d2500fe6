/*
 * Builds the start screen that leads to the two calculators and the settings screen, after first
 * setting the app language and recording the screen size. onCreate runs loadLanguage before
 * setContentView, so the inflated layout resolves its strings in the chosen locale. It then wires
 * three buttons. Each shows a loading dialog and posts the start of its target activity. The
 * static loadSettings fills LinkEco_ValueHolder from the saved "savedfactors" file. An analytics
 * session is opened in onStart and closed in onStop.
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
import android.widget.RelativeLayout;

import com.obronex.hs.elite.Credentials;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.LinkEco_ValueHolder;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Locale;

public class LinkEco_StartPage extends Activity {

	private Button eco_button;
	private Button link_button;
	private RelativeLayout topLayout;
	/**
	 * Cached in onCreate and read later by the click handlers for the loading text.
	 */
	private Resources res;
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		res = getResources();
		
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
		
		// Load Language setting
		boolean languageChanged = Util.checkLanguage(this);
		
		if(languageChanged)
		{
			onRestart();
		}
		
		// Load screen size
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Screen size in pixels goes into static fields of LinkEco_ValueHolder, which are shared
		// across the process, before any layout is inflated.
		LinkEco_ValueHolder.screen_height = metrics.heightPixels;
		LinkEco_ValueHolder.screen_width = metrics.widthPixels;
		
		// Set Language
		loadLanguage();
		
		setContentView(R.layout.startpage_layout);
		
		// Depends on General_ValueHolder.language, which loadLanguage has just set.
		SetLanguageSpecificSettings();
		
		topLayout = (RelativeLayout) findViewById(R.id.startpage_itemLayout);
		
		eco_button = (Button) findViewById(R.id.startpage_ecoButton);
		link_button = (Button) findViewById(R.id.startpage_linkButton);
		
		eco_button.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Util.startLoadingDialog(LinkEco_StartPage.this,res.getString(R.string.loading));				
				// The dialog is shown first and the activity start is posted to topLayout's
				// message queue, so the dialog gets a chance to draw before the next screen
				// starts.
				topLayout.post(new Runnable()
				{
					public void run ()
					{
						Intent myIntent = new Intent(LinkEco_StartPage.this, LinkEco_MainEco.class);
						   
						startActivity(myIntent);
					}
				}
				);
			}
		});

		Util.setOnClickMarker(eco_button, false);
		
		link_button.setOnClickListener(new View.OnClickListener() 
		{
		    public void onClick(View v) {
			
		    	Util.startLoadingDialog(LinkEco_StartPage.this,res.getString(R.string.loading));				
				topLayout.post(new Runnable()
				{
					public void run ()
					{
						Intent myIntent = new Intent(LinkEco_StartPage.this, LinkEco_MainLink2.class);
						startActivity(myIntent);
					}
				}
				);
			}
		});
		
		Util.setOnClickMarker(link_button, false);

		View.OnClickListener settingsListener = new View.OnClickListener() {
			public void onClick(View v) 
			{
				Util.startLoadingDialog(LinkEco_StartPage.this,res.getString(R.string.loading));				
				topLayout.post(new Runnable()
				{
					public void run ()
					{
						Intent myIntent = new Intent(LinkEco_StartPage.this, LinkEco_SettingsView.class);
						startActivity(myIntent);
					}
				}
				);
			}
        };
        
        ImageButton settingsButton = Util.makeBottomLayout_WithSettingsButton(this,true);
        settingsButton.setOnClickListener(settingsListener);
        
        Util.setFontForAll(this, topLayout);
        
        // Runs on every creation of this screen; when no saved file exists, the current static
        // values stay unchanged.
        loadSettings(this);
        
        
		Util.stopLoadingDialog();
	}
	
	public void onStart() 
	{
		super.onStart();
		
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
		
	}
	
	public void onStop() 
	{
		super.onStop();	
		
		
		
		FlurryAgent.onEndSession(this);
	}
	
	
	
	/**
	 * Sets General_ValueHolder.language from the saved "savedlanguage" file, or, without one, from
	 * the current locale string such as "en_US". With a saved value, the resources configuration
	 * is switched to that locale before the layout is inflated.
	 */
	private void loadLanguage()
	{
		Resources res = getResources();
		Configuration conf = res.getConfiguration();
		
		String loaded = Util.loadFileInput("savedlanguage", this);
		
		if(loaded!=null)
		{  
			//Update Language
			General_ValueHolder.language = loaded;
			
			try {
				//check if Language already alternated to avoid window in loop
				String language_code = conf.locale.toString();
		    	// The update runs only while the locale string still has upper-case letters. A
		    	// saved "de_DE" is split into language "de" and country "DE" for the new Locale.
		    	if (General_ValueHolder.language != null && language_code.toLowerCase().equals(language_code)!=true)
		    	{     	
		        	String[] parts = General_ValueHolder.language.split("_");
		        	conf.locale = parts.length > 1 ? new Locale(parts[0].toLowerCase(), parts[1]) : new Locale(parts[0].toLowerCase());
		        	DisplayMetrics metrics = new DisplayMetrics();
		    		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		        	res.updateConfiguration(conf, metrics);
		    	}
		    	
		     } 
		     catch (Exception e) {
		    	 // A failure while switching locale is only printed; the saved language string
		    	 // stays in General_ValueHolder because it was set before the try.
		    	 e.printStackTrace();
		     }
			
		}
		else
		{
			General_ValueHolder.language = conf.locale.toString();
		}
		
	}
	
	/**
	 * Splits the saved text with Util.extractStrings and assigns entries by fixed position: 0 to
	 * 12 and 15 to 16 are numeric factors passed through checkDoubleValue, 13 is the CC address
	 * and 14 the e-mail template. The list must hold at least 17 entries, or get() throws
	 * IndexOutOfBoundsException. A missing file changes nothing.
	 */
	public static void loadSettings(Activity activty)
	{
		//load from file
		String in = Util.loadFileInput("savedfactors", activty);
		
		if(in != null)
		{  
			ArrayList<String> factors = Util.extractStrings(in);
			
			Log.d("LinkEco_StartPage", "Load settings: ");
			
			LinkEco_ValueHolder.calc1_linkcc_factor= Util.checkDoubleValue(factors.get(0));
			LinkEco_ValueHolder.calc1_linkcc_nsu_factor= Util.checkDoubleValue(factors.get(1));
			LinkEco_ValueHolder.calc1_living_connector_factor= Util.checkDoubleValue(factors.get(2));
			LinkEco_ValueHolder.calc1_rav_ravl_factor= Util.checkDoubleValue(factors.get(3));
			LinkEco_ValueHolder.calc1_unterputz_hr_factor= Util.checkDoubleValue(factors.get(4));
			LinkEco_ValueHolder.calc1_steckdosen_pr_factor= Util.checkDoubleValue(factors.get(5));
			LinkEco_ValueHolder.calc1_signalverstarker_factor= Util.checkDoubleValue(factors.get(6));
			LinkEco_ValueHolder.calc1_roomsensor_factor= Util.checkDoubleValue(factors.get(7));
			LinkEco_ValueHolder.calc1_hydronic_factor= Util.checkDoubleValue(factors.get(8));
			LinkEco_ValueHolder.calc1_termo_factor= Util.checkDoubleValue(factors.get(9));
			LinkEco_ValueHolder.calc1_boiler_factor= Util.checkDoubleValue(factors.get(10));
			LinkEco_ValueHolder.calc3_heizkorper_factor= Util.checkDoubleValue(factors.get(11));
			LinkEco_ValueHolder.calc1_hours_factor= Util.checkDoubleValue(factors.get(12));
			// Entries 13 and 14 are kept as raw strings, not numbers.
			LinkEco_ValueHolder.cc_address = factors.get(13);
			LinkEco_ValueHolder.email_template = factors.get(14);
			LinkEco_ValueHolder.calc1_phone_connector_factor = Util.checkDoubleValue(factors.get(15));
			LinkEco_ValueHolder.calc1_phone_butler_factor = Util.checkDoubleValue(factors.get(16));
			
		}	
		
	}
	
	/**
	 * Shows the point badge frame only when the language equals fr_FR ignoring case and the user
	 * is logged in. Otherwise it is made INVISIBLE, so it still takes its layout space. Any
	 * exception, for example a frame absent from the layout, is swallowed and leaves the frame as
	 * it was.
	 */
	private void SetLanguageSpecificSettings()
    {
        
    	try
    	{
    		FrameLayout frame = (FrameLayout)findViewById(R.id.Elite_framelayout_pointbadge);
    		
    		if (General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase()))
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
    	catch (Exception ex)
    	{
    		
    	}
    }
    
}
