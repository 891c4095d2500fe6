/*
 * Shows a horizontal strip of video items (here a single preheater video), enlarges and labels the
 * item nearest the scroll position, and opens a movie activity with that item's data when it is
 * tapped or reached by a handler-driven flip. onCreate records the screen size and then calls
 * initialize, which builds the layout. initContents and initItem fill the parallel item lists,
 * then initScrollHandling and setButtonActions wire up touch, scroll callbacks and the back and
 * forward buttons. The static currentNumber picks the focused item and outlives the instance,
 * while isPressed, isDoingPageShift and isStartingActivity gate snapping and navigation. Timers
 * clear these flags or launch activities once animation durations have passed.
 */
package com.obronex.hs.burner;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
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

public class Burner_Videoview_preheaters extends Activity implements LinkEco_MainInterface {

	/**
	 * One inflated layout per item in creation order; an item's index here matches its index in
	 * classToOpenList and is the value currentNumber takes when it is focused.
	 */
	protected ArrayList<RelativeLayout> items;
	/**
	 * Activity class to open for each item, at the same index as its layout in items.
	 */
	protected ArrayList<Class<?>> classToOpenList;
	protected RelativeLayout relativeScrollLayout;
	protected ListeningScrollView scrollview;

	protected Handler handler;
	protected Bundle savedInstance;
	protected LayoutInflater inflater;


	/**
	 * Index of the focused item, read by initItem, the scroll handler, the flips and the click
	 * listener; it must stay between 0 and items.size() - 1, and being static it carries over to a
	 * new instance.
	 */
	public static int currentNumber = 0;

	/**
	 * Scroll x from the previous scroll callback, used to measure how far the view jumped between
	 * callbacks.
	 */
	protected int lastScroll = 0;
	/**
	 * Horizontal spacing between item slots, recomputed in initItem from the screen width.
	 */
	protected int itemWidth;

	/**
	 * True while a finger is on the scroll view; it blocks non-forced snapping.
	 */
	protected Boolean isPressed = false;

	/**
	 * The enlarged item; child 0 of its parent FrameLayout is its large label.
	 */
	protected RelativeLayout currentFocus = null;

	protected static Burner_Videoview_preheaters instance;

	protected ImageButton backButton;
	protected ImageButton forwardButton;

	/**
	 * Set by a handler flip, so the next focus change in the scroll handler plays the full-view
	 * animation and then resets both this flag and isStartingActivity.
	 */
	protected Boolean doingViewChange = false;
	/**
	 * Written from Timer threads as well as the UI thread, so volatile keeps those writes visible.
	 */
	protected volatile Boolean isStartingActivity = false;
	private Resources res;
	/**
	 * True for 200 ms after a flip; back and forward presses are ignored and pageSnap does not
	 * snap unless forced.
	 */
	public static boolean isDoingPageShift = false;

	protected String language = "en_EN";

	private String tmpLabel = "";

	/**
	 * Per-item data keyed by the p argument of initItem, stored as one comma-joined string.
	 */
	private HashMap<Integer, String> _values = null;

	public void onCreate(Bundle savedInstanceState) {
		// Kept in a field because initialize, not this method, passes it to super.onCreate.
		savedInstance = savedInstanceState;

		if (General_ValueHolder.language == null)
			General_ValueHolder.language = "en_EN";

		res = getResources();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Stored before initialize because initItem sizes every item and derives itemWidth from
		// these values.
		FloorHeating_ValueHolder.screen_height = dm.heightPixels;
		FloorHeating_ValueHolder.screen_width = dm.widthPixels;

		initialize();
	}

