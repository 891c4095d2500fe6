/*
 * Shows a horizontally scrolling row of statement pages, opened over FloorHeating_Main, that snaps
 * to whole pages one screen width wide. onCreate restores the stored scroll offset, fixes text
 * widths to the page width, and wires the bottom navigation and scroll handling. After layout it
 * computes maxPages and wires the left and right arrows. Touches, scroll callbacks and the arrows
 * all update currentNumber and call pageSnap, which scrolls to that page and shows or hides the
 * arrows. Leaving saves the scroll offset in FloorHeating_ValueHolder and asks Main to animate.
 * The bottom buttons also message Main's handler after a delay.
 */
package com.obronex.hs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obronex.hs.util.FloorHeating_ValueHolder;
import com.obronex.hs.util.ListeningScrollView;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.util.Timer;
import java.util.TimerTask;

public class FloorHeating_DidYouKnow extends Activity {
	// The top most layout
	private RelativeLayout topLayout;
	private ListeningScrollView view;
	private ImageButton backButton;
	private ImageButton forwardButton;
	private LinearLayout itemsLayout;

	private ImageView overlay;
	/**
	 * Main's handler, used to report page shifts. initScrollHandling declares a separate local
	 * handler.
	 */
	private Handler handler;
	/**
	 * Static, so it survives the activity being closed. The first pageSnap after layout therefore
	 * returns to the page last shown.
	 */
	private static int currentNumber;
	/**
	 * Index of the last page, valid only after the layout runnable has run.
	 */
	private int maxPages;
	private ImageButton right;
	private ImageButton left;

	/**
	 * Blocks pageSnap while a finger is down.
	 */
	private boolean isPressed = false;
	/**
	 * Previous scroll offset from the scroll callback, used to measure each jump.
	 */
	private int lastScroll = 0;
	/**
	 * Page width in pixels, taken from the stored screen width.
	 */
	private int itemWidth = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FloorHeating_ValueHolder.isDoingPageShift_fromView = false;

		setContentView(R.layout.floorheating_didyouknow_layout);

		view = (ListeningScrollView) findViewById(R.id.dynamic_value_info_scroll);
		// Posted so it runs after the first layout pass, when the content has a width to scroll
		// into.
		view.post(new Runnable() {

			@Override
			public void run() {
				view.scrollTo(FloorHeating_ValueHolder.getStatementsScroll(),
						0);
			}
		});

		topLayout = (RelativeLayout) findViewById(R.id.dynamic_value_info_relative);
		itemsLayout = (LinearLayout) findViewById(R.id.dynamic_value_info_items_layout);

		ImageButton[] navigationButtons = Util
				.makeBottomLayout_WithNavigation(this, true);
		backButton = navigationButtons[0];
		forwardButton = navigationButtons[1];

		overlay = (ImageView) findViewById(R.id.overlayImage);
		// The ImageView used for overlaying
		overlay.setVisibility(View.GONE);

		handler = FloorHeating_Main.getInstance().getHandler();

		setButtonActions();

		itemWidth = FloorHeating_ValueHolder.screen_width;
		SetAllTextViews(itemsLayout);

		initScrollHandling();

		Util.setFontForAll(this, topLayout);

