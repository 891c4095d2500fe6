package com.obronex.hs;

import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.obronex.hs.util.LinkEco_ValueHolder;
import com.obronex.hs.util.ListeningScrollView;

/**
 * This is the uk version of the link thermostat application.
 * The uk version only contains two items. A sales statements page, and an HTML5 page.
 * @see LinkEco_DidYouKnow
 * @see LinkEco_Html5_UK
 *
 */
public class LinkEco_MainLink2_UK extends LinkEco_MainEco {

	@Override
	public void chooseItemsToInit() {
		
		// Screen size is stored before the items are created, because the sales statements page
		// uses screen_width as its page width.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		LinkEco_ValueHolder.screen_height = dm.heightPixels;
		LinkEco_ValueHolder.screen_width = dm.widthPixels;
		LinkEco_StartPage.loadSettings(this);
				
		initItem(R.layout.didyouknow_layout, LinkEco_DidYouKnow.class,
				getResources().getString(R.string.item_name_salesstatements), false, "");
		 
		initItem(R.layout.linkeco_html5_layout, LinkEco_Html5_UK.class,
				getResources().getString(R.string.item_name_html5),
				false, "");
	}
	
	@Override
	public void updateSliders() {
		/* Sales statements */
		RelativeLayout sales_statements = items.get(0);
		ListeningScrollView scrollview = (ListeningScrollView)sales_statements.findViewById(R.id.dynamic_value_info_scroll);
		
	    /* Set the scroll positions after restoring  */
	    scrollview.scrollTo(LinkEco_ValueHolder.getStatementsScroll(), 0);
	    // Repeats the scroll after layout in case the immediate call ran before the content was
	    // measured.
	    scrollview.post(new Runnable() {
			public void run() {
				scrollview.scrollTo(LinkEco_ValueHolder.getStatementsScroll(), 0);
			}
		});

	}
	
}
