/*
 * Shows a detail page: reads a raw text resource whose id arrives in the
 * "LENO_Instructions_Main_menu_extra" intent extra and renders it as HTML in a WebView over a blue
 * background.
 */
package com.obronex.hs;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.obronex.hs.util.Util;

@Deprecated
public class LENO_Information_Details extends Activity {

    @SuppressWarnings("unused")
    private LinearLayout topLayout;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leno_details_layout);

        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);

        Util.makeBottomLayout(LENO_Information_Details.this, true);

        topLayout = (LinearLayout) findViewById(R.id.leno_main_toplayout);

        webView = (WebView) findViewById(R.id.leno_details_webview);
        // webview Background color is transparent so that it is possible to see the main
        // background image on the Activity
        webView.setBackgroundColor(0x00000000);
        // The drawable is set on the WebView itself and shows through the transparent page.
        webView.setBackgroundResource(R.drawable.background_blue);
       
        // The key matches LENO_Information_Main.RESOURCE_EXTRA; a missing extra passes 0 on to
        // Util.readRawTextFile.
        int index = getIntent().getIntExtra("LENO_Instructions_Main_menu_extra",0);
        String data = Util.readRawTextFile(this, index);

        webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);

        Util.setFontForAll(LENO_Information_Details.this, topLayout);
    }
}
