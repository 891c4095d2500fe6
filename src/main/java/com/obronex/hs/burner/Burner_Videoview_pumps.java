/*
 * Shows ten pump videos as a horizontal carousel and opens the movie screen for the one in focus.
 * Each item is inflated, placed at a fixed pixel offset inside a scroll view, and its media fields
 * are stored as one comma-joined string under its index. Touch release, scroll callbacks, the back
 * and forward buttons, and handler messages all change the static currentNumber and snap the
 * scroll to currentNumber * itemWidth. The focused item is enlarged and its caption shown, while
 * the other items are shrunk. The shared flags isPressed, isDoingPageShift, isStartingActivity and
 * doingViewChange decide when snapping, flipping and launching may happen; Timer threads clear
 * some of these flags. updateSliders copies floor-heating calculator values from a shared holder
 * into widgets found by id.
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
import android.view.ViewGroup.LayoutParams;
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
 * Implements LinkEco_MainInterface through getArraySize and getHandler, which expose the item
 * count and the flip handler built in initContents.
 */
public class Burner_Videoview_pumps extends Activity implements LinkEco_MainInterface {

	protected ListeningScrollView	scrollview;
	protected LayoutInflater		inflater;
	protected RelativeLayout		relativeScrollLayout;

	/**
	 * Scroll offset from the previous scroll callback; the scroll handler subtracts the new offset
	 * from it to get a speed.
	 */
	protected int					lastScroll			= 0;
	/**
	 * Pixel distance between item slots, recomputed in initItem as screen width / SPACE_SACLE; it
	 * is used both to place items and to turn a scroll offset into an index.
	 */
	protected int					itemWidth;

	/**
	 * True while a touch is in progress on the scroll view; while it is set, unforced snapping is
	 * skipped.
	 */
	protected Boolean				isPressed			= false;
	/**
	 * Static, and true for 200 ms after a flip; it blocks the navigation buttons and unforced
	 * snaps so taps cannot stack.
	 */
	public static boolean			isDoingPageShift	= false;

	/**
	 * Static index of the focused item, so it survives recreation of the activity. It must stay
	 * below items.size(), because initContents calls items.get(currentNumber).
	 */
	public static int				currentNumber		= 0;
	protected RelativeLayout		currentFocus		= null;

	/**
	 * Set after a handler-driven flip, so the next focus change plays the full-view animation
	 * instead of the enlarge/shrink pair.
	 */
	protected Boolean				doingViewChange		= false;
	/**
	 * Volatile because Timer threads both set and clear it. While true, snaps, flips, item clicks
	 * and the Back key are ignored.
	 */
	protected volatile Boolean				isStartingActivity	= false;

	/**
	 * Parallel to classToOpenList: the entry at index i in each list describes the same item.
	 */
	protected ArrayList<RelativeLayout>	items;
	protected ArrayList<Class<?>>	classToOpenList;

	private Resources				res;
	protected String				language			= "en_EN";

	/**
	 * Maps an item index to "name,path,url,label,point"; readers split on commas, so a comma
	 * inside a field would shift every later field.
	 */
	private HashMap<Integer, String>	_values				= null;

	protected ImageButton			backButton;
	protected ImageButton			forwardButton;
	protected Handler				handler;
	
	/**
	 * Kept so that initialize, rather than onCreate, can pass the bundle to super.onCreate.
	 */
	protected Bundle savedInstance;
	
	/**
	 * Set in each initialize; getInstance returns whichever instance initialized last.
	 */
	protected static Burner_Videoview_pumps	instance;

	/**
	 * Does not call super.onCreate itself; initialize does that with the saved bundle. The screen
	 * size is stored first because initItem sizes every item from it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		savedInstance=savedInstanceState;
		
		if (General_ValueHolder.language == null)
			General_ValueHolder.language = "en_EN";

		res = getResources();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		FloorHeating_ValueHolder.screen_height = metrics.heightPixels;
		FloorHeating_ValueHolder.screen_width = metrics.widthPixels;
		initialize();
	}

	@Override
	public void onPause()
	{
		// Saved so that, when currentNumber > 0, a recreated instance restores this offset in
		// initialize.
		FloorHeating_ValueHolder.setCurrentScroll(scrollview.getScrollX());
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Refreshes the play/download icons and the download text, which may have changed while
		// the movie screen was in front.
		checkVideos();
	}

	public void onStart()
	{
		super.onStart();
		// Starts an analytics session for each visible period; onStop ends it.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		Util.makeFlurryEventWithLanguage("CF2+ opened");
	}

	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Order matters here: the content view must be set before views are looked up. initContents
	 * needs relativeScrollLayout and the inflater, and setButtonActions needs the back and forward
	 * buttons returned by the bottom-layout call.
	 */
	public void initialize()
	{
		super.onCreate(savedInstance);

		boolean languageChanged = Util.checkLanguage(this);
		// A language change routes through onRestart, which re-runs initialize only while
		// FloorHeating_ValueHolder.isCloasingActivity is set.
		if (languageChanged)
			this.onRestart();

		_values = new HashMap<Integer, String>();
		instance = this;
		setContentView(R.layout.main);

		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);

		scrollview = (ListeningScrollView) findViewById(R.id.ScrollView01);
		ListeningScrollView.currentMain = this;

