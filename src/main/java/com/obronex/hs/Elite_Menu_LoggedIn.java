/*
 * Builds the logged-in menu: five buttons added to a grid menu handler, each opening an activity
 * chosen by its class. createAllButtons first stores each class's image and label in the shared
 * static tables of General_ValueHolder, and createButton reads them back when adding the button,
 * so each put has to come before its button. A click records the target in _appClass, which
 * LoadActivity then starts. The disconnect button asks for confirmation and clears the stored
 * token first. The sign-in point is registered only on a fresh creation whose intent carries the
 * loginpoint extra.
 */
package com.obronex.hs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.Toast;

import com.obronex.hs.elite.Credentials;
import com.obronex.hs.elite.Points;
import com.obronex.hs.elite.Webservice;
import com.obronex.hs.util.General_GridMenuHandler;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class Elite_Menu_LoggedIn extends Activity {
	
	private Resources res;
	private TableLayout buttonTable;
	private DisplayMetrics metrics;
	
	private RelativeLayout topLayout;
	private LayoutInflater inflater;
	private General_GridMenuHandler menuHandler;
	/**
	 * Target of the last clicked button, set in the click listener and read by LoadActivity,
	 * including after the logout dialog's yes.
	 */
	private Class<?> _appClass = null;

	
	
	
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
		
		createAllButtons();
		Util.setFontForAll(this, topLayout);
		// savedInstanceState is null only on a first creation, so recreating the activity does not
		// register the sign-in point again.
		if (savedInstanceState == null) {
			RegistrerPoints();
		}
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
        Util.stopLoadingDialog();
	}
	
	private void createButton(final Class<?> appClass) {
		View buttonLayout = inflater.inflate(R.layout.general_menu_favbutton_layout, null);
		((Button) buttonLayout.findViewById(R.id.general_menu_favbutton)).setVisibility(View.GONE);

		buttonLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				_appClass = appClass;
				
				// Disconnect goes through a confirmation dialog, and the information screen opens
				// without a network check; every other target needs a connection or shows a toast.
				if(appClass == Elite_Menu_LoggedOut.class)
				{
					LogoutMessageBox();
				}
				else if(appClass == Elite_Info.class)
				{
					LoadActivity();

				}
				else
				{
					if(com.obronex.hs.elite.Util.ConnectedToInternet(Elite_Menu_LoggedIn.this)){
						LoadActivity();
					}else{
						Toast toast = Toast.makeText(Elite_Menu_LoggedIn.this,res.getString(R.string.general_NoInternetConnection), Toast.LENGTH_LONG);
						toast.show();		
					}
				}
			}
		});

		Util.setOnClickMarker(buttonLayout, true);

		// Image and label come from the shared tables filled in createAllButtons just before this
		// call.
		menuHandler.addButton(buttonLayout, General_ValueHolder.categoryImageTable.get(appClass), General_ValueHolder.categoryStringTable.get(appClass));
	}


	private void RegistrerPoints(){
		// Elite_Login puts this extra only after a successful login.
		if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("loginpoint")){
			Webservice.RegistrerPoint(this, Points.pointType.elite_signIn);
		}
	}

	/**
	 * The order of classList is the order buttons are added: information, points, gifts, account,
	 * disconnect.
	 */
	private void createAllButtons() {
		ArrayList<Class<?>> classList = new ArrayList<Class<?>>();

		Drawable elite_main_menu_elite =  res.getDrawable(R.drawable.elite_main_menu_elite);
		Drawable elite_menu_point_liste =  res.getDrawable(R.drawable.elite_menu_point_liste);
		Drawable elite_menu_gifts =  res.getDrawable(R.drawable.elite_menu_gifts);
		Drawable elite_menu_min_konto =  res.getDrawable(R.drawable.elite_menu_min_konto);
		Drawable elite_menu_login =  res.getDrawable(R.drawable.elite_menu_log_off);

		General_ValueHolder.categoryImageTable.put(Elite_Info.class, elite_main_menu_elite);
		General_ValueHolder.categoryStringTable.put(Elite_Info.class, res.getString(R.string.Elite_Menu_LoggedIn_information));
		classList.add(Elite_Info.class);

		General_ValueHolder.categoryImageTable.put(Elite_Activities.class, elite_menu_point_liste);
		General_ValueHolder.categoryStringTable.put(Elite_Activities.class, res.getString(R.string.Elite_Menu_LoggedIn_points));
		classList.add(Elite_Activities.class);

		General_ValueHolder.categoryImageTable.put(Elite_Gifts.class, elite_menu_gifts);
		General_ValueHolder.categoryStringTable.put(Elite_Gifts.class, res.getString(R.string.Elite_Menu_LoggedIn_gifts));
		classList.add(Elite_Gifts.class);


		General_ValueHolder.categoryImageTable.put(Elite_Userinfo.class, elite_menu_min_konto);
		General_ValueHolder.categoryStringTable.put(Elite_Userinfo.class, res.getString(R.string.Elite_Menu_LoggedIn_account));
		classList.add(Elite_Userinfo.class);

		General_ValueHolder.categoryImageTable.put(Elite_Menu_LoggedOut.class, elite_menu_login);
		General_ValueHolder.categoryStringTable.put(Elite_Menu_LoggedOut.class, res.getString(R.string.Elite_Menu_LoggedIn_disconnect));
		classList.add(Elite_Menu_LoggedOut.class);


		for (int i=0; i<classList.size(); i++){
			createButton(classList.get(i));
		}		
	}

	
	
	private void LogoutMessageBox(){
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setMessage(res.getString(R.string.Elite_Menu_LoggedIn_logout));

		// JA 
		alertbox.setPositiveButton(res.getString(R.string.Elite_Menu_LoggedIn_yes), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// The token is cleared before the logged-out menu starts; that menu's onStart
				// leaves for General_Category_Main whenever Credentials.IsloggedIn() is true.
				Credentials.ClearUserTiken();
				LoadActivity();
				// Finishing removes the logged-in menu from the back stack after logout.
				Elite_Menu_LoggedIn.this.finish();
			}
		});
		// NEJ
		alertbox.setNegativeButton(res.getString(R.string.Elite_Menu_LoggedIn_no), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});

		alertbox.show();
	}
	
	/**
	 * Starts _appClass from a new thread behind the shared loading dialog, which onStop closes.
	 */
	private void LoadActivity() {

		Util.startLoadingDialog(this, res.getString(R.string.loading));

		Thread t = new Thread(new Runnable() {
			public void run() {
				Intent intent = new Intent(Elite_Menu_LoggedIn.this,  _appClass);
				startActivity(intent);
			}
		});

		t.start();
	}
}
