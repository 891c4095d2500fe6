/*
 * Shows five video panels in a horizontal carousel, keeps the panel nearest the scroll position
 * enlarged, and opens the movie screen for the focused panel. onCreate stores the screen size and
 * calls initialize, which builds the panels through initContents, chooseItemsToInit and initItem,
 * then wires scrolling and the bottom arrow buttons. Each panel's index is its position in items,
 * classToOpenList and _values, and currentNumber indexes all three. Scroll callbacks, taps, arrow
 * buttons and handler messages change currentNumber and the flags isPressed, isStartingActivity,
 * isDoingPageShift and doingViewChange. pageSnap then scrolls to currentNumber*itemWidth, and
 * Timer tasks launch the activity or clear flags. updateSliders copies calculator values from
 * FloorHeating_ValueHolder into widgets looked up by id.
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
 * Through LinkEco_MainInterface the class exposes its launch flag, panel count and message
 * handler; getInstance returns the last initialized instance.
 */
public class Burner_Videoview_controls extends Activity implements LinkEco_MainInterface{

	/**
	 * Set in initialize, so it stays null until the first initialize and then points at the most
	 * recently initialized activity.
	 */
	protected static Burner_Videoview_controls instance=null;
	/**
	 * Root layouts of the inflated panels in insertion order; a panel's position here is its
	 * carousel index and its key in _values.
	 */
	protected ArrayList<RelativeLayout> items;
	/**
	 * Target activity class per panel, kept parallel to items because initItem adds to both lists
	 * once per call.
	 */
	protected ArrayList<Class<?>> classToOpenList;
	protected ListeningScrollView scrollview;
	/**
	 * Scroll x from the previous scroll callback; the handler compares each new value against it
	 * to ignore large jumps.
	 */
	protected int lastScroll=0;
	/**
	 * Distance between panel left edges and the snap step, screen_width divided by
	 * FloorHeating_Constants.SPACE_SACLE, recomputed identically for every panel.
	 */
	protected int itemWidth;
	/**
	 * True while a finger is on the scroll view, so pageSnap(false) does not fight the drag.
	 */
	protected Boolean isPressed=false;
	/**
	 * Panel that currently carries the enlarge animation; the scroll handler shrinks it when focus
	 * moves.
	 */
	protected RelativeLayout currentFocus=null;
	/**
	 * Static so the focused index survives re-creation of the activity; initialize restores the
	 * scroll position only when it is above zero.
	 */
	public static int currentNumber=0;
	protected RelativeLayout relativeScrollLayout;
	protected ImageButton backButton,forwardButton;
	protected Handler handler;
	protected LayoutInflater inflater;
	/**
	 * Set after a handler-driven page flip, so the next focus change plays the full-view animation
	 * instead of shrink and enlarge.
	 */
	protected Boolean doingViewChange=false;
	/**
	 * Volatile because Timer tasks, which run on the Timer's own thread, write it while UI-thread
	 * callbacks read it.
	 */
	protected volatile Boolean isStartingActivity=false;
	/**
	 * Kept because initialize calls super.onCreate itself and can also run from onRestart, where
	 * no bundle is passed.
	 */
	protected Bundle savedInstance;
	protected String language = "en_EN";
	private Resources res;
	/**
	 * Static and true for 200 ms after an arrow-button flip; it blocks further button flips and
	 * unforced snaps.
	 */
	public static boolean isDoingPageShift=false;
	
	/**
	 * Per-call scratch for the shortened label, overwritten by every initItem call.
	 */
	private String tmpLabel = "";
	/**
	 * Maps panel index to "mediaName,mediaPath,mediaURL,label,point", which is passed as the
	 * "values" extra; checkVideos reads element 0 of a comma split.
	 */
	private HashMap<Integer,String> _values = null;
	
	
	/**
	 * super.onCreate is not called here; initialize calls it, so initialize must run before this
	 * method returns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		savedInstance=savedInstanceState;
		// An unset language falls back to en_EN, because initItem and updateSliders call methods
		// on it.
		if(General_ValueHolder.language==null)
			General_ValueHolder.language="en_EN";	
		this.res=this.getResources();
	    //*** Call screen sizes ***
        DisplayMetrics metrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	// Screen size goes into the shared holder before initialize, because initItem sizes every
    	// frame, container and layout from these two values.
    	FloorHeating_ValueHolder.screen_height = metrics.heightPixels;
    	FloorHeating_ValueHolder.screen_width = metrics.widthPixels; 
		initialize();
	}	
	@Override
	public void onPause()
	{
		// Saves the horizontal scroll so initialize can scroll back to it when currentNumber is
		// above zero.
		FloorHeating_ValueHolder.setCurrentScroll(scrollview.getScrollX());
		super.onPause();
	}
	@Override
	public void onResume()
	{		
	    super.onResume();
		// Play or download icons are recomputed on every resume, which also snaps the carousel
		// back onto currentNumber.
		checkVideos();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		//*** Send connect to Flurry (when app is started) ***
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		Util.makeFlurryEventWithLanguage("CF2+ opened");
	}
	@Override
	public void onStop()
	{
		super.onStop();
		//*** Send disconnect to Flurry (when app is closed) ***
		FlurryAgent.onEndSession(this);
	}
	
	/**
	 * Runs from onCreate and from onRestart when FloorHeating_ValueHolder.isCloasingActivity is
	 * set, rebuilding the whole content view each time.
	 */
	public void initialize()  
	{
		super.onCreate(savedInstance);
		_values = new HashMap<Integer,String>();
		//*** Check if langauge has changed ***
		boolean ln = Util.checkLanguage(this);
		if (ln)
			onRestart();
		// Registers this object for getInstance before the layout is built.
		instance=this;
		setContentView(R.layout.main);	
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		scrollview = (ListeningScrollView)this.findViewById(R.id.ScrollView01); 
		// Links the scroll view back to this activity.
		ListeningScrollView.currentMain=this;
		if (currentNumber>0)
		{
			// Posted to the message queue so the scroll runs after the current work, giving layout
			// a chance to give the content its width first.
			scrollview.post(new Runnable() { 
                public void run() { 
                	scrollview.scrollTo(FloorHeating_ValueHolder.getCurrentScroll(), 0); 
                } 
            }); 
		}
		relativeScrollLayout = (RelativeLayout)this.findViewById(R.id.RelativeScroll);
		// The helper returns the back arrow at index 0 and the forward arrow at index 1.
		ImageButton[] navigationButtons=Util.makeBottomLayout_WithNavigation(this,true);
		backButton=navigationButtons[0];
		forwardButton=navigationButtons[1];
		//*** Inits the list ***
		initContents();
		initScrollHandling();
		setButtonActions();
        Util.stopLoadingDialog();	
	}
	
