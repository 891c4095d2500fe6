/*
 * Runs a horizontal carousel of two video items, each of which opens its own activity. initItem
 * inflates each item into a container placed index × itemWidth along a ListeningScrollView. A
 * current index and scroll offset held in FloorHeating_ValueHolder are shared with the floor
 * heating carousel. Scroll callbacks turn the scroll offset into an index, snap to it and move the
 * enlarged "focus" between items. A tap, or a handler flip message, plays a to-full animation and
 * starts the item's activity once that animation's duration has passed. onResume refreshes each
 * item's play/download icon and download text.
 */
package com.obronex.hs.dynamicvalue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obronex.hs.R;
import com.obronex.hs.elite.Credentials;
import com.obronex.hs.util.FloorHeating_Constants;
import com.obronex.hs.util.FloorHeating_ValueHolder;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.LinkEco_MainInterface;
import com.obronex.hs.util.ListeningScrollView;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as ListeningScrollView.currentMain and in the static instance field during
 * initialize, so other code can reach the live carousel.
 */
public class Dynamic_Value_movies extends Activity implements LinkEco_MainInterface {

	// Activity Settings
	private Resources res;
	/**
	 * Assigned in initContents before chooseItemsToInit runs, because initItem inflates every item
	 * with it.
	 */
	protected LayoutInflater inflater;

	// Current movieview
	private View movieView1;
	/**
	 * Set by initItem according to the layout resource inflated; checkVideos skips whichever is
	 * still null.
	 */
	private View movieView2;
	
	// Values for scrolling animation
	protected int lastScroll = 0;
	/**
	 * Set true by any touch and cleared only on ACTION_UP or ACTION_CANCEL; while true, an
	 * unforced pageSnap does nothing, so a held finger is not fought by snapping.
	 */
	protected Boolean isPressed = false;

	// Handling of focusView (current view)
	protected RelativeLayout currentFocus = null;

	// Other
	protected Handler handler;
	/**
	 * Kept because initialize, not onCreate, calls super.onCreate with it.
	 */
	protected Bundle savedInstance;
	/**
	 * Set after a handler-driven flip; the scroll callback then plays the full-view animation on
	 * the new focus instead of shrink/enlarge, and clears this flag and isStartingActivity.
	 */
	protected Boolean doingViewChange = false;
	/**
	 * Volatile because Timer threads clear it. While true, the back key is swallowed, flips are
	 * refused and unforced snaps are skipped.
	 */
	protected volatile Boolean isStartingActivity = false;
	protected ListeningScrollView scrollview;
	/**
	 * Horizontal spacing between items in pixels; scroll offsets are divided by it to get an index
	 * and multiplied back to get a snap target.
	 */
	protected int itemWidth;
	protected RelativeLayout relativeScrollLayout;
	protected ImageButton backButton, forwardButton;
	/**
	 * Parallel to classToOpenList, because both are appended in the same initItem call; the shared
	 * current number indexes both.
	 */
	protected ArrayList<RelativeLayout> items;
	protected ArrayList<Class<?>> classToOpenList;
	protected static Dynamic_Value_movies instance;
	/**
	 * The language seen by the last updateSliders call; a mismatch resets the slider to the top.
	 */
	protected String language = "en_EN";

	/**
	 * Activity has been created
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Stored for initialize, which passes it to super.onCreate.
		this.savedInstance = savedInstanceState;
		// making sure that we have a decided language
		if (General_ValueHolder.language == null) {
			General_ValueHolder.language = "en_EN";
		}
		res = getResources();

		// map values in ValueHolder to the height and width of the screen
		DisplayMetrics metrics = new DisplayMetrics();
		// Screen size goes into the shared holder before initialize, because initItem sizes every
		// frame and container from it.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		FloorHeating_ValueHolder.screen_height = metrics.heightPixels;
		FloorHeating_ValueHolder.screen_width = metrics.widthPixels;
		initialize();
		
	}

	/**
	 * Activity paused (returning to previous activity or different
	 * application).
	 * 
	 */
	@Override
	public void onPause() {
		// Saves the scroll offset so initialize can restore it when the current number is above
		// zero.
		FloorHeating_ValueHolder.setCurrentScroll(this.scrollview.getScrollX());
		super.onPause();
	}

	
	
