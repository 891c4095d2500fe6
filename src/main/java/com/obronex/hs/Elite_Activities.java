/*
 * Shows the user's point total and a read-only list of activities. onCreate starts a background
 * thread that fetches both from Webservice. That thread then posts back to the UI thread to fill
 * the header, attach the list adapter and apply fonts, so views are touched only inside the posted
 * runnable. onStop dismisses the shared loading dialog through Util.
 */
package com.obronex.hs;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obronex.hs.elite.Activities;
import com.obronex.hs.elite.ActivitiesArrayAdapter;
import com.obronex.hs.elite.Webservice;
import com.obronex.hs.util.Util;

import java.util.List;

public class Elite_Activities extends Activity {
	private RelativeLayout topLayout;
	private Resources res;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.elite_activities);

		Util.loadLanguage(this);
		
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
		Util.makeBottomLayout(this, true);
		topLayout = (RelativeLayout) findViewById(R.id.general_main_topLayout);
		res = getResources();

		// Both network calls run one after the other on this worker thread. Android allows view
		// changes only on the main thread, hence the runOnUiThread below.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String userPoints = Webservice.GetPoints();
				final List<Activities> items = Webservice.GetActivities();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SetPointsText(userPoints);

						RegistrerListviewAdapter(items);
						// Fonts are applied in the same UI-thread step, after the header text and
						// list adapter are in place.
						Util.setFontForAll(Elite_Activities.this, topLayout);
					}
				});
			}
		}).start();
	}

	/**
	 * Splits the header over two views. The left gets the leading label; the right gets the points
	 * between spaces plus the trailing label, in bold. Example: points "120" gives " 120 "
	 * followed by the right label.
	 */
	private void SetPointsText(String userPoints) {

		String leading = res.getString(R.string.Elite_activities_total_points_header_left);
		String trailing = " " + userPoints + " "
				+ res.getString(R.string.Elite_activities_total_points_header_right);

		TextView textLeft = (TextView) findViewById(R.id.textView_activities_mypoints_left);
		TextView textRight = (TextView) findViewById(R.id.textView_activities_mypoints_right);

		textLeft.setText(leading);
		textRight.setText(trailing);
		textRight.setTypeface(null, Typeface.BOLD);
	}

	/**
	 * Binds the fetched items through ActivitiesArrayAdapter and sets the divider drawable between
	 * rows.
	 */
	private void RegistrerListviewAdapter(List<Activities> items) {
		ListView lay = (ListView) findViewById(R.id.mainListView);

		ArrayAdapter<Activities> adapter = new ActivitiesArrayAdapter(Elite_Activities.this, items) {
			// Disable click events
			@Override
			public boolean isEnabled(int position) {
				return false;
			}
		};
		lay.setAdapter(adapter);
		lay.setDivider(getResources().getDrawable(R.drawable.elite_linesplit));
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Dismisses the loading dialog held by Util so it does not outlive this screen.
		Util.stopLoadingDialog();
	}
}
