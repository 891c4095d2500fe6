/*
 * Shows a horizontal strip of video items inside a ListeningScrollView, enlarging the focused item
 * and shrinking the rest with view animations. onCreate records the screen size, then initialize
 * inflates the layout, builds items through initItem and wires touch, scroll and button handling.
 * Scroll positions arrive as Handler messages and update the static currentNumber, which pageSnap
 * turns into a scroll offset of currentNumber*itemWidth. A tap, or a swipe message on the other
 * handler, opens the class stored for currentNumber after an animation delay, passing that item's
 * comma-joined media values as the "values" extra. The isStartingActivity, isPressed,
 * isDoingPageShift and doingViewChange flags hold off snapping and page moves while a touch, shift
 * or launch is under way.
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

/**
 * checkVideos, getArraySize and getHandler fulfil LinkEco_MainInterface; instance is reassigned on
 * each initialize, so getInstance returns the most recently initialized activity.
 */
public class Burner_Videoview_ignition extends Activity implements LinkEco_MainInterface {
	
	// Instance
	protected static Burner_Videoview_ignition instance;
	
	// Static values
	public static int currentNumber = 0;					// The selected item from the TelescopeView
	/**
	 * Set true for 200 ms after each flipPageLeft or flipPageRight; while set, button flips are
	 * ignored and non-forced pageSnap calls do nothing.
	 */
	public static boolean isDoingPageShift = false;
	
	// Local values
	protected int lastScroll = 0;							// Containes the value of the last scrollposition
	/**
	 * Set in initItem to screen_width / SPACE_SACLE; items sit this far apart, e.g. a 720-pixel
	 * screen with a scale of 2.0 gives 360, so item 2 starts at x 720.
	 */
	protected int itemWidth;								// Contains the width of each item in the TelescopeView
	/**
	 * While true, pageSnap(false) does nothing, so snapping never fights a finger that is still
	 * dragging the row.
	 */
	protected Boolean isPressed = false;					// If the TouchListener fires an event
	
	/**
	 * Returned by getHandler; a message with what 1 and obj "rightside" or "leftside" flips one
	 * page and then opens that item. For what 1, obj must be non-null because equals is called on
	 * it.
	 */
	protected Handler handler;
	
	// View values
	protected ListeningScrollView scrollview;				// The TelescopeView
	/**
	 * Content of the scroll view; each item's Container is added here, offset by its left margin.
	 */
	protected RelativeLayout relativeScrollLayout;
	/**
	 * Always one of the entries in items; the scroll handler swaps it and moves the enlarge and
	 * shrink animations with it.
	 */
	protected RelativeLayout currentFocus = null;			// The currently selected view
	protected ImageButton backButton;						// The back button
	protected ImageButton forwardButton;					// The forward button
	protected ArrayList<RelativeLayout> items;				// All items in the TelescopeView
	/**
	 * Set by swipe messages; when the scroll handler next changes focus it plays animate_fullView
	 * instead of enlarging, then clears this flag together with isStartingActivity.
	 */
	protected Boolean doingViewChange = false;				// If the page is doing a change from small to full (back button or click on selected item)
	/**
	 * Volatile because Timer threads write it. While true, the back key is consumed, and flips,
	 * snapping and new clicks are ignored.
	 */
	protected volatile Boolean isStartingActivity = false;
	/**
	 * Kept so initialize can pass it to super.onCreate, including when initialize is run again
	 * from onRestart.
	 */
	protected Bundle savedInstance;
	private Resources res;
	protected String language = "en_EN";
	
	/**
	 * Parallel to items: index i holds the activity class that item i opens.
	 */
	protected ArrayList<Class<?>> classToOpenList;

	// ----------------------------------------------------------------- Main -----------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Stored before initialize because initialize, not this method, calls super.onCreate with
		// it.
		this.savedInstance = savedInstanceState;
		// initItem and SetLanguageSpecificSettings call toLowerCase and equals on this shared
		// value, so it must not be null when the items are built.
		if (General_ValueHolder.language == null) General_ValueHolder.language = "en_EN";
		res = this.getResources();
		
		// Screen size in pixels goes to the shared holder; initItem sizes every frame and
		// container from it, so it must be set before initialize.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	    FloorHeating_ValueHolder.screen_height = displaymetrics.heightPixels;
	    FloorHeating_ValueHolder.screen_width = displaymetrics.widthPixels;
		
