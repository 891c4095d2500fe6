/*
 * Entry screen for the radiator tools: saved projects, four radiator pages and an info dialog.
 * Each radiator button opens RAN_RadiatorView with a siteID from 0 to 3 that selects the page;
 * RAN_Create_Project derives the same ids from radiator names. Language is loaded before
 * setContentView so the layout uses it. An analytics session spans onStart to onStop, and each
 * start also logs an event.
 */
package com.obronex.hs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

public class RAN_Main extends Activity {

	private Button button_din_heizkorper;
	private Button button_flachheizkorper;
	private LinearLayout button_projects;
	private Button button_tube;
	private Button button_towel;

	private LinearLayout topLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Util.loadLanguage(this);

		setContentView(R.layout.ran_main_layout);

		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);

		topLayout = (LinearLayout) findViewById(R.id.rna_main_toplayout);

		button_projects = (LinearLayout) findViewById(R.id.rna_main_projects_button);
		button_din_heizkorper = (Button) findViewById(R.id.rna_main_segment_button);
		button_flachheizkorper = (Button) findViewById(R.id.rna_main_compact_button);
		button_tube = (Button) findViewById(R.id.rna_main_tube_button);
		button_towel = (Button) findViewById(R.id.rna_main_towel_button);
		
		// The bottom-bar settings button is reused as an info button: its image is replaced and it
		// opens a non-cancelable dialog with the ran_info_text string.
		ImageButton settingsButton = Util.makeBottomLayout_WithSettingsButton(this, true);
		settingsButton.setImageDrawable(getResources().getDrawable(R.drawable.global_info_button));
		settingsButton.setOnClickListener(new View.OnClickListener() {
		   public void onClick(View v) {
		       
			   AlertDialog.Builder builder = new AlertDialog.Builder(RAN_Main.this);
				String text = RAN_Main.this.getResources().getString(R.string.ran_info_text);
				builder.setMessage(text)
				       .setCancelable(false)
				       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				                dialog.cancel();
				           }
				       });
				AlertDialog alert = builder.create();
				alert.show();
			   
		   }
		});
		
		// The projects entry is a LinearLayout acting as a button, which is why its field is typed
		// LinearLayout.
		button_projects.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(RAN_Main.this, RAN_Projects.class);
				startActivity(intent);
			}
		});

		Util.setOnClickMarker(button_projects, false);
		button_din_heizkorper.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(RAN_Main.this, RAN_RadiatorView.class);
				// siteID 0 is the segment page; the buttons below send 1 for compact, 2 for tube
				// and 3 for towel.
				intent.putExtra("siteID", 0);
				startActivity(intent);
			}
		});

		Util.setOnClickMarker(button_din_heizkorper, false);
		button_flachheizkorper.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RAN_Main.this, RAN_RadiatorView.class);
				intent.putExtra("siteID", 1);
				startActivity(intent);
			}
		});
		
		Util.setOnClickMarker(button_flachheizkorper, false);
		button_tube.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RAN_Main.this, RAN_RadiatorView.class);
				intent.putExtra("siteID", 2);
				startActivity(intent);
			}
		});

		Util.setOnClickMarker(button_tube, false);
		button_towel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RAN_Main.this, RAN_RadiatorView.class);
				intent.putExtra("siteID", 3);
				startActivity(intent);
			}
		});

		Util.setOnClickMarker(button_towel, false);
		
		Util.setFontForAll(this, topLayout);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		// Logged on every onStart, so each return from a sub-screen is counted again.
		Util.makeFlurryEventWithLanguage("Radiator Projects opened");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		FlurryAgent.onEndSession(this);
	}
}
