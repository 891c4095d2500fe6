/*
 * Login screen for the Elite area: it reads email and password, calls Webservice.Login on a worker
 * thread, and on success opens the logged-in menu and closes itself; otherwise it shows a toast.
 * onCreate loads the language and layout, then wires four entry points: a clickable link appended
 * to the description text, a registration link, a forgot-password text and the login button. The
 * network is checked before a login attempt, and a progress dialog covers the wait. An analytics
 * session is opened in onStart and closed in onStop, which also stops the shared loading dialog.
 */
package com.obronex.hs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obronex.hs.elite.NonUnderlinedClickableSpan;
import com.obronex.hs.elite.Webservice;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

public class Elite_Login extends Activity {

	private ProgressDialog progress;
	private Resources res;
	private RelativeLayout topLayout;

	private boolean loginOk = false;
	private String loginFailedText = "";
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.elite_login);
		// Keeps the soft keyboard hidden when the screen opens, even though it holds text fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		Util.loadLanguage(this);

		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);

		res = getResources();

		topLayout = (RelativeLayout) findViewById(R.id.general_main_topLayout);
		// Read after loadLanguage so the failure toast uses the loaded language.
		loginFailedText = res.getString(R.string.Elite_login_loginfailed);
		Util.makeBottomLayout(this, true);
		Util.setFontForAll(this, topLayout);	
		
		RegistrerInfoLink();
		RegistrerUrlRegistration();
		RegistrerLogin();
		RegistrerForgotPassword();
	}


	
	/**
	 * Shows the shared loading dialog, then starts the target from a new thread; the dialog is
	 * closed by Util.stopLoadingDialog in onStop once the new activity covers this one.
	 */
	private void LoadActivity(final Class<?> _appClass) {

		Util.startLoadingDialog(this, res.getString(R.string.loading));

		Thread t = new Thread(new Runnable() {
			public void run() {
				Intent intent = new Intent(Elite_Login.this, _appClass);
				startActivity(intent);
			}
		});

		t.start();
	}
		
	private void RegistrerForgotPassword() {
		View buttonLayout = findViewById(R.id.elite_login_textview_forgotpassword);
		buttonLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				LoadActivity(Elite_Forgot_Password.class);		
			}
		});		
	}
	
	private void RegistrerLogin() {
		View buttonLayout = findViewById(R.id.elite_login_button);
		buttonLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The connection check comes first, so without a network neither the dialog nor
				// the worker thread is started.
				if(com.obronex.hs.elite.Util.ConnectedToInternet(Elite_Login.this)){
					EditText edit_textview_username = (EditText) findViewById(R.id.elite_login_textview_email);
					EditText edit_textview_password = (EditText) findViewById(R.id.elite_login_textview_password);
					
					// Copied into final locals on the UI thread so the worker thread never reads
					// the EditText views.
					final String username = edit_textview_username.getText().toString();
					final String password = edit_textview_password.getText().toString();
					
					progress = ProgressDialog.show(Elite_Login.this, "", "Loading...", true);
					new Thread(new Runnable() {
						public void run() {
							
							// The blocking web call runs off the UI thread; its result goes into a
							// field so the UI runnable below can read it.
							loginOk = Webservice.Login(username,password);
							// Dismissing the dialog, showing a toast and starting an activity all
							// happen on the UI thread, hence runOnUiThread.
							Elite_Login.this.runOnUiThread( new Runnable() {
								public void run() {
									
									progress.dismiss();
									
									if(loginOk)
									{
										com.obronex.hs.elite.Util.FlurryLoginFirstTime();
										progress.dismiss();										
										Intent myIntent = new Intent(Elite_Login.this, Elite_Menu_LoggedIn.class);
										//Indicate that the login point just has happend
										myIntent.putExtra("loginpoint", "loginpoint");
										Elite_Login.this.startActivity(myIntent);
										// Finishing removes the login screen, so Back from the
										// logged-in menu does not return here.
										Elite_Login.this.finish();
									}
									else
									{
										progress.dismiss();
										Toast toast = Toast.makeText(getBaseContext(),loginFailedText,Toast.LENGTH_LONG);
										toast.show();
									}								
								}								
							});					
						}
					}).start();
				}else{
					Toast toast = Toast.makeText(Elite_Login.this,res.getString(R.string.general_NoInternetConnection), Toast.LENGTH_LONG);
					toast.show();	
				}
			}
		});	
	}
	
	private void RegistrerUrlRegistration() {
		View buttonLayout = findViewById(R.id.elite_login_textview_registrer);
		buttonLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				OpenUrl(com.obronex.hs.elite.Util.url_registrer);			
			}
		});		
	}
	
	/**
	 * Appends the click-here text after the description and makes only that second part clickable.
	 */
	private void RegistrerInfoLink() {
		TextView textView = (TextView) findViewById(R.id.elite_login_textview_description);
		
		String firstString = res.getString(R.string.Elite_login_register_description);
		String secondString = res.getString(R.string.Elite_login_clickhere);
		
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(firstString);
		ssb.append(secondString);
		
		ClickableSpan span = new NonUnderlinedClickableSpan() {
			@Override
			public void onClick(View widget) {
				OpenUrl(com.obronex.hs.elite.Util.url_about);
			}
		};
		// Example: a 20-character description and a 10-character link text give a span from index
		// 20 to 30; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
		int start = firstString.length();
		int end = start + secondString.length();
	    ssb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);		
	    
	    textView.setText(ssb);
	    // Without LinkMovementMethod the ClickableSpan would not receive taps.
	    textView.setMovementMethod(LinkMovementMethod.getInstance());
	    textView.setLinkTextColor(getResources().getColor(R.color.color_green));
	    textView.setTextSize(12);
	}
	
	/**
	 * Hands the URL to whichever app handles ACTION_VIEW for it.
	 */
	private void OpenUrl(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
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
}
