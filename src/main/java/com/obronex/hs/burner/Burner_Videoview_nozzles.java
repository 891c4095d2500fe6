/*
 * Runs a horizontally scrolling carousel of video items: each item opens a player activity, and
 * the carousel snaps to, enlarges and labels whichever item is in focus. onCreate stores the
 * screen size, then initialize builds the layout, adds the items through initItem and wires up
 * touch, scroll and button handling. Three collections are kept in step by position: items,
 * classToOpenList and _values. The static currentNumber, isDoingPageShift and the volatile
 * isStartingActivity gate snapping, flipping and launching. Timer threads change those flags, and
 * a launch waits until the relevant item's animation has finished.
 */
package com.obronex.hs.burner;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obronex.hs.R;
import com.obronex.hs.elite.Credentials;
import com.obronex.hs.elite.Points;
import com.obronex.hs.util.FloorHeating_Constants;
import com.obronex.hs.util.FloorHeating_ValueHolder;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.LinkEco_MainInterface;
import com.obronex.hs.util.ListeningScrollView;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class Burner_Videoview_nozzles extends Activity implements
		LinkEco_MainInterface {

	/**
	 * Index of the focused item, shared by scroll, click and flip code. It is static, so it
	 * outlives a recreated activity, and initialize uses it to restore the scroll position.
	 */
	public static int currentNumber = 0;
	/**
	 * True for 200 ms after a button or side flip. While set, button presses are ignored and
	 * non-forced snaps are skipped.
	 */
	public static boolean isDoingPageShift = false;

	protected RelativeLayout relativeScrollLayout;
	protected ListeningScrollView scrollview;
	protected Handler handler;
	protected LayoutInflater inflater;
	protected ArrayList<RelativeLayout> items;
	protected ArrayList<Class<?>> classToOpenList;
	protected ImageButton backButton;
	protected ImageButton forwardButton;
	protected int itemWidth;
	/**
	 * Previous scroll X from the scroll callback, used to work out the scroll speed between two
	 * callbacks.
	 */
	protected int lastScroll = 0;
	/**
	 * Set by the touch listener while a finger is down, so pageSnap does not fight the user's
	 * drag.
	 */
	protected Boolean isPressed = false;
	protected RelativeLayout currentFocus = null;
	/**
	 * Set when a side message triggers a flip, so the next focus change plays the full-view
	 * animation instead of shrink and enlarge.
	 */
	protected Boolean doingViewChange = false;
	/**
	 * Volatile because Timer threads write it. While true, flips, snaps and new launches are
	 * blocked, and the back key is consumed.
	 */
	protected volatile Boolean isStartingActivity = false;
	protected String language = "en_EN";
	private String tmpLabel = "";

	private Resources res;

	/**
	 * Maps an item index to "mediaName,mediaPath,mediaURL,label,point"; it is read by position, so
	 * each key must equal the item's position in items.
	 */
	private HashMap<Integer, String> _values = null;

	protected static Burner_Videoview_nozzles instance;

	protected Bundle savedInstance;

	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Kept so initialize can pass it to super.onCreate, since initialize is also re-run from
		// onRestart.
		savedInstance = savedInstanceState;

		if (General_ValueHolder.language == null) {
			General_ValueHolder.language = "en_EN";
		}

		res = getResources();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Screen size is stored globally before initialize, because initItem sizes every item and
		// its frame from these values.
		FloorHeating_ValueHolder.screen_height = metrics.heightPixels;
		FloorHeating_ValueHolder.screen_width = metrics.widthPixels;

		initialize();

	}

	@Override
	public void onPause() {
		// Saves the scroll offset so a later initialize can restore it when currentNumber is above
		// 0.
		FloorHeating_ValueHolder.setCurrentScroll(scrollview.getScrollX());
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes play/download icons and progress text each time the activity returns, for
		// example after a download or the player closes.
		checkVideos();
	}

	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		Util.makeFlurryEventWithLanguage("CF2+ opened");
	}

	public void onStop() {

		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	public void initialize() {

		// The framework onCreate is called here rather than in onCreate, so the same call runs
		// again when onRestart re-initialises.
		super.onCreate(savedInstance);

		boolean languageChanged = Util.checkLanguage(this);
		if (languageChanged) {
			onRestart();
		}

		instance = this;
		_values = new HashMap<Integer, String>();
		setContentView(R.layout.main);
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);

		scrollview = (ListeningScrollView) findViewById(R.id.ScrollView01);
		// Registers this activity with the scroll view so the view can reach it through
		// LinkEco_MainInterface.
		ListeningScrollView.currentMain = this;

		if (currentNumber > 0) {

			// Posted so the scroll happens after layout; at index 0 the default position is
			// already correct.
			scrollview.post(new Runnable() {
				@Override
				public void run() {
					scrollview.scrollTo(
							FloorHeating_ValueHolder.getCurrentScroll(), 0);
				}
			});
		}

		relativeScrollLayout = (RelativeLayout) findViewById(R.id.RelativeScroll);

		// Index 0 of the returned array is the back button and index 1 is the forward button.
		ImageButton[] navigationButtons = Util.makeBottomLayout_WithNavigation(
				this, true);
		backButton = navigationButtons[0];
		forwardButton = navigationButtons[1];

		initContents();

		// Scroll handling and button actions are wired after initContents, because their callbacks
		// read items, itemWidth and currentFocus.
		initScrollHandling();

		setButtonActions();

		Util.stopLoadingDialog();

	}

	@Override
	public void onRestart() {

		// Rebuilds the whole screen only when the shared closing flag is set, and clears the flag
		// afterwards.
		if (FloorHeating_ValueHolder.isCloasingActivity) {
			initialize();
			FloorHeating_ValueHolder.isCloasingActivity = false;
		}

		super.onRestart();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While a launch is pending, back is consumed (returns true); otherwise the activity
			// finishes and the key is reported as unhandled.
			if (isStartingActivity) {
				handled = true;
			} else {
				finish();
			}
		}
		return handled;
	}

	public void initContents() {

		items = new ArrayList<RelativeLayout>();
		classToOpenList = new ArrayList<Class<?>>();
		// Handler for what 0 (print the exception in obj) and what 1 (a side flip request whose
		// obj must be the non-null string "rightside" or "leftside").
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// Exception
					Exception e = (Exception) msg.obj;
					e.printStackTrace();
					break;
				case 1:
					// Page flip requested from a side
					if (!isStartingActivity && msg.obj.equals("rightside")) {
						flipPageRight();
						flipAnimations();
						// Marks the flip so the scroll callback plays the full-view animation and
						// then clears both this flag and isStartingActivity.
						doingViewChange = true;
					} else if (!isStartingActivity && msg.obj.equals("leftside")) {
						flipPageLeft();
						flipAnimations();
						doingViewChange = true;
					}
					break;
				}
			}
		};

		inflater = getLayoutInflater();

		chooseItemsToInit();

		// Requires currentNumber to be below items.size(); chooseItemsToInit adds one item, so
		// currentNumber must be 0 here.
		currentFocus = items.get(currentNumber);
		animate_enlargeViewInstantly(currentFocus);

		Util.setFontForAll(this, scrollview);
	}

	public void chooseItemsToInit() {

        // Adds the single item: its layout, the player class to open, a label, elite badge text,
        // media name, path and URL, a points id, and value index 0.
        initItem(R.layout.burner_video_layout, Burner_MovieView_nozzles.class,
                getResources().getString(R.string.nozzles_1), true, "+ 20 points",res.getString(R.string.burner_video_name_Nozzles_video_1),
                res.getString(R.string.burner_video_path_Nozzles_video_1), res.getString(R.string.burner_video_url) , Points.ActivityId_App_Burner_Nozzles_video_1,0);

	}

	// Add view with badge
	private void AddBadge(RelativeLayout rel, String s) {

		// The label spans the width and the image wraps its content; both are pinned
		// bottom-centre, so the text sits over the badge image.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams lpImage = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpImage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpImage.addRule(RelativeLayout.CENTER_HORIZONTAL);

		ImageView imageView = new ImageView(this);
		TextView viewLabel = new TextView(this);

		viewLabel.setLayoutParams(lp);
		// Gravity 1 is Gravity.CENTER_HORIZONTAL.
		viewLabel.setGravity(1);
		viewLabel.setPadding(70, 0, 0, 20);
		viewLabel.setText(s);
		viewLabel.setTextColor(Color.WHITE);
		imageView.setImageDrawable(res
				.getDrawable(R.drawable.elite_points_badge));
		imageView.setAdjustViewBounds(true);
		rel.addView(imageView, lpImage);
		rel.addView(viewLabel, lp);

	}

	/**
	 * Builds one carousel page and registers its class and values by position; index must equal
	 * items.size() at the time of the call, or lookups by currentNumber will miss it.
	 */
	public void initItem(final int LayoutNumber,
			final Class<?> classToOpen, String label, Boolean AddElite,
			String eliteText, String mediaName, String mediaPath,
			String mediaURL, String point, int index) {

		classToOpenList.add(classToOpen);

		// Position before adding, so the first item gets 0 and a left margin of 0.
		final int position = items.size();

		final RelativeLayout Container = new RelativeLayout(this);

		final FrameLayout frame = new FrameLayout(this);
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				FloorHeating_ValueHolder.screen_width,
				FloorHeating_ValueHolder.screen_height);
		frame.setLayoutParams(frameParams);

		// Pages are placed itemWidth apart; item 2 with an itemWidth of 400 gets a left margin of
		// 800 inside the scroll layout.
		itemWidth = (int) (FloorHeating_ValueHolder.screen_width / FloorHeating_Constants.SPACE_SACLE);
		int margin = position * itemWidth;

		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
				FloorHeating_ValueHolder.screen_width,
				FloorHeating_ValueHolder.screen_height);
		relativeParams.leftMargin = (margin);
		Container.setLayoutParams(relativeParams);

		final View itemLayout = inflater.inflate(LayoutNumber, null);

		// Input label
		TextView video_label = (TextView) itemLayout
				.findViewById(R.id.video_label);
		tmpLabel = label;

		// Labels over 20 characters keep 19 characters plus "...": a 25-character label becomes 22
		// characters, and a 20-character label stays unchanged.
		if (tmpLabel.length() > 20) {
			tmpLabel = tmpLabel.substring(0, 19) + "...";

		}

		video_label.setText(tmpLabel);

		// The truncated label goes into the values string, so the opened activity receives the
		// short form; a comma in any field would shift the split fields.
		_values.put(index,
				mediaName + "," + mediaPath + "," + mediaURL + "," + tmpLabel + "," + point);

		RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
				FloorHeating_ValueHolder.screen_width,
				FloorHeating_ValueHolder.screen_height - 40);
		itemLayout.setLayoutParams(viewParams);

		DisplayMetrics metrics = Util
				.getDisplayMetrics(this);
		int textSize = 20;
		// On an 800 px high screen the label sits 624 px down; at density 0.75 the text becomes 15
		// and the position int(624×0.93)=580.
		int labelPosition = (int) (FloorHeating_ValueHolder.screen_height * 0.78);
		if (metrics.density < 1.0f) {
			textSize = (int) (textSize * metrics.density);
			labelPosition = (int) (labelPosition * .93);
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView viewLabel = new TextView(this);
		viewLabel.setLayoutParams(params);
		viewLabel.setGravity(1);
		viewLabel.setPadding(0, labelPosition, 0, 0);
		viewLabel.setTextSize(textSize);
		viewLabel.setText(label);
		viewLabel.setTextColor(res.getColor(R.color.color_black));

		// The label is added first, so it is child 0 of the frame; the scroll callback relies on
		// this to show and hide it.
		frame.addView(viewLabel);
		frame.addView(itemLayout);

		// The badge appears only for French (case-insensitive) when AddElite is true and the user
		// is logged in; exceptions while finding badge views are ignored and the item is still
		// added.
		if (General_ValueHolder.language.toLowerCase().equals(
				"fr_FR".toLowerCase())
				&& AddElite && Credentials.IsloggedIn()) {

			RelativeLayout rel = (RelativeLayout) itemLayout;
			AddBadge(rel, eliteText);
			SetLanguageSpecificSettings((FrameLayout) itemLayout
					.findViewById(R.id.Elite_framelayout_pointbadge));

			try {
				TextView frTextView = (TextView) itemLayout
						.findViewById(R.id.Elite_textview_pointbadge);
				ImageView frImageView = (ImageView) itemLayout
						.findViewById(R.id.Elite_imageview_pointbadge);

				if (frTextView != null && frImageView != null) {

					if (General_ValueHolder.language.toLowerCase().equals(
							"fr_FR".toLowerCase())) {

						if (Credentials.IsloggedIn()) {

							frTextView.setVisibility(View.VISIBLE);
							frImageView.setVisibility(View.VISIBLE);

						} else {
							frTextView.setVisibility(View.INVISIBLE);
							frImageView.setVisibility(View.INVISIBLE);

						}
					} else {
						frTextView.setVisibility(View.INVISIBLE);
						frImageView.setVisibility(View.INVISIBLE);

					}
				}

			} catch (Exception e) {

			}
		}

		Container.addView(frame);
		relativeScrollLayout.addView(Container);
		relativeScrollLayout.requestLayout();

		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {

				// Saves the scroll offset before launching, so it can be restored when this
				// activity is re-initialised.
				FloorHeating_ValueHolder.setCurrentScroll(scrollview
						.getScrollX());

				if (!isStartingActivity) {

					// Opens the focused item (currentNumber), not necessarily the view that was
					// tapped.
					final Class<?> openClass = classToOpenList
							.get(currentNumber);
					final String value = _values.get(currentNumber);

					// Set before the delay so that repeated taps, back presses and flips are
					// blocked while the timer runs.
					isStartingActivity = true;
					// Waits for the length of the item's current animation, then launches from the
					// Timer thread with the values string as the "values" extra.
					final int delay = (int) itemLayout.getAnimation()
							.getDuration();
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							timer.cancel();

							Intent myIntent = new Intent(
									Burner_Videoview_nozzles.this, openClass);
							myIntent.putExtra("values", value);
							startActivity(myIntent);
						}
					}, delay);
				}
			}
		};

		// If the layout has an overlay image, the overlay is raised and takes the click; otherwise
		// the whole item does.
		if (itemLayout.findViewById(R.id.overlayImage) == null) {
			itemLayout.setOnClickListener(listener);
		} else {
			ImageView overlay = (ImageView) itemLayout
					.findViewById(R.id.overlayImage);
			overlay.bringToFront();
			overlay.setOnClickListener(listener);
		}

		items.add((RelativeLayout) itemLayout);

		// This item is the focused one when its position equals currentNumber, so it is enlarged
		// with a visible label; other items are shrunk instantly with the label hidden.
		if (items.size() == currentNumber + 1) {

			currentFocus = (RelativeLayout) itemLayout;
			animate_enlargeView(currentFocus);
			viewLabel.setVisibility(View.VISIBLE);

		} else {
			viewLabel.setVisibility(View.INVISIBLE);
			animate_shrinkViewInstantly(itemLayout);
		}

		Util.setFontForAll(this, (ViewGroup) itemLayout);
	}

	/**
	 * Shows the frame only for French with a logged-in user; otherwise it is INVISIBLE, so it
	 * still takes layout space. Errors are ignored.
	 */
	private void SetLanguageSpecificSettings(FrameLayout frame) {

		try {
			if (General_ValueHolder.language.toLowerCase().equals(
					"fr_FR".toLowerCase())) {
				if (Credentials.IsloggedIn()) {
					frame.setVisibility(View.VISIBLE);
				} else {
					frame.setVisibility(View.INVISIBLE);
				}
			} else {
				frame.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void checkVideos() {

		// Field 0 of each values string is the media name, that is, the text up to the first
		// comma.
		ImageView play;
		// Each item checks its own video, the first field of its values.
		for (int i = 0; i < items.size(); i++) {
			View movieView = items.get(i);
			if (!Burner_MovieView_nozzles.checkVideo(this,
					_values.get(i).split(",")[0])) {
				play = (ImageView) movieView
						.findViewById(R.id.video_layout_play);
				play.setImageDrawable(getResources().getDrawable(
						R.drawable.download_btn));
			} else {
				play = (ImageView) movieView
						.findViewById(R.id.video_layout_play);
				play.setImageDrawable(getResources().getDrawable(
						R.drawable.play_btn));
			}

			// The downloading flag is a single static value, so while it is set every item shows
			// "Downloading".
			if (Burner_MovieView_nozzles.isDownloading) {
				TextView progressText = (TextView) movieView
						.findViewById(R.id.video_progress_text);
				progressText.setVisibility(View.VISIBLE);
				progressText.setText("Downloading");
			} else {
				TextView progressText = (TextView) movieView
						.findViewById(R.id.video_progress_text);
				progressText.setVisibility(View.INVISIBLE);
			}
		}

		// Re-snaps to the focused item after icons change, unless a drag, launch or flip is in
		// progress.
		pageSnap(false);
	}

	public void initScrollHandling() {
		View.OnTouchListener touchListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				isPressed = true;
				// Only UP or CANCEL releases the press and snaps; returning false lets the scroll
				// view keep its normal scrolling.
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					isPressed = false;
					pageSnap(false);
				}
				return false;
			}
		};

		scrollview.setOnTouchListener(touchListener);

		scrollview.setIsMain(true);
		Handler scrollHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// Exception
					Exception e = (Exception) msg.obj;
					e.printStackTrace();
					break;

				case 1:
					// Scroll position update
					int scroll = (Integer) msg.obj;

					// Speed is the absolute change between callbacks: 1000 then 1100 gives 100,
					// which is under 300 and is handled; jumps of 300 or more are ignored.
					int speed = lastScroll - scroll;

					lastScroll = scroll;

					if (speed < 0) {
						speed = speed * -1;
					}

					if (speed < 300) {
						// Rounds to the nearest page: with an itemWidth of 400, a scroll of 650
						// gives (650+200)/400 = 2.
						currentNumber = ((scroll + (itemWidth / 2)) / itemWidth);
						if (currentNumber < 0) {
							currentNumber = 0;
						} else if (currentNumber >= items.size() - 1) {
							currentNumber = items.size() - 1;
						}
						pageSnap(false);
						View child = items.get(currentNumber);

						// The exact-class check excludes RelativeLayout subclasses, and nothing
						// changes when the same item is still focused.
						if (child != currentFocus
								&& child.getClass()
										.equals(RelativeLayout.class)) {

							if (!doingViewChange) {
								animate_shrinkView(currentFocus);
							}

							((ViewGroup) currentFocus.getParent())
									.getChildAt(0).setVisibility(View.INVISIBLE);

							currentFocus = (RelativeLayout) child;

							((ViewGroup) currentFocus.getParent())
									.getChildAt(0).setVisibility(View.VISIBLE);

							if (!doingViewChange) {
								animate_enlargeView(currentFocus);
							} else {
								// A side-requested flip ends here: the full-view animation runs,
								// and both flags are cleared so snapping and launching work again.
								animate_fullView(currentFocus);
								doingViewChange = false;
								isStartingActivity = false;
							}
						}
					}
					break;
				}
			}
		};
		scrollview.setOnScrollCallback(scrollHandler);

	}

	public void setButtonActions() {

		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Presses are ignored while a flip from either this activity or the view is still
				// within its 200 ms window.
				if (!isDoingPageShift
						&& !FloorHeating_ValueHolder.isDoingPageShift_fromView) {
					flipPageLeft();
				}
			}
		});

		forwardButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!isDoingPageShift
						&& !FloorHeating_ValueHolder.isDoingPageShift_fromView) {
					flipPageRight();
				}
			}
		});
	}

	public void flipPageLeft() {
		// Does nothing at the first item or during a launch; the forced snap moves even though
		// isDoingPageShift has just been set.
		if (currentNumber > 0 && !isStartingActivity) {
			isDoingPageShift = true;
			currentNumber--;
			pageSnap(true);
			int delay = 200;
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					isDoingPageShift = false;
				}
			}, delay);
		}
	}

	public void flipPageRight() {
		// Stops at the last item; with one item, items.size()-1 is 0, so no flip happens.
		if (currentNumber < items.size() - 1 && !isStartingActivity) {
			isDoingPageShift = true;
			currentNumber++;
			pageSnap(true);
			int delay = 200;
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					isDoingPageShift = false;
				}
			}, delay);
		}
	}

	/**
	 * Snaps to currentNumber×itemWidth (for example, 2×400 = 800) only when idle, or always when
	 * forceMove is true.
	 */
	public void pageSnap(Boolean forceMove) {
		if ((!isPressed && !isStartingActivity && !isDoingPageShift)
				|| forceMove) {
			int destination = (currentNumber * itemWidth);
			scrollview.smoothScrollTo(destination, 0);
		}
	}

	public void flipAnimations() {

		final RelativeLayout nextItem = items.get(currentNumber);
		// The wait is at least 200 ms, even when the focused item's animation is shorter.
		int delay = (int) nextItem.getAnimation().getDuration();
		if (delay < 200) {
			delay = 200;
		}

		startActivityAfterAnimation(delay, nextItem);
	}

	public void startActivityAfterAnimation(final int delay,
			final RelativeLayout nextItem) {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				// Re-schedules itself every delay ms until the item's animation has ended, then
				// launches the current item's class with its values.
				if (nextItem.getAnimation().hasEnded()) {
					isStartingActivity = true;
					Intent myIntent = new Intent(
							Burner_Videoview_nozzles.this,
							classToOpenList.get(currentNumber));

					myIntent.putExtra("values", _values.get(currentNumber));
					startActivity(myIntent);
				} else {
					startActivityAfterAnimation(delay, nextItem);
				}
			}
		}, delay);
	}

	public void animate_enlargeView(View target) {

		Animation enlargeAnim = AnimationUtils.loadAnimation(this,
				R.anim.anim_enlarge);
		enlargeAnim.setFillAfter(true);
		target.startAnimation(enlargeAnim);
	}

	public void animate_enlargeViewInstantly(View target) {

		Animation enlargeAnim = AnimationUtils.loadAnimation(this,
				R.anim.anim_enlarge_instant);
		enlargeAnim.setFillAfter(true);
		target.startAnimation(enlargeAnim);

	}

	public void animate_shrinkView(View target) {

		Animation shrinkAnim = AnimationUtils.loadAnimation(this,
				R.anim.anim_shrink);
		shrinkAnim.setFillAfter(true);
		target.startAnimation(shrinkAnim);
	}

	public void animate_shrinkViewInstantly(View target) {

		Animation shrinkAnim = AnimationUtils.loadAnimation(this,
				R.anim.anim_shrink_instant);
		shrinkAnim.setFillAfter(true);
		target.startAnimation(shrinkAnim);
	}

	public void animate_fullView(View target) {

		((View) target.getParent().getParent()).bringToFront();

		Animation toFullAnim = AnimationUtils.loadAnimation(this,
				R.anim.anim_tofull);

		if (doingViewChange) {
			toFullAnim = AnimationUtils.loadAnimation(this,
					R.anim.anim_tofull_fromsmall);
			// After a side flip, the from-small animation is delayed by its own duration, so it
			// starts only after one full duration has passed.
			toFullAnim.setStartOffset(toFullAnim.getDuration());
		}

		toFullAnim.setFillAfter(true);
		target.startAnimation(toFullAnim);
	}

	/**
	 * Plays the return-to-normal animation on the focused item and clears isStartingActivity once
	 * that animation's duration has elapsed.
	 */
	public void animate_normalizeCurrentView() {

		Animation shrinkAnim = AnimationUtils.loadAnimation(this,
				R.anim.anim_tonormal);
		shrinkAnim.setFillAfter(true);
		currentFocus.startAnimation(shrinkAnim);

		int delay = (int) shrinkAnim.getDuration();
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				isStartingActivity = false;
			}
		}, delay);
	}

	/**
	 * Same as animate_normalizeCurrentView, but with the full-to-small animation.
	 */
	public void animate_fullToSmall() {

		Animation shrinkAnim = AnimationUtils.loadAnimation(this,
				R.anim.anim_fulltosmall);
		shrinkAnim.setFillAfter(true);
		currentFocus.startAnimation(shrinkAnim);

		int delay = (int) shrinkAnim.getDuration();
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				isStartingActivity = false;
			}
		}, delay);

	}

	@Override
	public void updateSliders() {

		RadioButton newBuild = (RadioButton) findViewById(R.id.floorheating_calculator_newbuild);
		RadioButton renovation = (RadioButton) findViewById(R.id.floorheating_calculator_renovation);
		if (FloorHeating_ValueHolder.calc_newbuild) {
			newBuild.setChecked(true);
		} else {
			renovation.setChecked(true);
		}

		LinearLayout top = (LinearLayout) findViewById(R.id.floor_calc_switch_top);
		Button topButton = (Button) findViewById(R.id.floor_calc_pageshift_top);

		LinearLayout pageOneHard = (LinearLayout) findViewById(R.id.floor_calculator_hardware_frame);
		LinearLayout pageOneWire = (LinearLayout) findViewById(R.id.floor_calculator_wireless_frame);
		LinearLayout pageTwoHard = (LinearLayout) findViewById(R.id.floor_calculator_adapter_frame);

		Button upgradeButton = (Button) findViewById(R.id.floor_calc_upgrade_button);

		TextView tvCashResultWireless = (TextView) findViewById(R.id.floor_calc_resultText_install);
		TextView tvCashResult = (TextView) findViewById(R.id.floor_calc_resultText);

		// Page 0 shows the hardwired frame, except for de_CH and fr_CH, where the top switch is
		// hidden and the wireless and adapter frames are shown instead.
		if (FloorHeating_ValueHolder.calc_page == 0) {

			pageOneHard.setVisibility(View.VISIBLE);
			pageOneWire.setVisibility(View.GONE);

			topButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.switch_left));

			if (General_ValueHolder.language.equals("de_CH")
					|| General_ValueHolder.language.equals("fr_CH")) {
				top.setVisibility(View.INVISIBLE);
				pageOneHard.setVisibility(View.GONE);
				pageOneWire.setVisibility(View.VISIBLE);
				pageTwoHard.setVisibility(View.VISIBLE);
				upgradeButton.setVisibility(View.GONE);

			}

			SeekBar connectionBoxBar = (SeekBar) findViewById(R.id.floor_calc_connectorboxbar);
			SeekBar connectorTimerBar = (SeekBar) findViewById(R.id.floor_calc_connectortimerbar);
			SeekBar standardroomBar = (SeekBar) findViewById(R.id.floor_calc_standardroombar);
			SeekBar tamperproofroomBar = (SeekBar) findViewById(R.id.floor_calc_tamperproofroom_bar);
			SeekBar optionalroomBar = (SeekBar) findViewById(R.id.floor_calc_optionalroombar);
			SeekBar floorsensorBar = (SeekBar) findViewById(R.id.floor_calc_floorsensorbar);
			SeekBar twaaBar = (SeekBar) findViewById(R.id.floor_calc_twaa_bar);
			SeekBar twakBar = (SeekBar) findViewById(R.id.floor_calc_twak_bar);

			EditText connectionBoxTextView = (EditText) findViewById(R.id.floor_calc_connectorbox_result);
			EditText connectorTimerTextView = (EditText) findViewById(R.id.floor_calc_connectortimer_result);
			EditText standardroomTextView = (EditText) findViewById(R.id.floor_calc_standardroom_result);
			EditText tamperproofroomTextView = (EditText) findViewById(R.id.floor_calc_tamperproofroom_result);
			EditText optionalroomTextView = (EditText) findViewById(R.id.floor_calc_optionalroom_result);
			EditText floorsensorTextView = (EditText) findViewById(R.id.floor_calc_floorsensor_result);
			EditText twaaTextView = (EditText) findViewById(R.id.floor_calc_twaa_result);
			EditText twakTextView = (EditText) findViewById(R.id.floor_calc_twak_result);

			connectionBoxBar
					.setProgress(FloorHeating_ValueHolder.calc_connectorBox);
			connectorTimerBar
					.setProgress(FloorHeating_ValueHolder.calc_connectorTimer);
			standardroomBar
					.setProgress(FloorHeating_ValueHolder.calc_standardRoom);
			tamperproofroomBar
					.setProgress(FloorHeating_ValueHolder.calc_tamperProofRoom);
			optionalroomBar
					.setProgress(FloorHeating_ValueHolder.calc_optionalRoom);
			floorsensorBar
					.setProgress(FloorHeating_ValueHolder.calc_floorsensor);
			twaaBar.setProgress(FloorHeating_ValueHolder.calc_twaa);
			twakBar.setProgress(FloorHeating_ValueHolder.calc_twak);

			connectionBoxTextView
					.setText(FloorHeating_ValueHolder.calc_connectorBox + "");
			connectorTimerTextView
					.setText(FloorHeating_ValueHolder.calc_connectorTimer + "");
			standardroomTextView
					.setText(FloorHeating_ValueHolder.calc_standardRoom + "");
			tamperproofroomTextView
					.setText(FloorHeating_ValueHolder.calc_tamperProofRoom + "");
			optionalroomTextView
					.setText(FloorHeating_ValueHolder.calc_optionalRoom + "");
			floorsensorTextView
					.setText(FloorHeating_ValueHolder.calc_floorsensor + "");
			twaaTextView.setText(FloorHeating_ValueHolder.calc_twaa + "");
			twakTextView.setText(FloorHeating_ValueHolder.calc_twak + "");

			tvCashResult
					.setText(FloorHeating_ValueHolder.hardwiredTotalCosts + "");
			// The second result field shows installation costs for the page's mode, while the
			// first shows total costs.
			tvCashResultWireless
					.setText(FloorHeating_ValueHolder.hardwiredInstallationCosts
							+ "");

		} else {

			pageOneHard.setVisibility(View.GONE);
			pageOneWire.setVisibility(View.VISIBLE);

			topButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.switch_right));

			SeekBar master10Bar = (SeekBar) findViewById(R.id.floor_calc_master10_bar);
			SeekBar master5Bar = (SeekBar) findViewById(R.id.floor_calc_master5_bar);
			SeekBar wireStandardroomBar = (SeekBar) findViewById(R.id.floor_calc_wire_standardroom_bar);
			SeekBar wireTamperproofroomBar = (SeekBar) findViewById(R.id.floor_calc_wire_tamperproofroom_bar);
			SeekBar thermoDigitalBar = (SeekBar) findViewById(R.id.floor_calc_thermodigital_bar);
			SeekBar thermoDigitalFloorBar = (SeekBar) findViewById(R.id.floor_calc_thermodigitalfloor_bar);
			SeekBar remoteBar = (SeekBar) findViewById(R.id.floor_calc_remote_bar);
			SeekBar repeaterBar = (SeekBar) findViewById(R.id.floor_calc_repeater_bar);
			SeekBar extraAntennaBar = (SeekBar) findViewById(R.id.floor_calc_extantenna_bar);
			SeekBar dewPointSensorBar = (SeekBar) findViewById(R.id.floor_calc_dewpointsensor_bar);
			SeekBar relayBar = (SeekBar) findViewById(R.id.floor_calc_relay_bar);
			SeekBar twaaWireBar = (SeekBar) findViewById(R.id.floor_calc_wire_twaa_bar);
			SeekBar twakWireBar = (SeekBar) findViewById(R.id.floor_calc_wire_twak_bar);
			SeekBar pipeSensorBar = (SeekBar) findViewById(R.id.floor_calc_wire_pipesensor_bar);

			EditText master10TextView = (EditText) findViewById(R.id.floor_calc_master10_result);
			EditText master5TextView = (EditText) findViewById(R.id.floor_calc_master5_result);
			EditText wireStandardroomTextView = (EditText) findViewById(R.id.floor_calc_wire_standardroom_result);
			EditText wireTamperproofroomTextView = (EditText) findViewById(R.id.floor_calc_wire_tamperproofroom_result);
			EditText thermoDigitalTextView = (EditText) findViewById(R.id.floor_calc_thermodigital_result);
			EditText thermoDigitalFloorTextView = (EditText) findViewById(R.id.floor_calc_thermodigitalfloor_result);
			EditText remotTextView = (EditText) findViewById(R.id.floor_calc_remote_result);
			EditText repeaterTextView = (EditText) findViewById(R.id.floor_calc_repeater_result);
			EditText extraAntennaTextView = (EditText) findViewById(R.id.floor_calc_extantenna_result);
			EditText dewPointSensorTextView = (EditText) findViewById(R.id.floor_calc_dewpointsensor_result);
			EditText relayTextView = (EditText) findViewById(R.id.floor_calc_relay_result);
			EditText twaaWireTextView = (EditText) findViewById(R.id.floor_calc_wire_twaa_result);
			EditText twakWireTextView = (EditText) findViewById(R.id.floor_calc_wire_twak_result);
			EditText pipeSensorTextView = (EditText) findViewById(R.id.floor_calc_wire_pipesensor_result);

			master10Bar.setProgress(FloorHeating_ValueHolder.calc_master10);
			master5Bar.setProgress(FloorHeating_ValueHolder.calc_master5);
			// The wireless standard, tamper-proof and thermo-digital controls read the same holder
			// fields as the page-0 standard, tamper-proof and optional room controls.
			wireStandardroomBar
					.setProgress(FloorHeating_ValueHolder.calc_standardRoom);
			wireTamperproofroomBar
					.setProgress(FloorHeating_ValueHolder.calc_tamperProofRoom);
			thermoDigitalBar
					.setProgress(FloorHeating_ValueHolder.calc_optionalRoom);
			thermoDigitalFloorBar
					.setProgress(FloorHeating_ValueHolder.calc_thermoDigitalFloor);
			remoteBar.setProgress(FloorHeating_ValueHolder.calc_remote);
			repeaterBar.setProgress(FloorHeating_ValueHolder.calc_repeater);
			extraAntennaBar
					.setProgress(FloorHeating_ValueHolder.calc_extraAntenna);
			dewPointSensorBar
					.setProgress(FloorHeating_ValueHolder.calc_dewPointSensor);
			relayBar.setProgress(FloorHeating_ValueHolder.calc_relay);
			twaaWireBar.setProgress(FloorHeating_ValueHolder.calc_twaaWire);
			twakWireBar.setProgress(FloorHeating_ValueHolder.calc_twakWire);
			pipeSensorBar.setProgress(FloorHeating_ValueHolder.calc_pipeSensor);

			master10TextView
					.setText(FloorHeating_ValueHolder.calc_master10 + "");
			master5TextView.setText(FloorHeating_ValueHolder.calc_master5 + "");
			wireStandardroomTextView
					.setText(FloorHeating_ValueHolder.calc_standardRoom + "");
			wireTamperproofroomTextView
					.setText(FloorHeating_ValueHolder.calc_tamperProofRoom + "");
			thermoDigitalTextView
					.setText(FloorHeating_ValueHolder.calc_optionalRoom + "");
			thermoDigitalFloorTextView
					.setText(FloorHeating_ValueHolder.calc_thermoDigitalFloor
							+ "");
			remotTextView.setText(FloorHeating_ValueHolder.calc_remote + "");
			repeaterTextView
					.setText(FloorHeating_ValueHolder.calc_repeater + "");
			extraAntennaTextView
					.setText(FloorHeating_ValueHolder.calc_extraAntenna + "");
			dewPointSensorTextView
					.setText(FloorHeating_ValueHolder.calc_dewPointSensor + "");
			relayTextView.setText(FloorHeating_ValueHolder.calc_relay + "");
			twaaWireTextView
					.setText(FloorHeating_ValueHolder.calc_twaaWire + "");
			twakWireTextView
					.setText(FloorHeating_ValueHolder.calc_twakWire + "");
			pipeSensorTextView
					.setText(FloorHeating_ValueHolder.calc_pipeSensor + "");

			tvCashResult
					.setText(FloorHeating_ValueHolder.wirelessTotalCosts + "");
			tvCashResultWireless
					.setText(FloorHeating_ValueHolder.wirelessInstallationCosts
							+ "");

		}
	}

	@Override
	public boolean isStartingActivity() {
		return isStartingActivity;
	}

	/**
	 * Static access to the most recent instance, which initialize sets.
	 */
	public static Burner_Videoview_nozzles getInstance() {
		return instance;
	}

	@Override
	public int getArraySize() {
		return items.size();
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

}
