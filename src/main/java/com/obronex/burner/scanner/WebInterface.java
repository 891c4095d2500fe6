package com.obronex.burner.scanner;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.net.URLEncoder;

/**
 * The page object "AndroidNative": AndroidNative.call(json) hands a page action, the same JSON as an
 * internal://iframe/ URL holds, to the JsonHandler on the UI thread.
 */
public class WebInterface
{
	private Activity	_activity;
	private WebView		_webView;

	public WebInterface(Activity activity, WebView webView)
	{
		_activity = activity;
		_webView = webView;
	}

	@JavascriptInterface
	public void call(final String json)
	{
		_activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					JsonHandler.GetInst().JavaScriptEvent("internal://iframe/" + URLEncoder.encode(json, "UTF-8"), _webView);
				}
				catch (Exception e)
				{
					Log.e("WebInterface", "Page action failed", e);
				}
			}
		});
	}
}
