package com.obronex.hs;

import android.graphics.Picture;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.obronex.hs.util.Util;

public class LinkEco_Html5_UK extends LinkEco_Scroll_Activity{
	private WebView webview; 
	private ImageView thermostatIcon;
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setup(R.layout.linkeco_html5_layout);
        initiate();	
	}
	
	public void initiate(){
        webview = (WebView)findViewById(R.id.linkeco_html5_webview);
        thermostatIcon = (ImageView)findViewById(R.id.linkeco_html5_icon);		
		// Passing true also clears disk-cached files, so the asset page is read again.
		webview.clearCache(true);
		
		WebSettings webSettings = webview.getSettings(); //webview to contain local data
		webSettings.setJavaScriptEnabled(true);//Java script
		webSettings.setDatabaseEnabled(true); 
		webSettings.setDomStorageEnabled(true); 
				
		// Called for each new drawing, not only the first, so these steps repeat on every redraw.
		webview.setPictureListener(new WebView.PictureListener(){//Loads view on webview

			/**Shows the webview once it has drawn its content
			 * @param view
			 * @param picture
			 */
			@Override
			public void onNewPicture(WebView view, Picture picture) {				
					Util.stopLoadingDialog(); //stop loading dialog
					webview.setVisibility(View.VISIBLE); //view webview
					thermostatIcon.setVisibility(View.GONE); //hide icon
			}
			
		});		
		// Started after the listener is set and before loadUrl, so the first drawn picture closes
		// it.
		Util.startLoadingDialog(this,getResources().getString(R.string.loading)); //start loading dialog
		webview.setBackgroundColor(getResources().getColor(R.color.color_html_grey)); //sets webview background color to grey
		webview.loadUrl("file:///android_asset/html5/index.html");//loads from assets
	
        
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	    webview.stopLoading();
	    // A destroyed WebView must not be used again, so the field is cleared.
	    webview.destroy();
	    webview = null;
	}

}
