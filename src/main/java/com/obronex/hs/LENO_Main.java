/*
 * Serves as the LENO start screen: after a language check it inflates the main layout and wires
 * three buttons that open the information screen, the instruction video screen and the calculator.
 * When no language is set, en_EN is stored in the shared General_ValueHolder, so later screens
 * that compare the language string have a value to work with. An analytics session is opened in
 * onStart and closed in onStop, and each start logs an event that carries the current language.
 */
package com.obronex.hs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

public class LENO_Main extends Activity
{
	private Button button_information;
	private Button button_instructions;
	private Button button_measuring;
	
	private LinearLayout topLayout;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		boolean languageChanged = Util.checkLanguage(this);
		if(languageChanged) {
			onRestart();
		}
			
		// Runs after the language check, so a language found there is kept and only a still-null
		// value gets the default.
		if(General_ValueHolder.language == null){
			General_ValueHolder.language = "en_EN";
		}	
		
		setContentView(R.layout.leno_main_layout);

		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
		topLayout = (LinearLayout) findViewById(R.id.leno_main_toplayout);
		
		button_information = (Button) findViewById(R.id.leno_main_information_button);
		button_instructions = (Button) findViewById(R.id.leno_main_instructions_button);
		button_measuring = (Button) findViewById(R.id.leno_main_measuring_button);

		Util.makeBottomLayout(this, true);
		
		button_information.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(LENO_Main.this, LENO_Information_Main.class);
				startActivity(myIntent);
			}
		});
		Util.setOnClickMarker(button_information, false);
		
		button_instructions.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(LENO_Main.this, LENO_MovieView.class);
				startActivity(myIntent);
			}
		});
		Util.setOnClickMarker(button_instructions, false);
		
		button_measuring.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(LENO_Main.this, LENO_Calculator.class);
				startActivity(myIntent);
			}
		});
		Util.setOnClickMarker(button_measuring, false);
		
		// Called after every view is looked up and wired, so the whole top layout is handled in
		// one pass.
		Util.setFontForAll(this, topLayout);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		// onStart runs on every return to this screen, including coming back from the screens
		// opened here, so this event is logged more than once per launch.
		Util.makeFlurryEventWithLanguage("LENO opened");
	}

	@Override
	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}
