/*
 * Base activity for pages opened from the main category screen. setup inflates a layout, builds
 * the bottom navigation, takes the main screen's Handler and wires the back and forward buttons.
 * Those buttons close this page and, after a short delay, ask the main screen to move to the
 * neighbouring page. If no main screen exists, setup starts General_Category_Main instead and the
 * buttons stay inactive. An analytics session is opened in onStart and closed in onStop.
 */
package com.obronex.hs;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obronex.hs.util.LinkEco_ValueHolder;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.util.Timer;
import java.util.TimerTask;

public class LinkEco_Scroll_Activity extends Activity {

	protected ImageButton backButton;
	protected ImageButton forwardButton;

	private Handler handler;
	private ImageView overlay;

	protected RelativeLayout topLayout;

	/**
	 * Subclasses call this from onCreate; setButtonActions here needs the buttons created just
	 * before it.
	 */
	public void setup(int contentView) {
		LinkEco_ValueHolder.isDoingPageShift_fromView = false;
		setContentView(contentView);

		ImageButton[] navigationButtons = Util.makeBottomLayout_WithNavigation(
				this, true);
		backButton = navigationButtons[0];
		forwardButton = navigationButtons[1];

		if (LinkEco_ValueHolder.currentMain != null)
			handler = LinkEco_ValueHolder.currentMain.getHandler();
		else {
			Intent intent = new Intent(this, General_Category_Main.class);
			startActivity(intent);
		}

		setButtonActions();
		topLayout = (RelativeLayout) findViewById(R.id.toplayout);

		// Only logs the problem; setFontForAll still receives the null layout.
		if (topLayout == null)
			Log.e("LinkEco_Scroll_Activity", "The RelativeLayout toplayout was "
					+ topLayout);

		Util.setFontForAll(this, topLayout);

		overlay = (ImageView) findViewById(R.id.overlayImage);
		overlay.setVisibility(View.GONE);

	}
	

	@Override
	public void onStart() {
		super.onStart();
		Log.d("LinkEco_Scroll_Activity", "Start flurry event");
		FlurryAgent
				.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d("LinkEco_Scroll_Activity", "Stop flurry event");
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Back is always consumed and returns true; if a main screen exists, it first animates the
	 * current view back to normal before the default back handling. Other keys return false
	 * without calling super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handled = true;
			if (LinkEco_ValueHolder.currentMain != null) {
				closeWithAnimation(true);
				super.onKeyDown(keyCode, event);
			} else
				super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	

	/**
	 * Back moves only when the current index is above 0, and forward only when it is below the
	 * last index. For example, with an array size of 5 and a current index of 4, forward does
	 * nothing.
	 */
	public void setButtonActions() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (handler != null && LinkEco_ValueHolder.currentMain != null
						&& LinkEco_ValueHolder.getCurrentNumber() > 0) {
					LinkEco_ValueHolder.isDoingPageShift_fromView = true;
					buttonAction("leftside");
				}
			}
		});

		forwardButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (handler != null && LinkEco_ValueHolder.currentMain != null
						&& LinkEco_ValueHolder.getCurrentNumber() < LinkEco_ValueHolder.currentMain
						.getArraySize() - 1) {
					LinkEco_ValueHolder.isDoingPageShift_fromView = true;
					buttonAction("rightside");
				}
			}
		});
	}

	/**
	 * Finishes this page at once, then 400 ms later posts what=1 with side as obj to the main
	 * screen's handler from the Timer thread. The timer cancels itself after its single run.
	 */
	public void buttonAction(final String side) {
		closeWithAnimation(false);
		finish();

		int delay = 400;

		final Timer timer = new Timer();

		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				timer.cancel();
				Message succesMessage = Message.obtain(handler, 1, side);
				handler.sendMessage(succesMessage);
			}
		}, delay);

	}

	/**
	 * Requires currentMain to be non-null, which both callers check. Back normalizes the current
	 * view; page navigation shrinks it from full to small.
	 */
	public void closeWithAnimation(Boolean fromBackButton) {
		LinkEco_ValueHolder.currentMain.updateSliders();
		if (fromBackButton) {
			LinkEco_ValueHolder.currentMain.animate_normalizeCurrentView();
		} else {
			LinkEco_ValueHolder.currentMain.animate_fullToSmall();
		}

	}

}
