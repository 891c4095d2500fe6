/*
 * Shows a grid menu of radiator thermostat apps, with one button for each Activity class collected
 * in onCreate. Each button opens its Activity with an explicit Intent. A star button on each entry
 * adds that class to the favorites kept by the General_Category_Main singleton, then redraws its
 * icon from that singleton's isFavorite answer. Buttons are built in the order the classes were
 * added. The dynamic valve entry is left out for some languages.
 */
package com.obronex.hs;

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

import com.obronex.hs.dynamicvalue.Dynamic_Valve_menu;
import com.obronex.hs.util.General_GridMenuHandler;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

/**
 * Overall menu of radiator thermostats, list of radiator thermostat apps.
 */
public class RadiatorThermostats_AppsOverview extends Activity {
    private LayoutInflater inflater;
    private DisplayMetrics metrics;
    private General_GridMenuHandler menuHandler;
    private RelativeLayout topLayout;
    private TableLayout buttonTable;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.general_main_layout);
        
		// Runs before the language comparison further down, which reads
		// General_ValueHolder.language.
		Util.loadLanguage(this);
		
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
        
        // Kept in a field because createButton inflates one layout per menu entry with it.
        inflater = getLayoutInflater();

        ArrayList<Class<?>> classList = new ArrayList<Class<?>>();

        metrics = Util.getDisplayMetrics(this);
        
        topLayout = (RelativeLayout) findViewById(R.id.general_main_topLayout);
        buttonTable = (TableLayout) findViewById(R.id.general_main_button_table);
    	Util.makeBottomLayout(this, true);
        // The grid handler gets the screen width in pixels and the table it fills; createButton
        // hands it each inflated button through addButton.
        menuHandler = new General_GridMenuHandler(this, metrics.widthPixels, buttonTable);
        
        menuHandler.setMaxButtons(3);
        
        // The order of these add calls is the order in which createButton runs, so it sets the
        // order in which buttons are handed to the grid.
        classList.add(LinkEco_StartPage.class);  
        classList.add(RAN_Main.class);       
        classList.add(Conversion_Main.class);
        
        //the dynamic valve menu is not shown for Finnish and Dutch
        if( (!General_ValueHolder.language.toLowerCase().equals( "fi".toLowerCase())) &&
        	(	
        		!General_ValueHolder.language.toLowerCase().equals( "nl".toLowerCase()))
        	){

        	// The language is lowercased and must equal "fi" or "nl" exactly to drop this entry.
        	// For example, "FI" gives three buttons, while "fi_FI" becomes "fi_fi", which matches
        	// neither, so four buttons are built.
        	classList.add(Dynamic_Valve_menu.class);
        	
        }
        
        
        for (int i = 0; i < classList.size(); i++) {
            createButton(classList.get(i));
        }
        
        // Runs last, after every button has been added, so the font pass covers the views as they
        // finally stand.
        Util.setFontForAll(this, topLayout);
    }

    
    /*
     * Flurry
     * (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();
        // Paired with onEndSession in onStop, so each visible period of this screen is one Flurry
        // session.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }
    
    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    
    
    /**
     * One of the menu buttons
     * @param appClass intent class
     */
    public void createButton(final Class<?> appClass) {     
        
        // Inflated with no parent, so the grid handler decides where the view is attached.
        View buttonLayout = inflater.inflate(R.layout.general_menu_favbutton_layout, null);
        
        // A tap anywhere on the button layout, outside the star, starts the Activity class this
        // button was built for.
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
                Intent intent = new Intent(RadiatorThermostats_AppsOverview.this, appClass);
                
                startActivity(intent);
                
            }
            
        });
        
        Util.setOnClickMarker(buttonLayout, true);

        final Button favButton = (Button) buttonLayout.findViewById(R.id.general_menu_favbutton);
        
        // Sets the starting icon so an app that is already a favorite shows as active.
        changeFavButtonIcon(favButton, appClass);
        
        favButton.setOnClickListener(new View.OnClickListener() {
        
            public void onClick(View v) {
                // Nothing is added when the singleton does not exist.
                if(General_Category_Main.getInstance() != null)
                    General_Category_Main.getInstance().addToFavorites(appClass);
                
                // The icon is re-read from the singleton instead of being flipped, so it always
                // shows what isFavorite reports after the add.
                changeFavButtonIcon(favButton, appClass);
            }
        });
        
        // The icon and label are looked up in the value holder tables, keyed by the same class.
        menuHandler.addButton(buttonLayout, General_ValueHolder.categoryImageTable.get(appClass), General_ValueHolder.categoryStringTable.get(appClass));
        
    }
    
    /**
     * Shows the active star only when the singleton exists and reports the class as a favorite. In
     * every other case, including a missing singleton, it shows the inactive star.
     */
    private void changeFavButtonIcon(Button favButton, Class<?> appClass) {
        
        if(General_Category_Main.getInstance() != null && General_Category_Main.getInstance().isFavorite(appClass)) {
            favButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.favorite_active));
            
        }
        else {
            favButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.favorite_inactive));
        }
            
    }
}