	/**
	 * Activity resumed
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Download state may have changed while away, so icons are refreshed on every resume;
		// checkVideos also ends with a snap.
		checkVideos();
	}

	/**
	 * Activity started
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Opens the analytics session that onStop ends.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

		Util.makeFlurryEventWithLanguage("CF2+ opened");
	}

	/**
	 * Activity stopped
	 */
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	
	
	/**
	 * Initialize the activity (on create)
	 */
	public void initialize() {
		// The framework's onCreate runs here, so setContentView and the view lookups below follow
		// it.
		super.onCreate(savedInstance);

		// force new languages, if changed
		boolean languageChanged = Util.checkLanguage(this);
		// A changed language goes through onRestart, which re-runs initialize only when
		// isCloasingActivity is set.
		if (languageChanged) {
			onRestart();
		}
		instance = this;
		setContentView(R.layout.main);
		Window w = getWindow();
		w.setFormat(PixelFormat.RGBA_8888);

		scrollview = (ListeningScrollView) findViewById(R.id.ScrollView01);
		// Gives the scroll view a reference to this activity.
		ListeningScrollView.currentMain = this;

		// Set scroll position the scroller, if current number has changed
		if (FloorHeating_ValueHolder.getCurrentNumber() > 0) {
			// Posted so the scroll runs after the view is laid out with its items, so the saved
			// offset applies to the populated content.
			scrollview.post(new Runnable() {
				public void run() {
					scrollview.scrollTo(FloorHeating_ValueHolder.getCurrentScroll(), 0);
				}
			});
		}
		
		relativeScrollLayout = (RelativeLayout) findViewById(R.id.RelativeScroll);

		// Index 0 is the back button and index 1 the forward button; setButtonActions attaches
		// their listeners.
		ImageButton[] buttons = Util.makeBottomLayout_WithNavigation(this, true);
		backButton = buttons[0];
		forwardButton = buttons[1];

		// Initialize
		initContents();
		initScrollHandling();
		setButtonActions();

		Util.stopLoadingDialog();
		// Fix currency symbol
		Util.setCurrency(scrollview, General_ValueHolder.currency);
	}

	/**
	 * Re-runs initialize only once per isCloasingActivity flag, clearing it afterwards, then
	 * continues the normal restart.
	 */
	public void onRestart() {
		if (FloorHeating_ValueHolder.isCloasingActivity) {
			initialize();
			FloorHeating_ValueHolder.isCloasingActivity = false;
		}
		super.onRestart();
	}

	
	
