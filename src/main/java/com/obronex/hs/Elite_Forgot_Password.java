/*
 * Lets the user request their login details by email. The send button first checks connectivity.
 * When online, it passes the entered text to Webservice.SendLogin and closes the screen only if
 * that call returns true. When offline, it shows a long toast. The keyboard starts hidden, and
 * onStop dismisses the shared loading dialog.
 */
package com.obronex.hs;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obronex.hs.elite.Webservice;
import com.obronex.hs.util.Util;

public class Elite_Forgot_Password extends Activity {
	private RelativeLayout topLayout;
	private Resources res;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.elite_forgot_password);
		// Keeps the soft keyboard closed when the screen opens, even though the screen has an
		// email field.
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Util.loadLanguage(this);
		
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
		
		topLayout = (RelativeLayout) findViewById(R.id.general_main_topLayout);		
		res = getResources();
		
		RegistrerSendEmailHandlers();
		Util.makeBottomLayout(this, true);
		Util.setFontForAll(this, topLayout);
	}

	private void RegistrerSendEmailHandlers() {
		findViewById(R.id.Elite_forgotpassword_button_send).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						if (com.obronex.hs.elite.Util.ConnectedToInternet(Elite_Forgot_Password.this)) {
							// The email is read at tap time, so whatever the field holds then is
							// what gets sent.
							String tmpEmail = ((EditText) findViewById(R.id.Elite_forgotpassword_edittext_email))
									.getText().toString();
							// A false return keeps the screen open so the user can try again.
							if(Webservice.SendLogin(tmpEmail))
								Elite_Forgot_Password.this.finish();
						} else {
							Toast.makeText(Elite_Forgot_Password.this,
									res.getString(R.string.general_NoInternetConnection),
									Toast.LENGTH_LONG).show();
						}
					}
				});

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		Util.stopLoadingDialog();
	}
}