	@Override
	public void onPause() {
		// Saved so that a later initialize with currentNumber above 0 can restore the scroll
		// position.
		FloorHeating_ValueHolder.setCurrentScroll(scrollview.getScrollX());

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Refreshes the play or download icons each time the screen returns to the foreground.
		checkVideos();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Analytics session paired with onEndSession in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		Util.makeFlurryEventWithLanguage("CF2+ opened");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	public void initialize() {
		// The superclass onCreate runs here, so it runs again whenever onRestart re-initializes
		// the screen.
		super.onCreate(savedInstance);

		// When the locale changed, onRestart rebuilds the screen, but only if
		// FloorHeating_ValueHolder.isCloasingActivity is set.
		boolean localeChanged = Util.checkLanguage(this);

		if (localeChanged) {
			// Restart the Activity!
			onRestart();
		}

		instance = this;
		_values = new HashMap<Integer, String>();

		// setup the view
		setContentView(R.layout.main);

		Window w = getWindow();
		w.setFormat(PixelFormat.RGBA_8888);

		// initialize the scroll view
		scrollview = (ListeningScrollView) findViewById(R.id.ScrollView01);

		ListeningScrollView.currentMain = this;

		// The scroll is restored only when a later item was focused, and it is posted so it runs
		// after the layout work queued by setContentView.
		if (Burner_Videoview_preheaters.currentNumber > 0)
			scrollview.post(new Runnable() {
				@Override
				public void run() {
					scrollview.scrollTo(FloorHeating_ValueHolder.getCurrentScroll(), 0);
				}
			});

		relativeScrollLayout = (RelativeLayout) findViewById(R.id.RelativeScroll);

		// The returned array holds the back button at index 0 and the forward button at index 1.
		ImageButton btns[] = Util.makeBottomLayout_WithNavigation(this, true);

		backButton = btns[0];
		forwardButton = btns[1];

		// Items must exist before scroll handling and the buttons, which read items, itemWidth and
		// currentNumber.
		initContents();
		initScrollHandling();

		setButtonActions();

		Util.stopLoadingDialog();
	}

	public void onRestart() {
		// Re-initializes only while the closing flag is set, then clears it so that one restart
		// rebuilds the screen once.
		if (FloorHeating_ValueHolder.isCloasingActivity) {

			initialize();

			FloorHeating_ValueHolder.isCloasingActivity = false;

		}

		super.onRestart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While an item's activity launch is pending, back is consumed by returning true;
		// otherwise the activity finishes and the event is reported unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isStartingActivity)
				return true;

			finish();

		}

		return false;
	}

