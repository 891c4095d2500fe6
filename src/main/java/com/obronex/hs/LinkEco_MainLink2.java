/*
 * Registers four items and refreshes their views from stored values. chooseItemsToInit adds them
 * in a fixed order, and updateSliders looks them up by that index. items.get(1) is the sales
 * statements page and items.get(2) the calculator, while items.get(3) is read only when removeList
 * has no entry for the current language. updateSliders copies stored calculator values from
 * LinkEco_ValueHolder into the seek bars and text fields. It also restores or resets the
 * calculator's vertical scroll, depending on whether the language changed, and restores the sales
 * statements scroller's horizontal offset.
 */
package com.obronex.hs;

import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.LinkEco_ValueHolder;
import com.obronex.hs.util.ListeningScrollView;

/**
 * This is the Link thermostat application.
 * @see LinkEco_DidYouKnow, LinkEco_Calculator1, LinkEco_MovieView, LinkEco_MovieView2
 *
 */
public class LinkEco_MainLink2 extends LinkEco_MainEco{
	/**
	 * Registration order sets the indices used in updateSliders, so reordering these calls breaks
	 * those lookups.
	 */
	@Override
	public void chooseItemsToInit() {
		// Items passed true also get a points label, while the sales statements item gets false
		// and an empty label.
		initItem(R.layout.video_layout, LinkEco_MovieView.class,
				getResources().getString(R.string.item_name_video1), true, "+ 20 points");
		initItem(R.layout.didyouknow_layout, LinkEco_DidYouKnow.class,
				getResources().getString(R.string.item_name_salesstatements), false, "");
		initItem(R.layout.calculator1_layout, LinkEco_Calculator1.class,
				getResources().getString(R.string.item_name_calc1), true, "+ 50 points");
		initItem(R.layout.video_layout2, LinkEco_MovieView2.class,
				getResources().getString(R.string.item_name_video2), true, "+ 20 points");
	   }	

