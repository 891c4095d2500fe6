/*
 * Shows the signed-in user's account details fetched through Webservice, lets the user edit them
 * and sends the edited values back. onCreate sets up the window and calls LoadUserInfo, which
 * checks connectivity, disables the form, fetches the User on a worker thread and fills the fields
 * on the UI thread. The validate button opens a progress dialog and runs UpdateUser on a new
 * thread. UpdateUser copies the field texts into loadedUser and records the webservice result in
 * loginOk, which the UI thread then reads to pick the message to show. loadedUser and loginOk are
 * shared between these threads.
 */
package com.obronex.hs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obronex.hs.elite.User;
import com.obronex.hs.elite.Webservice;
import com.obronex.hs.util.Util;

public class Elite_Userinfo extends Activity {
	private RelativeLayout topLayout;
	private ProgressDialog progress;
	private Resources res;
	/**
	 * Written by UpdateUser on the worker thread and read by the UI callback queued after it
	 * returns, so it holds the outcome of the most recent update.
	 */
	private boolean loginOk = false;
	/**
	 * Assigned only on the UI thread once GetUserInfo returns. It stays null if the fetch fails,
	 * and in that case the controls stay disabled, so the validate button cannot reach UpdateUser.
	 */
	private User loadedUser;
	
	/**
	 * Asks for a 32-bit RGBA surface with dithering once the window is attached, which smooths
	 * colour gradients in the layout.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);         
		window.addFlags(WindowManager.LayoutParams.FLAG_DITHER); 

	}


	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setContentView(R.layout.elite_userinfo);
		// Keeps the soft keyboard closed when the screen opens, even though the form starts with
		// text fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Util.loadLanguage(this);


		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);

		res = this.getResources();

		topLayout = (RelativeLayout) this.findViewById(R.id.general_main_topLayout);
		Util.makeBottomLayout(this, true);



		// Returns at once when online, and the fields are filled later by a UI-thread callback.
		LoadUserInfo();
				
		Util.setFontForAll(this, topLayout);
		
		View validate = findViewById(R.id.elite_userinfo_button_validate);
		validate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An indeterminate dialog that stays up until the callback queued after UpdateUser
				// dismisses it.
				progress = ProgressDialog.show(Elite_Userinfo.this, "", "Loading...", true);

				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {

						// Blocks this worker thread on the network call. It also reads the
						// EditText contents from off the UI thread.
						UpdateUser();

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progress.dismiss();

								if (loginOk) {
									ShowUserUpdatedMessage(res.getString(R.string.Elite_userinfo_updated));
								} else {
									ShowUserUpdatedMessage(res.getString(R.string.general_ServerCouldNotBeContacted));
								}
							}
						});
					}
				});
				
				t.start();
				
				
				
			}
		});
	}
	
	/**
	 * Fetches the user off the UI thread and applies the result on it, because the views may only
	 * be touched there.
	 */
	private void LoadUserInfo () {
		if (com.obronex.hs.elite.Util.ConnectedToInternet(this)) {
			// Disabled before the request so nothing can be edited or submitted while the data is
			// still loading.
			EnableControls(false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					final User user = Webservice.GetUserInfo();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadedUser = user;
			
			// A null user means the server gave nothing back, so the form stays locked and a toast
			// explains why.
			if (loadedUser != null) {
				EnableControls(true);
				
				((EditText)findViewById(R.id.elite_userinfo_edittext_name)).setText(loadedUser.getName());
				((EditText)findViewById(R.id.elite_userinfo_edittext_company)).setText(loadedUser.getCompany());
				((EditText)findViewById(R.id.elite_userinfo_edittext_address)).setText(loadedUser.getAddress());
				((EditText)findViewById(R.id.elite_userinfo_edittext_postalcode)).setText(loadedUser.getZipCode());
				((EditText)findViewById(R.id.elite_userinfo_edittext_city)).setText(loadedUser.getCity());
				((EditText)findViewById(R.id.elite_userinfo_edittext_telephone)).setText(loadedUser.getPhoneNumber());
							
				((EditText)findViewById(R.id.elite_userinfo_edittext_email)).setText(loadedUser.getEmail());
				((EditText)findViewById(R.id.elite_userinfo_edittext_password)).setText(loadedUser.getPassword());
				
			} else {
				EnableControls(false);
				
				Toast.makeText(Elite_Userinfo.this, res.getString(R.string.general_ServerCouldNotBeContacted), Toast.LENGTH_LONG).show();
			}
						}
					});
				}
			}).start();
		} else {
			EnableControls(false);
			
			Toast.makeText(this, res.getString(R.string.general_NoInternetConnection), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Overwrites every editable property of the already-loaded User, so any other data GetUserInfo
	 * returned is sent back unchanged. Webservice.UpdateUser's boolean result becomes loginOk.
	 */
	private void UpdateUser () {
		loadedUser.setName(((EditText) findViewById(R.id.elite_userinfo_edittext_name)).getText().toString());
		loadedUser.setAddress(((EditText) findViewById(R.id.elite_userinfo_edittext_address)).getText().toString());
		loadedUser.setZipCode(((EditText) findViewById(R.id.elite_userinfo_edittext_postalcode)).getText().toString());
		loadedUser.setCity(((EditText) findViewById(R.id.elite_userinfo_edittext_city)).getText().toString());
		loadedUser.setPhoneNumber(((EditText) findViewById(R.id.elite_userinfo_edittext_telephone)).getText().toString());
		loadedUser.setEmail(((EditText) findViewById(R.id.elite_userinfo_edittext_email)).getText().toString());
		loadedUser.setPassword(((EditText) findViewById(R.id.elite_userinfo_edittext_password)).getText().toString());
		loadedUser.setCompany(((EditText) findViewById(R.id.elite_userinfo_edittext_company)).getText().toString());	
		
		if (Webservice.UpdateUser(loadedUser)) {
			progress.dismiss();
			loginOk = true;
		} else {
			loginOk = false;
		}
	}
	
	/**
	 * Toggles all eight fields and the validate button together. The password field is cast to
	 * TextView, which EditText extends.
	 */
	private void EnableControls (Boolean enabled) {
		((EditText)findViewById(R.id.elite_userinfo_edittext_name)).setEnabled(enabled);
		((EditText)findViewById(R.id.elite_userinfo_edittext_company)).setEnabled(enabled);
		((EditText)findViewById(R.id.elite_userinfo_edittext_address)).setEnabled(enabled);
		((EditText)findViewById(R.id.elite_userinfo_edittext_postalcode)).setEnabled(enabled);
		((EditText)findViewById(R.id.elite_userinfo_edittext_city)).setEnabled(enabled);
		((EditText)findViewById(R.id.elite_userinfo_edittext_telephone)).setEnabled(enabled);		
		((EditText)findViewById(R.id.elite_userinfo_edittext_email)).setEnabled(enabled);
		
		((TextView)findViewById(R.id.elite_userinfo_button_validate)).setEnabled(enabled);
		
		((TextView)findViewById(R.id.elite_userinfo_edittext_password)).setEnabled(enabled);
	}

	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Closes the dialog that Util.startLoadingDialog opens before another screen is launched,
		// once this screen is no longer visible.
		Util.stopLoadingDialog();
	}

	/**
	 * The OK listener is empty because a neutral button dismisses the dialog by itself.
	 */
	private void ShowUserUpdatedMessage(String message) {
		new AlertDialog.Builder(this)
			.setMessage(message)
			.setCancelable(true)
			.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).show();
	}
}
