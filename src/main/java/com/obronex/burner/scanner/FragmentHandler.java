package com.obronex.burner.scanner;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obronex.hs.R;
import com.obronex.hs.util.General_ValueHolder;

import java.util.ArrayList;
import java.util.List;

public class FragmentHandler
{
	private static FragmentHandler		_inst		= null;

	private static String	TAG			= "FragmentHandler";

	private int				webview_id	= 0;

	private FragmentManager	_FragmentManager =null;

	public List<MyFragmentActivity> _MyFragmentActivities = null;
	
	public List<String> _urls = new ArrayList<String>();
	
	private FragmentHandler()
	{
		 _MyFragmentActivities = new ArrayList<MyFragmentActivity>();
	}

	/**
	 * returns the instance of its own class
	 */
	public static FragmentHandler GetInst()
	{
		if (_inst == null)
		{
			_inst = new FragmentHandler();
		}

		return _inst;
	}

	/**
	 * Sets the FragmentManager used to create transactions
	 * @param fragmentManager
	 */
	public void SetFragmentTransaction(FragmentManager fragmentManager)
	{
		_FragmentManager = fragmentManager;
	}

	/**
	 * Adds a Fragment to the MainActivity on the UI-Thread.
     * This fragment is a webview and will load the complete html Url given as parameter.
     * This fragment will be set on top of the View Stack of the MainActivity.
	 * @param url
	 * @param useTransition
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void AddTransaction(final String url, final boolean useTransition)
	{
		webview_id++;
		
		/* 
		 * The UI-Thread is used to add a Fragment to the MainActivity.
		 * Each entry on the View Stack is a new fragment that uses another instance of a WebView Object.
		 */
		MainActivity._FragmentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				final MyFragmentActivity tmp_MyFragmentActivity = new MyFragmentActivity();
				