	@Override
	public void updateSliders() {
		// Index 2 is the calculator and index 1 the sales statements page, following the order in
		// chooseItemsToInit.
		RelativeLayout calc1 = items.get(2);
		RelativeLayout sales_statements = items.get(1);
		RelativeLayout didyouknow;
		
		// items.get(3) is read only when removeList holds no entry for the current language.
		if (removeList.get(General_ValueHolder.language) == null){
			didyouknow = items.get(3);
		}
		
		/* Get results and update view */
		ScrollView unitScroll = (ScrollView) calc1.findViewById(R.id.calc1_unit_scroll);
		
		// These bars and the matching fields below are looked up through the whole window rather
		// than inside calc1, so each resolves to the first view with that id anywhere in it.
		SeekBar linkCCBar = (SeekBar)findViewById(R.id.calc1_linkccbar);
		SeekBar linkCCnsuBar = (SeekBar)findViewById(R.id.calc1_linkcc_nsubar);
		SeekBar livingConnectorBar = (SeekBar)findViewById(R.id.calc1_living_connectorbar);
		SeekBar repeaterHiddenBar = (SeekBar)findViewById(R.id.calc1_rav_ravlbar);
		SeekBar repeaterPlugInBar= (SeekBar)findViewById(R.id.calc1_steckdosen_prbar);
		SeekBar repeaterLinkBar = (SeekBar)findViewById(R.id.calc1_unterputz_hrbar);
		SeekBar roomSensorBar = (SeekBar)findViewById(R.id.calc1_roomsensorbar);
		// The hours and discount bars, and the startup, hours, discount and result fields, are
		// searched only within the calculator item.
		SeekBar hours = (SeekBar) calc1.findViewById(R.id.calc1_hoursbar);
		SeekBar discount = (SeekBar) calc1.findViewById(R.id.calc1_discountbar);
		
		EditText startUpText = (EditText) calc1.findViewById(R.id.calc1_startup_result);
		EditText linkCCText = (EditText) findViewById(R.id.calc1_linkcc_result);
		EditText linkCCnsuText = (EditText) findViewById(R.id.calc1_linkcc_nsu_result);
		EditText livingConnectorText = (EditText) findViewById(R.id.calc1_living_connector_result);
		EditText repeaterHiddenText = (EditText) findViewById(R.id.calc1_rav_ravl_result);
		EditText repeaterPlugInText = (EditText) findViewById(R.id.calc1_steckdosen_pr_result);
		EditText repeaterLinkText = (EditText) findViewById(R.id.calc1_unterputz_hr_result);
		EditText roomSensorText = (EditText) findViewById(R.id.calc1_roomsensor_result);
		EditText hoursText = (EditText) calc1.findViewById(R.id.calc1_hours_result);
		EditText discountText = (EditText) calc1.findViewById(R.id.calc1_discount_result);
		
		TextView resultText = (TextView) calc1.findViewById(R.id.calc1_resultText);

		/* Set the scroll positions after restoring  */
		if(language.equals(General_ValueHolder.language)){
			// With an unchanged language, the saved vertical calculator scroll is restored;
			// posting runs it after the pending layout pass.
			unitScroll.post(new Runnable() {
				public void run() {
					unitScroll.scrollTo(0, LinkEco_ValueHolder.calc1_scroll_position);
				}
			});
		}else {			
			//Set scroll position to top
			unitScroll.post(new Runnable() {
				// A language change resets the calculator scroll to the top, and storing the new
				// language below makes the next call restore instead of reset.
				public void run() {
					unitScroll.scrollTo(0, 0);
				}
			});
			//save current language into temp
			language = General_ValueHolder.language;
		}

		/* bars */
		linkCCBar.setProgress(LinkEco_ValueHolder.calc1_linkcc);
		// Each bar and its field show the same stored value; the startup value and the result have
		// only a text field.
		linkCCnsuBar.setProgress(LinkEco_ValueHolder.calc1_linkcc_nsu);
		livingConnectorBar.setProgress(LinkEco_ValueHolder.calc1_living_connector);
		repeaterHiddenBar.setProgress(LinkEco_ValueHolder.calc1_rav_ravl);
		repeaterPlugInBar.setProgress(LinkEco_ValueHolder.calc1_steckdosen_pr);
		repeaterLinkBar.setProgress(LinkEco_ValueHolder.calc1_unterputz_hr);
		roomSensorBar.setProgress(LinkEco_ValueHolder.calc1_roomsensor);
		hours.setProgress(LinkEco_ValueHolder.calc1_hours);
		discount.setProgress(LinkEco_ValueHolder.calc1_discount);
		 		
		/* edittexts */	
		startUpText.setText(LinkEco_ValueHolder.calc1_startup+"");
		// Appending an empty string turns each stored number into its text form.
		linkCCText.setText(LinkEco_ValueHolder.calc1_linkcc+"");
		linkCCnsuText.setText(LinkEco_ValueHolder.calc1_linkcc_nsu+"");
		livingConnectorText.setText(LinkEco_ValueHolder.calc1_living_connector+"");
	    repeaterHiddenText.setText(LinkEco_ValueHolder.calc1_rav_ravl+"");
		repeaterPlugInText.setText(LinkEco_ValueHolder.calc1_steckdosen_pr+"");
		repeaterLinkText.setText(LinkEco_ValueHolder.calc1_unterputz_hr+"");
	    roomSensorText.setText(LinkEco_ValueHolder.calc1_roomsensor+"");  
	    hoursText.setText(LinkEco_ValueHolder.calc1_hours+"");
		discountText.setText(LinkEco_ValueHolder.calc1_discount+"");
		
		resultText.setText(LinkEco_ValueHolder.calc1_result+"");
		   
		/* Sales statements */
		ListeningScrollView scrollview = (ListeningScrollView)sales_statements.findViewById(R.id.dynamic_value_info_scroll);
		
	    /* Set the scroll positions after restoring  */
	    scrollview.scrollTo(LinkEco_ValueHolder.getStatementsScroll(), 0);
	    // The offset is set twice: directly, for a scroller that is already laid out, and again
	    // after the pending layout pass.
	    scrollview.post(new Runnable() {
			public void run() {
				scrollview.scrollTo(LinkEco_ValueHolder.getStatementsScroll(), 0);
			}
		});

	}	

}
