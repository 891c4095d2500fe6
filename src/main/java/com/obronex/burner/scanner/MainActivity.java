/*
 * Sets up the shared state that FragmentHandler and JsonHandler read: the screen size, a static
 * reference to this activity and its support FragmentManager. Once layout has run, it adds the
 * main menu page. Back presses stop any camera preview and hand navigation to Navigation.
 */
package com.obronex.burner.scanner;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.obronex.hs.R;

public class MainActivity extends FragmentActivity
{
	public static int height = 0;
	public static int width = 0;

	/**
	 * Assigned in onCreate before any AddTransaction call, which posts its work through this
	 * reference to the UI thread.
	 */
	public static FragmentActivity _FragmentActivity = null;

	private WebView	webView		= null;
	MyFragmentActivity myFragment = null;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.burnerscanner_main);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
        width = metrics.widthPixels;
        
        // Set FragmentActivity to the MainActivity
        _FragmentActivity = this;
        
        // Pass the used FragmentManager to the Handler
  		FragmentHandler.GetInst().SetFragmentTransaction(getSupportFragmentManager());
  		
  		// Init the main activity element
		final RelativeLayout yourView = (RelativeLayout) findViewById(R.id.activity_main_linear);

        // After the first layout pass the listener removes itself and the main menu page is added.
		yourView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override public void onGlobalLayout() {
				
				Utility.removeOnGlobalLayoutListener(yourView, this);
				// Passing false skips hiding, so this first page shows at once instead of waiting
				// for onPageFinished.
				FragmentHandler.GetInst().AddTransaction("mainmenu-app.html", false);
				
			}
		});	
	}

	@Override
	public void onBackPressed()
	{
		if (CameraHandler.GetInst().mPreview != null){
			CameraHandler.GetInst().mPreview.StopCamera();
		}
		
		 // super.onBackPressed is not called, so the framework's default back handling never runs
		 // here.
		 Navigation.GetInst().NavigateBack();
	}

}
