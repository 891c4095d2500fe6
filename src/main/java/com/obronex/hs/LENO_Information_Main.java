/*
 * Shows the information menu screen: sends an opening event through Util, loads the layout, then
 * adds the shared bottom layout and applies the app font across the layout tree.
 */
package com.obronex.hs;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.obronex.hs.util.Util;

public class LENO_Information_Main extends Activity {

    @SuppressWarnings("unused")
    private LinearLayout topLayout;

    /**
     * Intent key under which LENO_Information_Details reads the raw resource id it renders.
     */
    public static final String RESOURCE_EXTRA ="LENO_Instructions_Main_menu_extra";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Util.makeFlurryEventWithLanguage("LENO: information opened");

        setContentView(R.layout.leno_information_layout);
        

        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);

        topLayout = (LinearLayout) findViewById(R.id.leno_main_toplayout);
        Util.makeBottomLayout(LENO_Information_Main.this, true);
        Util.setFontForAll(LENO_Information_Main.this, topLayout);

    }

}
