/*
 * Shows a start screen with two buttons: one opens Conversion_Converter and the other opens
 * Conversion_Equation. onStart opens an analytics session and logs an opening event, and onStop
 * ends the session.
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

import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

public class Conversion_Main extends Activity {
	private LinearLayout topLayout;
	private Button button_conversion, button_equation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversion_main_layout);

		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);

		topLayout = (LinearLayout) findViewById(R.id.conversion_main_toplayout);

		button_conversion = (Button) findViewById(R.id.conversion_main_segment_button);
		button_equation = (Button) findViewById(R.id.conversion_main_compact_button);

		Util.makeBottomLayout(this, true);

		// Each button starts the next activity without finishing this one, so Back returns here.
		button_conversion.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Conversion_Main.this, Conversion_Converter.class);
				startActivity(intent);
			}
		});
		Util.setOnClickMarker(button_conversion, false);

		button_equation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Conversion_Main.this, Conversion_Equation.class);
				startActivity(intent);
			}
		});
		Util.setOnClickMarker(button_equation, false);
		
		Util.setFontForAll(this, topLayout);
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		// This is sent on every start, so returning from either child screen logs the event again.
		Util.makeFlurryEventWithLanguage("Calculation flow-Pressure opened");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
