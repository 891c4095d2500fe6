package com.obronex.burner.scanner;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obronex.hs.R;

import org.json.JSONObject;

/**
 * Tells the kinds of URL a page can open apart and performs the navigation of the page stack.
 * Page links are file:///android_asset/html/... URLs, page actions are internal://iframe/... URLs and
 * every other internal://... URL names a native navigation (internal://back).
 */
public class Navigation
{
	private static Navigation	_inst	= null;

	private static String	PAGE_PREFIX		= "file:///android_asset/html/";
	private static String	INTERNAL_PREFIX	= "internal://";
	private static String	IFRAME_PREFIX	= "internal://iframe/";

	/**
	 * returns the instance of its own class
	 */
	public static Navigation GetInst()
	{
		if (_inst == null)
		{
			_inst = new Navigation();
		}

		return _inst;
	}

	public boolean IsNormalNavigation(String url)
	{
		return url.startsWith(PAGE_PREFIX);
	}

	public boolean IsinternalNavigation(String url)
	{
		return url.startsWith(INTERNAL_PREFIX) && !IsIframeNavigation(url);
	}

	public boolean IsIframeNavigation(String url)
	{
		return url.startsWith(IFRAME_PREFIX);
	}

	/**
	 * internal://back goes back like the back key; other native URLs are ignored.
	 */
	public void NavigateNative(String url)
	{
		if (url.equals(INTERNAL_PREFIX + "back"))
		{
			MainActivity._FragmentActivity.onBackPressed();
		}
	}

	/**
	 * Closes the WebView webView10 if it shows, else the top page; on the first page the scanner is left.
	 */
	public void NavigateBack()
	{
		FragmentHandler handler = FragmentHandler.GetInst();
		if (MainActivity._FragmentActivity.findViewById(R.id.webView10).getVisibility() == View.VISIBLE)
		{
			handler.HideWebView10();
		}
		else if (handler._MyFragmentActivities.size() > 1)
		{
			handler.RemoveFragment(handler._MyFragmentActivities.get(handler._MyFragmentActivities.size() - 1));
		}
		else
		{
			handler._MyFragmentActivities.clear();
			MainActivity._FragmentActivity.finish();
		}
	}

	/**
	 * Shows the WebView webView10 at the page's rectangle (page pixels).
	 */
	public void ShowHtml(int x, int y, int width, int height)
	{
		final WebView webview = (WebView) MainActivity._FragmentActivity.findViewById(R.id.webView10);
		PlaceAt(webview, x, y, width, height);
	}

	/**
	 * Puts the camera preview with its overlays at the page's rectangle (page pixels), in place of a
	 * preview still running; the frame results go to the page function.
	 */
	public void ShowCamera(int x, int y, int width, int height, String function, JSONObject args, WebView web)
	{
		if (CameraHandler.GetInst().mPreview != null)
		{
			CameraHandler.GetInst().mPreview.StopCamera();
		}
		FrameLayout frame = (FrameLayout) MainActivity._FragmentActivity.findViewById(R.id.scanner_camera);
		ImageView overlay = (ImageView) MainActivity._FragmentActivity.findViewById(R.id.scanner_overlay);
		ImageView overlay_detected = (ImageView) MainActivity._FragmentActivity.findViewById(R.id.scanner_overlay_detected);
		float density = MainActivity._FragmentActivity.getResources().getDisplayMetrics().density;
		PlaceAt(frame, x, y, width, height);
		CameraHandler.GetInst().StartCamera((int) (width * density), (int) (height * density), overlay, overlay_detected, frame, function, args, web);
	}

	/**
	 * Moves a view of the main layout to the rectangle, given in page pixels, and shows it.
	 */
	private void PlaceAt(final View view, int x, int y, int width, int height)
	{
		float density = MainActivity._FragmentActivity.getResources().getDisplayMetrics().density;
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (width * density), (int) (height * density));
		params.leftMargin = (int) (x * density);
		params.topMargin = (int) (y * density);

		MainActivity._FragmentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				view.setLayoutParams(params);
				view.setVisibility(View.VISIBLE);
			}
		});
	}
}