	@Override
	public void onRestart(){
		// Rebuild happens before super.onRestart and only when the shared closing flag is set; the
		// flag is cleared afterwards.
		if(FloorHeating_ValueHolder.isCloasingActivity){
			initialize();
			FloorHeating_ValueHolder.isCloasingActivity=false;
		}
		super.onRestart();
	}
	
	//*** Checks if back buttion has been pressed ***
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed (returns true) while a launch is pending; otherwise the activity
		// finishes and false is returned, as it is for every other key.
		boolean success=false;
		if (keyCode==KeyEvent.KEYCODE_BACK)
		{
			if (isStartingActivity)
				success=true;
			else
				finish();
		}
		return success;
	}
	
	//*** Inits the list of picture panels ***
	public void initContents()
	{
		//*** InitsVars ***
		items=new ArrayList<RelativeLayout>();
		// The handler is exposed through getHandler; message 1 carries "rightside" or "leftside"
		// to flip and then open that panel's movie, and message 0 carries an Exception to print.
		classToOpenList=new ArrayList<Class<?>>();
		handler=new Handler()
        {
        	public void handleMessage(Message msg)
        	{
        		switch (msg.what)
        		{
        			case 1:
        				if (!isStartingActivity && msg.obj.equals("rightside")) {
        					flipPageRight();
        					flipAnimations();
        					// Set after the flip so the scroll callback that sees the new focus
        					// plays the full-view animation and clears isStartingActivity.
        					doingViewChange=true;
        				}
        				else	if (!isStartingActivity && msg.obj.equals("leftside")) {
        					flipPageLeft();
        					flipAnimations();
        					doingViewChange=true;
        				}
        			break;
        			case 0:
        				Exception e = (Exception) msg.obj;
        	        	e.printStackTrace();
        			break;
        		}
        	}
        };

        //*** Inits the inflater ***
        inflater=getLayoutInflater();

        //*** Choose and inits items ***
        chooseItemsToInit();
        // Assumes currentNumber is below items.size(), the range the scroll handler clamps it to;
        // the instant enlarge replaces the animated one initItem may have started.
        currentFocus=items.get(currentNumber);
        animate_enlargeViewInstantly(currentFocus);
        //*** Sets font to all ***
        Util.setFontForAll(this,scrollview);
	}
	
	//*** Inits new items to the inflater ***
	public void chooseItemsToInit()
	{
		// Five panels are added with index 0 to 4 in call order, so each index argument equals the
		// panel's position in items and classToOpenList.
		this.initItem(R.layout.burner_video_layout, Burner_MovieView_controls.class,getResources().getString(R.string.controls_1),true,"+ 20 points"
			,res.getString(R.string.burner_video_name_Controls_video_1)
			,res.getString(R.string.burner_video_path_Controls_video_1)
			,res.getString(R.string.burner_video_url)
			,Points.ActivityId_App_Burner_Controls_video_1,0);
		
		this.initItem(R.layout.burner_video_layout, Burner_MovieView_controls.class,getResources().getString(R.string.controls_2),true,"+ 20 points"
			,res.getString(R.string.burner_video_name_Controls_video_2)
			,res.getString(R.string.burner_video_path_Controls_video_2)
			,res.getString(R.string.burner_video_url)
			,Points.ActivityId_App_Burner_Controls_video_2,1);
		
		this.initItem(R.layout.burner_video_layout, Burner_MovieView_controls.class,getResources().getString(R.string.controls_3),true,"+ 20 points"
				,res.getString(R.string.burner_video_name_Controls_video_3)
				,res.getString(R.string.burner_video_path_Controls_video_3)
				,res.getString(R.string.burner_video_url)
				,Points.ActivityId_App_Burner_Controls_video_3,2);
		
		this.initItem(R.layout.burner_video_layout, Burner_MovieView_controls.class,getResources().getString(R.string.controls_4),true,"+ 20 points"
				,res.getString(R.string.burner_video_name_Controls_video_4)
				,res.getString(R.string.burner_video_path_Controls_video_4)
				,res.getString(R.string.burner_video_url)
				,Points.ActivityId_App_Burner_Controls_video_4,3);
		
		this.initItem(R.layout.burner_video_layout, Burner_MovieView_controls.class,getResources().getString(R.string.controls_5),true,"+ 20 points"
				,res.getString(R.string.burner_video_name_Controls_video_5)
				,res.getString(R.string.burner_video_path_Controls_video_5)
				,res.getString(R.string.burner_video_url)
				,Points.ActivityId_App_Burner_Controls_video_5,4);
	}

    /**
     * Adds a badge image and a white caption, both pinned bottom-centre of rel; the caption is
     * added second so it draws over the image, and its left padding of 70 and bottom padding of 20
     * offset the text.
     */
    private void AddBadge(RelativeLayout rel,String text)
    {    	    	
    	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
     	RelativeLayout.LayoutParams lpImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
     	lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
     	lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
     	lpImage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
     	lpImage.addRule(RelativeLayout.CENTER_HORIZONTAL);
     	
    	ImageView imageView=new ImageView(this);
    	TextView viewLabel=new TextView(this);
    	viewLabel.setLayoutParams(lp);
        viewLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        viewLabel.setPadding(70,0,0,20);
    	viewLabel.setText(text);
    	viewLabel.setTextColor(Color.WHITE);
    	    	
    	imageView.setImageDrawable(res.getDrawable(R.drawable.elite_points_badge));
    	imageView.setAdjustViewBounds(true);
    	
    	rel.addView(imageView,lpImage);
    	rel.addView(viewLabel,lp);
    }
	
	//*** Singel item init ***
	public void initItem(int LayoutNumber,Class<?> classToOpen,String label,Boolean AddElite,String eliteText,String mediaName,String mediaPath,String mediaURL,String point,int index)
	{
		// Added first so this class sits at the same index that items.add gives the layout at the
		// end of the method.
		classToOpenList.add(classToOpen);
		// Position before insertion: the third call sees size 2, so its left margin is
		// 2*itemWidth.
		int itemPosition=items.size();
		
		//*** Sets Type ***
        final RelativeLayout Container=new RelativeLayout(this);
        
        //*** Final Frame ***
		final FrameLayout frame=new FrameLayout(this);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FloorHeating_ValueHolder.screen_width, FloorHeating_ValueHolder.screen_height);
        frame.setLayoutParams(frameParams);
        
        //*** Calculate Item width ***
        itemWidth=(int)(FloorHeating_ValueHolder.screen_width/FloorHeating_Constants.SPACE_SACLE);
        // With itemWidth 300, panel 0 sits at 0, panel 1 at 300 and panel 2 at 600, matching the
        // snap destinations of pageSnap.
        int margin = itemPosition*itemWidth;

		//*** Sets layouts ***
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FloorHeating_ValueHolder.screen_width, FloorHeating_ValueHolder.screen_height);
        params.leftMargin=margin;
        Container.setLayoutParams(params);
        
		//*** Inits the view file to it ***
		final View itemLayout = inflater.inflate(LayoutNumber,null);
		final TextView video_label = (TextView)itemLayout.findViewById(R.id.video_label);
		tmpLabel = label;
		// Labels longer than 20 characters keep their first 19 and gain "...", so a 25-character
		// label becomes 22 characters while one of exactly 20 stays whole.
		if ( tmpLabel.length() > 20){
			tmpLabel = tmpLabel.substring(0,19) + "...";
		}
		
		video_label.setText(tmpLabel);
		
		// Stored under the index argument, not itemPosition, with the shortened label; the full
		// label is still shown by viewLabel below.
		_values.put(index, mediaName+","+mediaPath+","+mediaURL+","+tmpLabel+","+point);
		
        // The panel is 40 pixels shorter than the screen.
        RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(FloorHeating_ValueHolder.screen_width, FloorHeating_ValueHolder.screen_height-40);
        itemLayout.setLayoutParams(itemParams);
        
        //*** Density fix ***
        DisplayMetrics metrics=Util.getDisplayMetrics(this);
        // Label placed at 78 percent of screen height; for density 0.75 on an 800-pixel screen the
        // text size becomes 15 and the top padding 624*0.93, which is 580.
        int textSize=20;
        int labelPosition = (int) (FloorHeating_ValueHolder.screen_height*0.78);
        if (metrics.density<1.0F)
        {
        	textSize=(int)(textSize*metrics.density);
        	labelPosition=(int)(labelPosition*0.93);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //*** Inits Label ***
        final TextView viewLabel=new TextView(this);
        viewLabel.setLayoutParams(lp);
        viewLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        viewLabel.setPadding(0,labelPosition,0,0);
        viewLabel.setTextSize(textSize);
        viewLabel.setText(label);
        viewLabel.setTextColor(res.getColor(R.color.color_black));
        
        //*** Adds small layer ***
        frame.addView(viewLabel);
        
        //*** Adds items to the frame ***
        frame.addView(itemLayout);
        // The points badge appears only when the language equals fr_FR ignoring case, AddElite is
        // true and the user is logged in.
        if(General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase()) && AddElite && Credentials.IsloggedIn())
        {
            // Requires the inflated root to be a RelativeLayout, as the cast into items also does.
            RelativeLayout rel=(RelativeLayout)itemLayout;
        	AddBadge(rel,eliteText); 	        	        	
        	FrameLayout fl = (FrameLayout)itemLayout.findViewById(R.id.Elite_framelayout_pointbadge);
        	// If the layout lacks this frame the lookup gives null, and the exception that follows
        	// is caught inside SetLanguageSpecificSettings.
        	SetLanguageSpecificSettings(fl);
        	try
        	{
            	TextView elite_text = (TextView) itemLayout.findViewById(R.id.Elite_textview_pointbadge);	            	
            	ImageView elite_overlay = (ImageView) itemLayout.findViewById(R.id.Elite_imageview_pointbadge);
            	// Inside this block the language and login tests repeat the outer condition; any
            	// exception from the lookups or calls is swallowed by the empty catch.
            	if(elite_text != null && elite_overlay != null)
            	{
            		if(General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase()))
            		{
            			if(Credentials.IsloggedIn())
            			{
            				elite_text.setVisibility(View.VISIBLE);
            				elite_overlay.setVisibility(View.VISIBLE);
            			}
            			else
            			{
            				elite_text.setVisibility(View.INVISIBLE);
            				elite_overlay.setVisibility(View.INVISIBLE);
            			}
            		}
            		else
            		{
            			elite_text.setVisibility(View.INVISIBLE);
            			elite_overlay.setVisibility(View.INVISIBLE);
            		}
            	}   	
        	}
          	catch(Exception e)
          	{
          	}

        }
        
        //*** Adds frame to container ***
        Container.addView(frame);
        
		//*** Adds items layout to layout and item to list ***
		relativeScrollLayout.addView(Container);
		// Each container is placed only by its left margin inside the shared scroll layout.
		relativeScrollLayout.requestLayout();
		//*** Inits + adds click listener ***
		View.OnClickListener listener=new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Whichever panel is tapped, the launch uses the class and values at
				// currentNumber, the focused panel.
				FloorHeating_ValueHolder.setCurrentScroll(scrollview.getScrollX());
				if (!isStartingActivity)
				{
					final Class<?> openClass=classToOpenList.get(currentNumber); 
					final String value = (String)_values.get(currentNumber);
					// Set before the forced snap so the scroll handler and other callers treat the
					// carousel as busy until the movie screen opens.
					isStartingActivity=true;
					pageSnap(true);
					//*** Gets animation time ***
	            	int delayTime=(int) itemLayout.getAnimation().getDuration();
					final Timer timer = new Timer(); 
					timer.schedule(new TimerTask() 
					{ 
						public void run() 
						{ 
							// Runs on the Timer thread; cancelling the timer ends that thread
							// after this single run.
							timer.cancel();
							Intent Controls_MovieView = new Intent(Burner_Videoview_controls.this,openClass);
							Controls_MovieView.putExtra("values",value);
							startActivity(Controls_MovieView);
						} 
					}, delayTime);
					
				}
			}
		};
		
		// If the layout has an overlay image, it is brought to the front and takes the taps;
		// otherwise the whole panel does.
		if (itemLayout.findViewById(R.id.overlayImage)==null)
		{
			 itemLayout.setOnClickListener(listener);
		}
		else
		{
			ImageView overlay=(ImageView)itemLayout.findViewById(R.id.overlayImage);
			overlay.bringToFront();
			overlay.setOnClickListener(listener);
		}
		//*** Adds item to itemLayout as well ***
		items.add((RelativeLayout)itemLayout);
		// Only the panel whose position equals currentNumber starts enlarged with its label
		// visible; with currentNumber 2 that is the third panel, and the rest are shrunk at once
		// with hidden labels.
		if (items.size()==currentNumber+1)
		{
			currentFocus=(RelativeLayout)itemLayout;
			animate_enlargeView(currentFocus);
			viewLabel.setVisibility(View.VISIBLE);
		}
		else
		{
			viewLabel.setVisibility(View.INVISIBLE);
			animate_shrinkViewInstantly(itemLayout);
		}
		//*** Sets fonts ***
		Util.setFontForAll(this,(ViewGroup)itemLayout);
	}
	
	/**
	 * Shows the frame only for fr_FR, compared ignoring case, with a logged-in user and hides it
	 * otherwise; any exception, including a null frame, is ignored.
	 */
	private void SetLanguageSpecificSettings(FrameLayout fl)
	{
        try
        {
    		if(General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase()))
    		{
       			if(Credentials.IsloggedIn())
    			{
    				fl.setVisibility(View.VISIBLE);
    			}
    			else
    			{
    				fl.setVisibility(View.INVISIBLE);
    			}
    		}
    		else
    		{
    			fl.setVisibility(View.INVISIBLE);
    		}
        }
        catch (Exception e) { }
	}
	
	/**
	 * For each panel the media name in field 0 of its values is passed to checkVideo: false shows
	 * the download icon, true the play icon.
	 */
	public void checkVideos()
	{
		//**** Checks each item's own video (the first field of its values) ****
		for (int i=0;i<items.size();i++)
		{
			View movieView=items.get(i);
			if (!Burner_MovieView_controls.checkVideo(this,_values.get(i).split(",")[0])){
				ImageView playButton=(ImageView) movieView.findViewById(R.id.video_layout_play);
				playButton.setImageDrawable(getResources().getDrawable(R.drawable.download_btn));
			}
			else{
				ImageView playButton=(ImageView) movieView.findViewById(R.id.video_layout_play);
				playButton.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));
			}		
			// isDownloading is one static flag, so while it is set every panel shows the
			// "Downloading" text.
			if(Burner_MovieView_controls.isDownloading)
			{// Download has already started
				TextView downloadText=(TextView) movieView.findViewById(R.id.video_progress_text);
				downloadText.setVisibility(View.VISIBLE);
				downloadText.setText("Downloading");
			}
			else // download not started
			{
				TextView downloadText=(TextView) movieView.findViewById(R.id.video_progress_text);
				downloadText.setVisibility(View.INVISIBLE);
			}
		}
			
		// Realigns the carousel unless a touch, launch or page shift is in progress.
		pageSnap(false);	
	}
	
	//*** Inits scroll view handling ***
	public void initScrollHandling()
	{
		//*** Sets action listener ***
		View.OnTouchListener listener=new View.OnTouchListener()
		{
			public boolean onTouch(View v,MotionEvent event)
			{
				// Any touch marks the finger as down so pageSnap(false) does nothing; only
				// ACTION_UP or ACTION_CANCEL releases it and snaps.
				isPressed=true;
				// Returning false below leaves the event to the scroll view, so it still scrolls
				// and flings.
				if (event.getAction()==MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					isPressed=false; 
					pageSnap(false);
				}
				return false;
			}
		};
		scrollview.setOnTouchListener(listener);
		scrollview.setIsMain(true);
		//*** Sends message from the handler ***
		Handler innerHandler=new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case 1:
						int xScroll=(Integer)msg.obj;
						// The absolute distance since the last callback; jumps of 300 pixels or
						// more are skipped, though lastScroll is still updated.
						int move = lastScroll-xScroll;
						lastScroll=xScroll;
						if (move<0) {
							move=move*-1;
						}
						if (move<300) { 
							//*** Calculates which element should be zoomed (scrollx/width) ***
							currentNumber=(xScroll+itemWidth/2)/itemWidth;
							if (currentNumber<0)
								currentNumber=0;
							else if (currentNumber>=items.size()-1)
								currentNumber=items.size()-1;
							// Unforced, so it only snaps after the finger lifts and no launch or
							// page shift is active.
							pageSnap(false);
							View child=items.get(currentNumber);
							if (child!=currentFocus) 
							{
								
								// Exact class match, so a subclass of RelativeLayout would not
								// change focus.
								if (child.getClass().equals(RelativeLayout.class))
								{
									if (!doingViewChange) {
										animate_shrinkView(currentFocus);
									}	
									((ViewGroup)currentFocus.getParent()).getChildAt(0).setVisibility(View.INVISIBLE);
									currentFocus=(RelativeLayout)child;
									((ViewGroup)currentFocus.getParent()).getChildAt(0).setVisibility(View.VISIBLE);
									if (!doingViewChange) {
										animate_enlargeView(currentFocus);
									}
									else{
										// This path follows a handler flip: no shrink runs, and
										// both flags are cleared once the full-view animation
										// starts.
										animate_fullView(currentFocus); 
										doingViewChange=false;
										isStartingActivity=false;
									}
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
		scrollview.setOnScrollCallback(innerHandler);
	}
	
	public void setButtonActions()
	{
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Ignored while either page-shift flag is set, so a second tap within 200 ms does
				// nothing.
				if (!isDoingPageShift && !FloorHeating_ValueHolder.isDoingPageShift_fromView) {
					flipPageLeft();
				}
			}
		});
		forwardButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!isDoingPageShift && !FloorHeating_ValueHolder.isDoingPageShift_fromView) {
					flipPageRight();
				}
			}
		});
	}

	public void flipPageLeft()
	{
		// At index 0, or while a launch is pending, nothing happens.
		if (currentNumber>0&&!isStartingActivity)
		{
			isDoingPageShift=true;
			currentNumber--;
			// Forced because isDoingPageShift was just set and would otherwise block the snap.
			pageSnap(true);
			int delayTime=200;
			final Timer timer = new Timer(); 
			timer.schedule(new TimerTask() 
			{ 
				public void run() 
				{
					timer.cancel();
					// Cleared on the Timer thread 200 ms later.
					isDoingPageShift=false;
				} 
			}, delayTime);
		}
	}
	
	public void flipPageRight()
	{
		// At the last index, 4 here, or while a launch is pending, nothing happens.
		if (currentNumber<items.size()-1&&!isStartingActivity)
		{
			isDoingPageShift=true;
			currentNumber++;
			pageSnap(true);
			int delayTime=200;
			final Timer timer = new Timer(); 
			timer.schedule(new TimerTask() 
			{ 
				public void run() 
				{
				timer.cancel();
				isDoingPageShift=false;
				} 
			}, delayTime);
		}
	}
	
	public void pageSnap(Boolean forceMove)
	{
		// && binds tighter than ||, so forceMove alone scrolls; otherwise all three flags must be
		// clear. Index 3 with itemWidth 300 scrolls to 900.
		if (!isPressed&&!isStartingActivity&&!isDoingPageShift||forceMove)
		{
			int destination=currentNumber*itemWidth;
			scrollview.smoothScrollTo(destination,0);
		}
	}
	
	public void flipAnimations()
	{
		final RelativeLayout nextItem = items.get(currentNumber);
        // Waits the focused panel's current animation duration, at least 200 ms.
        int delayTime=(int) nextItem.getAnimation().getDuration();
        if (delayTime<200)
        	delayTime=200;
        startActivityAfterAnimation(delayTime,nextItem);
	}
	
	/**
	 * Polls: after each delay it launches the focused panel's movie screen once its animation has
	 * ended, otherwise reschedules itself with the same delay on a new Timer.
	 */
	public void startActivityAfterAnimation(final int delay,final RelativeLayout nextItem)
	{
		final Timer timer = new Timer(); 
		timer.schedule(new TimerTask() 
		{ 
			public void run() 
			{ 
				timer.cancel();
				if (nextItem.getAnimation().hasEnded()) 
				{
					isStartingActivity=true;
					// currentNumber is read when the task fires, not when the polling began.
					Intent Controls_MovieView = new Intent(Burner_Videoview_controls.this,classToOpenList.get(currentNumber));
					Controls_MovieView.putExtra("values", _values.get(currentNumber));
					startActivity(Controls_MovieView);
				}
				else
				{
					startActivityAfterAnimation(delay,nextItem);
				}
			} 
		}, delay);
	}
	public void animate_enlargeView(View target)
	{
		Animation anim=AnimationUtils.loadAnimation(this,R.anim.anim_enlarge);
		// Fill-after keeps the panel at its final size after the animation ends; each animate_
		// method below does the same.
		anim.setFillAfter(true);
		target.startAnimation(anim);
	}
	
	public void animate_enlargeViewInstantly(View target)
	{
		Animation anim=AnimationUtils.loadAnimation(this,R.anim.anim_enlarge_instant);
		anim.setFillAfter(true);
		target.startAnimation(anim);
	}
	
	public void animate_shrinkView(View target)
	{
		Animation anim=AnimationUtils.loadAnimation(this,R.anim.anim_shrink);
		anim.setFillAfter(true);
		target.startAnimation(anim);
	}
	
	public void animate_shrinkViewInstantly(View target)
	{
		Animation anim=AnimationUtils.loadAnimation(this,R.anim.anim_shrink_instant);
		anim.setFillAfter(true);
		target.startAnimation(anim);
	}
	
	public void animate_fullView(View target)
	{
		//*** Gets relative layout from parent 2 layers ***
		((View)target.getParent().getParent()).bringToFront();
		Animation anim=AnimationUtils.loadAnimation(this,R.anim.anim_tofull);
		// The scroll handler calls this while doingViewChange is still true, so there the
		// from-small variant runs, starting after a wait equal to its own duration.
		if (doingViewChange) {
			anim=AnimationUtils.loadAnimation(this,R.anim.anim_tofull_fromsmall);
			anim.setStartOffset(anim.getDuration());
		}
		anim.setFillAfter(true);  
		target.startAnimation(anim);
	}
        
	/**
	 * Plays the normalize animation on the focused panel and clears isStartingActivity once the
	 * animation's duration has passed.
	 */
	public void animate_normalizeCurrentView()
	{
		Animation anim=AnimationUtils.loadAnimation(this,R.anim.anim_tonormal);
		anim.setFillAfter(true);
		currentFocus.startAnimation(anim);
        int delayTime=(int) anim.getDuration();
        final Timer timer = new Timer(); 
		timer.schedule(new TimerTask() 
		{ 
			public void run() 
			{ 
				timer.cancel();
				isStartingActivity=false;
			} 
		}, delayTime);
	}
	
	/**
	 * Same pattern as animate_normalizeCurrentView with the full-to-small animation.
	 */
	public void animate_fullToSmall()
	{
		Animation anim=AnimationUtils.loadAnimation(this,R.anim.anim_fulltosmall);
		anim.setFillAfter(true);
		currentFocus.startAnimation(anim);
        int delayTime=(int) anim.getDuration();
        final Timer timer = new Timer(); 
		timer.schedule(new TimerTask() 
		{ 
			public void run() 
			{ 
				timer.cancel();
				isStartingActivity=false;
			} 
		}, delayTime);
	}
	
	/**
	 * Copies calculator values from FloorHeating_ValueHolder into radio buttons, seek bars and
	 * text fields found by id in the current content view.
	 */
	@Override
	public void updateSliders(){
		RadioButton newbuild=(RadioButton) findViewById(R.id.floorheating_calculator_newbuild);
		RadioButton renovation=(RadioButton) findViewById(R.id.floorheating_calculator_renovation);
		if (FloorHeating_ValueHolder.calc_newbuild) {
			newbuild.setChecked(true);
		}else{
			renovation.setChecked(true);
		}
		
		LinearLayout switchButtons2=(LinearLayout) findViewById(R.id.floor_calc_switch_top);
		Button switchButtons=(Button) findViewById(R.id.floor_calc_pageshift_top);
		LinearLayout hardware=(LinearLayout) findViewById(R.id.floor_calculator_hardware_frame);
		LinearLayout wireless=(LinearLayout) findViewById(R.id.floor_calculator_wireless_frame);
		LinearLayout adapter=(LinearLayout) findViewById(R.id.floor_calculator_adapter_frame);
		Button notes=(Button) findViewById(R.id.floor_calc_upgrade_button);
		TextView installationCosts=(TextView) findViewById(R.id.floor_calc_resultText_install);
		TextView totalCosts=(TextView) findViewById(R.id.floor_calc_resultText);
			
		// Page 0 is the hardwired page and every other value the wireless page; each sets the
		// matching switch background.
		if (FloorHeating_ValueHolder.calc_page==0) {
			hardware.setVisibility(View.VISIBLE);
			wireless.setVisibility(View.GONE);
			switchButtons.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_left));
			
			// For de_CH and fr_CH, page 0 shows the wireless and adapter frames instead of the
			// hardware frame and hides the switch row and the notes button.
			if (General_ValueHolder.language.equals("de_CH")||General_ValueHolder.language.equals("fr_CH")) {
				switchButtons2.setVisibility(View.INVISIBLE);
				hardware.setVisibility(View.GONE);
				wireless.setVisibility(View.VISIBLE);
				adapter.setVisibility(View.VISIBLE);
				notes.setVisibility(View.GONE);
			}
			
			
			SeekBar connectionBoxBar=(SeekBar) findViewById(R.id.floor_calc_connectorboxbar);
			SeekBar connectorTimerBar=(SeekBar) findViewById(R.id.floor_calc_connectortimerbar);
			SeekBar standardroomBar=(SeekBar) findViewById(R.id.floor_calc_standardroombar);
			SeekBar tamperproofroomBar=(SeekBar) findViewById(R.id.floor_calc_tamperproofroom_bar);
			SeekBar optionalroomBar=(SeekBar) findViewById(R.id.floor_calc_optionalroombar);
			SeekBar floorsensorBar=(SeekBar) findViewById(R.id.floor_calc_floorsensorbar);
			SeekBar twaaBar=(SeekBar) findViewById(R.id.floor_calc_twaa_bar);
			SeekBar twakBar=(SeekBar) findViewById(R.id.floor_calc_twak_bar);
			
			EditText connectionBoxText=(EditText) findViewById(R.id.floor_calc_connectorbox_result);
			EditText connectorTimerText=(EditText) findViewById(R.id.floor_calc_connectortimer_result);
			EditText standardroomText=(EditText) findViewById(R.id.floor_calc_standardroom_result);
			EditText tamperproofroomText=(EditText) findViewById(R.id.floor_calc_tamperproofroom_result);
			EditText optionalroomText=(EditText) findViewById(R.id.floor_calc_optionalroom_result);
			EditText floorSensorText=(EditText) findViewById(R.id.floor_calc_floorsensor_result);
			EditText twaaText=(EditText) findViewById(R.id.floor_calc_twaa_result);
			EditText twakText=(EditText) findViewById(R.id.floor_calc_twak_result);
			
			connectionBoxBar.setProgress(FloorHeating_ValueHolder.calc_connectorBox);
			connectorTimerBar.setProgress(FloorHeating_ValueHolder.calc_connectorTimer);
			standardroomBar.setProgress(FloorHeating_ValueHolder.calc_standardRoom);
			tamperproofroomBar.setProgress(FloorHeating_ValueHolder.calc_tamperProofRoom);
			optionalroomBar.setProgress(FloorHeating_ValueHolder.calc_optionalRoom);
			floorsensorBar.setProgress(FloorHeating_ValueHolder.calc_floorsensor);
			twaaBar.setProgress(FloorHeating_ValueHolder.calc_twaa);
			twakBar.setProgress(FloorHeating_ValueHolder.calc_twak);
			
			connectionBoxText.setText(""+FloorHeating_ValueHolder.calc_connectorBox);
			connectorTimerText.setText(""+FloorHeating_ValueHolder.calc_connectorTimer);
			standardroomText.setText(""+FloorHeating_ValueHolder.calc_standardRoom);
			tamperproofroomText.setText(""+FloorHeating_ValueHolder.calc_tamperProofRoom);
			optionalroomText.setText(""+FloorHeating_ValueHolder.calc_optionalRoom);
			floorSensorText.setText(""+FloorHeating_ValueHolder.calc_floorsensor);
			twaaText.setText(""+FloorHeating_ValueHolder.calc_twaa);
			twakText.setText(""+FloorHeating_ValueHolder.calc_twak);

			totalCosts.setText(""+FloorHeating_ValueHolder.hardwiredTotalCosts);
			installationCosts.setText(""+FloorHeating_ValueHolder.hardwiredInstallationCosts);
		}else{
			hardware.setVisibility(View.GONE);
			wireless.setVisibility(View.VISIBLE);
			switchButtons.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_right));
			
			SeekBar master10Bar=(SeekBar) findViewById(R.id.floor_calc_master10_bar);
			SeekBar master5Bar=(SeekBar) findViewById(R.id.floor_calc_master5_bar);
			SeekBar standardroomBar=(SeekBar) findViewById(R.id.floor_calc_wire_standardroom_bar);
			SeekBar tamperproofroomBar=(SeekBar) findViewById(R.id.floor_calc_wire_tamperproofroom_bar);
			SeekBar thermoDigitalBar=(SeekBar) findViewById(R.id.floor_calc_thermodigital_bar);
			SeekBar thermoDigitalFloorBar=(SeekBar) findViewById(R.id.floor_calc_thermodigitalfloor_bar);
			SeekBar remoteBar=(SeekBar) findViewById(R.id.floor_calc_remote_bar);
			SeekBar repeaterBar=(SeekBar) findViewById(R.id.floor_calc_repeater_bar);
			SeekBar extraAntennaBar=(SeekBar) findViewById(R.id.floor_calc_extantenna_bar);
			SeekBar dewPointSensorBar=(SeekBar) findViewById(R.id.floor_calc_dewpointsensor_bar);
			SeekBar relayBar=(SeekBar) findViewById(R.id.floor_calc_relay_bar);
			SeekBar twaaWireBar=(SeekBar) findViewById(R.id.floor_calc_wire_twaa_bar);
			SeekBar twakWireBar=(SeekBar) findViewById(R.id.floor_calc_wire_twak_bar);
			SeekBar pipeSensorBar=(SeekBar) findViewById(R.id.floor_calc_wire_pipesensor_bar);
			
			EditText master5Text=(EditText) findViewById(R.id.floor_calc_master5_result);
			EditText master10Text=(EditText) findViewById(R.id.floor_calc_master10_result);
			EditText standardroomText=(EditText) findViewById(R.id.floor_calc_wire_standardroom_result);
			EditText tamperproofroomText=(EditText) findViewById(R.id.floor_calc_wire_tamperproofroom_result);
			EditText thermoDigitalText=(EditText) findViewById(R.id.floor_calc_thermodigital_result);
			EditText thermoDigitalFloorText=(EditText) findViewById(R.id.floor_calc_thermodigitalfloor_result);
			EditText remoteText=(EditText) findViewById(R.id.floor_calc_remote_result);
			EditText repeaterText=(EditText) findViewById(R.id.floor_calc_repeater_result);
			EditText extraAntennaText=(EditText) findViewById(R.id.floor_calc_extantenna_result);
			EditText dewPointSensorText=(EditText) findViewById(R.id.floor_calc_dewpointsensor_result);
			EditText relayText=(EditText) findViewById(R.id.floor_calc_relay_result);
			EditText twaaWireText=(EditText) findViewById(R.id.floor_calc_wire_twaa_result);
			EditText twakWireText=(EditText) findViewById(R.id.floor_calc_wire_twak_result);
			EditText pipeSensorText=(EditText) findViewById(R.id.floor_calc_wire_pipesensor_result);
			

			master10Bar.setProgress(FloorHeating_ValueHolder.calc_master10);
			master5Bar.setProgress(FloorHeating_ValueHolder.calc_master5);		
			standardroomBar.setProgress(FloorHeating_ValueHolder.calc_standardRoom);
			tamperproofroomBar.setProgress(FloorHeating_ValueHolder.calc_tamperProofRoom);
			// The thermo-digital bar and text show calc_optionalRoom, the same value the
			// optional-room controls use on page 0.
			thermoDigitalBar.setProgress(FloorHeating_ValueHolder.calc_optionalRoom);
			thermoDigitalFloorBar.setProgress(FloorHeating_ValueHolder.calc_thermoDigitalFloor);
			remoteBar.setProgress(FloorHeating_ValueHolder.calc_remote);
			repeaterBar.setProgress(FloorHeating_ValueHolder.calc_repeater);
			extraAntennaBar.setProgress(FloorHeating_ValueHolder.calc_extraAntenna);
			dewPointSensorBar.setProgress(FloorHeating_ValueHolder.calc_dewPointSensor);
			relayBar.setProgress(FloorHeating_ValueHolder.calc_relay);
			twaaWireBar.setProgress(FloorHeating_ValueHolder.calc_twaaWire);
			twakWireBar.setProgress(FloorHeating_ValueHolder.calc_twakWire);
			pipeSensorBar.setProgress(FloorHeating_ValueHolder.calc_pipeSensor);
			
			master10Text.setText(""+FloorHeating_ValueHolder.calc_master10);
			master5Text.setText(""+FloorHeating_ValueHolder.calc_master5);
			standardroomText.setText(""+FloorHeating_ValueHolder.calc_standardRoom);
			tamperproofroomText.setText(""+FloorHeating_ValueHolder.calc_tamperProofRoom);
			thermoDigitalText.setText(""+FloorHeating_ValueHolder.calc_optionalRoom);
			thermoDigitalFloorText.setText(""+FloorHeating_ValueHolder.calc_thermoDigitalFloor);
			remoteText.setText(""+FloorHeating_ValueHolder.calc_remote);
			repeaterText.setText(""+FloorHeating_ValueHolder.calc_repeater);
			extraAntennaText.setText(""+FloorHeating_ValueHolder.calc_extraAntenna);
			dewPointSensorText.setText(""+FloorHeating_ValueHolder.calc_dewPointSensor);			
			relayText.setText(""+FloorHeating_ValueHolder.calc_relay);			
			twaaWireText.setText(""+FloorHeating_ValueHolder.calc_twaaWire);
			twakWireText.setText(""+FloorHeating_ValueHolder.calc_twakWire);
			pipeSensorText.setText(""+FloorHeating_ValueHolder.calc_pipeSensor);
			
			totalCosts.setText(""+FloorHeating_ValueHolder.wirelessTotalCosts);
			installationCosts.setText(""+FloorHeating_ValueHolder.wirelessInstallationCosts);
		}

	}
		
	/**
	 * Reports the launch flag that gates snapping, flipping and tap launches.
	 */
	@Override
	public boolean isStartingActivity()
	{
		return isStartingActivity;
	}
	public static Burner_Videoview_controls getInstance()
	{
		return instance;
	}

	/**
	 * Counts the panels built so far; items exists only after initContents.
	 */
	@Override
	public int getArraySize() {		
		return this.items.size();
	}
	/**
	 * Returns the handler created in initContents, which accepts the flip and exception messages;
	 * it is null before initContents runs.
	 */
	@Override
	public Handler getHandler() {
		return this.handler;
	}
	
}
