/*
 * Shows a menu screen with one grid button per listed activity class, each with a favorite toggle.
 * onCreate loads the layout and language, sets up a General_GridMenuHandler over the button table,
 * then calls createButton for each class in list order. Each button opens its class's activity,
 * except PFM5000, whose button opens a store dialog and has no visible favorite toggle. Favorite
 * state is kept in the General_Category_Main singleton and read back to draw the icon after every
 * change.
 */
package com.obronex.hs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.obronex.hs.util.General_GridMenuHandler;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class BalancingValves_AppsOverview extends Activity {
	
	private DisplayMetrics					metrics;
	private RelativeLayout 					topLayout;
	private TableLayout 					buttonTable;
	
	private LayoutInflater 					inflater;
	/**
	 * Kept as a field because inside the anonymous click listeners 'this' is the listener, so the
	 * dialog builder needs this reference to reach the activity.
	 */
	private final Context 					context 	= this;
	private Resources 						res;
	
	private General_GridMenuHandler			menuHandler;
	
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.general_main_layout);
		this.res 	= getResources();
		Util.loadLanguage(this);
		// Resources are fetched again after the language load, so later string lookups use the
		// object returned after that call.
		this.res 	= getResources();
		
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
		
		inflater = this.getLayoutInflater();
		ArrayList<Class<?>> classList = new ArrayList<Class<?>>();
		
		this.metrics = Util.getDisplayMetrics(this);
		this.topLayout 			= (RelativeLayout) this.findViewById(R.id.general_main_topLayout);
		this.buttonTable	 	= (TableLayout)    this.findViewById(R.id.general_main_button_table);
		
		Util.makeBottomLayout(this, true);
		
		// The handler needs the screen width and the table, so both lookups must come first. The
		// limit of 3 is set before any button is added.
		menuHandler = new General_GridMenuHandler(this, metrics.widthPixels, buttonTable);
		menuHandler.setMaxButtons(3);
		
		classList.add(Conversion_Main.class);
		classList.add(LENO_Main.class);
		classList.add(PFM5000.class);
		
		// Buttons reach the handler in list order, so the order of the adds above is the order
		// shown.
		for (int i = 0; i < classList.size(); i++) {
			this.createButton(classList.get(i));
		}
		
		Util.setFontForAll(this, topLayout);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop, so the analytics session covers the time the screen
		// is started.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	/**
	 * The button's image and label come from the value-holder tables keyed by appClass. Only
	 * PFM5000 counts as empty: tapping it opens a dialog instead of an activity, and its favorite
	 * button is made invisible. Every other class starts its activity and gets a working favorite
	 * toggle.
	 */
	public void createButton(final Class<?> appClass) {
		final boolean emptyButton;
		final boolean canBeFavorite;
		if (appClass == PFM5000.class) {
			emptyButton = true;
			canBeFavorite = false;
		} else {
			emptyButton = false;
			canBeFavorite = true;
		}
		View buttonLayout = inflater.inflate(R.layout.general_menu_favbutton_layout, null);
		buttonLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (emptyButton) {
					// Show advertising for PFM5000
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

					alertDialogBuilder.setTitle(res.getString(R.string.pfm5000_popup_title));

					// The dialog is not cancelable, so it closes only through its two buttons.
					alertDialogBuilder
						.setMessage(res.getString(R.string.pfm5000_popup_description))
						.setCancelable(false)
						.setPositiveButton(res.getString(R.string.pfm5000_popup_yes),new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								// Go to Android Market
					            try {
					                // The http store page is tried first. If no activity can
					                // handle that intent, the catch retries with the market:
					                // scheme.
					                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=cz.svtechnics.android.PFM5000")));
					            } catch (ActivityNotFoundException anfe) {
					                // Old Android Market
					            	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=cz.svtechnics.android.PFM5000")));
					            }
							}
						  })
						.setNegativeButton(res.getString(R.string.pfm5000_popup_no),new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								dialog.cancel();
							}
						});

					AlertDialog alertDialog = alertDialogBuilder.create();

					alertDialog.show();
				} else {
					Intent intent = new Intent(BalancingValves_AppsOverview.this, appClass);
					BalancingValves_AppsOverview.this.startActivity(intent);
				}
			}
		});
		Util.setOnClickMarker(buttonLayout, true);
		if (canBeFavorite) {
			final Button favButton = ((Button) buttonLayout.findViewById(R.id.general_menu_favbutton));
			changeFavButtonIcon(favButton, appClass);
			favButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The icon is redrawn from isFavorite after this call, so it shows whatever
					// state addToFavorites leaves rather than assuming a toggle.
					General_Category_Main.getInstance().addToFavorites(appClass);
					changeFavButtonIcon(favButton, appClass);
				}
			});
		} else {
			((Button) buttonLayout.findViewById(R.id.general_menu_favbutton)).setVisibility(View.INVISIBLE);
		}
		menuHandler.addButton(buttonLayout, General_ValueHolder.categoryImageTable.get(appClass), General_ValueHolder.categoryStringTable.get(appClass));
	}
	
	/**
	 * Picks the active or inactive background from the singleton's current state. It is called
	 * once when the button is built and again after each favorite tap.
	 */
	private void changeFavButtonIcon(Button favButton, Class<?> appClass) {
		if (General_Category_Main.getInstance().isFavorite(appClass)) {
			favButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.favorite_active));
		} else {
			favButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.favorite_inactive));
		}
	}
	
}
