/*
 * Builds the burner category menu: a grid of buttons, one for each listed activity class, laid out
 * through General_GridMenuHandler. Tapping a button shows a loading dialog and starts its
 * activity; onStop closes the dialog. Each button has a favourite toggle that calls
 * General_Category_Main and redraws its icon from the current favourite state.
 */
package com.obronex.hs.burner;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.obronex.burner.scanner.MainActivity;
import com.obronex.hs.General_Category_Main;
import com.obronex.hs.R;
import com.obronex.hs.util.General_GridMenuHandler;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class Burner_menu extends Activity {

	private DisplayMetrics metrics;
	private RelativeLayout topLayout;
	private TableLayout buttonTable;
	private Resources res;
	private General_GridMenuHandler menuHandler;
	private LayoutInflater inflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.general_main_layout);

		this.res = getResources();

		Util.loadLanguage(this);

		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
		this.inflater = getLayoutInflater();
		ArrayList<Class<?>> appList = new ArrayList<Class<?>>();

		this.metrics = Util.getDisplayMetrics(this);

		this.topLayout = ((RelativeLayout) findViewById(R.id.general_main_topLayout));
		this.buttonTable = ((TableLayout) findViewById(R.id.general_main_button_table));

		Util.makeBottomLayout(this, true);
		this.menuHandler = new General_GridMenuHandler(this, this.metrics.widthPixels,
				this.buttonTable);
		// Sets the handler's button limit to 3.
		this.menuHandler.setMaxButtons(3);

		// List order is button order. Each class needs entries in categoryImageTable and
		// categoryStringTable for its icon and title.
		appList.add(MainActivity.class);
		appList.add(Burner_Videoview_nozzles.class);
		appList.add(Burner_Videoview_pumps.class);
		appList.add(Burner_Videoview_controls.class);
		appList.add(Burner_Videoview_preheaters.class);
		appList.add(Burner_Videoview_ignition.class);

		// Buttons are added in list order; createButton looks up each class's icon and title.
		for (int i = 0; i < appList.size(); i++) {
			createButton((Class<?>) appList.get(i));
		}
		Util.setFontForAll(this, this.topLayout);
	}

	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		// Closes the loading dialog that a menu tap opened, once this screen stops.
		Util.stopLoadingDialog();
	}

	/**
	 * The inflated layout is the whole button; its inner favourite button has its own click
	 * handler, so that tap does not start the activity.
	 */
	public void createButton(final Class<?> appClass) {
		final View buttonLayout = this.inflater.inflate(R.layout.general_menu_favbutton_layout,
				null);
		buttonLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Util.startLoadingDialog(Burner_menu.this,
						Burner_menu.this.res.getString(R.string.loading));
				// The activity is started from a new thread after the loading dialog has been
				// shown on the UI thread.
				Thread thread = new Thread(new Runnable() {
					public void run() {
						Intent intent = new Intent(Burner_menu.this, appClass);
						Burner_menu.this.startActivity(intent);
					}
				});
				thread.start();
			}
		});
		Util.setOnClickMarker(buttonLayout, true);
		final Button favButton = (Button) buttonLayout.findViewById(R.id.general_menu_favbutton);
		changeFavButtonIcon(favButton, appClass);
		favButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				General_Category_Main.getInstance().addToFavorites(appClass);
				// The icon is redrawn from isFavorite after the change, so it shows the stored
				// state.
				Burner_menu.this.changeFavButtonIcon(favButton, appClass);
			}
		});
		this.menuHandler.addButton(buttonLayout,
				General_ValueHolder.categoryImageTable.get(appClass),
				General_ValueHolder.categoryStringTable.get(appClass));
	}

	private void changeFavButtonIcon(Button favButton, Class<?> appClass) {
		if (General_Category_Main.getInstance().isFavorite(appClass))
			favButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.favorite_active));
		else
			favButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.favorite_inactive));
	}
}
