/*
 * Runs a horizontal carousel of five item pages inside a ListeningScrollView and starts each
 * item's activity when that item is tapped. onCreate defers to initialize, which sets the layout
 * and then calls initContents (which builds every page through initItem), initScrollHandling,
 * setButtonActions and updateSliders, in that order, because the later steps read the items list,
 * the scroll view and the navigation buttons. Scroll reports, touches and button clicks all end in
 * pageSnap, which scrolls to the current index times itemWidth. The page index, saved scroll
 * position, page-shift flags and calculator values live in static LinkEco_ValueHolder fields, so
 * they survive recreation and are shared with other screens. Launches are guarded by
 * isStartingActivity and scheduled on Timer threads once the zoom animation has run.
 */
package com.obronex.hs;

import android.app.Activity;
import android.content.Intent;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obronex.hs.elite.Credentials;
import com.obronex.hs.util.FloorHeating_ValueHolder;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.LinkEco_Constants;
import com.obronex.hs.util.LinkEco_MainInterface;
import com.obronex.hs.util.LinkEco_ValueHolder;
import com.obronex.hs.util.ListeningScrollView;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also serves as the LinkEco_MainInterface that other classes query for a pending launch.
 */
public class LinkEco_MainEco extends Activity implements LinkEco_MainInterface{
	protected ListeningScrollView scrollview;
	protected RelativeLayout relativeScrollLayout;
	protected ImageButton backButton;
	protected ImageButton forwardButton;
	protected LayoutInflater inflater;
	/**
	 * Scroll X from the previous scroll report, used to work out how fast the view is moving.
	 */
	protected int lastScroll = 0;
	protected Bundle savedInstance;
	
	/**
	 * True while a finger is on the scroll view, so that non-forced snaps do not fight the drag.
	 */
	protected Boolean isPressed = false;
	
	/**
	 * Item layout that is currently enlarged; its frame's first child, the label, is the only
	 * visible label.
	 */
	protected RelativeLayout currentFocus = null;
	
	
	/**
	 * Item root layouts in carousel order; the position in this list is the page index kept in
	 * LinkEco_ValueHolder.
	 */
	protected ArrayList<RelativeLayout> items;
	/**
	 * Activity classes in the same order as items, looked up by the current page index when a
	 * launch happens.
	 */
	protected ArrayList<Class<?>> classToOpenList;
	
	/**
	 * Horizontal distance between items, which is also the scroll distance for one page.
	 */
	protected int itemWidth;
	
	/**
	 * Language codes looked up by updateSliders.
	 */
	protected static Map<String, Boolean> removeList = new HashMap<String, Boolean>();
	
	/**
	 * Receives what=0 to print an exception and what=1 with "leftside" or "rightside" to flip one
	 * page and then open that item.
	 */
	protected Handler handler;
	
	/**
	 * Set when a side click causes a page flip, so the scroll handler plays the full-view
	 * animation on arrival instead of the plain enlarge.
	 */
	protected Boolean doingViewChange = false;
	
	/**
	 * Video item layouts remembered by initItem so that checkVideos can update their play buttons;
	 * null when that layout was not added.
	 */
	protected View movieView1;
	protected View movieView2;
	protected View movieView3;
	protected View living_eco_installation_movieView;
	
	/**
	 * Volatile because Timer threads set and clear it while the UI thread reads it to block
	 * repeated launches, page flips and the back key.
	 */
	protected volatile Boolean isStartingActivity = false;
	
	/**
	 * Language for which the calculator's unit scroll position was last restored; compared in
	 * updateSliders.
	 */
	protected String language = "en_EN";
	
	/**
	 * Most recent activity that ran initialize; null before the first one.
	 */
	protected static LinkEco_MainEco instance;
	
	static{
		// Filled once when the class loads.
		removeList.put("fr_CH", true);
		removeList.put("de_CH", true);
		removeList.put("nl", true);
	}

	/**
	 * Only keeps the bundle; initialize calls super.onCreate itself, so the whole setup can be run
	 * again from onRestart.
	 */
	public void onCreate(Bundle savedInstanceState) {
		savedInstance = savedInstanceState;
		
		initialize();
	}
	
    @Override
    public void onPause(){
    	// Saves the horizontal scroll so that initialize can restore it when the screen is
    	// rebuilt.
    	LinkEco_ValueHolder.setCurrentScroll(scrollview.getScrollX());
    	super.onPause();
    }
    
    @Override 
	public void onStart(){
    	super.onStart();
    	
    	// Opens an analytics session that onStop closes, and logs an open event that carries the
    	// language.
    	FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    	
    	Util.makeFlurryEventWithLanguage("Obronex Living opened");
    }
    
    @Override
	public void onStop(){
    	super.onStop();
    	
    	FlurryAgent.onEndSession(this);
    }
    
    @Override
    public void onResume(){
    	super.onResume();
    	
    	// Runs on every return to this screen, because downloads may have started or finished
    	// while another activity was in front; checkVideos ends by snapping to the current page.
    	checkVideos();
    }
    