		// Runs after layout so itemsLayout has its real width. For example, 2500 px of content at
		// an itemWidth of 480 gives 5.2, which truncates to 5, so maxPages is 4. left and right
		// are assigned only here, so pageSnap must not run earlier.
		itemsLayout.post(new Runnable() {

			@Override
			public void run() {

				// Number of pages minus 1, i.e. the index of the last page
				maxPages = (int) ((double) itemsLayout.getWidth() / itemWidth) - 1;
				Log.d("FloorHeating_DidYouKnow", "MaxPages: " + maxPages);

				left = (ImageButton) findViewById(R.id.dynamic_value_info_left_button);
				left.setOnClickListener(new Button.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The arrows move one page and stop at 0 and maxPages.
						if (currentNumber > 0) {
							currentNumber--;
							pageSnap();
						}
					}
				});

				right = (ImageButton) findViewById(R.id.dynamic_value_info_right_button);
				right.setOnClickListener(new Button.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (currentNumber < maxPages) {
							currentNumber++;
							pageSnap();
						}
					}
				});

				// Snaps to the restored currentNumber once everything is measured.
				pageSnap();
			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Finds all textviews in the layout, and sets their width to the item
	 * width minus the margins
	 */
	private void SetAllTextViews(LinearLayout l) {
		int len = l.getChildCount();
		try {
			for (int i = 0; i < len; i++) {
				View v = l.getChildAt(i);
				if (v.getClass() == LinearLayout.class) // If it's a layout
				{
					LinearLayout tempLayout = (LinearLayout) v;
					int layoutLength = tempLayout.getChildCount();
					// Find the textviews in the layout
					for (int j = 0; j < layoutLength; j++) {
						View textversion = tempLayout.getChildAt(j);
						if (textversion.getClass() == TextView.class) {
							try {
								int pixels = (int) TypedValue.applyDimension(
										TypedValue.COMPLEX_UNIT_DIP, 70,
										getResources().getDisplayMetrics());
								TextView tv = (TextView) textversion;
								LayoutParams param = new LayoutParams(
										itemWidth - pixels,
										LayoutParams.WRAP_CONTENT);
								tv.setLayoutParams(param);
							} catch (Exception e) {
							}
							;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		;
	}

	/**
	 * The back key saves the scroll offset and animates Main (when Main exists) before the default
	 * handling closes the screen, and returns true. Other keys return false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean toReturn = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (FloorHeating_Main.getInstance() != null) {
				closeWithAnimation(true);
				super.onKeyDown(keyCode, event);
			} else
				super.onKeyDown(keyCode, event);
		} else
			toReturn = false;
		return toReturn;
	}

	/**
	 * These bounds use Main's current item and array size, not this screen's page index.
	 */
	public void setButtonActions() {

		backButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				if (FloorHeating_ValueHolder.getCurrentNumber() > 0) {
					FloorHeating_ValueHolder.isDoingPageShift_fromView = true;
					buttonAction("leftside");
				}
			}
		});

		forwardButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				if (FloorHeating_ValueHolder.getCurrentNumber() < FloorHeating_Main
						.getInstance().getArraySize() - 1) {
					FloorHeating_ValueHolder.isDoingPageShift_fromView = true;
					buttonAction("rightside");
				}
			}
		});
	}

	/**
	 * Animates Main, closes this screen, then after 400 ms sends what=1 with the side to Main's
	 * handler from the timer thread. The timer cancels itself after its single run.
	 */
	public void buttonAction(final String side) {
		closeWithAnimation(false);

		finish();
		int delay = 400;
		final Timer timer = new Timer();

		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// Notify Main
				Message succesMessage = Message.obtain(handler, 1, side);
				handler.sendMessage(succesMessage);
				timer.cancel();
			}
		};

		timer.schedule(task, delay);

	}

	/**
	 * Stores the scroll position and animates the view back in the main
	 * screen
	 */
	public void closeWithAnimation(Boolean fromBackButton) {
		// Saved first, so the next onCreate can restore the same offset.
		FloorHeating_ValueHolder.setStatementsScroll((int) view.getScrollX());

		FloorHeating_Main.getInstance().updateSliders();
		// Back returns Main to its normal view, while the navigation buttons shrink the view,
		// since Main then shifts pages.
		if (fromBackButton) {
			FloorHeating_Main.getInstance().animate_normalizeCurrentView();
		} else {
			FloorHeating_Main.getInstance().animate_fullToSmall();
		}
	}

	/**
	 * Snapping is driven from two places: a touch lifting, and scroll-position messages from
	 * ListeningScrollView.
	 */
	public void initScrollHandling() {

		OnTouchListener listener = new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch marks the view as pressed, which blocks snapping until ACTION_UP or ACTION_CANCEL.
				// Returning false leaves scrolling to the scroll view.
				isPressed = true;
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					isPressed = false;
					pageSnap();
				}
				return false;
			}
		};
		view.setOnTouchListener(listener);

		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Generaly an error
				case 0: {
					Exception e = (Exception) msg.obj;
					e.printStackTrace();
					break;
				}
				// Scrollviews position has been updated
				case 1: {
					// Jumps of 300 px or more are ignored. Otherwise the offset is rounded to the
					// nearest page: at an itemWidth of 480, offset 700 gives (240+700)/480 = 1,
					// and 730 gives 2.
					int scrollPosition = (Integer) msg.obj;
					int change = lastScroll - scrollPosition;
					lastScroll = scrollPosition;
					if (change < 0)
						change = change * -1;

					if (change < 300) {
						currentNumber = (itemWidth / 2 + scrollPosition)
								/ itemWidth;

						// Keep the page index within the item range
						if (currentNumber < 0)
							currentNumber = 0;
						else if (currentNumber >= itemsLayout.getChildCount() - 1) {
							// The upper clamp uses the child count, not maxPages.
							currentNumber = itemsLayout.getChildCount() - 1;
						}

						pageSnap();
					}
				}
				}
			};
		};

		view.setOnScrollCallback(handler);

	}

	public void pageSnap() {
		if (!isPressed) {
			// Skipped while a finger is down. At page 0 left is hidden, and right is shown when
			// there is a later page.
			int destination = currentNumber * itemWidth;
			view.smoothScrollTo(destination, 0);

			if (currentNumber == 0) {
				left.setVisibility(View.GONE);
				right.setVisibility(currentNumber < maxPages ? View.VISIBLE : View.GONE);
			} else if (currentNumber == maxPages) {
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.GONE);
			} else {
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
			}
		}
	}
}
