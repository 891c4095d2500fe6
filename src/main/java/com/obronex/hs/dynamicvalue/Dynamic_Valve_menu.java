/*
 * Builds a menu screen with one grid button for each activity class in a local list,
 * Dynamic_Value_movies and then Dynamic_Value_info. A tap on a button starts that class as an
 * activity. Each button also carries a favorite toggle whose state is kept by the
 * General_Category_Main instance, when one exists. onCreate prepares the layout, language and grid
 * handler before any button is created, and applies fonts last. A Flurry session is opened in
 * onStart and closed in onStop.
 */
package com.obronex.hs.dynamicvalue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.obronex.hs.General_Category_Main;
import com.obronex.hs.R;
import com.obronex.hs.util.General_GridMenuHandler;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class Dynamic_Valve_menu extends Activity{
	
	
	private General_GridMenuHandler menuHandler;
	private LayoutInflater inflater;
	private RelativeLayout topLayout;
	private TableLayout buttonTable;
	private DisplayMetrics metrics;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.general_main_layout);
		Util.loadLanguage(this);
		
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
        inflater = getLayoutInflater();
        ArrayList<Class<?>> classList = new ArrayList<Class<?>>();
        
        metrics = Util.getDisplayMetrics(this);
        topLayout = (RelativeLayout) findViewById(R.id.general_main_topLayout);
        buttonTable = (TableLayout) findViewById(R.id.general_main_button_table);

        Util.makeBottomLayout(this, true);
        // The handler is given the pixel width read into metrics just above, so the metrics must
        // be loaded before this line.
        menuHandler = new General_GridMenuHandler(this, metrics.widthPixels, buttonTable);
        menuHandler.setMaxButtons(3);
        
        
        //Add class declaration to the classList for each activity/Application
        classList.add(Dynamic_Value_movies.class);
        classList.add(Dynamic_Value_info.class);
        // Each class in classList gets one button, handed to the grid handler in list order.
        for(int i = 0; i<classList.size(); i++)
        {
        	createButton(classList.get(i));
        }
      
        // This runs after the buttons are added, so any of them that sit inside topLayout also get
        // the font.
        Util.setFontForAll(this, topLayout);
	}
	
	@Override
	public void onStart() 
	{
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	public void onStop() 
	{
	    super.onStop();
	    FlurryAgent.onEndSession(this);
	}
	
	/**Function for creating buttons.
	 */
	public void createButton(Class<?> appClass)
	{
		// Inflated with no parent; the grid handler places the view when addButton is called.
		View buttonLayout = inflater.inflate(R.layout.general_menu_favbutton_layout,null);
		
		// A final copy is needed so the anonymous click listeners below can capture the class.
		final Class<?> appClass2 = appClass;
		//Sets an onClick listener on the layout surrounding everything except the fav-button
        buttonLayout.setOnClickListener(new View.OnClickListener() 
        {
			public void onClick(View v) 
			{
				Intent intent = new Intent(Dynamic_Valve_menu.this, appClass2);
				startActivity(intent);
			}
		});
        Util.setOnClickMarker(buttonLayout,true);
        
        Button favButton = (Button) buttonLayout.findViewById(R.id.general_menu_favbutton);
  
       
       // Shows the current favorite state before any click, so a class that is already a favorite
       // starts with the active icon.
       changeFavButtonIcon(favButton, appClass);
        favButton.setOnClickListener(new View.OnClickListener() 
        {
			public void onClick(View v) 
			{
				// With no General_Category_Main instance the favorites list is not touched, and
				// the icon redraw that follows falls back to the inactive image.
				if(General_Category_Main.getInstance() != null)
				{
					General_Category_Main.getInstance().addToFavorites(appClass2);
				}
				changeFavButtonIcon(favButton, appClass2);
			}
		});
        
        // The label image and text are looked up by the class object, so each class listed in
        // onCreate needs entries in both General_ValueHolder tables.
        menuHandler.addButton(buttonLayout,
        		General_ValueHolder.categoryImageTable.get(appClass),
        		General_ValueHolder.categoryStringTable.get(appClass));
	}

	/**Changes the icon on the input button. Which icon depends on whether the context is a 
	 * favorite or not.
	 * @param button the favorite button
	 * @param context the class the button belongs to
	 */
	private void changeFavButtonIcon(Button button, Class<?> context)
	{
		// Active only when the shared instance exists and reports this class as a favorite; every
		// other case, including a null instance, shows the inactive icon.
		if(General_Category_Main.getInstance() != null && General_Category_Main.getInstance().isFavorite(context))
        {
        	button.setBackgroundDrawable(getResources().getDrawable(R.drawable.favorite_active));
        }
        else 
        {
        	button.setBackgroundDrawable(getResources().getDrawable(R.drawable.favorite_inactive));
        }
	}
}
