/*
 * Runs the floor-heating screen: a horizontal scroll view holds four item pages (two videos, a
 * calculator and an info list), and the item nearest the scroll position is enlarged and shows its
 * label. Tapping that item, or sending a "rightside"/"leftside" message to the handler, opens the
 * selected item's activity. initialize builds the layout and then calls initContents,
 * initScrollHandling, setButtonActions and updateSliders in that order, because each later step
 * relies on the items, the scroll view and the buttons made earlier. The selected index, scroll
 * offsets, page-shift flags and calculator values live in the static FloorHeating_ValueHolder, so
 * they survive leaving and re-creating this activity. Timers delay activity starts and flag resets
 * until animations end, and isStartingActivity blocks further clicks, flips and snaps in the
 * meantime.
 */
package com.obronex.hs;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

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
 * Implements LinkEco_MainInterface, so other code can reach the view-change handler, the item
 * count and the video refresh through getHandler, getArraySize and checkVideos.
 */
public class FloorHeating_Main extends Activity implements LinkEco_MainInterface
{
	//Width of one item in the scroll
	protected int itemWidth;
	//Last saved scrollposition created after the viewer is scrolled
	protected int lastScroll = 0;
	//Value saved to determine if the scroller is pressed
	protected Boolean isPressed = false;
	/**
	 * Kept so that initialize, which also runs from onRestart, can pass the original creation
	 * bundle to super.onCreate.
	 */
	protected Bundle savedInstance;
	
	//ArrayList of items
	protected ArrayList<RelativeLayout> items;
	//Opened class
	protected ArrayList<Class<?>> classToOpenList;
	//A handler that handles the view change messages
	protected Handler handler;
	//Scrollview holding all the items
	protected ListeningScrollView scrollview;
	//Layout holding the item containers
	protected RelativeLayout relativeScrollLayout;
	//Current items in focus
	protected RelativeLayout currentFocus = null;
	//button to the left of the view
	protected ImageButton backButton;
	//button to the right of the view
	protected ImageButton forwardButton;
	//Layout Inflater
	protected LayoutInflater inflater;
	
	//Doing a view change
	protected Boolean doingViewChange = false;
	//Activating a new view
	protected volatile Boolean isStartingActivity = false;
	//Current language
	protected String language = "en_EN";
	// current instance of this activity.
	protected static FloorHeating_Main instance;
	/**
	 * Root views of the two video items, captured in initItem by their layout id and read by
	 * checkVideos; they stay null until those items are built.
	 */
	private View movieView1;
	private View movieView2;
	/**
	 * Cached in onCreate before initialize runs; initItem and AddBadge take colors and drawables
	 * from it.
	 */
	private Resources res;