		initialize();
	}

	@Override
	public void onPause() {
		// Saved so that initialize can restore the same offset when the screen is rebuilt with
		// currentNumber above 0.
		FloorHeating_ValueHolder.setCurrentScroll(scrollview.getScrollX());
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes each item's play or download icon and its progress label on every resume, then
		// snaps to the current item.
		checkVideos();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The analytics session opened here is closed in onStop, so each visible period gets one
		// session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		Util.makeFlurryEventWithLanguage("CF2+ opened");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	// ---------------------------------------------------------------- Initialize ----------------------------------------------------------------

	public void initialize() {
		// The Activity's onCreate runs here, so every rerun of initialize from onRestart also
		// repeats it.
		super.onCreate(savedInstance);
		
		// When the language check reports a change, onRestart runs; it rebuilds the screen only if
		// isCloasingActivity is set.
		boolean languageChanged = Util.checkLanguage(this);
		if(languageChanged) onRestart();

		instance = this;
		// Rebuilt on each initialize so that indices from an earlier build never survive; initItem
		// fills it keyed by item index.
		_values = new HashMap<Integer, String>();
		setContentView(R.layout.main);
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);

		scrollview = (ListeningScrollView) findViewById(R.id.ScrollView01);
		ListeningScrollView.currentMain = this;
		// post defers scrollTo until the view has been laid out and has content width to scroll
		// over; position 0 needs no restore.
		if(currentNumber > 0) scrollview.post(new Runnable() { public void run() { scrollview.scrollTo(FloorHeating_ValueHolder.getCurrentScroll(),0); } });

		relativeScrollLayout = (RelativeLayout) findViewById(R.id.RelativeScroll);

		// The utility returns the two navigation buttons as back at index 0 and forward at index
		// 1.
		ImageButton[] buttons = Util.makeBottomLayout_WithNavigation(this, true);
		backButton = buttons[0];
		forwardButton = buttons[1];

		// initContents must run first, since the scroll handler and button actions index into the
		// items it builds.
		initContents();
		initScrollHandling();
		setButtonActions();
		Util.stopLoadingDialog();
	}

	@Override
	public void onRestart() {
		// Rebuilds the whole screen only when the shared closing flag is set, then clears that
		// flag so later restarts skip the rebuild.
		if (FloorHeating_ValueHolder.isCloasingActivity) {
			initialize();
			FloorHeating_ValueHolder.isCloasingActivity = false;
		}
		super.onRestart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a launch is pending the back key is consumed and ignored; otherwise the activity
		// finishes and false is returned, so default handling still sees the key.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isStartingActivity) handled = true;
			else finish();
		}
		return handled;
	}


	// ------------------------------------------------------------- Init methods -----------------------------------------------------------------

	protected LayoutInflater inflater;
	
	public void initContents() {
		items = new ArrayList<RelativeLayout>();
		classToOpenList = new ArrayList<Class<?>>();	// List of classes to open on click in this view
		
		// what 0 prints the Exception carried in obj; what 1 handles a swipe direction string.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				/* Error */
				case 0:
					((Exception) msg.obj).printStackTrace();
					break;
				case 1:
					// Shifts the page if the user uses swipe
					if (!isStartingActivity && msg.obj.equals("rightside")) {
						flipPageRight();
						flipAnimations();
						// Set after the flip so the scroll handler, once focus reaches the new
						// item, plays the full-view animation and then clears both launch flags.
						doingViewChange = true;
					}  else if (!isStartingActivity && msg.obj.equals("leftside")) {
						flipPageLeft();
						flipAnimations();
						doingViewChange = true;
					}
					break;
				}
			}
		};
		
		//Define views to inflate

		inflater = getLayoutInflater();

		/*		ADDING CONTENT		*/

		chooseItemsToInit();

		/* SETTING INIT DIMENSIONS WHEN OPENING PAGE */
		currentFocus = items.get(currentNumber);
		// currentNumber must be below items.size() here; this holds only while chooseItemsToInit
		// adds at least currentNumber+1 items.
		animate_enlargeViewInstantly(currentFocus);
		Util.setFontForAll(this,scrollview);
	}

	/**
	 * Adds a single item; its index argument 0 equals its position, which click handling and
	 * checkVideos depend on when they look values up by position.
	 */
	public void chooseItemsToInit() {

		initItem(R.layout.burner_video_layout, Burner_MovieView_ignition.class, getResources().getString(R.string.ignition_1), true, "+ 20 points", 
				res.getString(R.string.burner_video_name_Igition_video_1),res.getString(R.string.burner_video_path_Igition_video_1),res.getString(R.string.burner_video_url), Points.ActivityId_App_Burner_Igition_video_1, 0 );

	}

	/**
	 * Places the badge image and its text bottom-centred in rel; the image is added first, so the
	 * text draws over it, and the 70-pixel left padding moves the centred text to the right.
	 */
	private void AddBadge(RelativeLayout rel, String text) {
		RelativeLayout.LayoutParams relyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams relyParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		relyParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relyParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);

		ImageView img = new ImageView(this);	
		TextView view = new TextView(this);
		view.setLayoutParams(relyParams);
		view.setGravity(Gravity.CENTER_HORIZONTAL);
		view.setPadding(70, 0, 0, 20);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		img.setImageDrawable(res.getDrawable(R.drawable.elite_points_badge));
		img.setAdjustViewBounds(true);
		rel.addView(img, relyParams2);
		rel.addView(view, relyParams);
	}

	/**
	 * Scratch field holding the shortened label; it is overwritten on every initItem call.
	 */
	private String tmpLabel = "";
	/**
	 * Maps item index to "mediaName,mediaPath,mediaURL,label,point". checkVideos reads field 0
	 * through split(","), so the fields must not contain commas or the fields will not line up.
	 */
	private HashMap<Integer, String> _values = null;

	/**
	 * This method is used to initialize an item and add it to the TelescopeView
	 * @param LayoutNumber The layout to inflate for the item
	 * @param classToOpen The class to open when item is tapped
	 * @param label The label of the item
	 */
	public void initItem(int LayoutNumber, Class<?> classToOpen, String label, Boolean AddElite, String eliteText, String mediaName, String mediaPath, String mediaURL, String point, int index) {
		
		// Add class to list
		classToOpenList.add(classToOpen);
		
		// Position the item will take in items, read before it is added; it drives the left
		// margin.
		final int number = items.size();
		
		RelativeLayout Container = new RelativeLayout(this);
		
		FrameLayout frame = new FrameLayout(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FloorHeating_ValueHolder.screen_width, FloorHeating_ValueHolder.screen_height);
		frame.setLayoutParams(lp);
		
		// Recomputed on every call, always with the same value. Containers are full screen width
		// but spaced only itemWidth apart, so neighbours overlap.
		this.itemWidth = (int) (FloorHeating_ValueHolder.screen_width / FloorHeating_Constants.SPACE_SACLE);
		int leftMargin = number * itemWidth;
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(FloorHeating_ValueHolder.screen_width, FloorHeating_ValueHolder.screen_height);
	    layoutParams.leftMargin = leftMargin;
	    Container.setLayoutParams(layoutParams);
		
		// Inflated with no parent; the root of the layout must be a RelativeLayout, since it is
		// later cast and stored in items.
		final View layout = (View) inflater.inflate(LayoutNumber,  null);
		TextView video_label = (TextView) layout.findViewById(R.id.video_label);
		tmpLabel = label;
		// A label longer than 20 characters keeps its first 19 and gains "...", e.g. 25 characters
		// become 22. The full label still goes to the TextView below.
		if (tmpLabel.length() > 20) {
			tmpLabel = tmpLabel.substring(0, 19) + "..."; 
		}
		video_label.setText(tmpLabel);
		
		//Add values to HashMap
		_values.put(index, mediaName+","+mediaPath+","+mediaURL+","+tmpLabel+","+point); 
		
		
		//Add layout to Container
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FloorHeating_ValueHolder.screen_width, FloorHeating_ValueHolder.screen_height - 40);
		layout.setLayoutParams(params);

		DisplayMetrics dm = Util.getDisplayMetrics(this);
		int fontsize = 20;
		// The label is pushed to 78% of screen height, e.g. 624 on an 800-pixel screen. At density
		// 0.75 the font becomes 15 and the padding becomes 580.
		int padding = (int) (FloorHeating_ValueHolder.screen_height * 0.78);

		if (dm.density < 1.0) {
			fontsize = (int)(fontsize * dm.density);
			padding = (int) (padding * 0.93);
		}
		
		RelativeLayout.LayoutParams relyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// This label TextView is added to frame before layout, so it is child 0; the scroll
		// handler toggles getChildAt(0) to show the label only on the focused item.
		TextView view = new TextView(this);
		view.setLayoutParams(relyParams);
		view.setGravity(Gravity.CENTER_HORIZONTAL);
		view.setPadding(0, padding, 0, 0);
		view.setTextSize(fontsize);
		view.setText(label);
		view.setTextColor(res.getColor(R.color.color_black));

		frame.addView(view);
		frame.addView(layout);

		// The badge is added only for fr_FR (case-insensitive), with AddElite set and a logged-in
		// user; the inner checks repeat these conditions, so inside this branch both views end up
		// visible.
		if (General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase()) && AddElite && Credentials.IsloggedIn()) {
			RelativeLayout rel = (RelativeLayout) layout;
			AddBadge(rel, eliteText);

			// May be null if the layout lacks this id; SetLanguageSpecificSettings swallows any
			// exception that results.
			final FrameLayout frameInner = (FrameLayout) layout.findViewById(R.id.Elite_framelayout_pointbadge);

			SetLanguageSpecificSettings(frameInner);

			// Setting text for elite points
			try
			{
				TextView eliteTextView = (TextView) layout.findViewById(R.id.Elite_textview_pointbadge);
				ImageView eliteImageView = (ImageView) layout.findViewById(R.id.Elite_imageview_pointbadge);
				if(eliteTextView != null && eliteImageView != null)
				{	
					if(General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase()))
					{					
						if(Credentials.IsloggedIn())
						{
							eliteTextView.setVisibility(View.VISIBLE);
							eliteImageView.setVisibility(View.VISIBLE);
						}
						else
						{
							eliteTextView.setVisibility(View.INVISIBLE);
							eliteImageView.setVisibility(View.INVISIBLE);
						}
					}
					else
					{
						eliteTextView.setVisibility(View.INVISIBLE);
						eliteImageView.setVisibility(View.INVISIBLE);
					}
				}
			}
			catch(Exception ex) {}
		}

		Container.addView(frame);
		relativeScrollLayout.addView(Container);
		relativeScrollLayout.requestLayout();
		
		// Uses currentNumber, not this item's own index, so a tap on any item opens the focused
		// one. It waits as long as the layout's current animation lasts before starting the
		// activity.
		View.OnClickListener viewClick = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				FloorHeating_ValueHolder.setCurrentScroll(scrollview.getScrollX());
				if(!isStartingActivity){
					final Class<?> open = classToOpenList.get(currentNumber);
					final String value = _values.get(currentNumber);

					// Set before the timer is scheduled, so a second tap during the delay is
					// ignored.
					isStartingActivity = true;
					int delay = (int)layout.getAnimation().getDuration();
					final Timer timer = new Timer();
					timer.schedule(new TimerTask(){@Override
						public void run(){
							// The TimerTask runs on the timer's own thread; the timer is cancelled
							// so its thread ends after this single run.
							timer.cancel();
							Intent myIntent = new Intent(Burner_Videoview_ignition.this, open);				
							myIntent.putExtra("values", value);	 
							startActivity(myIntent);
						}
					}, delay);
				}
			}	
		};
		
		// If the layout has an overlay image, only that image takes clicks, and it is brought to
		// the front so it sits above its siblings; otherwise the whole layout is clickable.
		if(layout.findViewById(R.id.overlayImage) == null) layout.setOnClickListener(viewClick);
		else {
			ImageView overlayImage = (ImageView) layout.findViewById(R.id.overlayImage);
			overlayImage.bringToFront();
			overlayImage.setOnClickListener(viewClick);
		}

		// Adding item to list
		items.add((RelativeLayout)layout);

		// The item whose position equals currentNumber gets the animated enlarge and a visible
		// label; e.g. with currentNumber 0 the first item added is focused. Every other item
		// shrinks at once with its label hidden.
		if(items.size() == currentNumber+1) {
			currentFocus = (RelativeLayout) layout;
			animate_enlargeView(currentFocus);
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.INVISIBLE);
			animate_shrinkViewInstantly(layout);
		}
		
		
		Util.setFontForAll(this,(ViewGroup)layout);
	}
	
	/**
	 * Shows the frame only for fr_FR with a logged-in user and hides it in every other case; any
	 * exception, such as from a null frame, is ignored.
	 */
	private void SetLanguageSpecificSettings(FrameLayout frame) {
		try
		{
			if(General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase()))
			{
				if(Credentials.IsloggedIn()) frame.setVisibility(View.VISIBLE);
				else frame.setVisibility(View.INVISIBLE);
			}
			else frame.setVisibility(View.INVISIBLE);
		}
		catch(Exception ex) {}
	} 

	/**
	 * Each item looks up its values by position i. isDownloading is one static flag, so while it
	 * is set every item shows "Downloading".
	 */
	@Override
	public void checkVideos(){
		
		// Each item checks its own video, the first field of its values.
		for (int i = 0; i < items.size(); i++) {
			View movieView = items.get(i);
			if (!Burner_MovieView_ignition.checkVideo(this, _values.get(i).split(",")[0])){
				ImageView imgView = (ImageView) movieView.findViewById(R.id.video_layout_play);
				imgView.setImageDrawable(getResources().getDrawable(R.drawable.download_btn));
			} else {
				ImageView imgView = (ImageView) movieView.findViewById(R.id.video_layout_play);
				imgView.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));
			}
			
			if (Burner_MovieView_ignition.isDownloading){
				TextView text = (TextView) movieView.findViewById(R.id.video_progress_text);
				text.setVisibility(View.VISIBLE);
				text.setText("Downloading");
			} else {
				TextView text = (TextView) movieView.findViewById(R.id.video_progress_text);
				text.setVisibility(View.INVISIBLE);
			}
		}
		
		this.pageSnap(false);
	}

	// ------------------------------------------------------------- Scroll handling -----------------------------------------------------------------

	/**
	 * This method initializes the handling of the TelescopeView such as scroll events, and touch events
	 */
	public void initScrollHandling() {
		//On touch.
		View.OnTouchListener listener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event){
				// Any touch marks the row as pressed, which blocks pageSnap until
				// ACTION_UP or ACTION_CANCEL.
				// Returning false leaves scrolling to the scroll view.
				isPressed = true;

				// Release is where snapping happens, using the currentNumber the scroll callback
				// last computed.
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
					isPressed = false;
					pageSnap(false);
				}
				return false;
			}

		};
		scrollview.setOnTouchListener(listener);
		scrollview.setIsMain(true);

		// Set as the scroll callback; what 1 carries the new horizontal scroll position as an
		// Integer.
		Handler h = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				/* Error */
				case 0:
					((Exception) msg.obj).printStackTrace();
					break;
				/* Scroll position changed */
				case 1:
					int currentScroll = (Integer) (msg.obj);
					// The speed is the absolute change since the last message; focus updates only
					// below 300, e.g. 1200 to 1000 gives 200 and proceeds, so fast flings change
					// nothing until they slow.
					int scrollSpeed = lastScroll - currentScroll;
					lastScroll = currentScroll;

					if(scrollSpeed < 0) scrollSpeed *= -1;

					if(scrollSpeed < 300)
					{
						// Rounds to the nearest item: with itemWidth 360, scroll 200 gives
						// (180+200)/360 = 1, while scroll 170 gives 350/360 = 0.
						currentNumber = (itemWidth/2 + currentScroll) / itemWidth;

						// The result is clamped to the range 0 to items.size()-1.
						if(currentNumber < 0) currentNumber = 0;
						else if (currentNumber >= items.size()-1) currentNumber = items.size()-1;
						
						// Has no effect while the finger is down, since pageSnap checks isPressed.
						pageSnap(false);
						
						View newCurrent = items.get(currentNumber);
						
						// The class is compared exactly, so a RelativeLayout subclass would never
						// take focus. Child 0 of each item's parent frame is its label TextView.
						if (newCurrent != currentFocus && newCurrent.getClass().equals(RelativeLayout.class)) {
							if (!doingViewChange) animate_shrinkView(currentFocus);
							((ViewGroup) currentFocus.getParent()).getChildAt(0).setVisibility(View.INVISIBLE);
							
							currentFocus = (RelativeLayout) newCurrent;
							((ViewGroup) currentFocus.getParent()).getChildAt(0).setVisibility(View.VISIBLE);

							// On a normal scroll the new item enlarges; after a swipe it plays the
							// full-view animation and both flags reset, re-enabling flips and
							// snapping.
							if(!doingViewChange) animate_enlargeView(currentFocus);
							else 				 {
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
		scrollview.setOnScrollCallback(h);
	}

	// ------------------------------------------------------------- Button actions -----------------------------------------------------------------

	/**
	 * This method sets the click actions of the back and forward navigation buttons
	 */

	public void setButtonActions() {
		// Ignored while either shift flag is set; since each flip holds isDoingPageShift for 200
		// ms, a quick double tap moves only one step.
		backButton.setOnClickListener(new View.OnClickListener() {	public void onClick(View v) {
			if(!isDoingPageShift && !FloorHeating_ValueHolder.isDoingPageShift_fromView) {
				flipPageLeft();
			}
		}});

		forwardButton.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
			if(!isDoingPageShift && !FloorHeating_ValueHolder.isDoingPageShift_fromView) {
				flipPageRight();
			}
		}});
	}

	// --------------------------------------- Bottom navigation buttons --------------------------------------

	/**
	 * This method activates when the left-side shift button is pressed. 
	 * It moves the TelescopeView one item to the left.
	 */
	public void flipPageLeft() {
		// Does nothing at the first item or while a launch is pending. The forced snap moves the
		// row even though isDoingPageShift was just set, and a Timer thread clears that flag 200
		// ms later.
		if(currentNumber > 0 && !isStartingActivity)
		{
			isDoingPageShift = true;
			currentNumber--;
			pageSnap(true);
			int delay = 200;
			final Timer timer = new Timer();
			timer.schedule(new TimerTask(){@Override public void run(){
				timer.cancel();
				isDoingPageShift = false;
			}}, delay);
		}
	}

	/**
	 * This method activates when the right-side shift button is pressed. 
	 * It moves the TelescopeView one item to the right.
	 */
	public void flipPageRight() {
		// With a single item, items.size()-1 is 0, so this never moves.
		if(currentNumber < items.size()-1 && !isStartingActivity)
		{
			isDoingPageShift = true;
			currentNumber++;
			pageSnap(true);
			int delay = 200;
			final Timer timer = new Timer();
			timer.schedule(new TimerTask(){@Override public void run(){
				timer.cancel();
				isDoingPageShift = false;
			}}, delay);
		}
	}


	/**
	 * This method is used when you have moved in the TelescopeView and you have let go of the screen
	 * It will snap the page to the nearest item
	 */
	public void pageSnap(Boolean force) {
		// force bypasses all three gates; the target is currentNumber*itemWidth, e.g. 2*360 = 720.
		if((!isPressed && !isStartingActivity && !isDoingPageShift) || force)
		{
			int xx = (currentNumber*itemWidth);
			scrollview.smoothScrollTo(xx, 0);
		}
	}
	/**
	 * This method manages the flip between the left and right item after the shift buttons are pressed
	 */
	public void flipAnimations() {
		// Waits the focused item's animation duration, or 200 ms if that is shorter, before trying
		// to launch.
		RelativeLayout rl = items.get(currentNumber);
		int startDelay = (int)rl.getAnimation().getDuration();
		if (startDelay < 200) startDelay = 200;
		startActivityAfterAnimation(startDelay, rl);
	}

	/**
	 * This method starts a new activity when an animation has finished. 
	 * It is needed because you can't start an activity while an animation is running, due to flickering.
	 * @param delay How many milliseconds before next activity should start
	 * @param rl the item that is being animated (is checked for animationCompleted)
	 */
	public void startActivityAfterAnimation(final int delay, final RelativeLayout rl) {
		// Reschedules itself with the same delay until the animation reports it has ended; the
		// class and values are read for currentNumber as it stands when the timer fires.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask(){@Override public void run(){
			timer.cancel();
			if(rl.getAnimation().hasEnded()) {
				isStartingActivity = true;
				// Intent to launch the activity
				Intent myIntent = new Intent(Burner_Videoview_ignition.this, classToOpenList.get(currentNumber));				
				String value = _values.get(currentNumber);
				myIntent.putExtra("values", value);
				startActivity(myIntent);	
			} else {
				startActivityAfterAnimation(delay, rl);
			}
		}}, delay);
	}

	// ------------------------------------------------------------- Anims -----------------------------------------------------------------
	
	public void animate_enlargeView(View currentItem) {
		// fillAfter keeps the end state, so the item stays enlarged after the animation; the
		// instant variants set the starting sizes when items are built.
		Animation enlarge = AnimationUtils.loadAnimation(this, R.anim.anim_enlarge);
		enlarge.setFillAfter(true);
		currentItem.startAnimation(enlarge);
	}

	public void animate_enlargeViewInstantly(View currentItem) {
		Animation enlarge = AnimationUtils.loadAnimation(this, R.anim.anim_enlarge_instant);
		enlarge.setFillAfter(true);
		currentItem.startAnimation(enlarge);
	}

	public void animate_shrinkView(View currentItem) {
		Animation shrink = AnimationUtils.loadAnimation(this, R.anim.anim_shrink);
		shrink.setFillAfter(true);
		currentItem.startAnimation(shrink);
	}

	public void animate_shrinkViewInstantly(View currentItem) {
		Animation shrink = AnimationUtils.loadAnimation(this, R.anim.anim_shrink_instant);
		shrink.setFillAfter(true);
		currentItem.startAnimation(shrink);
	}

	public void animate_fullView(View currentItem) {
		((View) currentItem.getParent().getParent()).bringToFront();
		Animation shrink = AnimationUtils.loadAnimation(this, R.anim.anim_tofull);
		// After a swipe, the from-small variant is used and starts only after a pause equal to its
		// own duration.
		if(doingViewChange) {
			shrink = AnimationUtils.loadAnimation(this, R.anim.anim_tofull_fromsmall);
			shrink.setStartOffset(shrink.getDuration());
		}
		shrink.setFillAfter(true);
		currentItem.startAnimation(shrink);
	}

	/**
	 * isStartingActivity is cleared once the animation's duration has passed, re-enabling taps and
	 * flips.
	 */
	public void animate_normalizeCurrentView() {
		Animation shrink = AnimationUtils.loadAnimation(this, R.anim.anim_tonormal);
		shrink.setFillAfter(true);
		currentFocus.startAnimation(shrink);

		int delay = (int)shrink.getDuration();
		final Timer timer = new Timer();
		timer.schedule(new TimerTask(){@Override public void run(){
			timer.cancel();
			isStartingActivity = false;
		}}, delay);
	}

	/**
	 * As with normalizing, clicks and flips stay blocked until this animation's duration has
	 * elapsed.
	 */
	public void animate_fullToSmall() {
		Animation shrink = AnimationUtils.loadAnimation(this, R.anim.anim_fulltosmall);
		shrink.setFillAfter(true);
		currentFocus.startAnimation(shrink);

		int delay = (int)shrink.getDuration();
		final Timer timer = new Timer();
		timer.schedule(new TimerTask(){@Override public void run(){
			timer.cancel();
			isStartingActivity = false;
		}}, delay);
	}
	
	/**
	 * Copies the calculator values from FloorHeating_ValueHolder into radio buttons, seek bars and
	 * text fields found by id. calc_page 0 shows the hard-wired frame; any other value shows the
	 * wireless one.
	 */
	public void updateSliders() {
		RadioButton calc1 = (RadioButton) findViewById(R.id.floorheating_calculator_newbuild);
		RadioButton calc2 = (RadioButton) findViewById(R.id.floorheating_calculator_renovation);
		
		if(FloorHeating_ValueHolder.calc_newbuild) 	calc1.setChecked(true);
		else 						calc2.setChecked(true);

		LinearLayout topSwitch = (LinearLayout) findViewById(R.id.floor_calc_switch_top);
		Button topSwitchBtn = (Button) findViewById(R.id.floor_calc_pageshift_top);
		LinearLayout hardframe = (LinearLayout) findViewById(R.id.floor_calculator_hardware_frame);
		LinearLayout wireframe = (LinearLayout) findViewById(R.id.floor_calculator_wireless_frame);
		LinearLayout adapterpage = (LinearLayout) findViewById(R.id.floor_calculator_adapter_frame);
		Button upgradeButton = (Button) findViewById(R.id.floor_calc_upgrade_button);

		
		TextView installTxt = (TextView) findViewById(R.id.floor_calc_resultText_install);
		TextView resultTxt = (TextView) findViewById(R.id.floor_calc_resultText);
		
		if(FloorHeating_ValueHolder.calc_page == 0) {
			hardframe.setVisibility(View.VISIBLE);
			wireframe.setVisibility(View.GONE);
			topSwitchBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_left));
			
			// On page 0, de_CH and fr_CH hide the top switch and upgrade button and show the
			// wireless and adapter frames instead of the hard-wired one.
			if(General_ValueHolder.language.equals("de_CH") || General_ValueHolder.language.equals("fr_CH")) {
				topSwitch.setVisibility(View.INVISIBLE);
				hardframe.setVisibility(View.GONE);
				wireframe.setVisibility(View.VISIBLE);
				adapterpage.setVisibility(View.VISIBLE);
				upgradeButton.setVisibility(View.GONE);
			}

			SeekBar connectorbox = (SeekBar) findViewById(R.id.floor_calc_connectorboxbar);
			SeekBar connectortimer = (SeekBar) findViewById(R.id.floor_calc_connectortimerbar);
			SeekBar standardroom = (SeekBar) findViewById(R.id.floor_calc_standardroombar);
			SeekBar tamperproofroom = (SeekBar) findViewById(R.id.floor_calc_tamperproofroom_bar);
			SeekBar optionalroom = (SeekBar) findViewById(R.id.floor_calc_optionalroombar);
			SeekBar floorsensor = (SeekBar) findViewById(R.id.floor_calc_floorsensorbar);
			SeekBar twaa = (SeekBar) findViewById(R.id.floor_calc_twaa_bar);
			SeekBar twak = (SeekBar) findViewById(R.id.floor_calc_twak_bar);
			
			EditText connectorbox_res = (EditText) findViewById(R.id.floor_calc_connectorbox_result);
			EditText connectortimer_res = (EditText) findViewById(R.id.floor_calc_connectortimer_result);
			EditText standardroom_res = (EditText) findViewById(R.id.floor_calc_standardroom_result);
			EditText tamperproofroom_res = (EditText) findViewById(R.id.floor_calc_tamperproofroom_result);
			EditText optionalroom_res = (EditText) findViewById(R.id.floor_calc_optionalroom_result);
			EditText floor_res = (EditText) findViewById(R.id.floor_calc_floorsensor_result);
			EditText twaa_res = (EditText) findViewById(R.id.floor_calc_twaa_result);
			EditText twak_res = (EditText) findViewById(R.id.floor_calc_twak_result);
			
			// Each bar and its text field read the same holder field, so the slider and the number
			// always agree.
			connectorbox.setProgress(FloorHeating_ValueHolder.calc_connectorBox); 
			connectortimer.setProgress(FloorHeating_ValueHolder.calc_connectorTimer);
			standardroom.setProgress(FloorHeating_ValueHolder.calc_standardRoom); 
			tamperproofroom.setProgress(FloorHeating_ValueHolder.calc_tamperProofRoom);
			optionalroom.setProgress(FloorHeating_ValueHolder.calc_optionalRoom);		
			floorsensor.setProgress(FloorHeating_ValueHolder.calc_floorsensor);
			twaa.setProgress(FloorHeating_ValueHolder.calc_twaa);
			twak.setProgress(FloorHeating_ValueHolder.calc_twak);
			
			connectorbox_res.setText(""+FloorHeating_ValueHolder.calc_connectorBox); 
			connectortimer_res.setText(""+FloorHeating_ValueHolder.calc_connectorTimer);
			standardroom_res.setText(""+FloorHeating_ValueHolder.calc_standardRoom); 
			tamperproofroom_res.setText(""+FloorHeating_ValueHolder.calc_tamperProofRoom);
			optionalroom_res.setText(""+FloorHeating_ValueHolder.calc_optionalRoom);		
			floor_res.setText(""+FloorHeating_ValueHolder.calc_floorsensor);
			twaa_res.setText(""+FloorHeating_ValueHolder.calc_twaa);
			twak_res.setText(""+FloorHeating_ValueHolder.calc_twak);
			
			resultTxt.setText(""+FloorHeating_ValueHolder.hardwiredTotalCosts);
			installTxt.setText(""+FloorHeating_ValueHolder.hardwiredInstallationCosts);
		} else {
			hardframe.setVisibility(View.GONE);
			wireframe.setVisibility(View.VISIBLE);
			topSwitchBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_right));
			
			SeekBar master10 = (SeekBar) findViewById(R.id.floor_calc_master10_bar);
			SeekBar master5  = (SeekBar) findViewById(R.id.floor_calc_master5_bar);
			SeekBar wirestandardroom = (SeekBar) findViewById(R.id.floor_calc_wire_standardroom_bar);
			SeekBar wiretamperproof  = (SeekBar) findViewById(R.id.floor_calc_wire_tamperproofroom_bar);
			SeekBar thermoDigital = (SeekBar) findViewById(R.id.floor_calc_thermodigital_bar);
			SeekBar thermoDigitalFloor = (SeekBar) findViewById(R.id.floor_calc_thermodigitalfloor_bar);
			SeekBar remote = (SeekBar) findViewById(R.id.floor_calc_remote_bar);
			SeekBar repeater = (SeekBar) findViewById(R.id.floor_calc_repeater_bar);
			SeekBar extraantenna = (SeekBar) findViewById(R.id.floor_calc_extantenna_bar);
			SeekBar dewpointsensor = (SeekBar) findViewById(R.id.floor_calc_dewpointsensor_bar);
			SeekBar relay = (SeekBar) findViewById(R.id.floor_calc_relay_bar);
			SeekBar twaawire = (SeekBar) findViewById(R.id.floor_calc_wire_twaa_bar);
			SeekBar twakwire = (SeekBar) findViewById(R.id.floor_calc_wire_twak_bar);
			SeekBar pipesensor = (SeekBar) findViewById(R.id.floor_calc_wire_pipesensor_bar);
			
			EditText master10res = (EditText) findViewById(R.id.floor_calc_master10_result);
			EditText master5res = (EditText) findViewById(R.id.floor_calc_master5_result);
			EditText wirestandardroomres = (EditText) findViewById(R.id.floor_calc_wire_standardroom_result);
			EditText wiretamperproofroomres = (EditText) findViewById(R.id.floor_calc_wire_tamperproofroom_result);
			EditText thermodigitalres = (EditText) findViewById(R.id.floor_calc_thermodigital_result);
			EditText thermodigitalfloorres = (EditText) findViewById(R.id.floor_calc_thermodigitalfloor_result);
			EditText remoteres = (EditText) findViewById(R.id.floor_calc_remote_result);
			EditText repeaterres = (EditText) findViewById(R.id.floor_calc_repeater_result);
			EditText extraantennares = (EditText) findViewById(R.id.floor_calc_extantenna_result);
			EditText dewpointsensorres = (EditText) findViewById(R.id.floor_calc_dewpointsensor_result);
			EditText relayres = (EditText) findViewById(R.id.floor_calc_relay_result);
			EditText twaawireres = (EditText) findViewById(R.id.floor_calc_wire_twaa_result);
			EditText twakwireres = (EditText) findViewById(R.id.floor_calc_wire_twak_result);
			EditText pipesensorres = (EditText) findViewById(R.id.floor_calc_wire_pipesensor_result);

			// The wireless standard-room, tamper-proof and thermo-digital controls read
			// calc_standardRoom, calc_tamperProofRoom and calc_optionalRoom, so they share these
			// values with the hard-wired page.
			master10.setProgress(FloorHeating_ValueHolder.calc_master10);
			master5.setProgress(FloorHeating_ValueHolder.calc_master5);
			wirestandardroom.setProgress(FloorHeating_ValueHolder.calc_standardRoom);
			wiretamperproof.setProgress(FloorHeating_ValueHolder.calc_tamperProofRoom);
			thermoDigital.setProgress(FloorHeating_ValueHolder.calc_optionalRoom);
			thermoDigitalFloor.setProgress(FloorHeating_ValueHolder.calc_thermoDigitalFloor);
			remote.setProgress(FloorHeating_ValueHolder.calc_remote);
			repeater.setProgress(FloorHeating_ValueHolder.calc_repeater);
			extraantenna.setProgress(FloorHeating_ValueHolder.calc_extraAntenna);
			dewpointsensor.setProgress(FloorHeating_ValueHolder.calc_dewPointSensor);
			relay.setProgress(FloorHeating_ValueHolder.calc_relay);
			twaawire.setProgress(FloorHeating_ValueHolder.calc_twaaWire);
			twakwire.setProgress(FloorHeating_ValueHolder.calc_twakWire);
			pipesensor.setProgress(FloorHeating_ValueHolder.calc_pipeSensor);
			
			master10res.setText(""+FloorHeating_ValueHolder.calc_master10);
			master5res.setText(""+FloorHeating_ValueHolder.calc_master5);
			wirestandardroomres.setText(""+FloorHeating_ValueHolder.calc_standardRoom);
			wiretamperproofroomres.setText(""+FloorHeating_ValueHolder.calc_tamperProofRoom);
			thermodigitalres.setText(""+FloorHeating_ValueHolder.calc_optionalRoom);
			thermodigitalfloorres.setText(""+FloorHeating_ValueHolder.calc_thermoDigitalFloor);
			remoteres.setText(""+FloorHeating_ValueHolder.calc_remote);
			repeaterres.setText(""+FloorHeating_ValueHolder.calc_repeater);
			extraantennares.setText(""+FloorHeating_ValueHolder.calc_extraAntenna);
			dewpointsensorres.setText(""+FloorHeating_ValueHolder.calc_dewPointSensor);
			relayres.setText(""+FloorHeating_ValueHolder.calc_relay);
			twaawireres.setText(""+FloorHeating_ValueHolder.calc_twaaWire);
			twakwireres.setText(""+FloorHeating_ValueHolder.calc_twakWire);
			pipesensorres.setText(""+FloorHeating_ValueHolder.calc_pipeSensor);
			
			resultTxt.setText(""+FloorHeating_ValueHolder.wirelessTotalCosts);
			installTxt.setText(""+FloorHeating_ValueHolder.wirelessInstallationCosts);
		}
	}
	
	public boolean isStartingActivity() {
		return isStartingActivity;
	}
	
	public static Burner_Videoview_ignition getInstance() {
		return instance;
	}

	/**
	 * Number of items in the strip, used through LinkEco_MainInterface.
	 */
	@Override
	public int getArraySize() {
		return items.size();
	}

	@Override
	public Handler getHandler() {
		return handler;
	}
}
