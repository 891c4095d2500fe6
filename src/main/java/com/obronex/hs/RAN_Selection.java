/*
 * Start screen of the radiator tool. Four buttons open RAN_RadiatorView with siteID 0 for segment,
 * 1 for compact, 2 for tube and 3 for towel radiators, and an info button shows a help dialog. The
 * projects entry is hidden. Once the radiator screen has saved a choice through
 * RAN_Temp.radiatorChosen, this screen closes itself on resume, so the user returns past it.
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

public class RAN_Selection extends Activity {

	private LinearLayout topLayout;
	private LinearLayout button_projects;
	private Button button_din_heizkorper;
	private Button button_flachheizkorper;
	private Button button_tube;
	private Button button_towel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		Util.loadLanguage(this);
		setContentView(R.layout.ran_main_layout);
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);  		
        topLayout = (LinearLayout) findViewById(R.id.rna_main_toplayout);
        button_projects =(LinearLayout) findViewById (R.id.rna_main_projects_button);
        button_din_heizkorper = (Button) findViewById(R.id.rna_main_segment_button);
        button_flachheizkorper = (Button) findViewById(R.id.rna_main_compact_button);
        button_tube = (Button) findViewById(R.id.rna_main_tube_button);
        button_towel = (Button) findViewById(R.id.rna_main_towel_button);
        
        
    	//setup bottom 
		ImageButton settingsButton = Util.makeBottomLayout_WithSettingsButton(this,true);
		settingsButton.setImageDrawable(getResources().getDrawable(R.drawable.global_info_button));
		// Shows the info text in a dialog that can be closed only with its Ok button, because
		// cancelable is false.
		settingsButton.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(RAN_Selection.this);
				String info_text = RAN_Selection.this.getResources().getString(R.string.ran_info_text);
				builder.setMessage(info_text)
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
        
        // The projects entry stays in the layout but takes no space.
        button_projects.setVisibility(LinearLayout.GONE);
        button_din_heizkorper.setOnClickListener(new View.OnClickListener() 
        {
			
			@Override
			public void onClick(View v) 
			{
				//open the radiator view for segment radiators
				Intent intent = new Intent(RAN_Selection.this, RAN_RadiatorView.class);						
				intent.putExtra("siteID", 0);
				startActivity(intent);				
			}
		});
        Util.setOnClickMarker(button_din_heizkorper, false);
        
        button_flachheizkorper.setOnClickListener(new View.OnClickListener() 
        {	
			@Override
			public void onClick(View v) 
			{
				//open the radiator view for compact radiators
				Intent intent = new Intent(RAN_Selection.this, RAN_RadiatorView.class);						
				intent.putExtra("siteID", 1);
				startActivity(intent);
			}
		});
        Util.setOnClickMarker(button_flachheizkorper, false);
        
        button_tube.setOnClickListener(new View.OnClickListener() 
        {	
			@Override
			public void onClick(View v) 
			{
				//open the radiator view for tube radiators
				Intent intent = new Intent(RAN_Selection.this, RAN_RadiatorView.class);						
				intent.putExtra("siteID", 2);
				startActivity(intent);
			}
		});
        Util.setOnClickMarker(button_tube, false);

        button_towel.setOnClickListener(new View.OnClickListener() 
        {	
			@Override
			public void onClick(View v) 
			{
				//open the radiator view for towel radiators
				Intent intent = new Intent(RAN_Selection.this, RAN_RadiatorView.class);						
				intent.putExtra("siteID", 3);
				startActivity(intent);
			}
		});
        Util.setOnClickMarker(button_towel, false);
        
        Util.setFontForAll(this, topLayout);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// radiatorChosen is set by the save button in RAN_RadiatorView and nothing here resets it,
		// so once it is true this screen finishes on every later resume.
		if (RAN_Temp.radiatorChosen)
		{
			finish();
		}
	}
	

	@Override
	public void onStart()
	{
	    super.onStart();
	    // The analytics session spans onStart to onStop, as in the other screens.
	    FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");  			
	}

	@Override
	public void onStop()
	{
	   super.onStop();
	   FlurryAgent.onEndSession(this);
	}     
}