    @Override
	public void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	Window window = getWindow();
    	// A 32-bit window format with dithering gives smoother colour gradients on devices that
    	// default to a lower depth.
    	window.setFormat(PixelFormat.RGBA_8888);
    	window.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
    }
    
	/**
	 * Builds the whole screen; it runs from onCreate and again from onRestart after another screen
	 * has asked for a rebuild.
	 */
	public void initialize(){
		super.onCreate(savedInstance);
		
		// When the language has changed, onRestart is called, which rebuilds only if
		// isCloasingActivity is set.
		boolean languageChanged = Util.checkLanguage(this);
		if(languageChanged)
			onRestart();
		
		// Registered before the layout is built, so code that reaches this activity through these
		// statics finds it during setup.
		instance = this;
		LinkEco_ValueHolder.currentMain = this;
		
		setContentView(R.layout.main);
		
		scrollview = (ListeningScrollView)findViewById(R.id.ScrollView01);
		ListeningScrollView.currentMain = this;
		
		// The saved scroll is posted because scrollTo needs the content to be laid out first; page
		// 0 needs no restore.
		if(LinkEco_ValueHolder.getCurrentNumber() > 0){
	        scrollview.post(new Runnable() {
	            public void run() {
	            	scrollview.scrollTo(LinkEco_ValueHolder.getCurrentScroll(), 0);
	            }
	        });
		}
		
		relativeScrollLayout = (RelativeLayout)findViewById(R.id.RelativeScroll);
		
		ImageButton[] navigationButtons;
		// The returned array holds the back button first and the forward button second.
		navigationButtons = Util.makeBottomLayout_WithNavigation(this, true);
		backButton = navigationButtons[0];
		forwardButton = navigationButtons[1];
		
		// initContents must run first: the scroll handler, the button listeners and updateSliders
		// all read items or the views it creates.
		initContents();
		initScrollHandling();
		setButtonActions();
		
		updateSliders();
		
		Util.stopLoadingDialog();
		
		Util.setCurrency(scrollview, General_ValueHolder.currency);
	}
	
	/**
	 * Rebuilds only when isCloasingActivity is set, then clears it so that the next restart keeps
	 * the existing views.
	 */
	public void onRestart(){
		if(LinkEco_ValueHolder.isCloasingActivity){
			initialize();
			LinkEco_ValueHolder.isCloasingActivity = false;
		}
		super.onRestart();
	}
	
    /**
     * Back is swallowed while a launch is pending; otherwise the activity finishes and false is
     * still returned, and other keys are not handled here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean consumed = false;
    	if ((keyCode == KeyEvent.KEYCODE_BACK)) {
    		if(isStartingActivity)
    			consumed = true;
    		else
    			finish();
    	}
    	return consumed;
    }
    
    /**
     * Sets up the message handler and the items, then makes sure the saved page index points at an
     * existing item before it is focused.
     */
    public void initContents(){
    	items = new ArrayList<RelativeLayout>();
    	classToOpenList = new ArrayList<Class<?>>();
    	
    	handler = new Handler(){
			public void handleMessage(Message msg){
				switch(msg.what){
				case 0: // exception occurred
					Exception e = (Exception)msg.obj;
					e.printStackTrace();
					break;
					
				case 1:	// view was clicked -> page shift, then open the item's activity
					// The page flips first so that flipAnimations reads the new item's animation;
					// doingViewChange then makes the scroll handler zoom that item when the scroll
					// arrives there.
					if(!isStartingActivity && msg.obj.equals("rightside")){
						flipPageRight();
						flipAnimations();
						
						doingViewChange = true;
					}else if(!isStartingActivity && msg.obj.equals("leftside")){
						flipPageLeft();
						flipAnimations();	
						
						doingViewChange = true;
					}
					break;
				}
			}
		};
		
		inflater = this.getLayoutInflater();
		
		chooseItemsToInit();
		// The index and scroll are shared with the Link carousel, which has more items: an
		// index past this one's last item starts from the first.
		if (LinkEco_ValueHolder.getCurrentNumber() >= items.size()) {
			LinkEco_ValueHolder.setCurrentNumber(0);
			LinkEco_ValueHolder.setCurrentScroll(0);
			((ViewGroup) items.get(0).getParent()).getChildAt(0).setVisibility(View.VISIBLE);
		}
		
		// This overrides the focus chosen in initItem, and the instant enlarge shows the restored
		// page at full size without a visible animation.
		currentFocus = items.get(LinkEco_ValueHolder.getCurrentNumber());
		animate_enlargeViewInstantly(currentFocus);
		
		Util.setFontForAll(this, scrollview);
    }
    
    /**
     * The call order fixes the indices: 0 html5, 1 did-you-know, 2 calculator 3, 3 and 4 the
     * videos, which are the only items that carry the badge text. updateSliders depends on indices
     * 1 and 2.
     */
    public void chooseItemsToInit(){
    	initItem(R.layout.linkeco_html5_layout, LinkEco_Html5_UK.class, this.getResources().getString(R.string.item_name_html5), false, "");
    	initItem(R.layout.didyouknow_living_layout, LinkEco_DidYouKnow.class, this.getResources().getString(R.string.item_name_salesstatements), false, "");
    	initItem(R.layout.calculator3_layout,LinkEco_Calculator3.class, this.getResources().getString(R.string.item_name_calc3), false, "");
    	initItem(R.layout.video_layout3, LinkEco_MovieView3.class, this.getResources().getString(R.string.item_name_video3), true, "+ 20 points");
    	initItem(R.layout.living_eco_video_layout, Living_Eco_MovieView_installation.class, this.getResources().getString(R.string.item_name_video4), true, "+ 20 points");
    }
    /**
     * For every direct LinearLayout child, sets each plain TextView inside it to the screen width
     * minus 70 dp; for example, width 720 at density 2 gives 720 - 140 = 580 px.
     */
    private  void SetAllTextViews(LinearLayout innerPage){
    	// resizing text views in didyouknow_layout depending on screen size
    	int childcount=innerPage.getChildCount();
    	for(int i=0;i<childcount;i++)
    	{
    		View v=innerPage.getChildAt(i);
    		try{
    		// The exact class is compared, so subclasses such as EditText or Button are left
    		// alone.
    		if(v.getClass()== LinearLayout.class)
    		{
    			LinearLayout linear=(LinearLayout)v;
    			int childcount2=linear.getChildCount();
    			for(int j=0;j<childcount2;j++)
    			{
    				View current=linear.getChildAt(j);
    				if(current.getClass()==TextView.class)
    				{
    					try
    					{
    						int border=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
    						TextView cur=(TextView)current;
    						LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinkEco_ValueHolder.screen_width-border,LayoutParams.WRAP_CONTENT);
    						cur.setLayoutParams(param);
    						
    					}catch(Exception r)
    					{
    						
    					}
    				}
    			}
    		}
    		}catch(Exception  e)
    		{
    			// Any other error stops the scan, and the remaining children are left unchanged.
    			break;
    		}
	    }
	 }    	
    /**
     * Adds a badge image and a text label, both bottom-centred on the given layout.
     */
    private void AddBadge(RelativeLayout rel,String text){
    	
    	TextView viewLabel;
    	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
    	RelativeLayout.LayoutParams lpImage = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    	lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	
		lpImage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpImage.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ImageView imageView = new ImageView(this);

		viewLabel = new TextView(this);
		viewLabel.setLayoutParams(lp);
		viewLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		// The 70 px left padding shifts the centred text to the right of the badge's centre.
		viewLabel.setPadding(70, 0, 0, 20);
		viewLabel.setText(text);
		viewLabel.setTextColor(0xFFFFFFFF);
		imageView.setImageDrawable(getResources().getDrawable(R.drawable.elite_points_badge));
		imageView.setAdjustViewBounds(true);
		
		// The image is added before the label so that the label draws on top of it.
		rel.addView(imageView, lpImage);
		rel.addView(viewLabel, lp);
		
	}
    
    /**
     * Builds one page: a Container RelativeLayout placed by left margin in the scroll content,
     * holding a full-screen frame with the label and the inflated item layout. It wires the click
     * that starts classToOpen, sets the initial zoom and the badge, and ends silently on any
     * exception.
     */
    public void initItem(int LayoutNumber, final Class<?> classToOpen, String label, Boolean AddElite, final String eliteText){
		try {
			classToOpenList.add(classToOpen);
			// Read before this item is appended, so it is this item's zero-based position.
			final int itemIndex = items.size();
			
			// View container init
			RelativeLayout Container = new RelativeLayout(this);
			
			// init frame that is put on RelativeLayout
			FrameLayout frame = new FrameLayout(this);
			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LinkEco_ValueHolder.screen_width, LinkEco_ValueHolder.screen_height);
			frame.setLayoutParams(frameParams);
			
			// init RelativeLayout that holds a views position in ScrollView
			itemWidth = (int)(LinkEco_ValueHolder.screen_width / LinkEco_Constants.SPACE_SACLE);
			int margin = itemIndex * itemWidth;

			LayoutParams relativeParams = new LayoutParams(LinkEco_ValueHolder.screen_width,LinkEco_ValueHolder.screen_height);
			relativeParams.leftMargin = margin;
			Container.setLayoutParams(relativeParams);
			
			// init content view
			final View itemLayout = (View)inflater.inflate(LayoutNumber, null);
			
			// adding data to didyouknow_layout
			if(LayoutNumber==R.layout.didyouknow_living_layout)
	        {  
				LinearLayout linearContainer= (LinearLayout) itemLayout.findViewById(R.id.dynamic_value_info_items_layout);
				// The did-you-know page gets its rows generated into its inner container.
				LinkEco_DidYouKnow.createScrollViewContent(this,linearContainer);
			}  
			if(LayoutNumber==R.layout.didyouknow_layout)
	        {  
				// Layouts of this id get their text views resized to the screen width.
				LinearLayout ItemsLayout= (LinearLayout) itemLayout.findViewById(R.id.dynamic_value_info_items_layout);
				SetAllTextViews(ItemsLayout);
			} 
			
			// The item is 40 px shorter than the screen.
			LayoutParams viewParams = new LayoutParams(LinkEco_ValueHolder.screen_width,LinkEco_ValueHolder.screen_height - 40);
			itemLayout.setLayoutParams(viewParams);
			
			
			
			
			// adding label
			DisplayMetrics dm=Util.getDisplayMetrics(this);  			
		    TextView viewLabel = null;
		    
			// The shared screen size is filled from the display metrics only while it has not yet
			// been set.
			if(FloorHeating_ValueHolder.screen_height==0)
		    {
		    	FloorHeating_ValueHolder.screen_width=dm.widthPixels;
		    	FloorHeating_ValueHolder.screen_height=dm.heightPixels;
		    }
			// draw text dynamically depending on the screen resolution  
		    double ratio = 0.78;
		    int dip = 20; // standard text size
		   
	        // The label sits 78 percent of the way down the screen: a height of 800 gives 624 px.
	        int pad=(int)((double) FloorHeating_ValueHolder.screen_height * ratio);
	    
	        // On low-density screens both values shrink: at density 0.75 the text becomes 15 and
	        // the padding becomes 580, from 624 × 0.93.
	        if(dm.density<1.0&&dm.density>0.0&&pad>0)
	        {
	        	// reduce text size per pixel and move along y axis per pixel   
	        	dip =(int)((double)dip * dm.density);
	        	pad =(int)((double)pad * 0.93);
	        }
		    LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			viewLabel = new TextView(this);
			viewLabel.setLayoutParams(params);
			viewLabel.setGravity(Gravity.CENTER_HORIZONTAL);
			viewLabel.setPadding(0, pad, 0, 0);
			// setTextSize with a plain number uses scaled-pixel units.
			viewLabel.setTextSize(dip);
			viewLabel.setText(label);
			viewLabel.setTextColor(getResources().getColor(R.color.color_black));
			
			
			
			// adding views to each other
			frame.addView(viewLabel);
			frame.addView(itemLayout);
			Container.addView(frame);
			
			// add each RelativeLayout to ScrollView in order of issue
			relativeScrollLayout.addView(Container);
			relativeScrollLayout.requestLayout();
			
			// Uses the current page index, not this item's index, so a tap always opens the
			// focused page's activity. The launch waits for the item animation's duration on a
			// Timer thread.
			OnClickListener listener = new OnClickListener(){
				public void onClick(View v) {
					LinkEco_ValueHolder.setCurrentScroll(scrollview.getScrollX());
					
					if(!isStartingActivity){
						final Class<?> openClass = classToOpenList.get(LinkEco_ValueHolder.getCurrentNumber());
						isStartingActivity = true;
						
						//execute page shift
						pageSnap(true);
						//start button animation
						animate_fullView(currentFocus);
						
						//start Activity after animation
						int delay = (int)itemLayout.getAnimation().getDuration();
						final Timer timer = new Timer();
						timer.schedule(new TimerTask(){
				            @Override
				            public void run() {
				            	timer.cancel();
				            	Intent myIntent = new Intent(LinkEco_MainEco.this, openClass);
								startActivity(myIntent);
				            }
						}, delay);
					}
				}
			};
			
			// adding eco units to hours slider for specific countries
			if(((General_ValueHolder.language.equals("en_EN"))&&(classToOpen ==LinkEco_Calculator2.class))||((General_ValueHolder.language.equals("fr_FR"))&&(classToOpen ==LinkEco_Calculator2.class))||((General_ValueHolder.language.equals("fi"))&&(classToOpen ==LinkEco_Calculator2.class))||((General_ValueHolder.language.equals("se"))&&(classToOpen ==LinkEco_Calculator2.class)))
			{  
				itemLayout.findViewById(R.id.calc2_subtitle_2).setVisibility(View.VISIBLE);
				itemLayout.findViewById(R.id.calcSumFrame2).setVisibility(View.VISIBLE);	
			}  
			// showing the calculator note for a specific country
			if((General_ValueHolder.language.equals("dk"))&&(classToOpen ==LinkEco_Calculator2.class))
			{  
				itemLayout.findViewById(R.id.calc2_note).setVisibility(View.VISIBLE);				
			} 
			
			// When the layout has an overlay image, it is raised above the other children and
			// takes the click; otherwise the whole item takes it.
			if(itemLayout.findViewById(R.id.overlayImage)==null){
				itemLayout.setOnClickListener(listener);
			}else{
				ImageView overlay = (ImageView)itemLayout.findViewById(R.id.overlayImage);
				overlay.bringToFront();
				overlay.setOnClickListener(listener);
			}
			
			// Each item root must be a RelativeLayout; any other type throws here and the page is
			// dropped by the catch.
			items.add((RelativeLayout)itemLayout);
			
			// compare number of items added to number of item to start from
			if(items.size()==LinkEco_ValueHolder.getCurrentNumber()+1){
				currentFocus = (RelativeLayout)itemLayout;
				animate_enlargeView(currentFocus);
				viewLabel.setVisibility(View.VISIBLE);
			}else{
				viewLabel.setVisibility(View.INVISIBLE);
				animate_shrinkViewInstantly(itemLayout);
			}
			
			// remember the video views
			if(LayoutNumber == R.layout.video_layout)
				movieView1 = itemLayout;
				else if(LayoutNumber == R.layout.video_layout2)
				movieView2 = itemLayout;
			else if(LayoutNumber == R.layout.video_layout3)
				movieView3 = itemLayout;
			else if(LayoutNumber == R.layout.living_eco_video_layout)
				living_eco_installation_movieView = itemLayout;
			
			
			
			// elite point badge
			
			TextView Elite_textview_pointbadge=(TextView)itemLayout.findViewById(R.id.Elite_textview_pointbadge);			
			ImageView Elite_imageview_pointbadge=(ImageView)itemLayout.findViewById(R.id.Elite_imageview_pointbadge);
			// The badge appears only when the layout has both badge views, the item asks for it,
			// the language is fr_FR in any letter case and the user is logged in; when not logged
			// in, both views are hidden.
			if(Elite_textview_pointbadge!=null&&Elite_imageview_pointbadge!=null&&(General_ValueHolder.language.toLowerCase().equals(("fr_FR").toLowerCase()))&&AddElite)
			{
				if(General_ValueHolder.language.toLowerCase().equals(("fr_FR").toLowerCase()))
				{
					if(Credentials.IsloggedIn())
					{
						Elite_textview_pointbadge.setVisibility(View.VISIBLE);
						Elite_imageview_pointbadge.setVisibility(View.VISIBLE);
						RelativeLayout rel=(RelativeLayout)itemLayout;
						AddBadge(rel,eliteText);
					}
					else
					{
						Elite_textview_pointbadge.setVisibility(View.INVISIBLE);
						Elite_imageview_pointbadge.setVisibility(View.INVISIBLE);						
					}
				}
				else
				{
					Elite_textview_pointbadge.setVisibility(View.INVISIBLE);
					Elite_imageview_pointbadge.setVisibility(View.INVISIBLE);
				}
			}
			
			Util.setFontForAll(this, (ViewGroup)itemLayout);
		} catch (Exception e) {			
		}
	}
    
    /**
     * For each video page present, shows the download icon when checkVideo reports false and the
     * play icon otherwise, and shows "Downloading" while that class's isDownloading is set.
     */
    public void checkVideos(){
		if(movieView1 != null && !LinkEco_MovieView.checkVideo(this)){
			ImageView playButton = (ImageView)movieView1.findViewById(R.id.video_layout_play);
			playButton.setImageDrawable(this.getResources().getDrawable(R.drawable.download_btn));
		}else if(movieView1 != null){
			ImageView playButton = (ImageView)movieView1.findViewById(R.id.video_layout_play);
			playButton.setImageDrawable(this.getResources().getDrawable(R.drawable.play_btn));
		}
		
		if(movieView1 != null && LinkEco_MovieView.isDownloading){
			TextView downloadText = (TextView)movieView1.findViewById(R.id.video_progress_text);
			downloadText.setVisibility(View.VISIBLE);
			downloadText.setText("Downloading");
		}else if(movieView1 != null){
			TextView downloadText = (TextView)movieView1.findViewById(R.id.video_progress_text);
			downloadText.setVisibility(View.INVISIBLE);
		}
		
		if(movieView2 != null && !LinkEco_MovieView2.checkVideo(this)){
			ImageView playButton = (ImageView)movieView2.findViewById(R.id.video_layout_play);
			playButton.setImageDrawable(this.getResources().getDrawable(R.drawable.download_btn));
		}else if(movieView2 != null){
			ImageView playButton = (ImageView)movieView2.findViewById(R.id.video_layout_play);
			playButton.setImageDrawable(this.getResources().getDrawable(R.drawable.play_btn));
		}
		
		if(movieView2 != null && LinkEco_MovieView2.isDownloading){
			TextView downloadText = (TextView)movieView2.findViewById(R.id.video_progress_text);
			downloadText.setVisibility(View.VISIBLE);
			downloadText.setText("Downloading");
		}else if(movieView2 != null){
			TextView downloadText = (TextView)movieView2.findViewById(R.id.video_progress_text);
			downloadText.setVisibility(View.INVISIBLE);
		}
		
		if(movieView3 != null && !LinkEco_MovieView3.checkVideo(this)){
			ImageView playButton = (ImageView)movieView3.findViewById(R.id.video_layout_play);
			playButton.setImageDrawable(this.getResources().getDrawable(R.drawable.download_btn));
		}else if(movieView3 != null){
			ImageView playButton = (ImageView)movieView3.findViewById(R.id.video_layout_play);
			playButton.setImageDrawable(this.getResources().getDrawable(R.drawable.play_btn));
		}
		
		if(movieView3 != null && LinkEco_MovieView3.isDownloading){
			TextView downloadText = (TextView)movieView3.findViewById(R.id.video_progress_text);
			downloadText.setVisibility(View.VISIBLE);
			downloadText.setText("Downloading");
		}else if(movieView3 != null){
			TextView downloadText = (TextView)movieView3.findViewById(R.id.video_progress_text);
			downloadText.setVisibility(View.INVISIBLE);
		}
		
		if(living_eco_installation_movieView != null && !Living_Eco_MovieView_installation.checkVideo(this)){
			ImageView playButton = (ImageView)living_eco_installation_movieView.findViewById(R.id.video_layout_play);
			playButton.setImageDrawable(this.getResources().getDrawable(R.drawable.download_btn));
		}else if(living_eco_installation_movieView != null){
			ImageView playButton = (ImageView)living_eco_installation_movieView.findViewById(R.id.video_layout_play);
			playButton.setImageDrawable(this.getResources().getDrawable(R.drawable.play_btn));
		}
		
		if(living_eco_installation_movieView != null && Living_Eco_MovieView_installation.isDownloading){
			TextView downloadText = (TextView)living_eco_installation_movieView.findViewById(R.id.video_progress_text);
			downloadText.setVisibility(View.VISIBLE);
			downloadText.setText("Downloading");
		}else if(living_eco_installation_movieView != null){
			TextView downloadText = (TextView)living_eco_installation_movieView.findViewById(R.id.video_progress_text);
			downloadText.setVisibility(View.INVISIBLE);
		}
		
		// Re-aligns the carousel to the current page after the view updates.
		pageSnap(false);
	}
	
	public void initScrollHandling(){
    	OnTouchListener touchListener = new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch marks the view as pressed; lifting or cancelling clears it and snaps
				// to a page. Returning false leaves the scroll view's own scrolling intact.
				isPressed = true;
				
				if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
					isPressed = false;
					pageSnap(false);
				}
				
				
				return false;
			}};
		scrollview.setOnTouchListener(touchListener);
		scrollview.setIsMain(true);
		
		// ListeningScrollView posts what=1 with the new scroll X each time it scrolls.
		Handler scrollHandler = new Handler(){
    		public void handleMessage(Message msg){
    			switch(msg.what){
    			case 0: // exception occurred
    				Exception e = (Exception)msg.obj;
    				e.printStackTrace();
    				break;
    				
    			case 1:	// value of scrollview changed
    				int scroll = (Integer)msg.obj;
    				// Speed is the absolute change between two reports; fast flings of 300 px or
    				// more are ignored until the scroll slows down.
    				int speed = lastScroll - scroll;
    				lastScroll = scroll;
    				
    				if(speed < 0)
    					speed *= -1;
    				
    				if(speed < 300){ // scroll event is candidate for page snap
    					//determine current number
    					if(itemWidth > 0){
	    					// Rounds to the nearest page: with itemWidth 360, scroll 500 gives
	    					// (500 + 180) / 360 = 1, and scroll 560 gives 740 / 360 = 2.
	    					LinkEco_ValueHolder.setCurrentNumber((scroll + (itemWidth / 2)) / itemWidth);
	    					
	    					// The index is clamped to between 0 and the last item.
	    					if(LinkEco_ValueHolder.getCurrentNumber()<0){
	    						LinkEco_ValueHolder.setCurrentNumber(0);
	    					}else if(LinkEco_ValueHolder.getCurrentNumber()>=items.size()-1){
	    						LinkEco_ValueHolder.setCurrentNumber(items.size()-1);
	    					}
	    					
	    					//snap to new position
	    					pageSnap(false);
	    					
	    					//animate scaling
	    					View curSel = items.get(LinkEco_ValueHolder.getCurrentNumber());
	    					// On a change of page, the old item shrinks and its label hides, and
	    					// the new item gains the label. The new item either enlarges or, after
	    					// a side click, goes to full view, which also clears doingViewChange
	    					// and isStartingActivity.
	    					if(curSel != currentFocus && curSel.getClass().equals(RelativeLayout.class)){
	    						if(!doingViewChange)
		    						animate_shrinkView(currentFocus);
	    						
	    						((ViewGroup)currentFocus.getParent()).getChildAt(0).setVisibility(ViewGroup.INVISIBLE);
	    						
	    						currentFocus = (RelativeLayout)curSel;
	    						
	    						((ViewGroup)currentFocus.getParent()).getChildAt(0).setVisibility(ViewGroup.VISIBLE);
	    						
	    						if(!doingViewChange)
	    							animate_enlargeView(currentFocus);
	    						else{
	    							animate_fullView(currentFocus);
	    							
	    							doingViewChange = false;
	    							
	    							isStartingActivity = false;
	    						}
	    					}
    					}
    				}
    				break;
    			}
    		}
    	};
    	
    	scrollview.setOnScrollCallback(scrollHandler);
    }
	
	public void setButtonActions(){
		OnClickListener backListener = new OnClickListener(){
			public void onClick(View v) {
				// Clicks are ignored while any page shift is still in progress.
				if(!LinkEco_ValueHolder.isDoingPageShift && !LinkEco_ValueHolder.isDoingPageShift_fromView)
					flipPageLeft();
			}};
		
		OnClickListener forwardListener = new OnClickListener(){
			public void onClick(View v) {
				if(!LinkEco_ValueHolder.isDoingPageShift && !LinkEco_ValueHolder.isDoingPageShift_fromView)
					flipPageRight();
			}};
		
		backButton.setOnClickListener(backListener);
		forwardButton.setOnClickListener(forwardListener);
	}
	
	/**
	 * Moves one page left unless already at the first page or a launch is pending. The forced snap
	 * moves at once, and isDoingPageShift then blocks other snaps and button clicks for 200 ms.
	 */
	public void flipPageLeft(){
		if(LinkEco_ValueHolder.getCurrentNumber() > 0 && !isStartingActivity){
			LinkEco_ValueHolder.isDoingPageShift = true;
						
			LinkEco_ValueHolder.setCurrentNumber(LinkEco_ValueHolder.getCurrentNumber()-1);
			
			pageSnap(true);
			
			//disable page shift for a while
			int delay = 200; // ms
			final Timer timer = new Timer();            
			timer.schedule(new TimerTask(){
	            @Override
	            public void run() {   
	            	timer.cancel();
	            	LinkEco_ValueHolder.isDoingPageShift = false;
	            }
			}, delay);
		}
	}
	
	public void flipPageRight(){
		// The upper bound keeps the index at or below the last item.
		if(LinkEco_ValueHolder.getCurrentNumber() < items.size()-1 && !isStartingActivity){
			LinkEco_ValueHolder.isDoingPageShift = true;
			
			LinkEco_ValueHolder.setCurrentNumber(LinkEco_ValueHolder.getCurrentNumber()+1);
			
			pageSnap(true);
			
			//disable page shift for a while
			int delay = 200; // ms
			final Timer timer = new Timer();            
			timer.schedule(new TimerTask(){
	            @Override
	            public void run() {   
	            	timer.cancel();
	            	LinkEco_ValueHolder.isDoingPageShift = false;
	            }
			}, delay);
		}
	}
	
	/**
	 * Skips the snap while a finger is down, a launch is pending or a page shift is running,
	 * unless forceMove is set. The target is index times itemWidth: index 3 with itemWidth 360
	 * scrolls to 1080.
	 */
	public void pageSnap(Boolean forceMove){
		if((!isPressed && !isStartingActivity && !LinkEco_ValueHolder.isDoingPageShift) || forceMove){
			int destination = LinkEco_ValueHolder.getCurrentNumber() * itemWidth;
			scrollview.smoothScrollTo(destination, 0);
		}
	}
	
	/**
	 * Waits at least 200 ms, or the item's current animation duration if that is longer, before
	 * trying to launch.
	 */
	public void flipAnimations(){
		RelativeLayout nextItem = items.get(LinkEco_ValueHolder.getCurrentNumber());
		int delay = (int)nextItem.getAnimation().getDuration();
		if(delay<200)
			delay=200;
		startActivityAfterAnimation(delay, nextItem);
	}
	
	/**
	 * On a Timer thread, checks whether the item's animation has ended and then launches the
	 * activity for the index current at that moment; otherwise it schedules itself again on a new
	 * Timer after the same delay.
	 */
	public void startActivityAfterAnimation(final int delay, final RelativeLayout nextItem){
		final Timer timer = new Timer();            
		timer.schedule(new TimerTask(){
            @Override
            public void run() {
            	timer.cancel();
            	if(nextItem.getAnimation().hasEnded()){
            		isStartingActivity = true;
            		
            		Intent myIntent = new Intent(LinkEco_MainEco.this, classToOpenList.get(LinkEco_ValueHolder.getCurrentNumber()));
        			startActivity(myIntent);
            	}else{
            		startActivityAfterAnimation(delay, nextItem);
            	}
            }
		}, delay);
	}
	
	public void animate_enlargeView(View target){
		Animation enlargeAnim = AnimationUtils.loadAnimation(this, R.anim.anim_enlarge);
		// fillAfter keeps the final scale after the animation ends, so the item stays enlarged or
		// shrunk.
		enlargeAnim.setFillAfter(true);
		target.startAnimation(enlargeAnim);
	}
	
	public void animate_enlargeViewInstantly(View target){
		Animation enlargeAnim = AnimationUtils.loadAnimation(this, R.anim.anim_enlarge_instant);
		enlargeAnim.setFillAfter(true);
		target.startAnimation(enlargeAnim);
	}
	
	public void animate_shrinkView(View target){
		Animation shrinkAnim = AnimationUtils.loadAnimation(this, R.anim.anim_shrink);
		shrinkAnim.setFillAfter(true);
		target.startAnimation(shrinkAnim);
	}
	
	public void animate_shrinkViewInstantly(View target){
		Animation shrinkAnim = AnimationUtils.loadAnimation(this, R.anim.anim_shrink_instant);
		shrinkAnim.setFillAfter(true);
		target.startAnimation(shrinkAnim);
	}
	
	/**
	 * Raises the item's Container (item, then frame, then Container) so that the growing view
	 * draws over its neighbours. After a side click, the from-small variant is used and held back
	 * by its own duration.
	 */
	public void animate_fullView(View target){
		((View)target.getParent().getParent()).bringToFront();
		
		Animation toFullAnim = AnimationUtils.loadAnimation(this,R.anim.anim_tofull);
		if(doingViewChange){
			toFullAnim = AnimationUtils.loadAnimation(this,R.anim.anim_tofull_fromsmall);
			toFullAnim.setStartOffset(toFullAnim.getDuration());
		}
		toFullAnim.setFillAfter(true);
		target.startAnimation(toFullAnim);
	}
	
	/**
	 * Returns the focused item to normal size and allows launches again once that animation has
	 * had time to finish.
	 */
	public void animate_normalizeCurrentView(){
		Animation shrinkAnim = AnimationUtils.loadAnimation(this, R.anim.anim_tonormal);
		shrinkAnim.setFillAfter(true);
		currentFocus.startAnimation(shrinkAnim);
		
		int delay = (int) shrinkAnim.getDuration();
		
		final Timer timer = new Timer();            
		timer.schedule(new TimerTask(){
            @Override
            public void run() {   
            	timer.cancel();
            	isStartingActivity = false;
            }
		}, delay);
	}
	
	/**
	 * Shrinks the focused item from full view and clears the launch lock after the animation's
	 * duration.
	 */
	public void animate_fullToSmall(){
		Animation shrinkAnim = AnimationUtils.loadAnimation(this, R.anim.anim_fulltosmall);
		shrinkAnim.setFillAfter(true);
		currentFocus.startAnimation(shrinkAnim);
		
		int delay = (int) shrinkAnim.getDuration();
		
		final Timer timer = new Timer();            
		timer.schedule(new TimerTask(){
            @Override
            public void run() {   
            	timer.cancel();
            	isStartingActivity = false;
            }
		}, delay);
	}
	
	/**
	 * Restores calculator 3's bars, fields and result from LinkEco_ValueHolder, and the saved
	 * scroll of the did-you-know list. It relies on items 1 and 2 being those pages, and some
	 * views are searched across the whole activity.
	 */
	public void updateSliders(){
		RelativeLayout calc3 = items.get(2);
		RelativeLayout sales_statements = items.get(1);
		if(removeList.get(General_ValueHolder.language) == null){
			RelativeLayout webReview = items.get(3);
		}
		
		final ScrollView unitScroll = (ScrollView)calc3.findViewById(R.id.calc3_unit_scroll);
		SeekBar ecoRABarBar = (SeekBar)findViewById(R.id.calc3_ecora_bar);
		SeekBar RTDBarBar = (SeekBar)findViewById(R.id.calc3_rtdbar);
		SeekBar RAVBar = (SeekBar)findViewById(R.id.calc3_RAV_bar);
		SeekBar hours = (SeekBar)calc3.findViewById(R.id.calc3_hoursbar);
		SeekBar discount = (SeekBar)calc3.findViewById(R.id.calc3_discountbar);
		EditText startUpText = (EditText)calc3.findViewById(R.id.calc3_startup_result);
		EditText ecoRABarText = (EditText)findViewById(R.id.calc3_ecora_result);
		EditText RTDBarText = (EditText)findViewById(R.id.calc3_rtd_result);
		EditText RAVText = (EditText)findViewById(R.id.calc3_RAV_result);
		EditText hoursText = (EditText)calc3.findViewById(R.id.calc3_hours_result);
		EditText discountText = (EditText)calc3.findViewById(R.id.calc3_discount_result);
		TextView resultText = (TextView)calc3.findViewById(R.id.calc3_resultText);
		// The unit list keeps its saved vertical position only while the language is unchanged; a
		// new language starts at the top and is recorded.
		if(language.equals(General_ValueHolder.language)){
			unitScroll.post(new Runnable() {
	            public void run() {
	            	unitScroll.scrollTo(0,LinkEco_ValueHolder.calc3_scroll_position);
	            }
	        });
		}else{
			unitScroll.post(new Runnable() {
	            public void run() {
	            	unitScroll.scrollTo(0,0);
	            }
	        });
			language = General_ValueHolder.language;
		}
		
		ecoRABarBar.setProgress(LinkEco_ValueHolder.calc3_heizkorper);
		RTDBarBar.setProgress(LinkEco_ValueHolder.calc3_RTD);
		RAVBar.setProgress(LinkEco_ValueHolder.calc3_RAV);
		hours.setProgress(LinkEco_ValueHolder.calc3_hours);
		discount.setProgress(LinkEco_ValueHolder.calc3_discount);
		startUpText.setText(""+LinkEco_ValueHolder.calc3_startup);
		ecoRABarText.setText(""+LinkEco_ValueHolder.calc3_heizkorper);
		RTDBarText.setText(""+LinkEco_ValueHolder.calc3_RTD);
		RAVText.setText(""+LinkEco_ValueHolder.calc3_RAV);
		hoursText.setText(""+LinkEco_ValueHolder.calc3_hours);
		discountText.setText(""+LinkEco_ValueHolder.calc3_discount);
		resultText.setText(""+LinkEco_ValueHolder.calc3_result);
		
		final ListeningScrollView scrollview = (ListeningScrollView)sales_statements.findViewById(R.id.dynamic_value_info_scroll);
		// The scroll is set at once and again after layout, since the first call can be clamped
		// while the content has no width yet.
		scrollview.scrollTo(LinkEco_ValueHolder.getStatementsScroll(), 0);
		scrollview.post(new Runnable() {
            public void run() {
            	scrollview.scrollTo(LinkEco_ValueHolder.getStatementsScroll(),0);
            }
        });
	}

	@Override
	public boolean isStartingActivity() {
		return isStartingActivity;
	}
	
	/**
	 * Null until some instance has run initialize.
	 */
	public static LinkEco_MainEco getInstance(){
		return instance;
	}
	
	public int getArraySize(){
		return items.size();
	}
	
	/**
	 * Lets other code send the what=0 and what=1 messages handled in initContents.
	 */
	public Handler getHandler(){
		return handler;
	}
}