		if (currentNumber > 0)
		{
			// Posted so the scroll runs after the scroll view has been laid out; before layout
			// there is no content width to scroll into.
			scrollview.post(new Runnable() {
				public void run()
				{
					scrollview.scrollTo(FloorHeating_ValueHolder.getCurrentScroll(), 0);
				}
			});
		}

		relativeScrollLayout = (RelativeLayout) findViewById(R.id.RelativeScroll);

		ImageButton[] navigationButtons = Util.makeBottomLayout_WithNavigation(this, true);
		// The returned array holds the back button at slot 0 and the forward button at slot 1.
		backButton = navigationButtons[0];
		forwardButton = navigationButtons[1];

		initContents();
		
		initScrollHandling();

		setButtonActions();
		Util.stopLoadingDialog();
	}

	/**
	 * Rebuilds the screen only when the shared closing flag is set, then clears the flag so the
	 * next restart does not rebuild again.
	 */
	@Override
	public void onRestart()
	{
		if (FloorHeating_ValueHolder.isCloasingActivity)
		{
			initialize();
			FloorHeating_ValueHolder.isCloasingActivity = false;
		}
		super.onRestart();
	}

	/**
	 * Back is consumed and ignored while a launch is pending; otherwise it finishes the activity.
	 * The method returns false for every other key and after finishing.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (isStartingActivity)
				return true;

			this.finish();
		}
		return false;
	}

	public void initContents()
	{
		items = new ArrayList<RelativeLayout>();
		classToOpenList = new ArrayList<Class<?>>();

		// what 1 flips toward the side named by msg.obj and schedules the launch of the new item;
		// what 0 prints the Exception carried in msg.obj. For what 1, msg.obj must be a non-null
		// String.
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case 1:
						// pageshift left and right animation and checking what
						// side was pressed
						if (!isStartingActivity && msg.obj.equals("rightside"))
						{
							flipPageRight();
							flipAnimations();
							// Marks the change so that, when the scroll handler sees the new item,
							// it plays animate_fullView and clears both this flag and
							// isStartingActivity.
							doingViewChange = true;
						}
						else if (!isStartingActivity && msg.obj.equals("leftside"))
						{
							flipPageLeft();
							flipAnimations();
							doingViewChange = true;
						}
						break;

					case 0:
						Exception e = (Exception) msg.obj;
						e.printStackTrace();
						break;
				}
			}
		};

		inflater = getLayoutInflater();

		chooseItemsToInit();

		// Items are built already shrunk or enlarged; this instant enlarge pins the restored focus
		// item at full size.
		currentFocus = items.get(currentNumber);
		animate_enlargeViewInstantly(currentFocus);

		Util.setFontForAll(this, scrollview);

	}

	/**
	 * Indices 0 to 9 are passed in the same order the items are appended. The click handler looks
	 * up both _values and classToOpenList by currentNumber, so an index must equal the item's list
	 * position.
	 */
	public void chooseItemsToInit()
	{
		_values.clear();
		initItem(R.layout.burner_video_layout, Burner_MovieView_pumps.class,
				getResources().getString(R.string.pumps_1), true, "+ 20 points", res
						.getString(R.string.burner_video_name_Pumps_video_1), res.getString(R.string.burner_video_path_Pumps_video_1),
				res.getString(R.string.burner_video_url), Points.ActivityId_App_Burner_Pumps_video_1, 0);

		initItem(R.layout.burner_video_layout, Burner_MovieView_pumps.class,
				getResources().getString(R.string.pumps_2), true, "+ 20 points", res
						.getString(R.string.burner_video_name_Pumps_video_2), res.getString(R.string.burner_video_path_Pumps_video_2),
				res.getString(R.string.burner_video_url), Points.ActivityId_App_Burner_Pumps_video_2, 1);

		initItem(R.layout.burner_video_layout, Burner_MovieView_pumps.class,
				getResources().getString(R.string.pumps_3), true, "+ 20 points", res
						.getString(R.string.burner_video_name_Pumps_video_3), res.getString(R.string.burner_video_path_Pumps_video_3),
				res.getString(R.string.burner_video_url), Points.ActivityId_App_Burner_Pumps_video_3, 2);

		initItem(R.layout.burner_video_layout, Burner_MovieView_pumps.class,
				getResources().getString(R.string.pumps_4), true, "+ 20 points", res
						.getString(R.string.burner_video_name_Pumps_video_4), res.getString(R.string.burner_video_path_Pumps_video_4),
				res.getString(R.string.burner_video_url), Points.ActivityId_App_Burner_Pumps_video_4, 3);

		initItem(R.layout.burner_video_layout, Burner_MovieView_pumps.class,
				getResources().getString(R.string.pumps_5), true, "+ 20 points", res
						.getString(R.string.burner_video_name_Pumps_video_5), res.getString(R.string.burner_video_path_Pumps_video_5),
				res.getString(R.string.burner_video_url), Points.ActivityId_App_Burner_Pumps_video_5, 4);

		initItem(R.layout.burner_video_layout, Burner_MovieView_pumps.class,
				getResources().getString(R.string.pumps_6), true, "+ 20 points", res
						.getString(R.string.burner_video_name_Pumps_video_6), res.getString(R.string.burner_video_path_Pumps_video_6),
				res.getString(R.string.burner_video_url), Points.ActivityId_App_Burner_Pumps_video_6, 5);

		initItem(R.layout.burner_video_layout, Burner_MovieView_pumps.class,
				getResources().getString(R.string.pumps_7), true, "+ 20 points", res
						.getString(R.string.burner_video_name_Pumps_video_7), res.getString(R.string.burner_video_path_Pumps_video_7),
				res.getString(R.string.burner_video_url), Points.ActivityId_App_Burner_Pumps_video_7, 6);

		initItem(R.layout.burner_video_layout, Burner_MovieView_pumps.class,
				getResources().getString(R.string.pumps_8), true, "+ 20 points", res
						.getString(R.string.burner_video_name_Pumps_video_8), res.getString(R.string.burner_video_path_Pumps_video_8),
				res.getString(R.string.burner_video_url), Points.ActivityId_App_Burner_Pumps_video_8, 7);

		initItem(R.layout.burner_video_layout, Burner_MovieView_pumps.class,
				getResources().getString(R.string.pumps_9), true, "+ 20 points", res
						.getString(R.string.burner_video_name_Pumps_video_9), res.getString(R.string.burner_video_path_Pumps_video_9),
				res.getString(R.string.burner_video_url), Points.ActivityId_App_Burner_Pumps_video_9, 8);
		
		initItem(R.layout.burner_video_layout, Burner_MovieView_pumps.class,
				getResources().getString(R.string.pumps_10), true, "+ 20 points", res
						.getString(R.string.burner_video_name_Pumps_video_10), res.getString(R.string.burner_video_path_Pumps_video_10),
				res.getString(R.string.burner_video_url), Points.ActivityId_App_Burner_Pumps_video_10, 9);
	}

	/**
	 * Adds a bottom-centered badge image and, above it, a full-width white label. The 70 px left
	 * padding and 20 px bottom padding move the text right of center and up from the bottom.
	 */
	private void AddBadge(RelativeLayout rel, String text)
	{
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams lpImage = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpImage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpImage.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ImageView imageView = new ImageView(this);
		TextView viewLabel = new TextView(this);
		viewLabel.setLayoutParams(lp);
		viewLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		viewLabel.setPadding(70, 0, 0, 20);
		viewLabel.setText(text);
		viewLabel.setTextColor(Color.WHITE);
		imageView.setImageDrawable(res.getDrawable(R.drawable.elite_points_badge));
		imageView.setAdjustViewBounds(true);
		// The image is added before the label, so the label draws over it.
		rel.addView(imageView, lpImage);
		rel.addView(viewLabel, lp);
	}

	/**
	 * Builds one carousel slot: a full-screen Container at leftMargin position * itemWidth,
	 * holding a frame with the large caption and the inflated item. It records the media string,
	 * wires the click launch, and applies the focused or shrunk look.
	 */
	public void initItem(int LayoutNumber, Class<?> classToOpen, String label, Boolean AddElite, String eliteText,
			String mediaName, String mediaPath, String mediaURL, String point, int index)
	{
		// Appended before items, so both lists grow together and stay parallel.
		classToOpenList.add(classToOpen);

		// The slot comes from the list size, not from index. For example, with width 720 and a
		// scale of 1.5, itemWidth is 480 and the fourth item (position 3) gets leftMargin 1440.
		final int position = items.size();

		final RelativeLayout Container = new RelativeLayout(this);
		FrameLayout frame = new FrameLayout(this);
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FloorHeating_ValueHolder.screen_width,
				FloorHeating_ValueHolder.screen_height);
		frame.setLayoutParams(frameParams);

		itemWidth = (int) (FloorHeating_ValueHolder.screen_width / FloorHeating_Constants.SPACE_SACLE);
		int margin = position * itemWidth;

		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
				FloorHeating_ValueHolder.screen_width, FloorHeating_ValueHolder.screen_height);
		relativeParams.leftMargin = margin;
		Container.setLayoutParams(relativeParams);

		final View itemLayout = inflater.inflate(LayoutNumber, null);

		// setting text to the label of the videos
		TextView video_label = (TextView) itemLayout.findViewById(R.id.video_label);

		// Labels longer than 20 characters become their first 19 characters plus "...", so a
		// 25-character label shows as 22 characters. The short form is stored in _values; the
		// large caption keeps the full label.
		tmpLabel = label;
		if (tmpLabel.length() > 20)
			tmpLabel = tmpLabel.substring(0, 19) + "...";
		video_label.setText(tmpLabel);

		_values.put(index, mediaName + "," + mediaPath + "," + mediaURL + "," + tmpLabel + "," + point);

		RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
				FloorHeating_ValueHolder.screen_width, FloorHeating_ValueHolder.screen_height - 40);
		itemLayout.setLayoutParams(viewParams);

		// creating the textview
		int textSize = 20;
		// The caption sits 78% down the screen. On densities below 1, text size and padding are
		// scaled down: for height 800 and density 0.75, padding 624 becomes 580 (truncated from
		// 580.32) and text size 20 becomes 15.
		int labelPosition = (int) (FloorHeating_ValueHolder.screen_height * 0.78);
		DisplayMetrics dm = Util.getDisplayMetrics(this);
		if (dm.density < 1)
		{
			textSize *= dm.density;
			labelPosition *= 0.93;
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		TextView viewLabel = new TextView(this);
		viewLabel.setLayoutParams(params);
		viewLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		viewLabel.setPadding(0, labelPosition, 0, 0);
		viewLabel.setTextSize(textSize);
		viewLabel.setText(label);
		viewLabel.setTextColor(res.getColor(R.color.color_black));

		// The caption is added first, so it is child 0 of the frame; the scroll handler hides and
		// shows captions through getChildAt(0) on the item's parent.
		frame.addView(viewLabel);
		frame.addView(itemLayout);

		// The badge is added only for the French language (compared case-insensitively), when
		// AddElite is set and the user is logged in.
		if (General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase())
				&& AddElite && Credentials.IsloggedIn())
		{
			// The cast requires the inflated layout's root to be a RelativeLayout.
			RelativeLayout rel = (RelativeLayout) itemLayout;
			AddBadge(rel, eliteText);
			// If the badge frame id is not found, the frame is null; the null access inside
			// SetLanguageSpecificSettings is caught there.
			SetLanguageSpecificSettings((FrameLayout) itemLayout.findViewById(R.id.Elite_framelayout_pointbadge));
			try
			{
				TextView eliteTextview = (TextView) itemLayout.findViewById(R.id.Elite_textview_pointbadge);
				ImageView eliteImageview = (ImageView) itemLayout.findViewById(R.id.Elite_imageview_pointbadge);

				if (eliteTextview != null && eliteImageview != null)
				{
					if (General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase()))
					{
						if (Credentials.IsloggedIn())
						{
							eliteTextview.setVisibility(View.VISIBLE);
							eliteImageview.setVisibility(View.VISIBLE);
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
			}
			catch (Exception e)
			{
			}
		}

		Container.addView(frame);
		relativeScrollLayout.addView(Container);
		relativeScrollLayout.requestLayout();

		// The launch always uses currentNumber, not this item's own slot. It saves the scroll,
		// sets the pending flag, and starts the activity from a Timer thread after the item's
		// current animation duration. getAnimation() is non-null because each item gets an
		// animation at the end of initItem.
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View arg0)
			{
				FloorHeating_ValueHolder.setCurrentScroll(scrollview.getScrollX());

				if (!isStartingActivity)
				{
					final Class<?> openClass = classToOpenList.get(currentNumber);
					final String value = _values.get(currentNumber);
					isStartingActivity = true;
					int delay = (int) itemLayout.getAnimation().getDuration();
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						public void run()
						{
							timer.cancel();
							Intent myIntent = new Intent(Burner_Videoview_pumps.this, openClass);
							myIntent.putExtra("values", value);
							startActivity(myIntent);
						}
					}, delay);
				}
			}
		};

		// If the layout has an overlay image, the overlay takes the click and is raised above its
		// siblings; otherwise the whole item is clickable.
		if (itemLayout.findViewById(R.id.overlayImage) == null)
		{
			itemLayout.setOnClickListener(listener);
		}
		else
		{
			ImageView overlay = (ImageView) itemLayout.findViewById(R.id.overlayImage);
			overlay.bringToFront();
			overlay.setOnClickListener(listener);
		}

		items.add((RelativeLayout) itemLayout);
		// The item just appended is the focused one when the list size equals currentNumber + 1;
		// with currentNumber 2, that is the third item. Every other item starts instantly shrunk
		// with its caption hidden.
		if (items.size() == currentNumber + 1)
		{
			currentFocus = (RelativeLayout) itemLayout;
			animate_enlargeView(currentFocus);
			viewLabel.setVisibility(View.VISIBLE);
		}
		else
		{
			viewLabel.setVisibility(View.INVISIBLE);
			animate_shrinkViewInstantly(itemLayout);
		}

		Util.setFontForAll(this, (ViewGroup) itemLayout);
	}

	/**
	 * Shows the frame only for French with a logged-in user and hides it otherwise. Exceptions,
	 * including a null frame, are swallowed.
	 */
	private void SetLanguageSpecificSettings(FrameLayout frame)
	{
		try
		{
			if (General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase()))
			{
				if (Credentials.IsloggedIn())
					frame.setVisibility(View.VISIBLE);
				else
					frame.setVisibility(View.INVISIBLE);
			}
			else
				frame.setVisibility(View.INVISIBLE);
		}
		catch (Exception e)
		{
			
		}
	}

	/**
	 * Shows each item's download or play icon, from its own video file (the first field of its
	 * values), and the "Downloading" text from the movie view's static state. It then re-snaps to
	 * the current item.
	 */
	public void checkVideos()
	{
		for (int i = 0; i < items.size(); i++)
		{
			View movieView = items.get(i);
			// Field 0 of the stored string is the media name; when checkVideo reports false, the
			// item shows the download icon instead of play.
			if (!Burner_MovieView_pumps.checkVideo(this, _values.get(i).split(",")[0]))
			{
				ImageView playButton = (ImageView) movieView.findViewById(R.id.video_layout_play);
				playButton.setImageDrawable(getResources().getDrawable(R.drawable.download_btn));
			}
			else
			{
				ImageView playButton = (ImageView) movieView.findViewById(R.id.video_layout_play);
				playButton.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));
			}
			// isDownloading is one static flag, so every item shows the same download text at the
			// same time.
			if (Burner_MovieView_pumps.isDownloading)
			{
				TextView downloadText = (TextView) movieView.findViewById(R.id.video_progress_text);
				downloadText.setVisibility(View.VISIBLE);
				downloadText.setText("Downloading");
			}
			else
			{
				TextView downloadText = (TextView) movieView.findViewById(R.id.video_progress_text);
				downloadText.setVisibility(View.INVISIBLE);
			}
		}

		// Unforced, so this does nothing while a touch, a launch or a page shift is in progress.
		pageSnap(false);
	}

	public void initScrollHandling()
	{
		View.OnTouchListener touchListener = new View.OnTouchListener() {

			// Returns false so the scroll view still handles the gesture itself; only the release
			// or cancel triggers a snap.
			public boolean onTouch(View arg0, MotionEvent motionEvent)
			{
				isPressed = true;

				if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
				{
					isPressed = false;
					pageSnap(false);
				}
				return false;
			}
		};
		scrollview.setOnTouchListener(touchListener);
		scrollview.setIsMain(true);

		// Receives what 1 with the Integer scroll offset. Focus is recomputed only when the offset
		// moved less than 300 px since the last callback, so fast flings are ignored until they
		// slow down.
		final Handler scrollHandler = new Handler() {
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case 1:
						int scroll = (Integer) msg.obj;
						int speed = lastScroll - scroll;
						lastScroll = scroll;
						if (speed < 0)
							speed *= -1;

						if (speed < 300)
						{
							// Rounds to the nearest slot: with itemWidth 480 and scroll 1000, (240
							// + 1000) / 480 = 2. The result is then clamped to 0..items.size() -
							// 1.
							currentNumber = (itemWidth / 2 + scroll) / itemWidth;
							if (currentNumber < 0)
								currentNumber = 0;
							else if (currentNumber >= items.size() - 1)
								currentNumber = items.size() - 1;

							pageSnap(false);

							View child = items.get(currentNumber);
							// The exact-class check means a layout whose root is a RelativeLayout
							// subclass never takes focus here.
							if (child != currentFocus && child.getClass().equals(RelativeLayout.class))
							{
								if (!doingViewChange)
									animate_shrinkView(currentFocus);

								((ViewGroup) currentFocus.getParent()).getChildAt(0).setVisibility(View.INVISIBLE); // hides textview

								currentFocus = (RelativeLayout) child;

								((ViewGroup) currentFocus.getParent()).getChildAt(0).setVisibility(View.VISIBLE); // shows textview
								if (!doingViewChange)
									animate_enlargeView(currentFocus);
								else
								{
									// After a handler flip, the new item goes to full view.
									// Clearing isStartingActivity here lets the pending
									// startActivityAfterAnimation timer set it again when it
									// launches.
									animate_fullView(currentFocus);
									doingViewChange = false;
									isStartingActivity = false;
								}
							}
						}
						break;

					case 0:
						Exception e = (Exception) msg.obj;
						e.printStackTrace();
						break;
				}
			}
		};

		scrollview.setOnScrollCallback(scrollHandler);
	}

	/**
	 * Both buttons are ignored while this screen or
	 * FloorHeating_ValueHolder.isDoingPageShift_fromView reports a shift in progress.
	 */
	public void setButtonActions()
	{
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0)
			{
				if (!isDoingPageShift && !FloorHeating_ValueHolder.isDoingPageShift_fromView)
				{
					flipPageLeft();
				}
			}
		});

		forwardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0)
			{
				if (!isDoingPageShift && !FloorHeating_ValueHolder.isDoingPageShift_fromView)
				{
					flipPageRight();
				}
			}
		});
	}

	/**
	 * Does nothing on the first item or while a launch is pending. The snap is forced so it runs
	 * even during a touch, and a Timer thread clears isDoingPageShift after 200 ms.
	 */
	public void flipPageLeft()
	{
		if (currentNumber > 0 && !isStartingActivity)
		{
			isDoingPageShift = true;
			--currentNumber;
			pageSnap(true);
			int delay = 200; // ms
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run()
				{
					timer.cancel();
					isDoingPageShift = false;
				}
			}, delay);
		}
	}

	/**
	 * Mirrors flipPageLeft, stopping at the last index, items.size() - 1.
	 */
	public void flipPageRight()
	{
		if (currentNumber < items.size() - 1 && !isStartingActivity)
		{
			isDoingPageShift = true;
			++currentNumber;
			pageSnap(true);
			int delay = 200; // ms
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run()
				{
					timer.cancel();
					isDoingPageShift = false;
				}
			}, delay);
		}
	}

	public void pageSnap(Boolean forceMove)
	{
		// && binds tighter than ||, so forceMove alone is enough; otherwise all three flags must
		// be false.
		if (!isPressed && !isStartingActivity && !isDoingPageShift || forceMove)
		{
			// Matches the leftMargin set in initItem: currentNumber 3 with itemWidth 480 scrolls
			// to 1440.
			int destination = currentNumber * itemWidth;
			scrollview.smoothScrollTo(destination, 0);
		}
	}

	/**
	 * Waits at least 200 ms, or longer if the focused item's current animation lasts longer,
	 * before trying to launch it.
	 */
	public void flipAnimations()
	{
		final RelativeLayout nextItem = items.get(currentNumber);
		int delay = (int) nextItem.getAnimation().getDuration();
		if (delay < 200)
			delay = 200;

		startActivityAfterAnimation(delay, nextItem);
	}

	// small timer used to start the new activity only after the item's animation has ended
	// when flipping through the pages
	public void startActivityAfterAnimation(final int delay, final RelativeLayout nextItem)
	{
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run()
			{
				timer.cancel();
				// Polls from a Timer thread: while the animation has not ended, it reschedules
				// itself with the same delay. The class and values are read with currentNumber at
				// the moment it fires.
				if (nextItem.getAnimation().hasEnded())
				{
					isStartingActivity = true;
					Intent myIntent = new Intent(Burner_Videoview_pumps.this, classToOpenList.get(currentNumber));
					myIntent.putExtra("values", _values.get(currentNumber));

					startActivity(myIntent);
				}
				else
				{
					startActivityAfterAnimation(delay, nextItem);
				}
			}
		}, delay);

	}

	/**
	 * fillAfter keeps the scaled state after the animation ends, so the focused item stays
	 * enlarged.
	 */
	public void animate_enlargeView(View target)
	{
		Animation enlargeAnim = AnimationUtils.loadAnimation(this, R.anim.anim_enlarge);
		enlargeAnim.setFillAfter(true);
		target.startAnimation(enlargeAnim);
	}

	/**
	 * Uses the instant animation resource to set the initial enlarged state without visible
	 * motion.
	 */
	public void animate_enlargeViewInstantly(View target)
	{
		Animation enlargeAnim = AnimationUtils.loadAnimation(this, R.anim.anim_enlarge_instant);
		enlargeAnim.setFillAfter(true);
		target.startAnimation(enlargeAnim);
	}

	/**
	 * fillAfter keeps the item shrunk after the animation ends.
	 */
	public void animate_shrinkView(View target)
	{
		Animation shrinkAnim = AnimationUtils.loadAnimation(this, R.anim.anim_shrink);
		shrinkAnim.setFillAfter(true);
		target.startAnimation(shrinkAnim);
	}

	/**
	 * Shrinks a newly built non-focused item without visible motion.
	 */
	public void animate_shrinkViewInstantly(View target)
	{
		Animation shrinkAnim = AnimationUtils.loadAnimation(this, R.anim.anim_shrink_instant);
		shrinkAnim.setFillAfter(true);
		target.startAnimation(shrinkAnim);
	}

	/**
	 * Raises the item's Container over its neighbors. During a handler-driven change it uses the
	 * from-small animation, delayed by its own duration; a 300 ms animation would start after 300
	 * ms and end at 600 ms.
	 */
	public void animate_fullView(View target)
	{
		((View) target.getParent().getParent()).bringToFront();
		Animation toFullAnim = AnimationUtils.loadAnimation(this, R.anim.anim_tofull);
		if (doingViewChange)
		{
			toFullAnim = AnimationUtils.loadAnimation(this, R.anim.anim_tofull_fromsmall);
			toFullAnim.setStartOffset(toFullAnim.getDuration());
		}
		toFullAnim.setFillAfter(true);
		target.startAnimation(toFullAnim);
	}

	/**
	 * Returns the focused item to normal size and clears the launch flag from a Timer thread once
	 * the animation's duration has passed.
	 */
	public void animate_normalizeCurrentView()
	{
		Animation shrinkAnim = AnimationUtils.loadAnimation(this, R.anim.anim_tonormal);
		shrinkAnim.setFillAfter(true);
		currentFocus.startAnimation(shrinkAnim);
		int delay = (int) shrinkAnim.getDuration();

		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run()
			{
				timer.cancel();
				isStartingActivity = false;
			}
		}, delay);
	}

	/**
	 * Same clearing as animate_normalizeCurrentView, using the full-to-small animation.
	 */
	public void animate_fullToSmall()
	{
		Animation shrinkAnim = AnimationUtils.loadAnimation(this, R.anim.anim_fulltosmall);
		shrinkAnim.setFillAfter(true);
		currentFocus.startAnimation(shrinkAnim);
		int delay = (int) shrinkAnim.getDuration();

		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run()
			{
				timer.cancel();
				isStartingActivity = false;
			}
		}, delay);
	}

	/**
	 * Copies the calculator state from FloorHeating_ValueHolder into the radio buttons, seek bars
	 * and result fields. calc_page 0 shows the hardwired frame; any other value shows the wireless
	 * frame. The standard and tamper-proof room counts come from the same holder fields on both
	 * pages.
	 */
	public void updateSliders()
	{
		RadioButton radio_top_new = (RadioButton) findViewById(R.id.floorheating_calculator_newbuild);
		RadioButton radio_top_reno = (RadioButton) findViewById(R.id.floorheating_calculator_renovation);
		if (FloorHeating_ValueHolder.calc_newbuild)
		{
			radio_top_new.setChecked(true);
		}
		else
		{
			radio_top_reno.setChecked(true);
		}

		LinearLayout switch_top = (LinearLayout) findViewById(R.id.floor_calc_switch_top);
		Button pageshift = (Button) findViewById(R.id.floor_calc_pageshift_top);
		LinearLayout pageshift_hard = (LinearLayout) findViewById(R.id.floor_calculator_hardware_frame);
		LinearLayout pageshift_wireless = (LinearLayout) findViewById(R.id.floor_calculator_wireless_frame);
		LinearLayout pageshift_adaptor = (LinearLayout) findViewById(R.id.floor_calculator_adapter_frame);
		Button upgradeButton = (Button) findViewById(R.id.floor_calc_upgrade_button);
		TextView resultTextInstall = (TextView) findViewById(R.id.floor_calc_resultText_install);
		TextView resultText = (TextView) findViewById(R.id.floor_calc_resultText);
		if (FloorHeating_ValueHolder.calc_page == 0)
		{
			pageshift_hard.setVisibility(LinearLayout.VISIBLE);
			pageshift_wireless.setVisibility(LinearLayout.GONE);
			pageshift.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_left));
			// not selectable in swiss
			if (General_ValueHolder.language.equals("de_CH")
					|| General_ValueHolder.language.equals("fr_CH"))
			{
				switch_top.setVisibility(LinearLayout.INVISIBLE);
				pageshift_hard.setVisibility(LinearLayout.GONE);
				pageshift_wireless.setVisibility(LinearLayout.VISIBLE);
				pageshift_adaptor.setVisibility(LinearLayout.VISIBLE);
				upgradeButton.setVisibility(Button.GONE);
			}

			SeekBar connectorbox = (SeekBar) findViewById(R.id.floor_calc_connectorboxbar);
			SeekBar connectortimer = (SeekBar) findViewById(R.id.floor_calc_connectortimerbar);
			SeekBar standardroom = (SeekBar) findViewById(R.id.floor_calc_standardroombar);
			SeekBar tamperproofroom = (SeekBar) findViewById(R.id.floor_calc_tamperproofroom_bar);
			SeekBar optionalroom = (SeekBar) findViewById(R.id.floor_calc_optionalroombar);
			SeekBar floorsensor = (SeekBar) findViewById(R.id.floor_calc_floorsensorbar);
			SeekBar twaa = (SeekBar) findViewById(R.id.floor_calc_twaa_bar);
			SeekBar twak = (SeekBar) findViewById(R.id.floor_calc_twak_bar);

			EditText connectorbox_result = (EditText) findViewById(R.id.floor_calc_connectorbox_result);
			EditText connectortime_result = (EditText) findViewById(R.id.floor_calc_connectortimer_result);
			EditText standardroom_result = (EditText) findViewById(R.id.floor_calc_standardroom_result);
			EditText tamperproofroom_result = (EditText) findViewById(R.id.floor_calc_tamperproofroom_result);
			EditText optionalroom_result = (EditText) findViewById(R.id.floor_calc_optionalroom_result);
			EditText floorsensor_result = (EditText) findViewById(R.id.floor_calc_floorsensor_result);
			EditText twaa_result = (EditText) findViewById(R.id.floor_calc_twaa_result);
			EditText twak_result = (EditText) findViewById(R.id.floor_calc_twak_result);

			connectorbox.setProgress(FloorHeating_ValueHolder.calc_connectorBox);
			connectortimer.setProgress(FloorHeating_ValueHolder.calc_connectorTimer);
			standardroom.setProgress(FloorHeating_ValueHolder.calc_standardRoom);
			tamperproofroom.setProgress(FloorHeating_ValueHolder.calc_tamperProofRoom);
			optionalroom.setProgress(FloorHeating_ValueHolder.calc_optionalRoom);
			floorsensor.setProgress(FloorHeating_ValueHolder.calc_floorsensor);
			twaa.setProgress(FloorHeating_ValueHolder.calc_twaa);
			twak.setProgress(FloorHeating_ValueHolder.calc_twak);

			connectorbox_result.setText("" + FloorHeating_ValueHolder.calc_connectorBox);
			connectortime_result.setText("" + FloorHeating_ValueHolder.calc_connectorTimer);
			standardroom_result.setText("" + FloorHeating_ValueHolder.calc_standardRoom);
			tamperproofroom_result.setText("" + FloorHeating_ValueHolder.calc_tamperProofRoom);
			optionalroom_result.setText("" + FloorHeating_ValueHolder.calc_optionalRoom);
			floorsensor_result.setText("" + FloorHeating_ValueHolder.calc_floorsensor);
			twaa_result.setText("" + FloorHeating_ValueHolder.calc_twaa);
			twak_result.setText("" + FloorHeating_ValueHolder.calc_twak);
			// showing results
			resultText.setText("" + FloorHeating_ValueHolder.hardwiredTotalCosts);
			resultTextInstall.setText("" + FloorHeating_ValueHolder.hardwiredInstallationCosts);
		}
		else
		{
			pageshift_hard.setVisibility(LinearLayout.GONE);
			pageshift_wireless.setVisibility(LinearLayout.VISIBLE);
			pageshift.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_right));

			SeekBar master10 = (SeekBar) findViewById(R.id.floor_calc_master10_bar);
			SeekBar master5 = (SeekBar) findViewById(R.id.floor_calc_master5_bar);
			SeekBar standardroom_wireless = (SeekBar) findViewById(R.id.floor_calc_wire_standardroom_bar);
			SeekBar tamperproofroom_wireless = (SeekBar) findViewById(R.id.floor_calc_wire_tamperproofroom_bar);
			SeekBar thermoDigital = (SeekBar) findViewById(R.id.floor_calc_thermodigital_bar);
			SeekBar thermoDigitalFloor = (SeekBar) findViewById(R.id.floor_calc_thermodigitalfloor_bar);
			SeekBar remote = (SeekBar) findViewById(R.id.floor_calc_remote_bar);
			SeekBar repeater = (SeekBar) findViewById(R.id.floor_calc_repeater_bar);
			SeekBar extantenna = (SeekBar) findViewById(R.id.floor_calc_extantenna_bar);
			SeekBar dewpointsensor = (SeekBar) findViewById(R.id.floor_calc_dewpointsensor_bar);
			SeekBar relay = (SeekBar) findViewById(R.id.floor_calc_relay_bar);
			SeekBar twaa_wireless = (SeekBar) findViewById(R.id.floor_calc_wire_twaa_bar);
			SeekBar twak_wireless = (SeekBar) findViewById(R.id.floor_calc_wire_twak_bar);
			SeekBar pipesensor_wireless = (SeekBar) findViewById(R.id.floor_calc_wire_pipesensor_bar);

			EditText master10Result = (EditText) findViewById(R.id.floor_calc_master10_result);
			EditText master5Result = (EditText) findViewById(R.id.floor_calc_master5_result);
			EditText standardroom_wireless_result = (EditText) findViewById(R.id.floor_calc_wire_standardroom_result);
			EditText tamperproofroom_wireless_result = (EditText) findViewById(R.id.floor_calc_wire_tamperproofroom_result);
			EditText thermoDigitalResult = (EditText) findViewById(R.id.floor_calc_thermodigital_result);
			EditText thermoDigitalFloorResult = (EditText) findViewById(R.id.floor_calc_thermodigitalfloor_result);
			EditText remoteResult = (EditText) findViewById(R.id.floor_calc_remote_result);
			EditText repeaterResult = (EditText) findViewById(R.id.floor_calc_repeater_result);
			EditText extantennaResult = (EditText) findViewById(R.id.floor_calc_extantenna_result);
			EditText dewpointsensorResult = (EditText) findViewById(R.id.floor_calc_dewpointsensor_result);
			EditText relayResult = (EditText) findViewById(R.id.floor_calc_relay_result);
			EditText twaa_wireless_result = (EditText) findViewById(R.id.floor_calc_wire_twaa_result);
			EditText twak_wireless_result = (EditText) findViewById(R.id.floor_calc_wire_twak_result);
			EditText pipesensor_wireless_result = (EditText) findViewById(R.id.floor_calc_wire_pipesensor_result);

			master10.setProgress(FloorHeating_ValueHolder.calc_master10);
			master5.setProgress(FloorHeating_ValueHolder.calc_master5);
			standardroom_wireless.setProgress(FloorHeating_ValueHolder.calc_standardRoom);
			tamperproofroom_wireless.setProgress(FloorHeating_ValueHolder.calc_tamperProofRoom);
			thermoDigital.setProgress(FloorHeating_ValueHolder.calc_optionalRoom);
			thermoDigitalFloor.setProgress(FloorHeating_ValueHolder.calc_thermoDigitalFloor);
			remote.setProgress(FloorHeating_ValueHolder.calc_remote);
			repeater.setProgress(FloorHeating_ValueHolder.calc_repeater);
			extantenna.setProgress(FloorHeating_ValueHolder.calc_extraAntenna);
			dewpointsensor.setProgress(FloorHeating_ValueHolder.calc_dewPointSensor);
			relay.setProgress(FloorHeating_ValueHolder.calc_relay);
			twaa_wireless.setProgress(FloorHeating_ValueHolder.calc_twaaWire);
			twak_wireless.setProgress(FloorHeating_ValueHolder.calc_twakWire);
			pipesensor_wireless.setProgress(FloorHeating_ValueHolder.calc_pipeSensor);

			master10Result.setText("" + FloorHeating_ValueHolder.calc_master10);
			master5Result.setText("" + FloorHeating_ValueHolder.calc_master5);
			standardroom_wireless_result.setText("" + FloorHeating_ValueHolder.calc_standardRoom);
			tamperproofroom_wireless_result.setText("" + FloorHeating_ValueHolder.calc_tamperProofRoom);
			thermoDigitalResult.setText("" + FloorHeating_ValueHolder.calc_optionalRoom);
			thermoDigitalFloorResult.setText("" + FloorHeating_ValueHolder.calc_thermoDigitalFloor);
			remoteResult.setText("" + FloorHeating_ValueHolder.calc_remote);
			repeaterResult.setText("" + FloorHeating_ValueHolder.calc_repeater);
			extantennaResult.setText("" + FloorHeating_ValueHolder.calc_extraAntenna);
			dewpointsensorResult.setText("" + FloorHeating_ValueHolder.calc_dewPointSensor);
			relayResult.setText("" + FloorHeating_ValueHolder.calc_relay);
			twaa_wireless_result.setText("" + FloorHeating_ValueHolder.calc_twaaWire);
			twak_wireless_result.setText("" + FloorHeating_ValueHolder.calc_twakWire);
			pipesensor_wireless_result.setText("" + FloorHeating_ValueHolder.calc_pipeSensor);

			resultText.setText("" + FloorHeating_ValueHolder.wirelessTotalCosts);
			resultTextInstall.setText("" + FloorHeating_ValueHolder.wirelessInstallationCosts);
		}
	}

	public boolean isStartingActivity()
	{
		return isStartingActivity;
	}

	/**
	 * Scratch space used only inside initItem to hold the possibly shortened label.
	 */
	private String	tmpLabel	= "";

	/**
	 * Returns null until an instance has run initialize.
	 */
	public static Burner_Videoview_pumps getInstance()
	{
		return instance;
	}

	@Override
	public int getArraySize()
	{
		return items.size();
	}

	/**
	 * Other code can send what 1 with "rightside" or "leftside" to this handler to flip and then
	 * open the next video.
	 */
	@Override
	public Handler getHandler()
	{
		return handler;
	}
}