	public void initContents() {
		items = new ArrayList<RelativeLayout>();
		classToOpenList = new ArrayList<Class<?>>();

		// Exposed through getHandler. Message 0 prints the Exception in obj; message 1 carries
		// "rightside" or "leftside", which flips the page and then opens the newly focused item
		// once its animation ends.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Exception e = (Exception) msg.obj;
					e.printStackTrace();
					break;
				case 1:
					if (!isStartingActivity && msg.obj.equals("rightside")) {
						flipPageRight();
						flipAnimations();
						// Set only after flipAnimations has scheduled the launch, so the scroll
						// handler's next focus change uses animate_fullView.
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

		inflater = this.getLayoutInflater();

		// currentNumber must be below the number of items created here (one, so 0), otherwise
		// items.get throws.
		chooseItemsToInit();

		currentFocus = items.get(currentNumber);
		// The instant enlarge replaces whatever animation initItem started on the focused item.
		animate_enlargeViewInstantly(currentFocus);

		Util.setFontForAll(this, scrollview);
	}

	public void chooseItemsToInit() {
		// The single item passes p 0 and addElite true, so its data is stored under key 0.
		initItem(R.layout.burner_video_layout, Burner_MovieView_preheaters.class, getResources().getString(
		R.string.preheaters_1), true, "+ 20 points", res.getString(R.string.burner_video_name_Preheaters_video_1), res
		.getString(R.string.burner_video_path_Preheaters_video_1), res.getString(R.string.burner_video_url),
		Points.ActivityId_App_Burner_Preheaters_video_1, 0);

	}

	/**
	 * Bottom-centres a badge image and its text in rel; the text gets 70 px of left padding and 20
	 * px of bottom padding so it sits on the image.
	 */
	private void AddBadge(RelativeLayout rel, String eliteText) {
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		ViewGroup.LayoutParams.WRAP_CONTENT);

		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
		ViewGroup.LayoutParams.WRAP_CONTENT);

		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);

		rlp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlp2.addRule(RelativeLayout.CENTER_HORIZONTAL);

		ImageView im1 = new ImageView(Burner_Videoview_preheaters.this);
		TextView tv = new TextView(Burner_Videoview_preheaters.this);
		tv.setLayoutParams(rlp);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setPadding(70, 0, 0, 20);
		tv.setText(eliteText);
		tv.setTextColor(Color.WHITE);
		final Drawable eliteBadgeDrawable = res.getDrawable(R.drawable.elite_points_badge);
		im1.setImageDrawable(eliteBadgeDrawable);
		im1.setAdjustViewBounds(true);

		rel.addView(im1, rlp2);
		rel.addView(tv, rlp);
	}

	public void initItem(int layoutNumber, final Class<?> classToOpen, String label, Boolean addElite, String eliteText,
	String videoName, String videoPath, String videoUrl, String eliteKey, final int p) {
		classToOpenList.add(classToOpen);
		// The item's index is the count of items before it is added, and it also fixes its slot
		// position.
		final int current = items.size();

		RelativeLayout Container = new RelativeLayout(this);
		FrameLayout fl = new FrameLayout(this);

		FrameLayout.LayoutParams abs_lp = new FrameLayout.LayoutParams(FloorHeating_ValueHolder.screen_width,
		FloorHeating_ValueHolder.screen_height);
		fl.setLayoutParams(abs_lp);

		itemWidth = (int) (FloorHeating_ValueHolder.screen_width / FloorHeating_Constants.SPACE_SACLE);
		final int xpos = current * itemWidth;

		RelativeLayout.LayoutParams absParams = new RelativeLayout.LayoutParams(FloorHeating_ValueHolder.screen_width,
		FloorHeating_ValueHolder.screen_height);
		// Each container is screen-wide but offset by index times itemWidth, for example x 640 for
		// item 2 when itemWidth is 320, so neighbours overlap whenever itemWidth is below the
		// screen width.
		absParams.leftMargin = xpos;
		Container.setLayoutParams(absParams);

		final View itemLayout = inflater.inflate(layoutNumber, null);

		// short text label on the video item

		final TextView video_label = (TextView) itemLayout.findViewById(R.id.video_label);
		tmpLabel = label;

		// Labels longer than 20 characters are cut to 19 characters plus "...", so a 25-character
		// label shows as 22 characters; a 20-character label is kept, and the large label below
		// still shows the full text.
		if (tmpLabel.length() > 20)
			tmpLabel = tmpLabel.substring(0, 19) + "...";

		video_label.setText(tmpLabel);

		// The fields are name, path, url, short label and elite key. checkVideos reads field 0 and
		// the movie activity receives the whole string as the "values" extra, so a comma inside
		// any field shifts the later fields.
		_values.put(p, videoName + "," + videoPath + "," + videoUrl + "," + tmpLabel + "," + eliteKey);

		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(FloorHeating_ValueHolder.screen_width,
		FloorHeating_ValueHolder.screen_height - 40);

		itemLayout.setLayoutParams(rParams);

		// label
		DisplayMetrics met = Util.getDisplayMetrics(this);

		int labelTextSize = 20;
		// The label is placed through top padding at 78% of the screen height.
		int labelPosition = (int) (FloorHeating_ValueHolder.screen_height * .78);

		// On screens with density below 1, both are scaled down: at density 0.75 and height 800
		// the size goes from 20 to 15 and the position from 624 to 580 after int truncation.
		if (met.density < 1.0f) {
			labelTextSize *= met.density;
			labelPosition *= .93;
		}

		// create and add label
		RelativeLayout.LayoutParams rlp7 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		ViewGroup.LayoutParams.WRAP_CONTENT);
		final TextView tv = new TextView(Burner_Videoview_preheaters.this);
		tv.setLayoutParams(rlp7);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setPadding(0, labelPosition, 0, 0);
		tv.setTextSize(labelTextSize);
		tv.setText(label);
		tv.setTextColor(res.getColor(R.color.color_black));
		// The label is added first so it is child 0 of fl, which the scroll handler toggles to
		// show a label only on the focused item.
		fl.addView(tv);
		fl.addView(itemLayout);

		// The badge appears only for French (compared case-insensitively), items with addElite,
		// and a logged-in user; since this branch already requires both, the inner checks below
		// make the point-badge views visible when the layout has them.
		if (General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase()) && addElite
				&& Credentials.IsloggedIn()) {
			RelativeLayout rel = (RelativeLayout) itemLayout;
			AddBadge(rel, eliteText);

			SetLanguageSpecificSettings((FrameLayout) itemLayout.findViewById(R.id.Elite_framelayout_pointbadge));

			try {
				TextView milesTextView = (TextView) itemLayout.findViewById(R.id.Elite_textview_pointbadge);
				ImageView elitemilesIV = (ImageView) itemLayout.findViewById(R.id.Elite_imageview_pointbadge);
				if (milesTextView != null && elitemilesIV != null) {
					if (General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase())) {
						if (Credentials.IsloggedIn()) {
							milesTextView.setVisibility(View.VISIBLE);
							elitemilesIV.setVisibility(View.VISIBLE);
						} else {
							milesTextView.setVisibility(View.INVISIBLE);
							elitemilesIV.setVisibility(View.INVISIBLE);

						}
					} else {
						milesTextView.setVisibility(View.INVISIBLE);
						elitemilesIV.setVisibility(View.INVISIBLE);
					}
				}
			} catch (Exception e) {

			}
		}

		Container.addView(fl);

		relativeScrollLayout.addView(Container);
		relativeScrollLayout.requestLayout();

		// open the current item's activity on click
		final View.OnClickListener newlistener = new View.OnClickListener() {
			public void onClick(View v) {

				// The scroll is saved before leaving so it can be restored when the screen is
				// rebuilt.
				FloorHeating_ValueHolder.setCurrentScroll(scrollview.getScrollX());

				if (isStartingActivity == false) {

					// The class and data come from currentNumber at tap time rather than from this
					// item's own index, so a tap opens whichever item is focused.
					Class<?> clazz = classToOpenList.get(Burner_Videoview_preheaters.currentNumber);
					final String data = _values.get(Burner_Videoview_preheaters.currentNumber);
					// Set before the delay so that back, flips, snapping and repeated taps are
					// blocked until it is reset.
					isStartingActivity = true;
					// getAnimation returns the last animation started on this layout in initItem
					// or a focus change; the activity starts on the Timer thread after that many
					// milliseconds.
					int duration = (int) itemLayout.getAnimation().getDuration();

					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							timer.cancel();
							timer.cancel();
							Intent myIntent = new Intent(Burner_Videoview_preheaters.this, clazz);

							myIntent.putExtra("values", data);

							startActivity(myIntent);
						}
					}, duration);
				}
			}
		};

		// When the layout has an overlay image, that image is raised above its siblings and takes
		// the clicks; otherwise the whole layout does.
		if (itemLayout.findViewById(R.id.overlayImage) == null)
			itemLayout.setOnClickListener(newlistener);
		else {
			ImageView iv = (ImageView) itemLayout.findViewById(R.id.overlayImage);
			iv.bringToFront();
			iv.setOnClickListener(newlistener);
		}

		items.add((RelativeLayout) itemLayout);

		// handle the focus
		if (items.size() == Burner_Videoview_preheaters.currentNumber + 1) {
			currentFocus = (RelativeLayout) itemLayout;

			animate_enlargeView(currentFocus);
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.INVISIBLE);
			animate_shrinkViewInstantly(itemLayout);
		}

		Util.setFontForAll(this, (ViewGroup) itemLayout);
	}

	/**
	 * The view is visible only for French with a logged-in user; any exception, including a null
	 * pointsView, is swallowed.
	 */
	private void SetLanguageSpecificSettings(FrameLayout pointsView) {

		try {
			if (General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase())) {
				if (Credentials.IsloggedIn()) {
					pointsView.setVisibility(View.VISIBLE);

				} else {
					pointsView.setVisibility(View.INVISIBLE);
				}
			}

			else {
				pointsView.setVisibility(View.INVISIBLE);
			}
		} catch (Exception ex) {

		}

	}

	public void checkVideos() {

		// Each item checks its own video, the first field of its values.
		for (int i = 0; i < items.size(); i++) {
			View movieView = items.get(i);
			// Each item looks up its own video by name, using field 0 of its stored values.
			if (!Burner_MovieView_preheaters.checkVideo(this, _values.get(i).split(",")[0])) {
				// download button
				ImageView im = (ImageView) movieView.findViewById(R.id.video_layout_play);
				im.setImageDrawable(getResources().getDrawable(R.drawable.download_btn));
			}

			else {
				// play button
				ImageView im = (ImageView) movieView.findViewById(R.id.video_layout_play);
				im.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));

			}
			// isDownloading is a single static flag of the movie view, so the "Downloading" text
			// is set the same way on every item.
			if (Burner_MovieView_preheaters.isDownloading) {
				// progress
				TextView tv = (TextView) movieView.findViewById(R.id.video_progress_text);
				tv.setVisibility(View.VISIBLE);
				tv.setText("Downloading");

			} else {
				// progress
				TextView tv = (TextView) movieView.findViewById(R.id.video_progress_text);
				tv.setVisibility(View.INVISIBLE);
			}
		}

		// Snaps back to the focused slot unless a touch, page shift or launch is in progress.
		pageSnap(false);
	}

	public void initScrollHandling() {

		// HOME: on touch listener
		View.OnTouchListener touch = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch event marks the view as pressed; only UP or CANCEL releases it and
				// triggers a snap.
				isPressed = true;
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					isPressed = false;
					pageSnap(false);
				}
				// Returning false leaves the event to the scroll view so that scrolling still
				// works.
				return false;
			}
		};
		scrollview.setOnTouchListener(touch);
		scrollview.setIsMain(true);

		// HOME: scroll listener
		Handler scrollHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Exception e = (Exception) msg.obj;
					e.printStackTrace();
					break;
				case 1:
					// obj carries the new horizontal scroll position.
					int x = (Integer) msg.obj;

					int xDiff = lastScroll - x;
					lastScroll = x;

					if (xDiff < 0) {
						xDiff *= -1;
					}

					// A jump of 300 px or more between callbacks only updates lastScroll and does
					// not change focus.
					if (xDiff < 300) {

						// Rounds to the nearest slot: with itemWidth 320, x 500 gives
						// (500+160)/320 = 2 and x 470 gives 630/320 = 1.
						currentNumber = (int) ((x + itemWidth / 2) / itemWidth);

						if (currentNumber < 0) {
							currentNumber = 0;
						}
						else if (currentNumber >= items.size() - 1)
							currentNumber = items.size() - 1;

						pageSnap(false);

						View newCurrent = items.get(currentNumber);

						// Only views whose class is exactly RelativeLayout can take focus; a
						// subclass would fail this test.
						if (newCurrent != currentFocus && newCurrent.getClass().equals(RelativeLayout.class)) {

							if (!doingViewChange) {
								animate_shrinkView(currentFocus);
							}

							((ViewGroup) currentFocus.getParent()).getChildAt(0).setVisibility(View.INVISIBLE);

							currentFocus = (RelativeLayout) newCurrent;

							((ViewGroup) currentFocus.getParent()).getChildAt(0).setVisibility(View.VISIBLE);

							// A normal scroll enlarges the new item; after a handler flip the
							// full-view animation plays and the launch flags are reset.
							if (!doingViewChange) {
								animate_enlargeView(currentFocus);
							} else {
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
				// Presses are ignored while this screen or the view level is already shifting
				// pages.
				if (!isDoingPageShift && !FloorHeating_ValueHolder.isDoingPageShift_fromView)
					flipPageLeft();
			}
		});

		forwardButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!isDoingPageShift && !FloorHeating_ValueHolder.isDoingPageShift_fromView)
					flipPageRight();
			}
		});
	}

	public void flipPageLeft() {
		// Bounded at the first item and blocked during a launch; pageSnap(true) forces the scroll
		// even though isDoingPageShift is now true.
		if (Burner_Videoview_preheaters.currentNumber > 0 && isStartingActivity == false) {
			isDoingPageShift = true;

			Burner_Videoview_preheaters.currentNumber--;
			pageSnap(true);

			int duration = 200;

			final Timer timer = new Timer();
			// The page-shift flag is cleared on the Timer thread after 200 ms.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					isDoingPageShift = false;
				}
			}, duration);
		}

	}

	public void flipPageRight() {
		if (Burner_Videoview_preheaters.currentNumber < items.size() - 1 && isStartingActivity == false) {
			isDoingPageShift = true;

			Burner_Videoview_preheaters.currentNumber++;
			pageSnap(true);

			int duration = 200;

			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					isDoingPageShift = false;
				}
			}, duration);
		}
	}

	public void pageSnap(Boolean override) {

		// The || binds last: it snaps when no press, launch or page shift is active, or always
		// when override is true.
		if (!isPressed && !isStartingActivity && !isDoingPageShift || override) {

			// Item 2 with itemWidth 320 scrolls to x 640.
			int moveScroll = Burner_Videoview_preheaters.currentNumber * itemWidth;
			scrollview.smoothScrollTo(moveScroll, 0);
		}
	}

	public void flipAnimations() {

		RelativeLayout nextItem = items.get(Burner_Videoview_preheaters.currentNumber);

		int duration = (int) nextItem.getAnimation().getDuration();

		// The wait before checking the animation is never shorter than 200 ms.
		if (duration < 200) {
			duration = 200;
		}

		startActivityAfterAnimation(duration, nextItem);
	}

	public void startActivityAfterAnimation(final int duration, final RelativeLayout nextItem) {

		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				timer.cancel();
				// If the animation is still running, it checks again after the same delay on a new
				// Timer; once the animation has ended, it marks a launch and opens the focused
				// item's class with its values.
				if (nextItem.getAnimation().hasEnded()) {
					isStartingActivity = true;

					Intent myIntent = null;

					myIntent = new Intent(Burner_Videoview_preheaters.this,
					classToOpenList.get(Burner_Videoview_preheaters.currentNumber));

					myIntent.putExtra("values", _values.get(Burner_Videoview_preheaters.currentNumber));

					startActivity(myIntent);
				} else {
					startActivityAfterAnimation(duration, nextItem);
				}
			}
		}, duration);
	}

	public void animate_enlargeView(final View Target) {
		Animation enlarge_anim = AnimationUtils.loadAnimation(this, R.anim.anim_enlarge);
		enlarge_anim.setFillAfter(true);
		Target.startAnimation(enlarge_anim);
	}

	public void animate_enlargeViewInstantly(final View Target) {
		Animation enlarge_anim = AnimationUtils.loadAnimation(this, R.anim.anim_enlarge_instant);
		enlarge_anim.setFillAfter(true);
		Target.startAnimation(enlarge_anim);
	}

	public void animate_shrinkView(final View Target) {
		Animation shrink_anim = AnimationUtils.loadAnimation(this, R.anim.anim_shrink);
		shrink_anim.setFillAfter(true);
		Target.startAnimation(shrink_anim);
	}

	public void animate_shrinkViewInstantly(final View Target) {
		Animation shrink_anim = AnimationUtils.loadAnimation(this, R.anim.anim_shrink_instant);
		shrink_anim.setFillAfter(true);
		Target.startAnimation(shrink_anim);
	}

	public void animate_fullView(final View Target) {
		((View) Target.getParent().getParent()).bringToFront();

		Animation full_anim = AnimationUtils.loadAnimation(this, R.anim.anim_tofull);

		// When called from the scroll handler after a flip, doingViewChange is still true, so the
		// from-small animation is used and delayed by its own duration.
		if (doingViewChange) {
			full_anim = AnimationUtils.loadAnimation(this, R.anim.anim_tofull_fromsmall);
			full_anim.setStartOffset(full_anim.getDuration());
		}

		full_anim.setFillAfter(true);
		Target.startAnimation(full_anim);
	}

	public void animate_normalizeCurrentView() {
		Animation shrink_anim = AnimationUtils.loadAnimation(this, R.anim.anim_tonormal);
		shrink_anim.setFillAfter(true);
		currentFocus.startAnimation(shrink_anim);

		// isStartingActivity is cleared only after the shrink animation's duration, which
		// re-enables navigation.
		int duration = (int) shrink_anim.getDuration();

		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				isStartingActivity = false;
			}
		}, duration);
	}

	public void animate_fullToSmall() {
		Animation shrink_anim = AnimationUtils.loadAnimation(this, R.anim.anim_fulltosmall);
		shrink_anim.setFillAfter(true);
		currentFocus.startAnimation(shrink_anim);

		int duration = (int) shrink_anim.getDuration();

		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				isStartingActivity = false;
			}
		}, duration);
	}

	/**
	 * Copies the calculator counts and cost totals from FloorHeating_ValueHolder into views looked
	 * up in the current content view, so those IDs must exist there.
	 */
	public void updateSliders() {
		RadioButton newBuild = (RadioButton) findViewById(R.id.floorheating_calculator_newbuild);
		RadioButton reno = (RadioButton) findViewById(R.id.floorheating_calculator_renovation);

		if (FloorHeating_ValueHolder.calc_newbuild)
			newBuild.setChecked(true);
		else
			reno.setChecked(true);

		LinearLayout switchLayout = (LinearLayout) findViewById(R.id.floor_calc_switch_top);
		Button switchButton = (Button) findViewById(R.id.floor_calc_pageshift_top);

		LinearLayout hard = (LinearLayout) findViewById(R.id.floor_calculator_hardware_frame);
		LinearLayout wire = (LinearLayout) findViewById(R.id.floor_calculator_wireless_frame);

		LinearLayout hardwareAdapters = (LinearLayout) findViewById(R.id.floor_calculator_adapter_frame);
		Button upgrade = (Button) findViewById(R.id.floor_calc_upgrade_button);

		TextView resultInstall = (TextView) findViewById(R.id.floor_calc_resultText_install);

		TextView result = (TextView) findViewById(R.id.floor_calc_resultText);

		// Page 0 shows the hardwired frame; for de_CH and fr_CH the switch is hidden and the
		// wireless and adapter frames are shown instead, without the upgrade button.
		if (FloorHeating_ValueHolder.calc_page == 0) {
			hard.setVisibility(View.VISIBLE);
			wire.setVisibility(View.GONE);
			switchButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_left));

			if (General_ValueHolder.language.equals("de_CH") || General_ValueHolder.language.equals("fr_CH")) {
				switchLayout.setVisibility(View.INVISIBLE);

				hard.setVisibility(View.GONE);
				wire.setVisibility(View.VISIBLE);
				hardwareAdapters.setVisibility(View.VISIBLE);

				upgrade.setVisibility(View.GONE);
			}

			SeekBar connectionBox = (SeekBar) findViewById(R.id.floor_calc_connectorboxbar);
			SeekBar connectorTimer = (SeekBar) findViewById(R.id.floor_calc_connectortimerbar);
			SeekBar standardRoom = (SeekBar) findViewById(R.id.floor_calc_standardroombar);
			SeekBar tamperRoom = (SeekBar) findViewById(R.id.floor_calc_tamperproofroom_bar);
			SeekBar optionalRoom = (SeekBar) findViewById(R.id.floor_calc_optionalroombar);
			SeekBar floorSensor = (SeekBar) findViewById(R.id.floor_calc_floorsensorbar);
			SeekBar twaa = (SeekBar) findViewById(R.id.floor_calc_twaa_bar);
			SeekBar twak = (SeekBar) findViewById(R.id.floor_calc_twak_bar);

			EditText connectionBoxText = (EditText) findViewById(R.id.floor_calc_connectorbox_result);
			EditText connectorTimerText = (EditText) findViewById(R.id.floor_calc_connectortimer_result);
			EditText standardRoomText = (EditText) findViewById(R.id.floor_calc_standardroom_result);
			EditText tamperRoomText = (EditText) findViewById(R.id.floor_calc_tamperproofroom_result);
			EditText optionalRoomText = (EditText) findViewById(R.id.floor_calc_optionalroom_result);
			EditText floorSensorText = (EditText) findViewById(R.id.floor_calc_floorsensor_result);
			EditText twaaText = (EditText) findViewById(R.id.floor_calc_twaa_result);
			EditText twakText = (EditText) findViewById(R.id.floor_calc_twak_result);

			// Each bar and the text next to it show the same stored count.
			connectionBox.setProgress(FloorHeating_ValueHolder.calc_connectorBox);
			connectorTimer.setProgress(FloorHeating_ValueHolder.calc_connectorTimer);
			standardRoom.setProgress(FloorHeating_ValueHolder.calc_standardRoom);
			tamperRoom.setProgress(FloorHeating_ValueHolder.calc_tamperProofRoom);
			optionalRoom.setProgress(FloorHeating_ValueHolder.calc_optionalRoom);
			floorSensor.setProgress(FloorHeating_ValueHolder.calc_floorsensor);
			twaa.setProgress(FloorHeating_ValueHolder.calc_twaa);
			twak.setProgress(FloorHeating_ValueHolder.calc_twak);

			connectionBoxText.setText("" + FloorHeating_ValueHolder.calc_connectorBox);
			connectorTimerText.setText("" + FloorHeating_ValueHolder.calc_connectorTimer);
			standardRoomText.setText("" + FloorHeating_ValueHolder.calc_standardRoom);
			tamperRoomText.setText("" + FloorHeating_ValueHolder.calc_tamperProofRoom);
			optionalRoomText.setText("" + FloorHeating_ValueHolder.calc_optionalRoom);
			floorSensorText.setText("" + FloorHeating_ValueHolder.calc_floorsensor);
			twaaText.setText("" + FloorHeating_ValueHolder.calc_twaa);
			twakText.setText("" + FloorHeating_ValueHolder.calc_twak);

			result.setText(FloorHeating_ValueHolder.hardwiredTotalCosts + "");
			resultInstall.setText(FloorHeating_ValueHolder.hardwiredInstallationCosts + "");
		} else {
			// Any other page shows the wireless frame and its counts.
			hard.setVisibility(View.GONE);
			wire.setVisibility(View.VISIBLE);
			switchButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_right));

			SeekBar master10 = (SeekBar) findViewById(R.id.floor_calc_master10_bar);
			SeekBar master5 = (SeekBar) findViewById(R.id.floor_calc_master5_bar);
			SeekBar standardRoom = (SeekBar) findViewById(R.id.floor_calc_wire_standardroom_bar);
			SeekBar tamperRoom = (SeekBar) findViewById(R.id.floor_calc_wire_tamperproofroom_bar);
			SeekBar thermoDigital = (SeekBar) findViewById(R.id.floor_calc_thermodigital_bar);
			SeekBar thermoDigitalFloor = (SeekBar) findViewById(R.id.floor_calc_thermodigitalfloor_bar);
			SeekBar remote = (SeekBar) findViewById(R.id.floor_calc_remote_bar);
			SeekBar repeater = (SeekBar) findViewById(R.id.floor_calc_repeater_bar);
			SeekBar extraAntenna = (SeekBar) findViewById(R.id.floor_calc_extantenna_bar);
			SeekBar dewPointSensor = (SeekBar) findViewById(R.id.floor_calc_dewpointsensor_bar);
			SeekBar relay = (SeekBar) findViewById(R.id.floor_calc_relay_bar);

			SeekBar twaaWire = (SeekBar) findViewById(R.id.floor_calc_wire_twaa_bar);
			SeekBar twakWire = (SeekBar) findViewById(R.id.floor_calc_wire_twak_bar);
			SeekBar pipeSensor = (SeekBar) findViewById(R.id.floor_calc_wire_pipesensor_bar);

			EditText master10Text = (EditText) findViewById(R.id.floor_calc_master10_result);
			EditText master5Text = (EditText) findViewById(R.id.floor_calc_master5_result);
			EditText standardRoomText = (EditText) findViewById(R.id.floor_calc_wire_standardroom_result);
			EditText tamperRoomText = (EditText) findViewById(R.id.floor_calc_wire_tamperproofroom_result);
			EditText thermoDigitalText = (EditText) findViewById(R.id.floor_calc_thermodigital_result);
			EditText thermoDigitalFloorText = (EditText) findViewById(R.id.floor_calc_thermodigitalfloor_result);
			EditText remoteText = (EditText) findViewById(R.id.floor_calc_remote_result);
			EditText repeaterText = (EditText) findViewById(R.id.floor_calc_repeater_result);
			EditText extraAntennaText = (EditText) findViewById(R.id.floor_calc_extantenna_result);
			EditText dewPointSensorText = (EditText) findViewById(R.id.floor_calc_dewpointsensor_result);
			EditText relayText = (EditText) findViewById(R.id.floor_calc_relay_result);

			EditText twaaWireText = (EditText) findViewById(R.id.floor_calc_wire_twaa_result);
			EditText twakWireText = (EditText) findViewById(R.id.floor_calc_wire_twak_result);
			EditText pipeSensorText = (EditText) findViewById(R.id.floor_calc_wire_pipesensor_result);

			master10.setProgress(FloorHeating_ValueHolder.calc_master10);
			master5.setProgress(FloorHeating_ValueHolder.calc_master5);
			standardRoom.setProgress(FloorHeating_ValueHolder.calc_standardRoom);
			tamperRoom.setProgress(FloorHeating_ValueHolder.calc_tamperProofRoom);
			thermoDigital.setProgress(FloorHeating_ValueHolder.calc_optionalRoom);
			thermoDigitalFloor.setProgress(FloorHeating_ValueHolder.calc_thermoDigitalFloor);
			remote.setProgress(FloorHeating_ValueHolder.calc_remote);
			repeater.setProgress(FloorHeating_ValueHolder.calc_repeater);
			extraAntenna.setProgress(FloorHeating_ValueHolder.calc_extraAntenna);
			dewPointSensor.setProgress(FloorHeating_ValueHolder.calc_dewPointSensor);
			relay.setProgress(FloorHeating_ValueHolder.calc_relay);
			twaaWire.setProgress(FloorHeating_ValueHolder.calc_twaaWire);
			twakWire.setProgress(FloorHeating_ValueHolder.calc_twakWire);
			pipeSensor.setProgress(FloorHeating_ValueHolder.calc_pipeSensor);

			master10Text.setText("" + FloorHeating_ValueHolder.calc_master10);
			master5Text.setText("" + FloorHeating_ValueHolder.calc_master5);
			standardRoomText.setText("" + FloorHeating_ValueHolder.calc_standardRoom);
			tamperRoomText.setText("" + FloorHeating_ValueHolder.calc_tamperProofRoom);
			thermoDigitalText.setText("" + FloorHeating_ValueHolder.calc_optionalRoom);
			thermoDigitalFloorText.setText("" + FloorHeating_ValueHolder.calc_thermoDigitalFloor);
			remoteText.setText("" + FloorHeating_ValueHolder.calc_remote);
			repeaterText.setText("" + FloorHeating_ValueHolder.calc_repeater);
			extraAntennaText.setText("" + FloorHeating_ValueHolder.calc_extraAntenna);
			dewPointSensorText.setText("" + FloorHeating_ValueHolder.calc_dewPointSensor);
			relayText.setText("" + FloorHeating_ValueHolder.calc_relay);
			twaaWireText.setText("" + FloorHeating_ValueHolder.calc_twaaWire);
			twakWireText.setText("" + FloorHeating_ValueHolder.calc_twakWire);
			pipeSensorText.setText("" + FloorHeating_ValueHolder.calc_pipeSensor);

			result.setText(FloorHeating_ValueHolder.wirelessTotalCosts + "");
			resultInstall.setText(FloorHeating_ValueHolder.wirelessInstallationCosts + "");
		}
	}

	public boolean isStartingActivity() {
		return isStartingActivity;
	}

	public static Burner_Videoview_preheaters getInstance() {
		return instance;
	}

	/**
	 * Number of items created by chooseItemsToInit.
	 */
	@Override
	public int getArraySize() {
		return items.size();
	}

	/**
	 * Handler created in initContents; it is null until initialize has run.
	 */
	@Override
	public Handler getHandler() {
		return handler;
	}
}
