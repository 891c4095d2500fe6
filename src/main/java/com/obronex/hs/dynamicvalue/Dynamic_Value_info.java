/*
 * Shows information pages in a horizontal scroll view, with one page per screen width, and snaps
 * the view to whole pages. Arrow buttons, bottom navigation and scroll callbacks all change the
 * static currentNumber and then call pageSnap, which scrolls to currentNumber times itemWidth and
 * shows or hides the arrows. Touch handling sets isPressed, which stops snapping while a finger is
 * down.
 */
package com.obronex.hs.dynamicvalue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obronex.hs.FloorHeating_Main;
import com.obronex.hs.R;
import com.obronex.hs.util.FloorHeating_ValueHolder;
import com.obronex.hs.util.ListeningScrollView;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.util.Timer;
import java.util.TimerTask;

public class Dynamic_Value_info extends Activity {
	private ImageButton left, right;
	private int maxPages;
	private RelativeLayout topLayout;
	private LinearLayout itemsLayout;

	private ImageButton backButton, forwardButton;
	/**
	 * Static, so the page index lasts beyond this activity instance.
	 */
	private static int currentNumber = 0;

	private ListeningScrollView scrollview;
	private boolean isPressed = false;
	private int lastScroll = 0;

	private int itemWidth = 0;

	private ImageView overlay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FloorHeating_ValueHolder.isDoingPageShift_fromView = false;
		setContentView(R.layout.dynamic_value_info);

		scrollview = (ListeningScrollView) findViewById(R.id.dynamic_value_info_scroll);
		topLayout = (RelativeLayout) findViewById(R.id.dynamic_value_info_relative);
		itemsLayout = (LinearLayout) findViewById(R.id.dynamic_value_info_items_layout);

		ImageButton[] buttons = Util.makeBottomLayout_WithNavigation(this, true);
		backButton = buttons[0];
		forwardButton = buttons[1];

		overlay = (ImageView) findViewById(R.id.overlayImage);
		overlay.setVisibility(View.GONE);

		setButtonActions();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		FloorHeating_ValueHolder.screen_width = dm.widthPixels;

		// Each page is one screen wide, which makes page n start at n times the screen width.
		itemWidth = FloorHeating_ValueHolder.screen_width;
		initScrollHandling();
		Util.setFontForAll(this, topLayout);
		// Must run after itemWidth is set, since text widths are computed from it.
		SetAllTextViews(this.itemsLayout);

		// Posted so the arrow lookups and the first snap run after the layout pass. pageSnap
		// updates the arrows, so it relies on left and right having been set here.
		itemsLayout.post(new Runnable() {
			@Override
			public void run() {
				// Fixed at 1, so the arrows reach pages 0 and 1.
				maxPages = 1;
				Log.d("FloorHeating_DidYouKnow", "MaxPages: " + maxPages);
				left = (ImageButton) findViewById(R.id.dynamic_value_info_left_button);
				left.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (currentNumber > 0) {
							currentNumber = currentNumber - 1;
							pageSnap();
						}
					}
				});
				right = (ImageButton) findViewById(R.id.dynamic_value_info_right_button);
				right.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (currentNumber < maxPages) {
							currentNumber = currentNumber + 1;
							pageSnap();
						}
					}
				});

				pageSnap();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (FloorHeating_Main.getInstance() != null) {
				super.onKeyDown(keyCode, event);
			} else {
				super.onKeyDown(keyCode, event);
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Sets each TextView directly inside a LinearLayout child to itemWidth minus 70 dp. For
	 * example, 1080 px at density 3 gives 1080 − 210 = 870 px. Exact class checks skip TextView
	 * subclasses, and any exception is ignored.
	 */
	private void SetAllTextViews(LinearLayout minLayout) {
		try {
			int childs = minLayout.getChildCount();
			for (int i = 0; i < childs; i++) {
				View foundView = minLayout.getChildAt(i);
				if (foundView.getClass() == LinearLayout.class) {
					LinearLayout found = (LinearLayout) foundView;
					int childLinear = found.getChildCount();
					for (int j = 0; j < childLinear; j++) {
						View foundViewinside = found.getChildAt(j);
						if (foundViewinside.getClass() == TextView.class) {
							try {
								int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
								TextView tv = (TextView) foundViewinside;
								LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(itemWidth - padding, LinearLayout.LayoutParams.WRAP_CONTENT);
								tv.setLayoutParams(param);
							} catch (Exception ex) {
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public void setButtonActions() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentNumber > 0) {
					currentNumber = currentNumber - 1;
					pageSnap();
				}
			}
		});
		forwardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentNumber < maxPages) {
					currentNumber = currentNumber + 1;
					pageSnap();
				}
			}
		});
	}

	/**
	 * Snaps after 400 ms from a timer thread; pageSnap moves the UI work onto the main thread.
	 */
	public void buttonAction(final String side) {
		int delay = 400; // delay for 400 msec.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				pageSnap();
			}
		}, delay);
	}

	public void initScrollHandling() {
		View.OnTouchListener touchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Any touch marks the view as held, so pageSnap does nothing mid-drag. ACTION_UP or
				// ACTION_CANCEL releases it and snaps, and returning false leaves normal scrolling intact.
				isPressed = true;

				if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
					isPressed = false;
					pageSnap();
				}
				return false;
			}
		};
		scrollview.setOnTouchListener(touchListener);
		Handler scrollHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message 0 carries an exception to print, and message 1 carries the current
				// scroll offset.
				int speed;
				switch (msg.what) {
				case 0:
					Exception e = (Exception) msg.obj;
					e.printStackTrace();
					break;
				case 1:
					int currentScroll = (Integer) msg.obj;
					// Speed is the absolute change since the previous callback. Only slow scrolls,
					// under 300 px per callback, snap, which lets a fling settle first.
					speed = lastScroll - currentScroll;
					lastScroll = currentScroll;
					if (speed < 0) {
						speed *= -1;
					}
					if (speed < 300) {

						// Rounds to the nearest page. For example, width 1080 and scroll 1700 give
						// (1700 + 540) / 1080 = 2.
						currentNumber = (currentScroll + (itemWidth / 2)) / itemWidth;
						if (currentNumber < 0) {
							currentNumber = 0;
						} else if (currentNumber >= itemsLayout.getChildCount() - 1) {
							currentNumber = itemsLayout.getChildCount() - 1;
						}
						pageSnap();
					}
					break;
				}
			}
		};
		scrollview.setOnScrollCallback(scrollHandler);
	}

	public void pageSnap() {
		// Does nothing while a finger is down; the touch listener calls it again on release.
		if (!isPressed) {

			final int destination = (currentNumber) * itemWidth;
			runOnUiThread(new Thread(new Runnable() {
				@Override
				public void run() {
					scrollview.smoothScrollTo(destination, 0);
					// At page 0 only the right arrow shows, and at maxPages only the left arrow
					// shows.
					scrollview.smoothScrollTo(destination, 0);
					if (currentNumber == 0) {
						left.setVisibility(View.GONE);
						right.setVisibility(View.VISIBLE);
					} else if (currentNumber == maxPages) {
						left.setVisibility(View.VISIBLE);
						right.setVisibility(View.GONE);
					} else {
						left.setVisibility(View.VISIBLE);
						right.setVisibility(View.VISIBLE);
					}
				}
			}));
		}
	}
}