				try
				{
					/*
					 * The newly created fragment will be added to the stack.
					 */
					_MyFragmentActivities.add(tmp_MyFragmentActivity);

					/* 
					 * A fragmentTransaction needs to be created for each fragment to add.
					 */
					final  FragmentTransaction transaction = _FragmentManager.beginTransaction();
					
					/* 
					 * The Fragment will be added to the MainActivity and labeled with its target url.
					 */
					transaction.add(R.id.myfragment,tmp_MyFragmentActivity,url);
					
					/* 
					 * For navigation with transition the fragment stays hidden
					 * until it will be set visible by the onPageFinished() event of the WebViewClient.
					 */
					if (useTransition)
						transaction.hide(tmp_MyFragmentActivity);
					
					/*
					 * The transaction object will be committed to add the fragment to the MainActivity
					 */
					transaction.commit();
					
					_FragmentManager.executePendingTransactions();
					
					final View yourView = (View) tmp_MyFragmentActivity.getView();
					
					if (yourView != null) { // null check.
						
						/* 
						 * The page is loaded once the first layout pass of the fragment's view has happened;
						 * the listener removes itself right away.
						 */
						yourView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override public void onGlobalLayout() {
								yourView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								load(url,tmp_MyFragmentActivity, transaction,useTransition);
							}
						});
					}
				}
				catch (Exception ex)
				{
					_MyFragmentActivities.remove(tmp_MyFragmentActivity);
					Log.e(TAG, "Could not add fragment for " + url, ex);
				}
			}
		});
	}

	/**
	 * Hides the WebView with the id webView10
	 */
	public void HideWebView10(){
		final WebView webview = (WebView) MainActivity._FragmentActivity.findViewById(R.id.webView10);
		
		MainActivity._FragmentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				webview.setVisibility(WebView.INVISIBLE);
			}
		});
	}
	
	/**
	 * returns a WebView Object all neccessary parameters set for it.
	 */
	private WebView getWebview(MyFragmentActivity tmp_MyFragmentActivity){
		WebView tmp_webView = (WebView) tmp_MyFragmentActivity.getView().findViewById(R.id.webView2);
		tmp_webView.getSettings().setJavaScriptEnabled(true);
		tmp_webView.setHorizontalScrollBarEnabled(false);
		tmp_webView.setVerticalScrollBarEnabled(false);
		return tmp_webView;
	}
	
	/**
	 * load the given url to the webview of the given fragment
	 * @param url
	 * @param tmp_MyFragmentActivity
	 * @param transaction
	 * @param useTransition
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void load(final String url, final MyFragmentActivity tmp_MyFragmentActivity,final FragmentTransaction transaction,final boolean useTransition)
	{
		final WebView tmp_webView = getWebview(tmp_MyFragmentActivity);
		tmp_webView.setTag(webview_id);
		
		tmp_webView.addJavascriptInterface(new WebInterface(MainActivity._FragmentActivity, tmp_webView), "AndroidNative");
		
		WebViewClient yourWebClient = new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				Log.d(TAG, url);

				if (Navigation.GetInst().IsNormalNavigation(url))
				{
					FragmentHandler.GetInst().AddTransaction(url.substring(url.lastIndexOf("/") + 1), true);
					if (CameraHandler.GetInst().mPreview != null){
						CameraHandler.GetInst().mPreview.StopCamera();
					}
				}
				else if (Navigation.GetInst().IsinternalNavigation(url))
				{				
					Navigation.GetInst().NavigateNative(url);
				}
				else if (Navigation.GetInst().IsIframeNavigation(url))
				{
					JsonHandler.GetInst().JavaScriptEvent(url, view);
				}		
				return true;
			}
			
			@Override
			public void onLoadResource(WebView view, String url){
			}
				
			@Override
			public void onPageFinished(WebView view, String url)
			{
				Log.d(TAG, url);
				
				if (useTransition)
				{
					/*
					 * The FragmentTransaction is needed to animate the MyFragmentActivity that loaded a new page.
					 */
					final FragmentTransaction transaction = _FragmentManager.beginTransaction();
	
					view.getMeasuredHeight();
					
					/*
					 * Animations.SetAnimation will set the animation for the url to the transaction Object.
					 * Then the fragment is set visible.
					 */
					Animations.SetAnimation(url, transaction);

					transaction.show(tmp_MyFragmentActivity);
					
					transaction.commit();
					
					_FragmentManager.executePendingTransactions();
				}
			}
		};

		ViewTreeObserver viewTreeObserver = tmp_webView.getViewTreeObserver();
		viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				int startHeight = tmp_webView.getMeasuredHeight();
				return true;
			}
		});
		
		tmp_webView.setWebViewClient(yourWebClient);
		tmp_webView.loadUrl(GetCompleteUrl(url));
	}

	/**
	 * Returns the complete html Url (including the language)
	 * 
	 */
	public String GetCompleteUrl(String file){
		String url = "file:///android_asset/html/" + GetLanguage() + "/" + file;
		return url;
	}
	
	/**
	 * returns the current language
	 */
	public String GetLanguage(){
		String language;
		if (General_ValueHolder.language.toLowerCase().equals("de_CH".toLowerCase()))
		{
			language = "de";
		}
		else if (General_ValueHolder.language.toLowerCase().equals("de_DE".toLowerCase()))
		{
			language = "de";
		}
		else if (General_ValueHolder.language.toLowerCase().equals("dk".toLowerCase()))
		{
			language = "dk";
		}
		else
		{
			language = "int";
		}
		
		return language;
	}
	
	/**
	 * Removes the given fragment from the MainActivity and the last entry of the fragment list
	 */
	public void RemoveFragment(Fragment fr){
		final  FragmentTransaction transaction = _FragmentManager.beginTransaction();
		transaction.remove(fr);
		transaction.commit();
		
		_MyFragmentActivities.remove(_MyFragmentActivities.size() - 1);
	}

}