	/**
	 * If the back button is pressed while an activity is being started, block
	 * the press; otherwise finish this activity.
	 * 
	 * @param keyCode
	 * @param event
	 * @return has pressedButton been handled
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true only when back is blocked during an activity start; other keys, and back
		// after finish, return false.
		boolean handled = false;

		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (isStartingActivity) {
				handled = true;
			} else {
				this.finish();
			}
		}
		return handled;
	}

	
	
	/**
	 * Initialize the scrollview contents
	 */
	public void initContents() {
		// Add the items
		items = new ArrayList<RelativeLayout>();
		classToOpenList = new ArrayList<Class<?>>();

		// Message 0 carries an exception to print. Message 1 carries "rightside" or "leftside",
		// which flips the page and then starts the newly centered item's activity after its
		// animation.
		this.handler = new Handler() {
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 0:
					final Exception exception = (Exception) msg.obj;
					exception.printStackTrace();
					break;
				case 1:
					if (!isStartingActivity && msg.obj.equals("rightside")) {
						flipPageRight();
						flipAnimations();
						// Set after flipAnimations has scheduled the start, so the scroll callback
						// that follows treats the focus change as an opening.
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

		this.inflater = getLayoutInflater();

		// Individual items
		chooseItemsToInit();
		// The index and scroll are shared with the floor heating carousel, which has more items:
		// an index past this one's last item starts from the first.
		if (FloorHeating_ValueHolder.getCurrentNumber() >= items.size()) {
			// Reset both index and scroll together, so the restore in initialize never lands past
			// the last item.
			FloorHeating_ValueHolder.setCurrentNumber(0);
			FloorHeating_ValueHolder.setCurrentScroll(0);
			((ViewGroup) items.get(0).getParent()).getChildAt(0).setVisibility(View.VISIBLE);
		}

		// Focus always starts on the first item with the instant enlarge, replacing any focus
		// initItem chose from the stored index.
		currentFocus = items.get(0);
		animate_enlargeViewInstantly(currentFocus);
		
		Util.setFontForAll(this, this.scrollview);

	}

	
	
	/**
	 * Add all items to the scroll view.
	 */
	public void chooseItemsToInit() {
		// Each call passes the layout, the activity to open, the label, whether the points badge
		// may show and the badge text; call order fixes each item's index.
		initItem(R.layout.floorheating_video_layout, Dynamic_Value_Movie1.class, getResources().getString(R.string.dynamic_value_videopresentation), true, "+ 20 points");
		initItem(R.layout.floorheating_video_layout2, Dynamic_Value_Movie2.class, getResources().getString(R.string.dynamic_value_installations_video), true, "+ 20 points");

	}
	
	
	/**
	 * Overlays a points badge image and its text at the bottom center of the item; the text is
	 * added after the image so it draws above it.
	 */
	private void AddBadge(RelativeLayout rel, String text)
	{
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams lpImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpImage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpImage.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		ImageView imageView = new ImageView(this);
		TextView viewLabel = new TextView(this);
		viewLabel.setLayoutParams(lp); //set text position
		viewLabel.setGravity(Gravity.CENTER_HORIZONTAL); //set gravity
		// The 70 px left padding shifts the centered text to the right within the full-width
		// label.
		viewLabel.setPadding(70, 0, 0, 20); //set padding
		viewLabel.setText(text); //set text
		viewLabel.setTextColor(Color.WHITE); //set text color
		
		imageView.setImageDrawable(getResources().getDrawable(R.drawable.elite_points_badge)); //set resource
		imageView.setAdjustViewBounds(true);
		
		
		rel.addView(imageView, lpImage);
		rel.addView(viewLabel, lp);
	}

	/**
	 * Add a layout to the scroll view.
	 */
	public void initItem(int LayoutNumber, final Class<?> classToOpen, String label, Boolean AddElite, String eliteText) {
		// itemIndex is read before items.add, so it equals this item's position in both lists.
		classToOpenList.add(classToOpen);
		final int itemIndex = items.size();

		final RelativeLayout Container = new RelativeLayout(this);
		final FrameLayout frame = new FrameLayout(this);

		FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FloorHeating_ValueHolder.screen_width, FloorHeating_ValueHolder.screen_height);
		frame.setLayoutParams(layoutParams1);

		// Recomputed for every item, always giving the same value for a given screen width.
		this.itemWidth = (int) (FloorHeating_ValueHolder.screen_width / FloorHeating_Constants.SPACE_SACLE);
		// Each container is pushed right by its index, e.g. the second item (index 1) starts at
		// one itemWidth.
		int margin = itemIndex * (int) itemWidth;

		final RelativeLayout.LayoutParams llpL = new RelativeLayout.LayoutParams(FloorHeating_ValueHolder.screen_width, FloorHeating_ValueHolder.screen_height);

		llpL.leftMargin = margin;
		Container.setLayoutParams(llpL);

		final View insideView = inflater.inflate(LayoutNumber, null);

		// The inner view is 40 px shorter than the screen.
		final RelativeLayout.LayoutParams llpIn = new RelativeLayout.LayoutParams(FloorHeating_ValueHolder.screen_width, FloorHeating_ValueHolder.screen_height - 40);

		insideView.setLayoutParams(llpIn);

		// Check dpi to resize text
		DisplayMetrics metrics = Util.getDisplayMetrics(this);
		int textSize = 20;
		// Puts the label 78% of the way down, e.g. height 800 gives 624. At density 0.75 the text
		// becomes 15 and the padding int(624 × 0.93) = 580.
		int yPadding = (int) ((double) FloorHeating_ValueHolder.screen_height * 0.78);
		double dpi = metrics.density;
		if (dpi <1.0) {
			textSize = (int) (textSize * dpi);
			
			yPadding = (int) (yPadding * 0.93);
		}

		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		final TextView viewLabel = new TextView(this);
		viewLabel.setLayoutParams(params);
		viewLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		viewLabel.setPadding(0, yPadding, 0, 0);
		viewLabel.setTextSize(textSize);
		viewLabel.setText(label);
		viewLabel.setTextColor(getResources().getColor(R.color.color_black));

		// The label is added first so it is child 0 of the frame. The scroll callback and
		// initContents show or hide it through getParent().getChildAt(0).
		frame.addView(viewLabel);
		frame.addView(insideView);

		// Every item layout must contain video_layout_text, or the next line throws.
		TextView tv = (TextView) insideView.findViewById(R.id.video_layout_text);
		tv.setText(label);

		Container.addView(frame);

		relativeScrollLayout.addView(Container);
		relativeScrollLayout.requestLayout();

		View.OnClickListener onClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the class at the shared current number, the centered item, rather than
				// this item's own index. The Timer delay equals the to-full animation's duration,
				// so the activity starts once it has played.
				FloorHeating_ValueHolder.setCurrentScroll(scrollview.getScrollX());
				if (!isStartingActivity) {
					final Class<?> openClass = classToOpenList.get(FloorHeating_ValueHolder.getCurrentNumber());
					isStartingActivity = true;
					pageSnap(true);
					animate_fullView(currentFocus);
					int animDur = (int) (insideView.getAnimation().getDuration());

					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							timer.cancel();
							Intent myIntent = new Intent(Dynamic_Value_movies.this, openClass);
							Dynamic_Value_movies.this.startActivity(myIntent);
						}
					}, animDur);
				}
			}
		};

		// If the layout has an overlay image, it is brought to front and takes the tap; otherwise
		// the whole item view does.
		if (insideView.findViewById(R.id.overlayImage) == null) {
			insideView.setOnClickListener(onClickListener);
		} else {
			ImageView imgview = (ImageView) insideView.findViewById(R.id.overlayImage);
			imgview.bringToFront();
			imgview.setOnClickListener(onClickListener);

		}

		items.add((RelativeLayout) insideView);
		// True only for the item at the stored current number, which is enlarged with its label
		// shown; every other item is shrunk at once with its label hidden.
		if (items.size() == FloorHeating_ValueHolder.getCurrentNumber() + 1) {
			currentFocus = (RelativeLayout) insideView;
			animate_enlargeView(currentFocus);
			viewLabel.setVisibility(View.VISIBLE);
		} else {
			viewLabel.setVisibility(View.INVISIBLE);
			animate_shrinkViewInstantly(insideView);
		}
		
		if(LayoutNumber == R.layout.floorheating_video_layout){
			movieView1 = insideView;
		}
		else if(LayoutNumber == R.layout.floorheating_video_layout2){
			movieView2 = insideView;
		}
		
			// Badge views are optional in a layout. Visibility changes only when both exist, the
			// language is fr_FR (case-insensitive) and AddElite is set; otherwise they keep the
			// layout's own visibility. When logged in, AddBadge also adds a second overlay badge.
			TextView eliteTextview = (TextView) insideView.findViewById(R.id.Elite_textview_pointbadge);
			ImageView eliteImageview = (ImageView) insideView.findViewById(R.id.Elite_imageview_pointbadge);
			
			if(eliteTextview!=null && eliteImageview!=null)
			if(General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase()) && AddElite)
				
		{
				if(General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase())) 
				{
						
						if(Credentials.IsloggedIn())
						{
							eliteTextview.setVisibility(View.VISIBLE);
							eliteImageview.setVisibility(View.VISIBLE);

								RelativeLayout rel = (RelativeLayout)insideView;
								AddBadge(rel, eliteText);
							 
							
						}
						else 
						{
							eliteTextview.setVisibility(View.INVISIBLE);
							eliteImageview.setVisibility(View.INVISIBLE);
						}
					}
					else 
					{
						eliteTextview.setVisibility(View.INVISIBLE);
						eliteImageview.setVisibility(View.INVISIBLE);
					}

				
					

				}
		// Applies the app font to the new item's text.
		Util.setFontForAll(this, (ViewGroup)insideView);
	}
	
	/**
	 * Shows the frame only for fr_FR with a logged-in user, hides it otherwise; any exception
	 * leaves the visibility unchanged.
	 */
	private void SetLanguageSpecificSettings(FrameLayout f)
	{
		try
		{
		if(General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase()))
			if(Credentials.IsloggedIn())
				f.setVisibility(View.VISIBLE);
			else f.setVisibility(View.INVISIBLE);
		else f.setVisibility(View.INVISIBLE);
		}
		catch(Exception e){}
	}
	
	
	/**
	 * For each movie view, shows the download icon when checkVideo reports the video missing and
	 * the play icon otherwise. It shows "Downloading" while that movie's isDownloading flag is
	 * set, and hides the text when it is not.
	 */
	public void checkVideos() {

		if (movieView1 != null && !Dynamic_Value_Movie1.checkVideo(this)) {
			ImageView playButton = (ImageView) movieView1.findViewById(R.id.video_layout_play);
			playButton.setImageDrawable(getResources().getDrawable(R.drawable.download_btn));
		} else if (movieView1 != null) {
			ImageView playButton = (ImageView) movieView1.findViewById(R.id.video_layout_play);
			playButton.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));
		}

		if (movieView1 != null && Dynamic_Value_Movie1.isDownloading) {
			TextView downloadText = (TextView) movieView1.findViewById(R.id.video_progress_text);
			downloadText.setVisibility(View.VISIBLE);
			downloadText.setText("Downloading");
		} else if (movieView1!= null) {
			TextView downloadText = (TextView) movieView1.findViewById(R.id.video_progress_text);
			downloadText.setVisibility(View.INVISIBLE);
		}
		
		if (movieView2 != null && !Dynamic_Value_Movie2.checkVideo(this)) {
			ImageView playButton = (ImageView) movieView2.findViewById(R.id.video_layout_play);
			playButton.setImageDrawable(getResources().getDrawable(R.drawable.download_btn));
		} else if (movieView2 != null) {
			ImageView playButton = (ImageView) movieView2.findViewById(R.id.video_layout_play);
			playButton.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));
		}

		if (movieView2 != null && Dynamic_Value_Movie2.isDownloading) {
			TextView downloadText = (TextView) movieView2.findViewById(R.id.video_progress_text);
			downloadText.setVisibility(View.VISIBLE);
			downloadText.setText("Downloading");
		} else if (movieView2!= null) {
			TextView downloadText = (TextView) movieView2.findViewById(R.id.video_progress_text);
			downloadText.setVisibility(View.INVISIBLE);
		}
	
		// Unforced, so it realigns only when no touch, activity start or page shift is in
		// progress.
		pageSnap(false);
	}

	/**
	 * Initialize the scroll movement handling.
	 */
	public void initScrollHandling() {
		// Set a touch listener on the view, to monitor when it is pressed and
		// released
		View.OnTouchListener otl = new View.OnTouchListener() {
			// Returning false leaves scrolling to the scroll view itself; on release, pageSnap
			// realigns to the nearest item.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch event marks the view as pressed, and only ACTION_UP or ACTION_CANCEL clears it.
				// Returning false lets the ScrollView still handle the touch.
				isPressed = true;
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					isPressed = false;
					pageSnap(false);
				}
				return false;
			}
		};
		scrollview.setOnTouchListener(otl);

		// Marks this scroll view as the main carousel.
		scrollview.setIsMain(true);
		// Scroll Callback for handling changes of the scroll
		Handler scrollHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					final Exception exception = (Exception) msg.obj;
					exception.printStackTrace();
					break;
				case 1:
					// The scroll callback's message 1 carries the scroll offset. Speed is the
					// absolute change since the last callback, and only changes under 300 px
					// update the index and focus.
					int scroll = (Integer) msg.obj, scrollSpeed;
					scrollSpeed = lastScroll - scroll;
					lastScroll = scroll;
					if (scrollSpeed < 0) {
						scrollSpeed *= -1;
					}
					if (scrollSpeed < 300) {
						// Rounds to the nearest item. With itemWidth 400, scroll 650 gives
						// (650+200)/400 = 2 and scroll 590 gives 790/400 = 1. The result is
						// clamped to 0 .. items.size()-1, so with two items it becomes 1.
						FloorHeating_ValueHolder.setCurrentNumber((scroll + (int) (itemWidth / 2)) / itemWidth);
						if (FloorHeating_ValueHolder.getCurrentNumber() < 0) {
							FloorHeating_ValueHolder.setCurrentNumber(0);
						} else if (FloorHeating_ValueHolder.getCurrentNumber() >= (items.size() - 1)) {
							FloorHeating_ValueHolder.setCurrentNumber(items.size() - 1);
						}
						pageSnap(false);

						// Update current focus view
						View v = items.get(FloorHeating_ValueHolder.getCurrentNumber());
						// Switches focus only when the item at the new index differs and is a
						// plain RelativeLayout.
						if (v != currentFocus && (v.getClass().equals(RelativeLayout.class))) {
							if (!doingViewChange) {
								animate_shrinkView(currentFocus);
							}
							// Hide label
							((ViewGroup) currentFocus.getParent()).getChildAt(0).setVisibility(View.INVISIBLE);
							currentFocus = (RelativeLayout) v;
							// Show label
							((ViewGroup) currentFocus.getParent()).getChildAt(0).setVisibility(View.VISIBLE);
							if (!doingViewChange) {
								animate_enlargeView(currentFocus);
							} else {
								// After a handler flip, the new focus expands to full instead, and
								// the flags are cleared for the activity start already scheduled.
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

	/**
	 * Presses are ignored while either page-shift flag is set.
	 */
	public void setButtonActions() {
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!FloorHeating_ValueHolder.isDoingPageShift && !FloorHeating_ValueHolder.isDoingPageShift_fromView) {
					flipPageLeft();
				}
			}
		});
		forwardButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!FloorHeating_ValueHolder.isDoingPageShift && !FloorHeating_ValueHolder.isDoingPageShift_fromView) {
					flipPageRight();
				}
			}
		});
	}

	/**
	 * Steps left only from an index above 0 and outside an activity start. It forces the snap, and
	 * holds isDoingPageShift for 200 ms through a Timer, which blocks button flips and unforced
	 * snaps meanwhile.
	 */
	public void flipPageLeft() {
		if (FloorHeating_ValueHolder.getCurrentNumber() > 0 && !isStartingActivity) {
			FloorHeating_ValueHolder.isDoingPageShift = true;

			FloorHeating_ValueHolder.setCurrentNumber(FloorHeating_ValueHolder.getCurrentNumber() - 1);
			pageSnap(true);

			int animDur = 200;

			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					FloorHeating_ValueHolder.isDoingPageShift = false;

				}
			}, animDur);
		}
	}

	/**
	 * Mirrors flipPageLeft, stepping right only while below the last index.
	 */
	public void flipPageRight() {
		if (FloorHeating_ValueHolder.getCurrentNumber() < items.size() - 1 && !isStartingActivity) {
			FloorHeating_ValueHolder.isDoingPageShift = true;

			FloorHeating_ValueHolder.setCurrentNumber(FloorHeating_ValueHolder.getCurrentNumber() + 1);
			pageSnap(true);

			int animDur = 200;

			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					FloorHeating_ValueHolder.isDoingPageShift = false;

				}
			}, animDur);
		}
	}

	/**
	 * Scrolls to index × itemWidth, e.g. index 1 goes to itemWidth. A forced call skips the
	 * pressed, starting and page-shift guards.
	 */
	public void pageSnap(Boolean force) {
		if ((!isPressed && !isStartingActivity && !FloorHeating_ValueHolder.isDoingPageShift) || force) {
			int dest = (FloorHeating_ValueHolder.getCurrentNumber() * itemWidth);
			scrollview.smoothScrollTo(dest, 0);
		}
}

	/**
	 * The delay is the next item's animation duration, at least 200 ms: 150 becomes 200, 500 stays
	 * 500. The next item must already have an animation set.
	 */
	public void flipAnimations() {
		RelativeLayout nextItem = items.get(FloorHeating_ValueHolder.getCurrentNumber());
		int animDur = (int) (nextItem.getAnimation().getDuration());
		int updateTime = 200;
		animDur = (animDur < updateTime) ? updateTime : animDur;
		startActivityAfterAnimation(animDur, nextItem);
	}

	/**
	 * Polls on the handler: once the item's animation has ended, it starts the activity for the
	 * current index; otherwise it reschedules itself with the same delay.
	 */
	public void startActivityAfterAnimation(int animDur, final RelativeLayout nextItem) {
		final int duration = animDur;

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// This polls: if the animation has not ended, it reschedules itself with the same
				// delay on the handler until it has.
				if (nextItem.getAnimation().hasEnded()) {
					isStartingActivity = true;
					Intent myIntent = new Intent(Dynamic_Value_movies.this, classToOpenList.get(FloorHeating_ValueHolder.getCurrentNumber()));
					Dynamic_Value_movies.this.startActivity(myIntent);

				} else {
					startActivityAfterAnimation(duration, nextItem);
				}
			}
		}, animDur);

	}

	/**
	 * The animate_ helpers load an animation resource and keep its end state with setFillAfter, so
	 * a shrunk or enlarged item stays that way.
	 */
	public void animate_enlargeView(final View v) {
		final Animation enlarge_anim = AnimationUtils.loadAnimation(this, R.anim.anim_enlarge);
		enlarge_anim.setFillAfter(true);
		v.startAnimation(enlarge_anim);

	}

	public void animate_enlargeViewInstantly(final View v) {
		final Animation enlarge_anim = AnimationUtils.loadAnimation(this, R.anim.anim_enlarge_instant);
		enlarge_anim.setFillAfter(true);
		v.startAnimation(enlarge_anim);
	}

	public void animate_shrinkView(final View v) {
		final Animation shrink_anim = AnimationUtils.loadAnimation(this, R.anim.anim_shrink);
		shrink_anim.setFillAfter(true);
		v.startAnimation(shrink_anim);
	}

	public void animate_shrinkViewInstantly(final View v) {
		final Animation shrink_anim = AnimationUtils.loadAnimation(this, R.anim.anim_shrink_instant);
		shrink_anim.setFillAfter(true);
		v.startAnimation(shrink_anim);
	}

	/**
	 * Brings the item's container, the grandparent through the frame, to front so the growing view
	 * draws above its neighbors. During a view change it uses the from-small variant, delayed by
	 * its own duration.
	 */
	public void animate_fullView(final View v) {
		((View) v.getParent().getParent()).bringToFront();
		Animation toFull_anim = AnimationUtils.loadAnimation(this, R.anim.anim_tofull);
		if (doingViewChange) {
			toFull_anim = AnimationUtils.loadAnimation(this, R.anim.anim_tofull_fromsmall);
			toFull_anim.setStartOffset(toFull_anim.getDuration());
		}
		toFull_anim.setFillAfter(true);
		v.startAnimation(toFull_anim);
	}

	/**
	 * Plays the to-normal animation on the focus and clears isStartingActivity on a Timer thread
	 * once it has had time to finish.
	 */
	public void animate_normalizeCurrentView() {
		final Animation shrink_anim = AnimationUtils.loadAnimation(this, R.anim.anim_tonormal);
		shrink_anim.setFillAfter(true);
		currentFocus.startAnimation(shrink_anim);

		int animDur = (int) (shrink_anim.getDuration());

		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				isStartingActivity = false;
			}
		}, animDur);
	}

	/**
	 * Same as animate_normalizeCurrentView, using the full-to-small animation.
	 */
	public void animate_fullToSmall() {
		final Animation shrink_anim = AnimationUtils.loadAnimation(this, R.anim.anim_fulltosmall);
		shrink_anim.setFillAfter(true);
		currentFocus.startAnimation(shrink_anim);

		int animDur = (int) (shrink_anim.getDuration());

		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				isStartingActivity = false;
			}
		}, animDur);
	}

	/* *********************************************************************************** */
	// Slider handling: whenever coming back, the slider needs to be readjusted
	/* *********************************************************************************** */
	public void updateSliders() {
		// Looks up floor_calc_unit_scroll inside the first item. If the language is unchanged,
		// restores the saved calc_scroll_position; otherwise scrolls to the top and records the
		// new language. Both run posted, after layout.
		final ScrollView unitScroll = (ScrollView) items.get(0).findViewById(R.id.floor_calc_unit_scroll);
		if (this.language.equals(General_ValueHolder.language)) {
			unitScroll.post(new Runnable() {
				public void run() {
					unitScroll.scrollTo(0, FloorHeating_ValueHolder.calc_scroll_position);
				}
			});
		} else {
			unitScroll.post(new Runnable() {
				public void run() {
					unitScroll.scrollTo(0, 0);
				}
			});
			this.language = General_ValueHolder.language;
		}
	}

	/* *********************************************************************************** */
	// Support functions
	/* *********************************************************************************** */
	public boolean isStartingActivity() {
		return isStartingActivity;
	}

	/**
	 * Returns the activity last stored by initialize, or null if none has run.
	 */
	public static Dynamic_Value_movies getInstance() {
		return instance;
	}

	/**
	 * Number of carousel items added by chooseItemsToInit.
	 */
	public int getArraySize() {
		return items.size();
	}

	public Handler getHandler() {
		return handler;
	}
}
