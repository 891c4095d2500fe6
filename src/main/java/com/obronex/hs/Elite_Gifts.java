/*
 * Shows the gifts page in a WebView, built from a base URL plus the current user token from
 * Credentials, with the user agent set to "Android". onStop dismisses the shared loading dialog.
 */
package com.obronex.hs;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.obronex.hs.elite.Credentials;
import com.obronex.hs.util.Util;

public class Elite_Gifts extends Activity {
	private RelativeLayout topLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.elite_gifts);

		Util.loadLanguage(this);
		
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
		Util.makeBottomLayout(this, true);
		topLayout = (RelativeLayout) findViewById(R.id.general_main_topLayout);
		Util.setFontForAll(this, topLayout);
		
		WebView myWebView = (WebView) findViewById(R.id.webView_banner);
		myWebView.getSettings().setUserAgentString("Android");
		// The token is appended when the screen is created, so the page reflects the token held at
		// that moment.
		myWebView.loadUrl(com.obronex.hs.elite.Util.url_gifts + Credentials.GetUsertoken());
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