	/**
	 * Screen size is stored in the value holder before initialize, because initItem sizes every
	 * item, frame and label from screen_width and screen_height. super.onCreate is not called here
	 * but at the start of initialize.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
		savedInstance = savedInstanceState;
		if (General_ValueHolder.language == null) 
			General_ValueHolder.language = "en_EN";
		
		res = getResources();
		
		DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    
	    FloorHeating_ValueHolder.screen_height = metrics.heightPixels;
	    FloorHeating_ValueHolder.screen_width = metrics.widthPixels;
	    initialize();
    }
	
	public void onPause()
	{
		// Saves the horizontal offset so that initialize can restore it when the activity is
		// created again.
		FloorHeating_ValueHolder.setCurrentScroll(scrollview.getScrollX());
		super.onPause();
	}
	
	public void onResume()
	{
		super.onResume();
		//checks for downloaded video files
		checkVideos();
	}
	
	public void onStart()
	{
		super.onStart();
		// Opens one analytics session per start and logs the opening event; onStop ends the
		// session.
		FlurryAgent.onStartSession(this,
				"FLURRY_API_KEY_PLACEHOLDER");
		Util.makeFlurryEventWithLanguage("CF2+ opened");
	}
	
	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	//Initialization of class and all its contents
	public void initialize()
	{
		//Creates Look
		super.onCreate(savedInstance);
		
		//check language
		boolean languageChanged = Util.checkLanguage(this);
		// A language change calls onRestart, which runs initialize again only while
		// FloorHeating_ValueHolder.isCloasingActivity is set.
		if (languageChanged) 
		{
			onRestart();
		}

	    // Static handle returned by getInstance; it always points to the activity that ran
	    // initialize most recently.
	    instance = this;
		setContentView(R.layout.main);
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
		//Scrollview prepared
		scrollview = (ListeningScrollView) this.findViewById(R.id.ScrollView01);
		//Static reference set
		ListeningScrollView.currentMain = this;
		// The saved offset is applied in a posted Runnable because the scroll view has no laid-out
		// content yet at this point; with item 0 selected, the default offset 0 already fits.
		if(FloorHeating_ValueHolder.getCurrentNumber() > 0)
			scrollview.post(new Runnable() {
				@Override
				public void run() {
					scrollview.scrollTo(FloorHeating_ValueHolder.getCurrentScroll(), 0);
				}
			});
		
		//Item layout and navigation buttons
		relativeScrollLayout = (RelativeLayout) this.findViewById(R.id.RelativeScroll);
		// The helper returns the two navigation buttons, back first and forward second.
		ImageButton[] imageButtons = Util.makeBottomLayout_WithNavigation(this, true);
		backButton = imageButtons[0];
		forwardButton = imageButtons[1];
		//Items created
		initContents();
		// initContents must run before initScrollHandling and updateSliders, which read items,
		// itemWidth and currentFocus.
		initScrollHandling();
		//The button actions set
		setButtonActions();
		//The calculator values restored
		updateSliders();
		Util.stopLoadingDialog();
		//apply the current currency
		Util.setCurrency(scrollview, General_ValueHolder.currency);
	}
	
	//Reinitializes the activity when returning from a closing activity
	public void onRestart()
	{
		// The whole screen is rebuilt only when a closing activity has set the flag; the flag is
		// cleared after the rebuild, so later restarts skip it.
		if(FloorHeating_ValueHolder.isCloasingActivity)
		{
			initialize();
			FloorHeating_ValueHolder.isCloasingActivity = false;
		}
		super.onRestart();
	}
	
	//The device back button is activated
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
	    // While an item activity is being started, the back key is consumed and nothing happens;
	    // otherwise the activity finishes and false is returned, as it is for every other key.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	//returns to true, if click set to checking
	    	if(isStartingActivity)
	    		return true;
	    	//If not look is ended, and the user returns to the mainscreen
	    	finish();
	    }
	    return false;
	}
	
	//Creates the items and the handler for view changes
	public void initContents()
	{
		// The two lists run in parallel: entry n of items is the page whose activity is entry n of
		// classToOpenList.
		items = new ArrayList<RelativeLayout>();
		classToOpenList = new ArrayList<Class<?>>();
		//Things to be done if action occurs
		//Handler created
		handler = new Handler() 
		{
			// This handler is the one getHandler returns. what 0 carries an Exception to print.
			// what 1 carries "rightside" or "leftside", which moves the selection one item and
			// then starts that item's activity after its animation. Both are ignored while an
			// activity is already starting.
			@Override
            public void handleMessage(Message msg) 
			{
				switch (msg.what)
				{
					//Error happend
					case 0:
						Exception e = (Exception) msg.obj;
						e.printStackTrace();
						break;
					//Change of class
					case 1:
						if (!isStartingActivity && msg.obj.equals("rightside"))
						{
							flipPageRight();
							flipAnimations();
							// doingViewChange tells the scroll handler to show the newly focused
							// item with animate_fullView instead of the normal enlarge, and then
							// to clear both flags.
							doingViewChange = true;
						}
						else if (!isStartingActivity && msg.obj.equals("leftside")) 
						{
							flipPageLeft();
							flipAnimations();
							doingViewChange = true;
						}
						break;
				}
			}
		};
		inflater = getLayoutInflater();
		//assign things to items
		chooseItemsToInit();
		// The held index must be between 0 and 3, the four items built above; the instant enlarge
		// replaces whatever animation initItem started on that item.
		currentFocus = items.get(FloorHeating_ValueHolder.getCurrentNumber());
		//enlarge the viewerobject
		animate_enlargeViewInstantly(currentFocus);
		//Set Fonts for all
		Util.setFontForAll(this, scrollview);
		
	}
	
	
	
	//Label to item added
	public void chooseItemsToInit()
	{
		//All labels for items are created
		initItem(R.layout.floorheating_video_layout, FloorHeating_MovieView.class, getResources().getString(R.string.floor_item_name_video1), true, "+ 20 points");
		// The call order fixes each item's index: 0 and 3 are videos, 1 is the calculator and 2 is
		// the info list. updateSliders reads items 1 and 2 by these positions. The boolean and the
		// text decide whether initItem may add a points badge.
		initItem(R.layout.floorheating_calculator_layout, FloorHeating_Calculator.class, getResources().getString(R.string.floor_item_name_calc), true, "+ 50 points");
		initItem(R.layout.floorheating_didyouknow_layout, FloorHeating_DidYouKnow.class, getResources().getString(R.string.floor_item_name_salesstatements), false, "");
		initItem(R.layout.floorheating_video_layout2, FloorHeating_MovieView2.class, getResources().getString(R.string.floor_item_name_video2), true, "+ 20 points");
	}
	
	private void AddBadge(RelativeLayout rel, String text)
	{
		
		// Adds a badge image and its text at the bottom center of the item's root layout. The text
		// gets 70 px of left padding and 20 px of bottom padding, so it sits right of center and
		// above the bottom edge, over the image.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LayoutParams lpImage = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpImage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpImage.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		ImageView imageview =  new ImageView(this);
		TextView textview =  new TextView(this);
		
		textview.setLayoutParams(lp);
		textview.setGravity(Gravity.CENTER_HORIZONTAL);
		textview.setPadding(70, 0, 0, 20);
		textview.setText(text);
		textview.setTextColor(Color.WHITE);
		imageview.setImageDrawable(res.getDrawable(R.drawable.elite_points_badge));
		imageview.setAdjustViewBounds(true);
		rel.addView(imageview, lpImage);
		rel.addView(textview, lp);
	}
	
	
	private void SetAllTextViews(LinearLayout la)
	{
		// Walks two levels only: the direct LinearLayout children of la, then their direct
		// children whose class is exactly TextView, because subclasses fail the == test. Each
		// match gets a width of screen width minus 70 dp; for example, 1080 px at density 2 gives
		// 1080 - 140 = 940 px.
		int childcount = la.getChildCount();
		try
		{
			for(int i = 0; i < childcount; i++)
			{
				View v = la.getChildAt(i);
				if (v.getClass() == LinearLayout.class)
				{
					LinearLayout l = (LinearLayout) v;
					int childcount2 = l.getChildCount();
					for(int j = 0; j < childcount2; j++)
					{
						View v2 = l.getChildAt(j);
						if (v2.getClass() == TextView.class)
						{
							try
							{
								int spacing = 70;
								final int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,spacing,getResources().getDisplayMetrics());
								TextView tv = (TextView) v2;
								LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(FloorHeating_ValueHolder.screen_width-px, LinearLayout.LayoutParams.WRAP_CONTENT);
								
								tv.setLayoutParams(param);
							} 
							catch (Exception ex)
							{
								
							}
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			
		}
		
	}
	
	//item information connected (Label and Class)
	public void initItem(int LayoutNumber, Class<?> classToOpen, String label, Boolean AddElite, String eliteText)
	{
		// The class is added first, and i below equals the index this item will get, so index n of
		// classToOpenList stays aligned with index n of items.
		classToOpenList.add(classToOpen);
		//One added and labels set
		final int i = items.size();
		RelativeLayout Container = new RelativeLayout(this);
		FrameLayout frame = new FrameLayout(this);
		FrameLayout.LayoutParams viewPar = new FrameLayout.LayoutParams(FloorHeating_ValueHolder.screen_width, FloorHeating_ValueHolder.screen_height);
		frame.setLayoutParams(viewPar);
		// itemWidth is the scroll step between items, and each container is shifted by i *
		// itemWidth. With an itemWidth of 400, item 2 starts at 800, which is the same offset
		// pageSnap scrolls to for index 2.
		itemWidth = (int) (FloorHeating_ValueHolder.screen_width/FloorHeating_Constants.SPACE_SACLE);
		int margin = i*itemWidth;
		LayoutParams par = new LayoutParams(FloorHeating_ValueHolder.screen_width, FloorHeating_ValueHolder.screen_height);
		par.leftMargin = margin;
		Container.setLayoutParams(par);
		//Item position and label labelled and scaled
		final View itemLayout = inflater.inflate(LayoutNumber, null);
		if(LayoutNumber == R.layout.floorheating_didyouknow_layout)
		{
			LinearLayout layout = (LinearLayout)itemLayout.findViewById(R.id.dynamic_value_info_items_layout);
			SetAllTextViews(layout);
		}
		// The item layout is 40 px shorter than the screen. The root of every inflated layout must
		// be a RelativeLayout, because it is cast to one when added to items and again when a
		// badge is added.
		LayoutParams par2 = new LayoutParams(FloorHeating_ValueHolder.screen_width, FloorHeating_ValueHolder.screen_height-40);
		itemLayout.setLayoutParams(par2);
		DisplayMetrics metrics = Util.getDisplayMetrics(this);
		int spacing = 20;
		// The label sits below the item through a top padding of 78% of the screen height; for
		// example, a height of 800 gives 624 px. Below density 1, the text size is scaled by the
		// density and the padding by 0.93, so at density 0.75 the size becomes 15 and the padding
		// 580.
		int descript = (int) (FloorHeating_ValueHolder.screen_height*0.78);
		if(metrics.density < 1)
		{
			spacing = (int) (spacing*metrics.density);
			descript = (int) (descript*0.93);
		}
		
		LayoutParams par3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	
		final TextView viewLabel = new TextView(this);
		viewLabel.setLayoutParams(par3);
		viewLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		viewLabel.setPadding(0, descript, 0, 0);
		viewLabel.setTextSize(spacing);
		viewLabel.setText(label);
		viewLabel.setTextColor(res.getColor(R.color.color_black));
		// The label is added first, which makes it child 0 of the frame; the scroll handler shows
		// and hides labels through getChildAt(0) of the focused item's parent.
		frame.addView(viewLabel);
		frame.addView(itemLayout);
		// The badge and the point frame are added only when the language matches fr_FR ignoring
		// case, this item allows a badge and the user is logged in. The nested checks below test
		// the same conditions again for the layout's own badge views.
		if( (General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase())) && (AddElite == true)){
			if(Credentials.IsloggedIn())
			{
				
				RelativeLayout rel = (RelativeLayout)itemLayout;
				AddBadge(rel, eliteText);
				SetLanguageSpecificSettings((FrameLayout)itemLayout.findViewById(R.id.Elite_framelayout_pointbadge));
				//The elite text and badge image are shown only for logged in users of the French version
				try
				{
					TextView eliteTextview = (TextView)itemLayout.findViewById(R.id.Elite_textview_pointbadge);
					ImageView eliteImageview = (ImageView)itemLayout.findViewById(R.id.Elite_imageview_pointbadge);
					
					if(eliteTextview != null && eliteImageview != null)
					{
						if(General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase()))
						{
							if(Credentials.IsloggedIn())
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
		}
		// The container holds the frame, which holds the label and then the layout;
		// animate_fullView brings this container to the front.
		Container.addView(frame);
		relativeScrollLayout.addView(Container);
		relativeScrollLayout.requestLayout();
		// The listener opens the class of the index currently selected in the value holder, not
		// the class of the item it is attached to. It snaps to that item, expands it to full view
		// and starts the activity on a timer after that animation's duration. isStartingActivity
		// is set first, so repeated taps return early.
		View.OnClickListener isClicked = new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				FloorHeating_ValueHolder.setCurrentScroll(scrollview.getScrollX());
				if(isStartingActivity) // If already starting. Dont another activity.
					return;
				final Class<?> openClass = classToOpenList.get(FloorHeating_ValueHolder.getCurrentNumber()); //Activity ready to start.
				isStartingActivity = true;
				pageSnap(true);
				animate_fullView(currentFocus); //setting the clicked view into full view.
				int dur = (int)currentFocus.getAnimation().getDuration(); //finding out, how long the animation last.
				final Timer timer = new Timer();
				//Starts the activity once the animation has ended
				timer.schedule(new TimerTask(){
					public void run()
					{
						timer.cancel();
						Intent myIntent = new Intent(FloorHeating_Main.this, openClass);
						FloorHeating_Main.this.startActivity(myIntent);
					}
				}, dur);
			}
		};
		// When the layout has an overlay image, that image is raised above its siblings and takes
		// the click; otherwise the whole layout takes it.
		if (itemLayout.findViewById(R.id.overlayImage) == null)
			itemLayout.setOnClickListener(isClicked);
		else
		{
			ImageView overlay = (ImageView) itemLayout.findViewById(R.id.overlayImage);
			overlay.bringToFront();
			overlay.setOnClickListener(isClicked);
		}
		// After this add, items.size() - 1 is this item's index, so the check below compares it
		// with the saved selection. That item is enlarged and labelled; every other item is shrunk
		// at once and its label hidden.
		items.add((RelativeLayout) itemLayout);
		
		//If the view is the current number
		if(items.size() == FloorHeating_ValueHolder.getCurrentNumber()+1)
		{
			currentFocus = ((RelativeLayout) itemLayout);
			animate_enlargeView(currentFocus);
			viewLabel.setVisibility(View.VISIBLE);
		}
		else
		{
			viewLabel.setVisibility(View.INVISIBLE);
			animate_shrinkViewInstantly(itemLayout);
		}
		
		// The video roots are kept so that checkVideos can update their play icons and progress
		// text.
		if (LayoutNumber == R.layout.floorheating_video_layout) 
		{
			movieView1 = itemLayout;
		}
		else if (LayoutNumber == R.layout.floorheating_video_layout2) 
		{
			movieView2 = itemLayout;
		}
		
		//set fonts for this layout
		Util.setFontForAll(this, (ViewGroup)itemLayout);
	}
	

	private void SetLanguageSpecificSettings(FrameLayout frame)
	{
		try
		{
			if(General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase()))
			{
				if(Credentials.IsloggedIn())
				{
					frame.setVisibility(View.VISIBLE);
				}
				else
				{
					frame.setVisibility(View.INVISIBLE);
				}
			}
			else
			{
				frame.setVisibility(View.INVISIBLE);
			}
		}
		catch (Exception e)
		{
			
		}
	}

	/**
	 * For each built video item, shows the download icon when that item's class reports false from
	 * checkVideo and the play icon otherwise. The "Downloading" text is shown only while that
	 * class's isDownloading is set. At the end it snaps to the selected item, unless a touch, a
	 * page shift or an activity start is in progress.
	 */
	@Override
	public void checkVideos()
	{
		//videos checked for downloads
		//Synchronizes the imageview play buttons to display download icon if the file does not exist
		if(movieView1 != null && !FloorHeating_MovieView.checkVideo(this))
		{
			ImageView playBtn = (ImageView)movieView1.findViewById(R.id.video_layout_play);
			playBtn.setImageDrawable(getResources().getDrawable(R.drawable.download_btn));
		}
		else if(movieView1 != null){
			ImageView playBtn = (ImageView)movieView1.findViewById(R.id.video_layout_play);
			playBtn.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));
		}
		//Synchronizes the progress textview to show or hide according to download progress
		if(movieView1 != null && FloorHeating_MovieView.isDownloading)
		{
			TextView progText = (TextView)movieView1.findViewById(R.id.video_progress_text);
			//Download progress text is displayed if movie is downloading
			progText.setVisibility(View.VISIBLE);
			progText.setText("Downloading");
		}
		else if(movieView1 != null){
			TextView progText = (TextView)movieView1.findViewById(R.id.video_progress_text);
			progText.setVisibility(View.INVISIBLE);
		}
		//Synchronizes the imageview play buttons to display download icon if the file does not exist
		if(movieView2 != null && !FloorHeating_MovieView2.checkVideo(this))
		{
			ImageView playBtn = (ImageView)movieView2.findViewById(R.id.video_layout_play);
			playBtn.setImageDrawable(getResources().getDrawable(R.drawable.download_btn));
		}
		else if(movieView2 != null){
			ImageView playBtn = (ImageView)movieView2.findViewById(R.id.video_layout_play);
			playBtn.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));
		}
		//Synchronizes the progress textview to show or hide according to download progress
		if(movieView2 != null && FloorHeating_MovieView2.isDownloading)
		{
			TextView progText = (TextView)movieView2.findViewById(R.id.video_progress_text);
			//Download progress text is displayed if movie is downloading
			progText.setVisibility(View.VISIBLE);
			progText.setText("Downloading");
		}
		else if(movieView2 != null){
			TextView progText = (TextView)movieView2.findViewById(R.id.video_progress_text);
			progText.setVisibility(View.INVISIBLE);
		}
		pageSnap(false);
	}

	//Touch and scroll handling of the item scroll view
	public void initScrollHandling()
	{
		View.OnTouchListener isTouching = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch event marks the scroller as pressed, and only ACTION_UP or
				// ACTION_CANCEL clears it and snaps. Returning false lets the scroll view still scroll.
				isPressed = true;
				//releases no longer pressed
				if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					isPressed = false;
					pageSnap(false);
				}
				return false;
			}
		};
		scrollview.setOnTouchListener(isTouching);
		//Marks the scroll view as the one of the main screen
		scrollview.setIsMain(true);
		//Handler Created
		Handler handler = new Handler() 
		  {
		     // This local handler is handed only to the scroll view and shadows the field, so
		     // getHandler still returns the view-change handler from initContents. what 1 carries
		     // the current horizontal scroll position as an Integer.
		     @Override
		     public void handleMessage(Message msg) 
		     {
		    	 switch (msg.what)
		    	 {
		    	 	//Error happened
		    	 	case 0:
		    	 		Exception e = (Exception)msg.obj;
		    	 		e.printStackTrace();
		    	 		break;
		    	 	case 1:
		    	 		//Scroll speed since the last message
		    	 		int currentScroll = (Integer) msg.obj;
		    	 		// Speed is the distance between two consecutive callbacks. For example,
		    	 		// positions 900 then 850 give 50, which is under the 300 limit; a jump of
		    	 		// 400 is ignored until the scrolling slows down.
		    	 		int scrollspeed = lastScroll - currentScroll;
		    	 		lastScroll = currentScroll;
		    	 		if (scrollspeed < 0)
		    	 			scrollspeed *= -1;
		    	 		//Only react when the scrolling is slow enough
		    	 		if(scrollspeed < 300)
		    	 		{
			    	 		//The item nearest to the scroll position becomes the current one
		    	 			FloorHeating_ValueHolder.setCurrentNumber((currentScroll+(itemWidth/2))/itemWidth);
			    	 		// Adding half an item width rounds to the nearest item: with an
			    	 		// itemWidth of 400, a scroll of 650 gives (650 + 200) / 400 = 2. The
			    	 		// result is then clamped to the range 0 to items.size() - 1.
			    	 		if(FloorHeating_ValueHolder.getCurrentNumber() < 0)
			    	 			FloorHeating_ValueHolder.setCurrentNumber(0);
			    	 		else if(FloorHeating_ValueHolder.getCurrentNumber() >= items.size()-1)
			    	 			FloorHeating_ValueHolder.setCurrentNumber(items.size()-1);
							//Snap to the current item
			    	 		pageSnap(false);
			    	 		//Moves the focus to the new item and shrinks the last one
			    	 		RelativeLayout number = items.get(FloorHeating_ValueHolder.getCurrentNumber());
			    	 		// Focus changes only when the nearest item differs from the current
			    	 		// one; the old label is hidden and the new one shown through child 0
			    	 		// of their frames. During a view change started from the handler, the
			    	 		// new item goes straight to full view and both flags are cleared;
			    	 		// otherwise the normal shrink and enlarge animations run.
			    	 		if(number != currentFocus && number.getClass().equals(RelativeLayout.class))
			    	 		{
			    	 			if(!doingViewChange)
			    	 				animate_shrinkView(currentFocus);
			    	 			((ViewGroup) currentFocus.getParent()).getChildAt(0).setVisibility(View.INVISIBLE);
			    	 			currentFocus = (RelativeLayout) number;
			    	 			((ViewGroup) currentFocus.getParent()).getChildAt(0).setVisibility(View.VISIBLE);
			    	 			if(!doingViewChange)
			    	 				animate_enlargeView(currentFocus);
			    		 		else
			    		 		{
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
		  scrollview.setOnScrollCallback(handler);
	}
	
	/**
	 * Both buttons are ignored while a page shift started from here or from a view is still within
	 * its 200 ms window.
	 */
	public void setButtonActions()
	{
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!FloorHeating_ValueHolder.isDoingPageShift
				&& !FloorHeating_ValueHolder.isDoingPageShift_fromView)
					flipPageLeft();
			}
		});
		
		forwardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!FloorHeating_ValueHolder.isDoingPageShift
				&& !FloorHeating_ValueHolder.isDoingPageShift_fromView)
					flipPageRight();
			}
		});
	}
	
	/**
	 * Moves the selection one item left when it is above 0 and no activity is starting, and forces
	 * the snap. isDoingPageShift stays true for 200 ms, blocking button flips and unforced snaps,
	 * and is cleared from the timer thread.
	 */
	public void flipPageLeft()
	{
		//if flipping left and not done on ending or seen as something else like that
		if(FloorHeating_ValueHolder.getCurrentNumber() > 0 && !isStartingActivity)
		{
			FloorHeating_ValueHolder.isDoingPageShift = true;
			FloorHeating_ValueHolder.setCurrentNumber(FloorHeating_ValueHolder.getCurrentNumber()-1);
			pageSnap(true);
			int dur = 200;
			final Timer timer = new Timer();
			//Page shift is finished after the timer
			timer.schedule(new TimerTask(){
				public void run()
				{
					timer.cancel();
					FloorHeating_ValueHolder.isDoingPageShift = false;
				}
			}, dur);
		}
	}
	
	/**
	 * Same as flipPageLeft but moves right; the upper bound is items.size() - 1, so on the last
	 * item nothing happens.
	 */
	public void flipPageRight()
	{
		//if flipping right and not done seen as something else like that
		if(FloorHeating_ValueHolder.getCurrentNumber() < items.size()-1 && !isStartingActivity)
		{
			//Scroller is snapping
			FloorHeating_ValueHolder.isDoingPageShift = true;
			FloorHeating_ValueHolder.setCurrentNumber(FloorHeating_ValueHolder.getCurrentNumber()+1);
			pageSnap(true);
			//Page shift is finished after the timer
			int dur = 200;
			final Timer timer = new Timer();
			timer.schedule(new TimerTask(){
				public void run()
				{
					timer.cancel();
					FloorHeating_ValueHolder.isDoingPageShift = false;
				}
			}, dur);
		}
	}
	
	//Snap scrolls the viewer
	public void pageSnap(Boolean force)
	{
		//If not scroller needs to be forced
		if((!isPressed && !isStartingActivity && !FloorHeating_ValueHolder.isDoingPageShift) || force)
		{
			// Unforced snaps wait while the finger is down, an activity is starting or a page
			// shift is running; force, used by flips and clicks, bypasses all three. The target is
			// index * itemWidth, which matches each item's left margin from initItem.
			int newScroll = FloorHeating_ValueHolder.getCurrentNumber()*itemWidth;
			//scrollview is scrolled
			scrollview.smoothScrollTo((int) newScroll, 0);
		}
	}
	
	//check of you can switch to anotherView
	public void flipAnimations()
	{
		//Chosen item needs to be accessible
		RelativeLayout nextItem = items.get(FloorHeating_ValueHolder.getCurrentNumber());
		// Waits for the selected item's current animation duration, or at least 200 ms, before
		// trying to start its activity. The item must already carry an animation, since
		// getAnimation is used without a check.
		int dur = (int)nextItem.getAnimation().getDuration();
		if(dur < 200)
			dur = 200;
		//Next Activity started to be used
		startActivityAfterAnimation(dur, nextItem);
	}
	
	//Starts next activity after the animation has done
	public void startActivityAfterAnimation(final int dur, final RelativeLayout nextItem)
	{
		//Details to be set to occur when the animation has finished
		final Timer timer = new Timer();
		// Each check runs on a new one-shot Timer. If the item's animation has ended,
		// isStartingActivity is set and the class of the selected index is started; otherwise the
		// same check is scheduled again after dur.
		timer.schedule(new TimerTask(){
			public void run()
			{
				timer.cancel();
				if(nextItem.getAnimation().hasEnded())
				{
					isStartingActivity = true;
					Intent myIntent = new Intent(FloorHeating_Main.this, classToOpenList.get(FloorHeating_ValueHolder.getCurrentNumber()));
					FloorHeating_Main.this.startActivity(myIntent);
				}
				else
				{
					//check if the animation has finished
					startActivityAfterAnimation(dur,nextItem);
				}
			}
		}, dur);
	}
	
	//Enlarge and Shrink functions, data entered
	public void animate_enlargeView(View view)
	{
		// setFillAfter keeps the final scale after the animation ends. These view animations
		// change only how the view is drawn, not its layout, so the positions set in initItem stay
		// fixed.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_enlarge);
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}
	
	public void animate_enlargeViewInstantly(View view)
	{
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_enlarge_instant);
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}
	
	public void animate_shrinkView(View view)
	{
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_shrink);
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}
	
	public void animate_shrinkViewInstantly(View view)
	{
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_shrink_instant);
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}
	
	//The chosen view is brought to full view and is no longer small
	public void animate_fullView(View view)
	{
		((View)view.getParent().getParent()).bringToFront();
		// The item's grandparent, its container in the scroll layout, is brought to the front so
		// the expanding item draws over its neighbours. During a handler-driven view change a
		// different animation is used, delayed by its own duration.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_tofull);
		
		if(doingViewChange)
		{
			animation = AnimationUtils.loadAnimation(this, R.anim.anim_tofull_fromsmall);
			animation.setStartOffset(animation.getDuration());
		}
		
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}
	
	//Rescale the current View
	public void animate_normalizeCurrentView()
	{
		//Choice from and xml, the scaling needs to match the original image and its size
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_tonormal);
		// This method and animate_fullToSmall each run an animation on the focused item and clear
		// isStartingActivity after its duration, which re-enables clicks, flips and unforced
		// snaps.
		animation.setFillAfter(true);
		currentFocus.startAnimation(animation);
		//Animation set to occurs before a new Activity starts
		int dur = (int)animation.getDuration();
		//Timer is set to finish the animation
		final Timer timer = new Timer();
		timer.schedule(new TimerTask(){
			public void run()
			{
				timer.cancel();
				isStartingActivity = false;
			}
		}, dur);
	}
	
	//Rescale from full view to small view
	public void animate_fullToSmall()
	{
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_fulltosmall);
		animation.setFillAfter(true);
		currentFocus.startAnimation(animation);
		//Animation is set to finished when new Activity starts
		int dur = (int)animation.getDuration();
		//Timer closes the sat animation
		final Timer timer = new Timer();
		timer.schedule(new TimerTask(){
			public void run()
			{
				timer.cancel();
				isStartingActivity = false;
			}
		}, dur);
	}

	//Restores the calculator sliders and values of the selected page
	public void updateSliders()
	{
		
		// Relies on the order set in chooseItemsToInit: index 1 is the calculator and index 2 is
		// the info list. The views below are looked up on the whole activity, so each of these ids
		// must appear in only one of the item layouts.
		RelativeLayout floor_calc = items.get(1);
		RelativeLayout sales_statements = items.get(2);
		ScrollView floorcalc_scroll = (ScrollView) floor_calc.findViewById(R.id.floor_calc_unit_scroll);
		RadioButton rad1 = (RadioButton) findViewById(R.id.floorheating_calculator_newbuild);
		RadioButton rad2 = (RadioButton) findViewById(R.id.floorheating_calculator_renovation);
		if(FloorHeating_ValueHolder.calc_newbuild)
			rad1.setChecked(true);
		else
			rad2.setChecked(true);
		LinearLayout switchTop = (LinearLayout) findViewById(R.id.floor_calc_switch_top);
		Button switchButton = (Button) findViewById(R.id.floor_calc_pageshift_top);
		LinearLayout hardwiredFrame = (LinearLayout) findViewById(R.id.floor_calculator_hardware_frame);
		LinearLayout wirelessFrame = (LinearLayout) findViewById(R.id.floor_calculator_wireless_frame);
		LinearLayout adapterFrame = (LinearLayout) findViewById(R.id.floor_calculator_adapter_frame);
		
		Button purchaseButton = (Button) findViewById(R.id.floor_calc_upgrade_button);
		TextView calc_result_install = (TextView) findViewById(R.id.floor_calc_resultText_install);
		TextView calc_result = (TextView) findViewById(R.id.floor_calc_resultText);
		
	
		// calc_page 0 shows the hardwired frame with its eight bars and texts; any other value
		// shows the wireless frame with its fourteen. For de_CH and fr_CH, the page-0 branch hides
		// the switch, the hardwired frame and the purchase button, and shows the wireless and
		// adapter frames.
		if(FloorHeating_ValueHolder.calc_page == 0)
		{	
			hardwiredFrame.setVisibility(View.VISIBLE);
			wirelessFrame.setVisibility(View.GONE);
			switchButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_left));
			//Swiss versions show the wireless and adapter frames instead
			if(General_ValueHolder.language.equals("de_CH") || General_ValueHolder.language.equals("fr_CH")){
				switchTop.setVisibility(View.INVISIBLE);
				hardwiredFrame.setVisibility(View.GONE);
				wirelessFrame.setVisibility(View.VISIBLE);
				adapterFrame.setVisibility(View.VISIBLE);
				purchaseButton.setVisibility(View.GONE);
			}
			
			SeekBar bar1 = (SeekBar) findViewById(R.id.floor_calc_connectorboxbar);
			SeekBar bar2 = (SeekBar) findViewById(R.id.floor_calc_connectortimerbar);
			SeekBar bar3 = (SeekBar) findViewById(R.id.floor_calc_standardroombar);
			SeekBar bar4 = (SeekBar) findViewById(R.id.floor_calc_tamperproofroom_bar);
			SeekBar bar5 = (SeekBar) findViewById(R.id.floor_calc_optionalroombar);
			SeekBar bar6 = (SeekBar) findViewById(R.id.floor_calc_floorsensorbar);
			SeekBar bar7 = (SeekBar) findViewById(R.id.floor_calc_twaa_bar);
			SeekBar bar8 = (SeekBar) findViewById(R.id.floor_calc_twak_bar);
			
			EditText line1 = (EditText) findViewById(R.id.floor_calc_connectorbox_result);
			EditText line2 = (EditText) findViewById(R.id.floor_calc_connectortimer_result);
			EditText line3 = (EditText) findViewById(R.id.floor_calc_standardroom_result);
			EditText line4 = (EditText) findViewById(R.id.floor_calc_tamperproofroom_result);
			EditText line5 = (EditText) findViewById(R.id.floor_calc_optionalroom_result);
			EditText line6 = (EditText) findViewById(R.id.floor_calc_floorsensor_result);
			EditText line7 = (EditText) findViewById(R.id.floor_calc_twaa_result);
			EditText line8 = (EditText) findViewById(R.id.floor_calc_twak_result);
			//Apply the saved values
			bar1.setProgress(FloorHeating_ValueHolder.calc_connectorBox);
			bar2.setProgress(FloorHeating_ValueHolder.calc_connectorTimer);
			bar3.setProgress(FloorHeating_ValueHolder.calc_standardRoom);
			bar4.setProgress(FloorHeating_ValueHolder.calc_tamperProofRoom);
			bar5.setProgress(FloorHeating_ValueHolder.calc_optionalRoom);
			bar6.setProgress(FloorHeating_ValueHolder.calc_floorsensor);
			bar7.setProgress(FloorHeating_ValueHolder.calc_twaa);
			bar8.setProgress(FloorHeating_ValueHolder.calc_twak);
			
			line1.setText(FloorHeating_ValueHolder.calc_connectorBox+"");
			line2.setText(FloorHeating_ValueHolder.calc_connectorTimer+"");
			line3.setText(FloorHeating_ValueHolder.calc_standardRoom+"");
			line4.setText(FloorHeating_ValueHolder.calc_tamperProofRoom+"");
			line5.setText(FloorHeating_ValueHolder.calc_optionalRoom+"");
			line6.setText(FloorHeating_ValueHolder.calc_floorsensor+"");
			line7.setText(FloorHeating_ValueHolder.calc_twaa+"");
			line8.setText(FloorHeating_ValueHolder.calc_twak+"");
			
			calc_result.setText(FloorHeating_ValueHolder.hardwiredTotalCosts+"");
			calc_result_install.setText(FloorHeating_ValueHolder.hardwiredInstallationCosts+"");
		}
		else
		{
			hardwiredFrame.setVisibility(View.GONE);
			wirelessFrame.setVisibility(View.VISIBLE);
			switchButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_right));
					
			SeekBar bar_wirelessmaster10 = (SeekBar) findViewById(R.id.floor_calc_master10_bar);
			SeekBar bar_wirelessmaster5 = (SeekBar) findViewById(R.id.floor_calc_master5_bar);
			SeekBar bar_wirelessstandardroom = (SeekBar) findViewById(R.id.floor_calc_wire_standardroom_bar);
			SeekBar bar_wirelesstamperproof = (SeekBar) findViewById(R.id.floor_calc_wire_tamperproofroom_bar);
			SeekBar bar_wirelessthermodigital = (SeekBar) findViewById(R.id.floor_calc_thermodigital_bar);
			SeekBar bar_wirelessthermofloor = (SeekBar) findViewById(R.id.floor_calc_thermodigitalfloor_bar);
			SeekBar bar_wirelessremote = (SeekBar) findViewById(R.id.floor_calc_remote_bar);
			SeekBar bar_wirelessrepeater = (SeekBar) findViewById(R.id.floor_calc_repeater_bar);
			SeekBar bar_wirelessextraant = (SeekBar) findViewById(R.id.floor_calc_extantenna_bar);
			SeekBar bar_wirelessdewsensor = (SeekBar) findViewById(R.id.floor_calc_dewpointsensor_bar);
			SeekBar bar_wirelessrelay = (SeekBar) findViewById(R.id.floor_calc_relay_bar);
			SeekBar bar_wirelesstwaa = (SeekBar) findViewById(R.id.floor_calc_wire_twaa_bar);
			SeekBar bar_wirelesstwak = (SeekBar) findViewById(R.id.floor_calc_wire_twak_bar);
			SeekBar bar_wirelesspipesensor = (SeekBar) findViewById(R.id.floor_calc_wire_pipesensor_bar);
			
			EditText line_wirelessmaster10 = (EditText) findViewById(R.id.floor_calc_master10_result);
			EditText line_wirelessmaster5 = (EditText) findViewById(R.id.floor_calc_master5_result);
			EditText line_wirelessstandardroom = (EditText) findViewById(R.id.floor_calc_wire_standardroom_result);
			EditText line_wirelesstamperproof = (EditText) findViewById(R.id.floor_calc_wire_tamperproofroom_result);
			EditText line_wirelessthermodigital = (EditText) findViewById(R.id.floor_calc_thermodigital_result);
			EditText line_wirelessthermofloor = (EditText) findViewById(R.id.floor_calc_thermodigitalfloor_result);
			EditText line_wirelessremote = (EditText) findViewById(R.id.floor_calc_remote_result);
			EditText line_wirelessrepeater = (EditText) findViewById(R.id.floor_calc_repeater_result);
			EditText line_wirelessextraant = (EditText) findViewById(R.id.floor_calc_extantenna_result);
			EditText line_wirelessdewsensor = (EditText) findViewById(R.id.floor_calc_dewpointsensor_result);
			EditText line_wirelessrelay = (EditText) findViewById(R.id.floor_calc_relay_result);
			EditText line_wirelesstwaa = (EditText) findViewById(R.id.floor_calc_wire_twaa_result);
			EditText line_wirelesstwak = (EditText) findViewById(R.id.floor_calc_wire_twak_result);
			EditText line_wirelesspipesensor = (EditText) findViewById(R.id.floor_calc_wire_pipesensor_result);
			
			bar_wirelessmaster10.setProgress(FloorHeating_ValueHolder.calc_master10);
			bar_wirelessmaster5.setProgress(FloorHeating_ValueHolder.calc_master5);
			bar_wirelessstandardroom.setProgress(FloorHeating_ValueHolder.calc_standardRoom);
			bar_wirelesstamperproof.setProgress(FloorHeating_ValueHolder.calc_tamperProofRoom);
			bar_wirelessthermodigital.setProgress(FloorHeating_ValueHolder.calc_optionalRoom);
			bar_wirelessthermofloor.setProgress(FloorHeating_ValueHolder.calc_thermoDigitalFloor);
			bar_wirelessremote.setProgress(FloorHeating_ValueHolder.calc_remote);
			bar_wirelessrepeater.setProgress(FloorHeating_ValueHolder.calc_repeater);
			bar_wirelessextraant.setProgress(FloorHeating_ValueHolder.calc_extraAntenna);
			bar_wirelessdewsensor.setProgress(FloorHeating_ValueHolder.calc_dewPointSensor);
			bar_wirelessrelay.setProgress(FloorHeating_ValueHolder.calc_relay);
			bar_wirelesstwaa.setProgress(FloorHeating_ValueHolder.calc_twaaWire);
			bar_wirelesstwak.setProgress(FloorHeating_ValueHolder.calc_twakWire);
			bar_wirelesspipesensor.setProgress(FloorHeating_ValueHolder.calc_pipeSensor);
			
			line_wirelessmaster10.setText(FloorHeating_ValueHolder.calc_master10+"");
			line_wirelessmaster5.setText(FloorHeating_ValueHolder.calc_master5+"");
			line_wirelessstandardroom.setText(FloorHeating_ValueHolder.calc_standardRoom+"");
			line_wirelesstamperproof.setText(FloorHeating_ValueHolder.calc_tamperProofRoom+"");
			line_wirelessthermodigital.setText(FloorHeating_ValueHolder.calc_optionalRoom+"");
			line_wirelessthermofloor.setText(FloorHeating_ValueHolder.calc_thermoDigitalFloor+"");
			line_wirelessremote.setText(FloorHeating_ValueHolder.calc_remote+"");
			line_wirelessrepeater.setText(FloorHeating_ValueHolder.calc_repeater+"");
			line_wirelessextraant.setText(FloorHeating_ValueHolder.calc_extraAntenna+"");
			line_wirelessdewsensor.setText(FloorHeating_ValueHolder.calc_dewPointSensor+"");
			line_wirelessrelay.setText(FloorHeating_ValueHolder.calc_relay+"");
			line_wirelesstwaa.setText(FloorHeating_ValueHolder.calc_twaaWire+"");
			line_wirelesstwak.setText(FloorHeating_ValueHolder.calc_twakWire+"");
			line_wirelesspipesensor.setText(FloorHeating_ValueHolder.calc_pipeSensor+"");
			
			calc_result.setText(FloorHeating_ValueHolder.wirelessTotalCosts+"");
			calc_result_install.setText(FloorHeating_ValueHolder.wirelessInstallationCosts+"");
		}

		
		
	    // The field language records the language seen by the previous call. If the language is
	    // unchanged, the saved calculator scroll is restored; if it changed, the scroll resets to
	    // the top and the new language is recorded. Both scrolls are posted so they run after
	    // layout.
	    if (language.equals(General_ValueHolder.language))
	    {
	    	floorcalc_scroll.post(new Runnable() {
				@Override
				public void run() {
					floorcalc_scroll.scrollTo(0, FloorHeating_ValueHolder.calc_scroll_position);
				}
			});
	    	
	    }
	    else
	    {
	    	floorcalc_scroll.post(new Runnable() {
				@Override
				public void run() {
					floorcalc_scroll.scrollTo(0, 0);
				}
			});
			 language = General_ValueHolder.language;
	    }
		ListeningScrollView salest_scroll = (ListeningScrollView) sales_statements.findViewById(R.id.dynamic_value_info_scroll);
		// The statements scroll is applied at once and again in a posted Runnable, which runs
		// after the pending layout, when the content may first be wide enough for the offset.
		salest_scroll.scrollTo(FloorHeating_ValueHolder.getStatementsScroll(), 0);
		salest_scroll.post(new Runnable() {
			@Override
			public void run() {
				salest_scroll.scrollTo(FloorHeating_ValueHolder.getStatementsScroll(), 0);
			}
		});
	}

	//Value returned to see an Activity is ready or not
	public boolean isStartingActivity()
	{
		// Lets other code check whether an item activity is being started.
		return isStartingActivity;
	}

	/** Returns an instance of the current main class. **/
	public static FloorHeating_Main getInstance()
	{
		// Returns null until initialize has run at least once.
		return instance;
	}
	
	@Override
	public int getArraySize()
	{
		// Four once initContents has run, from the items built in chooseItemsToInit.
		return items.size();
	}

	@Override
	public Handler getHandler()
	{
		return this.handler;
	}
}
