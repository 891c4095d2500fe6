package com.obronex.hs;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

/**
 * Shows the web page handed over in the extra "url_path" (a contact's website or a news item's
 * link) inside the app.
 */
public class WebViewer extends Activity {

	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.general_webviewer_layout);
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);

		webView = (WebView)findViewById(R.id.general_webviewer_webview);
		// Links followed on the page stay in this view instead of opening the browser.
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getIntent().getStringExtra("url_path"));

		Util.makeBottomLayout(this, true);
		Util.setFontForAll(this, (LinearLayout)findViewById(R.id.general_webviewer_topLayout));
	}

	@Override
	public void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
