/*
 * Builds a grid menu of floor-heating screens, where each entry opens its activity and has a
 * favourite toggle. onCreate sets up the shared main layout, creates a General_GridMenuHandler
 * sized to the screen width with setMaxButtons(3), and calls createButton for each class in the
 * list. The list currently holds FloorHeating_StartPage. Each button's image and label come from
 * General_ValueHolder tables keyed by the class. Favourite state lives in the
 * General_Category_Main singleton. onStart and onStop open and close a Flurry analytics session.
 */
package com.obronex.hs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.obronex.hs.util.General_GridMenuHandler;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class FloorHeating_AppsOverview extends Activity {
	private RelativeLayout topLayout;
	private DisplayMetrics metrics;
	private General_GridMenuHandler menuHandler;
	private LayoutInflater inflater;
	private TableLayout buttonTable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.general_main_layout);

		Util.loadLanguage(this);

		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);

		inflater = this.getLayoutInflater();
		ArrayList<Class<?>> classList = new ArrayList<Class<?>>();
		metrics = Util.getDisplayMetrics(this);

		topLayout = (RelativeLayout) this
				.findViewById(R.id.general_main_topLayout);
		buttonTable = (TableLayout) findViewById(R.id.general_main_button_table);
		Util.makeBottomLayout(this, true);

		// The handler gets the full pixel width and lays the buttons out in buttonTable.
		menuHandler = new General_GridMenuHandler(this, metrics.widthPixels,
				buttonTable);
		menuHandler.setMaxButtons(3);
		
		// Each class added here becomes one button. It needs entries in both General_ValueHolder
		// tables, or the lookups in createButton return null.
		classList.add(FloorHeating_StartPage.class);

		for (int i = 0; i < classList.size(); i++) {
			createButton(classList.get(i));
		}

		// Runs after the buttons are added so they pick up the font too, provided the button table
		// sits inside topLayout.
		Util.setFontForAll(this, topLayout);
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Inflates one menu entry and wires two click targets: the whole entry launches appClass, and
	 * its inner fav button changes favourite state without launching anything.
	 */
	public void createButton(final Class<?> appClass) {
		View buttonLayout = inflater.inflate(
				R.layout.general_menu_favbutton_layout, null);

		buttonLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading dialog stays up until Util.stopLoadingDialog is called, as
				// Elite_Userinfo does in onStop.
				Util.startLoadingDialog(FloorHeating_AppsOverview.this,
						getResources().getString(R.string.loading));
				Intent intent = new Intent(FloorHeating_AppsOverview.this,
						appClass);
				startActivity(intent);
			}
		});
		Util.setOnClickMarker(buttonLayout, true);

		final Button favButton = (Button) buttonLayout
				.findViewById(R.id.general_menu_favbutton);
		changeFavButtonIcon(favButton, appClass);
		favButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon is redrawn from isFavorite afterwards, so it shows whatever state
				// General_Category_Main ends up holding.
				General_Category_Main.getInstance().addToFavorites(appClass);
				changeFavButtonIcon(favButton, appClass);
			}
		});

		menuHandler.addButton(
				buttonLayout,
				General_ValueHolder.categoryImageTable.get(appClass),
				General_ValueHolder.categoryStringTable.get(appClass));
	}

	/**
	 * Picks the active or inactive star drawable from the singleton's current favourite state.
	 */
	private void changeFavButtonIcon(Button favButton, Class<?> appClass) {
		if (General_Category_Main.getInstance().isFavorite(appClass)) {
			favButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.favorite_active));
		} else {
			favButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.favorite_inactive));
		}
	}
}
