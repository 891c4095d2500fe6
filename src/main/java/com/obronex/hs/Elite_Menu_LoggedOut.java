/*
 * Entry menu shown before login, with two buttons, information and login, added to a grid menu
 * handler. Each button's image and label are stored in the shared General_ValueHolder tables just
 * before createButton reads them back. A click shows the loading dialog and starts the target from
 * a new thread. onStart sends the user to General_Category_Main and finishes whenever Credentials
 * reports a login.
 */
package com.obronex.hs;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.obronex.hs.elite.Credentials;
import com.obronex.hs.util.General_GridMenuHandler;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

public class Elite_Menu_LoggedOut extends Activity {

	private Resources res;
	private TableLayout buttonTable;
	private DisplayMetrics metrics;
	
	private RelativeLayout topLayout;
	private LayoutInflater inflater;
	private General_GridMenuHandler menuHandler;





	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.general_main_layout);
		Util.loadLanguage(this);

		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);

		inflater = getLayoutInflater();
		res = getResources();

		metrics = Util.getDisplayMetrics(this);

		topLayout = (RelativeLayout) findViewById(R.id.general_main_topLayout);
		buttonTable = (TableLayout) findViewById(R.id.general_main_button_table);
		Util.makeBottomLayout(this, true);

		menuHandler = new General_GridMenuHandler(this, metrics.widthPixels, buttonTable);
		menuHandler.setMaxButtons(3);

		// Records the opening of this menu with the elite analytics helper before the buttons are
		// built.
		com.obronex.hs.elite.Util.FlurryRegistrerEliteOpened();
		createAllButtons();
		Util.setFontForAll(this, topLayout);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Checked in onStart rather than onCreate, so coming back to this screen after a login
		// also redirects.
		if(Credentials.IsloggedIn()){
			Intent intent = new Intent(Elite_Menu_LoggedOut.this, General_Category_Main.class);
			startActivity(intent);
			finish();		
		}
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
        Util.stopLoadingDialog();
	}

	private void createButton(final Class<?> appClass) {
		View buttonLayout = inflater.inflate(R.layout.general_menu_favbutton_layout, null);
		((Button) buttonLayout.findViewById(R.id.general_menu_favbutton)).setVisibility(View.GONE);
		
		buttonLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.startLoadingDialog(Elite_Menu_LoggedOut.this, res.getString(R.string.loading));
				Thread t = new Thread(new Runnable() {
					public void run() {
						Intent intent = new Intent(Elite_Menu_LoggedOut.this, appClass);
						startActivity(intent);
					}
				});
				t.start();
			}
		});
		
	
		Util.setOnClickMarker(buttonLayout, true);
	
		// Any exception from addButton is discarded, and creation of the remaining buttons
		// continues.
		try {
			menuHandler.addButton(buttonLayout, General_ValueHolder.categoryImageTable.get(appClass), General_ValueHolder.categoryStringTable.get(appClass));	
		} catch (Exception e) {
		}		
	}

	private void createAllButtons() {
		Drawable elite_menu_information =  res.getDrawable(R.drawable.elite_menu_information);
		Drawable elite_menu_login =  res.getDrawable(R.drawable.elite_menu_login);

		// The logged-in menu writes the same Elite_Info key with another image and label, so the
		// tables hold whatever the most recently built menu stored.
		General_ValueHolder.categoryImageTable.put(Elite_Info.class, elite_menu_information);
		General_ValueHolder.categoryStringTable.put(Elite_Info.class, res.getString(R.string.Elite_Menu_LoggedOut_information));
		createButton(Elite_Info.class);

		General_ValueHolder.categoryImageTable.put(Elite_Login.class, elite_menu_login);
		General_ValueHolder.categoryStringTable.put(Elite_Login.class, res.getString(R.string.Elite_Menu_LoggedOut_login));
		createButton(Elite_Login.class);

	}
}
