/*
 * Shows a horizontal pager of four pages, each inflated from its own layout, where the page in
 * focus is enlarged and its neighbours are shrunk. Tapping a page, or a "leftside"/"rightside"
 * message sent to the page handler, launches the activity paired with the current page once an
 * animation has run. The current page index and the saved scroll position live in static
 * FloorHeating_ValueHolder state, so they survive when the activity is rebuilt.
 * ListeningScrollView passes scroll positions to a handler that rounds them to a page, snaps to it
 * and moves the focus. onCreate must store the screen size before initialize runs initContents,
 * then initScrollHandling, then setButtonActions, because each step uses fields the one before it
 * fills. The volatile isStartingActivity flag, together with the page-shift flags, blocks flips,
 * snaps and the Back key while a launch is under way.
 */
package com.obronex.hs.burner;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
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
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obronex.hs.FloorHeating_Calculator;
import com.obronex.hs.FloorHeating_DidYouKnow;
import com.obronex.hs.FloorHeating_MovieView;
import com.obronex.hs.FloorHeating_MovieView2;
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
 * It implements LinkEco_MainInterface; its isStartingActivity() reports the same flag that gates
 * flips, taps and the Back key here.
 */
public class Burner_Slider extends Activity implements LinkEco_MainInterface {

    // static instance for public access
    protected static Burner_Slider instance;

    // the scrollview that does the scrolling
    protected ListeningScrollView scrollview;
    /**
     * Inflated roots of the two video pages, kept by initItem by comparing the layout id;
     * checkVideos skips each one while it is still null.
     */
    private View movieView1, movieView2;

    // the relative layout that is in the scroll view
    protected RelativeLayout relativeScrollLayout;

    // layout that is currently in focus
    protected RelativeLayout currentFocus;

    // list to save All items
    protected ArrayList<RelativeLayout> items;

    // class list that we need to start the activities
    protected ArrayList<Class<?>> classToOpenList;

    // back/forward buttons
    protected ImageButton forwardButton, backButton;

    // an inflater that is used to load view files and input them into java
    protected LayoutInflater inflater;

    // a handler to schedule messages
    protected Handler handler;

    // scroll and touch state
    protected int lastScroll = 0;
    /**
     * True from any touch event until ACTION_UP or ACTION_CANCEL; while it is true, a pageSnap
     * call without activatePageShift does nothing, so a drag in progress is not pulled back.
     */
    protected Boolean isPressed = false;

    // used to check if we are doing a view change
    protected Boolean doingViewChange = false;
    /**
     * Written both from Timer threads and from the UI thread, hence volatile. It is set when a
     * page's activity is being launched, and it is cleared by the scroll handler after a side flip
     * or by the normalize and full-to-small animations.
     */
    protected volatile Boolean isStartingActivity = false;

    // the layout bundle
    protected Bundle savedInstance;

    /**
     * Cached in onCreate; AddBadge and initItem read it, so they must only run after onCreate has
     * set it.
     */
    private Resources res;


    // the pixel width of each item, used for animation handling
    protected int itemWidth;

    // language for which the calculator scroll position applies
    protected String language = "en_EN";

    /**
     * super.onCreate is not called here but inside initialize, after the screen size is stored, so
     * every page sized in initItem sees the real display dimensions.
     */
    @Override
    public void onCreate(Bundle savedInstance) {

        this.savedInstance = savedInstance;

        // Defaulting the shared language means the string comparisons in initItem,
        // SetLanguageSpecificSettings and updateSliders never run on null.
        if (General_ValueHolder.language == null) {
            General_ValueHolder.language = "en_EN";
        }

        res = getResources();

        // store the screen size in FloorHeating_ValueHolder so it can be used throughout the whole program
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        // initItem sizes every page from these two values and derives itemWidth from screen_width,
        // so they must be stored before initialize is called.
        FloorHeating_ValueHolder.screen_height = outMetrics.heightPixels;
        FloorHeating_ValueHolder.screen_width = outMetrics.widthPixels;

        // initialize all layout items
        initialize();
    }

    @Override
    public void onPause() {
        // Saving the horizontal scroll lets initialize restore it with a posted scrollTo when the
        // activity is built again on a page other than the first.
        FloorHeating_ValueHolder.setCurrentScroll(scrollview.getScrollX());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the play/download icons each time the activity returns, because a video may
        // have finished downloading while another activity was shown; checkVideos ends with a
        // non-forced snap.
        checkVideos();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The analytics session opens in onStart and closes in onStop, so it covers the span in
        // which the activity is visible.
        FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
        Util.makeFlurryEventWithLanguage("CF2+ opened");
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    /**
     * Builds the whole screen. It runs from onCreate, and again from onRestart when
     * FloorHeating_ValueHolder.isCloasingActivity is set. Each run sets the content view again and
     * rebuilds items, classToOpenList and the handler.
     */
    public void initialize() {

        super.onCreate(savedInstance);

        // If Util.checkLanguage reports a change, onRestart is called directly; that only re-runs
        // initialize while isCloasingActivity is set.
        boolean languageChanged = Util.checkLanguage(this);

        if (languageChanged) {
            onRestart();
        }

        // save the instance
        instance = this;

        // start the main view
        setContentView(R.layout.main);

        // get the window of this view
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);

        // Get the scrollview from the layout xml file
        scrollview = (ListeningScrollView) findViewById(R.id.ScrollView01);
        ListeningScrollView.currentMain = this;

        // Restores the saved scroll only when a page after the first is current. The scroll is
        // posted so it runs after the first layout pass, when the ScrollView has content wide
        // enough to scroll to that x.
        if (FloorHeating_ValueHolder.getCurrentNumber() > 0)
            scrollview.post(new Runnable() {
                public void run() {
                    scrollview.scrollTo(FloorHeating_ValueHolder.getCurrentScroll(), 0);
                }
            });

        // Get the first ViewGroup from the layout xml file
        relativeScrollLayout = (RelativeLayout) findViewById(R.id.RelativeScroll);

        // make the bottom part of the layout
        ImageButton[] buttons = Util.makeBottomLayout_WithNavigation(this, true);
        // Util.makeBottomLayout_WithNavigation returns the back button at index 0 and the forward
        // button at index 1.
        backButton = buttons[0];
        forwardButton = buttons[1];

        // build the pages, then attach scroll handling and button actions
        initContents();
        // initContents must come first, because the scroll handler and the buttons both use items,
        // itemWidth and currentFocus, which it fills.
        initScrollHandling();
        setButtonActions();
    }

    @Override
    public void onRestart() {
        // A rebuild happens only when the shared closing flag is set; the flag is cleared after
        // initialize so a later restart does not rebuild again.
        if (FloorHeating_ValueHolder.isCloasingActivity) {
            initialize();
            FloorHeating_ValueHolder.isCloasingActivity = false;
        }
        super.onRestart();
    }

    /**
     * While a page's activity is being launched, Back is consumed and ignored; otherwise the
     * activity finishes. The method returns false after finish and for every other key, which
     * leaves those events to default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isStartingActivity) {
                return true;
            } else {
                finish();
            }
        }
        return false;
    }

    public void initContents() {
        // Both lists are created empty on each build, so after a rebuild the index of each page
        // again matches its class in classToOpenList.
        items = new ArrayList<RelativeLayout>();
        classToOpenList = new ArrayList<Class<?>>();

        // A message with what 0 carries an Exception to print. A message with what 1 carries
        // "rightside" or "leftside": the handler flips one page that way, queues the launch of the
        // newly current page via flipAnimations, and sets doingViewChange so the scroll handler
        // plays the full-view animation when the scroll lands.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:     //this is an exception
                        Exception e = (Exception) msg.obj;
                        e.printStackTrace();
                        break;
                    case 1:     //this is a side string
                        if (!isStartingActivity && msg.obj.equals("rightside")) {
                            flipPageRight();
                            flipAnimations();
                            // The scroll handler reads this when the flip's scroll reaches the new
                            // page. It then skips the shrink and enlarge steps, plays
                            // animate_fullView, and clears both this flag and isStartingActivity.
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

        // inflate a layout inflater
        inflater = this.getLayoutInflater();

        // init all items
        chooseItemsToInit();

        // set the current layout as focus and scale up
        currentFocus = items.get(FloorHeating_ValueHolder.getCurrentNumber());
        // getCurrentNumber must be within 0 to items.size()-1 here. initItem has already started
        // an animated enlarge on this page; this call replaces it with the instant version, so the
        // page appears already focused.
        animate_enlargeViewInstantly(currentFocus);

        // Fonts are applied to the whole scroll view once every page has been added.
        Util.setFontForAll(this, scrollview);
    }

    /**
     * The order of these calls fixes each page's index, because items, classToOpenList and the
     * left margins all follow call order. updateSliders relies on the calculator being at index 1
     * and the statements page at index 2.
     */
    public void chooseItemsToInit() {

        /*
         * shows a list of items to be initialized as views
         * uses initItem to initialize a view, where we check the view
         * we put it into the scrollview layout
         */

        initItem(R.layout.floorheating_video_layout, FloorHeating_MovieView.class, getResources().getString(R.string.floor_item_name_video1), true, "+ 20 points");
        initItem(R.layout.floorheating_calculator_layout, FloorHeating_Calculator.class, getResources().getString(R.string.floor_item_name_calc), true, "+ 50 points");
        // Passing false keeps the points badge off this page whatever the language or login state.
        initItem(R.layout.floorheating_didyouknow_layout, FloorHeating_DidYouKnow.class, getResources().getString(R.string.floor_item_name_salesstatements), false, "");
        initItem(R.layout.floorheating_video_layout2, FloorHeating_MovieView2.class, getResources().getString(R.string.floor_item_name_video2), true, "+ 20 points");
    }

    /**
     * Adds a badge image and its text to rel, both pinned to the bottom centre. The image is added
     * first, so the label, added after it, draws on top.
     */
    private void AddBadge(RelativeLayout rel, String text) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams lpImage = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpImage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lpImage.addRule(RelativeLayout.CENTER_HORIZONTAL);


        ImageView imageView = new ImageView(this);
        TextView viewLabel = new TextView(this);
        viewLabel.setLayoutParams(lp);
        viewLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        // 70 px on the left and 20 px at the bottom shift the centred text so it sits over the
        // badge image rather than in the exact centre.
        viewLabel.setPadding(70, 0, 0, 20);
        viewLabel.setText(text);
        viewLabel.setTextColor(0xFFFFFFFF); //White
        imageView.setImageDrawable(res.getDrawable(R.drawable.elite_points_badge));
        imageView.setAdjustViewBounds(true);
        rel.addView(imageView, lpImage);
        rel.addView(viewLabel, lp);
    }

    /**
     * Builds one page and appends it. A RelativeLayout container is placed at position * itemWidth
     * inside relativeScrollLayout, and it holds a FrameLayout with a caption and the inflated
     * layout. The index equals items.size() on entry, and classToOpenList gets its entry first, so
     * both lists stay aligned by index.
     */
    @SuppressWarnings("deprecation")
    public void initItem(int LayoutNumber, final Class<?> classToOpen, String label, Boolean AddElite, final String eliteText){
        // Add the current class to the list
        classToOpenList.add(classToOpen);

        // get the current size of the item ArrayList (used to determine position)
        final int position = items.size();

        // make a new RelativeLayout in xml, set it into the ScrollView and set correct leftmargin
        final RelativeLayout RelLayout = new RelativeLayout(this);

        FrameLayout rl = new FrameLayout(this);
        // The frame is a full screen in size; every page container is screen_width wide, while
        // pages are spaced only itemWidth apart.
        FrameLayout.LayoutParams rlparams = new FrameLayout.LayoutParams(FloorHeating_ValueHolder.screen_width, FloorHeating_ValueHolder.screen_height);
        rl.setLayoutParams(rlparams);

        // determine the item width from the screen width and the spacing scale
        itemWidth = (int) (FloorHeating_ValueHolder.screen_width / FloorHeating_Constants.SPACE_SACLE);
        // define the left margin
        final int leftmargin = position * itemWidth;

        // place the container at its left margin
        final RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(FloorHeating_ValueHolder.screen_width, FloorHeating_ValueHolder.screen_height);
        // With itemWidth at 300 px, for example, the third page (position 2) starts at 600 px.
        // pageSnap uses the same product to scroll to a page, so margins and snap targets always
        // agree.
        linearParams.leftMargin = leftmargin;
        RelLayout.setLayoutParams(linearParams);

        // The layout is inflated without a parent, so its XML layout params are not applied; the
        // params are set by hand on the next lines.
        final View item = inflater.inflate(LayoutNumber, null);

        //set layoutparam of the item view
        RelativeLayout.LayoutParams itemLayoutParam = new RelativeLayout.LayoutParams(FloorHeating_ValueHolder.screen_width, FloorHeating_ValueHolder.screen_height-40);
        // The page view is 40 px shorter than the screen.
        item.setLayoutParams(itemLayoutParam);

        DisplayMetrics displayMetrics = Util.getDisplayMetrics(this);
        int textSize = 20;
        // The caption is pushed down by top padding of 78% of the screen height; on an 800 px high
        // screen that is 624 px.
        int textPadding = (int) (FloorHeating_ValueHolder.screen_height * 0.78);
        // On low-density screens the text size scales by the density and the padding shrinks by
        // 0.93: at density 0.75, size 20 becomes 15 and padding 624 becomes 580.
        if (displayMetrics.density < 1.0f) {
            textSize = (int) (textSize * displayMetrics.density);
            textPadding = (int) (textPadding * 0.93);
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        final TextView viewLabel = new TextView(this);
        viewLabel.setLayoutParams(lp);
        viewLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        viewLabel.setPadding(0, textPadding, 0, 0);
        viewLabel.setTextSize(textSize);
        viewLabel.setText(label);
        viewLabel.setTextColor(res.getColor(R.color.color_black));

        // The caption must stay child 0 of the frame, because the scroll handler shows and hides
        // it through getChildAt(0) on the page's parent. Because it is added before the page view,
        // the page view draws over it.
        rl.addView(viewLabel);
        rl.addView(item);

        // show the Elite points badge for logged-in French users

        if (General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase())
                && AddElite)
        {
            // The badge is added only when the language is fr_FR (compared without case), AddElite
            // is true and the user is logged in. The item root is cast to RelativeLayout, as it
            // also is when the item is added to items.
            if(Credentials.IsloggedIn()){
                RelativeLayout rel = (RelativeLayout) item;
                AddBadge(rel, eliteText);
                 
                // If the layout has no Elite_framelayout_pointbadge, null is passed in; the
                // resulting exception is caught inside SetLanguageSpecificSettings.
                SetLanguageSpecificSettings((FrameLayout) item.findViewById(R.id.Elite_framelayout_pointbadge));
                // Language and login were already checked on entry to this branch, so the visible
                // path is the one taken here. Missing views are passed over by the null check, and
                // any exception is ignored.
                try {
                       TextView eliteTextview = (TextView) item.findViewById(R.id.Elite_textview_pointbadge);
                       ImageView eliteImageview = (ImageView) item.findViewById(R.id.Elite_imageview_pointbadge);

                       if (eliteTextview != null && eliteImageview != null) {
                           if (General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase())) {
                               if (Credentials.IsloggedIn()) {
                                   //makes the bubble visable
                                   eliteTextview.setVisibility(View.VISIBLE);
                                   eliteImageview.setVisibility(View.VISIBLE);
                               } else {
                                   //makes the bubble invisible
                                   eliteTextview.setVisibility(View.INVISIBLE);
                                   eliteImageview.setVisibility(View.INVISIBLE);
                               }
                           } else {
                               eliteTextview.setVisibility(View.INVISIBLE);
                               eliteImageview.setVisibility(View.INVISIBLE);
                           }
                       }
                   } catch (Exception ex) {
                   }
            }
        }

        // add layout to layout manager
        RelLayout.addView(rl);
        // The container joins the scroll layout in creation order; requestLayout makes the new
        // left margin take effect on the next pass.
        relativeScrollLayout.addView(RelLayout);
        relativeScrollLayout.requestLayout();

        // Opens the activity for the current page, read from getCurrentNumber, which is not
        // necessarily the page that was tapped. The scroll is saved first so that initialize can
        // restore it. A forced snap runs, the focused page plays the full-view animation, and the
        // launch waits for the duration of whatever animation item holds at that moment.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View v) {

                FloorHeating_ValueHolder.setCurrentScroll(scrollview.getScrollX());

                if (!isStartingActivity) {
                    final Class<?> openClass = classToOpenList.get(FloorHeating_ValueHolder.getCurrentNumber());
                    isStartingActivity = true;

                    pageSnap(true);
                    animate_fullView(currentFocus);

                    //start the activity after the animation is done
                    int animationTime = (int) item.getAnimation().getDuration();
                    // The task cancels its own Timer so that the timer's thread ends after this
                    // single run. isStartingActivity stays true afterwards until another animation
                    // or the scroll handler clears it.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        public void run() {
                            timer.cancel();
                            Intent myIntent = new Intent(Burner_Slider.this, openClass);
                            startActivity(myIntent);
                        }
                    }, animationTime);
                }
            }
        };

        // When the layout contains an overlayImage, it is brought to the front of its parent and
        // takes the click; otherwise the whole page root does.
        if (item.findViewById(R.id.overlayImage) == null) {
            item.setOnClickListener(onClickListener);
        } else {
            ImageView overlay = (ImageView) item.findViewById(R.id.overlayImage);
            overlay.bringToFront();
            overlay.setOnClickListener(onClickListener);
        }

        // add layout to arraylist item
        items.add((RelativeLayout) item);

        // set the view that needs to be displayed in focus and normalize it

        if (items.size() == FloorHeating_ValueHolder.getCurrentNumber() + 1) {
            // Right after an add, items.size() equals currentNumber + 1 only for the page at the
            // current index. That page becomes the focus, is enlarged and shows its caption; every
            // other page hides its caption and shrinks at once.
            currentFocus = (RelativeLayout) item;
            animate_enlargeView(currentFocus);
            viewLabel.setVisibility(View.VISIBLE);
        } else {
            viewLabel.setVisibility(View.INVISIBLE);
            animate_shrinkViewInstantly(item);
        }

        // The two video pages are recognised by layout id so that checkVideos can reach their play
        // buttons and progress text later.
        if (LayoutNumber == R.layout.floorheating_video_layout) {
            movieView1 = item;
        } else if (LayoutNumber == R.layout.floorheating_video_layout2) {
            movieView2 = item;
        }

        //Set the fonts on all the textviews
        Util.setFontForAll(this, (ViewGroup) item);
    }

    /**
     * Shows the frame only for fr_FR (case-insensitive) with a logged-in user, and hides it
     * otherwise. A null frame throws inside the try, and the exception is dropped.
     */
    private void SetLanguageSpecificSettings(FrameLayout frame){
        try{
            if(General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase()))
            {
                if(Credentials.IsloggedIn()){
                    frame.setVisibility(View.VISIBLE);
                }else{
                    frame.setVisibility(View.INVISIBLE);
                }
            }else{
                frame.setVisibility(View.INVISIBLE);
            }
        }catch (Exception ex){
            
        }
    }

    /**
     * For each video page that exists, shows the play icon when that page class's checkVideo
     * returns true and the download icon otherwise. It also shows a "Downloading" label while that
     * class's isDownloading flag is set. A non-forced snap follows, so nothing moves while the
     * user is touching or a flip is running.
     */
    public void checkVideos() {
        // check if we have a downloaded video
        if (movieView1 != null) {
            if (FloorHeating_MovieView.checkVideo(this)) {
                ImageView playButton = (ImageView) movieView1.findViewById(R.id.video_layout_play);
                playButton.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));
            } else {
                ImageView playButton = (ImageView) movieView1.findViewById(R.id.video_layout_play);
                playButton.setImageDrawable(getResources().getDrawable(R.drawable.download_btn));
            }
        }

        // check if we have set the progress bar
        if (movieView1 != null && FloorHeating_MovieView.isDownloading) {
            TextView downloadText = (TextView) movieView1.findViewById(R.id.video_progress_text);
            downloadText.setVisibility(View.VISIBLE);
            downloadText.setText("Downloading");
        } else if (movieView1 != null) {
            TextView downloadText = (TextView) movieView1.findViewById(R.id.video_progress_text);
            downloadText.setVisibility(View.INVISIBLE);
        }

        // check second video
        if (movieView2 != null) {
            if (FloorHeating_MovieView2.checkVideo(this)) {
                ImageView playButton = (ImageView) movieView2.findViewById(R.id.video_layout_play);
                playButton.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));
            } else {
                ImageView playButton = (ImageView) movieView2.findViewById(R.id.video_layout_play);
                playButton.setImageDrawable(getResources().getDrawable(R.drawable.download_btn));
            }
        }

        // check if we have set the progress bar
        if (movieView2 != null && FloorHeating_MovieView2.isDownloading) {
            TextView downloadText = (TextView) movieView2.findViewById(R.id.video_progress_text);
            downloadText.setVisibility(View.VISIBLE);
            downloadText.setText("Downloading");
        } else if (movieView2 != null) {
            TextView downloadText = (TextView) movieView2.findViewById(R.id.video_progress_text);
            downloadText.setVisibility(View.INVISIBLE);
        }

        // snap the page to its location if it isn't
        pageSnap(false);
    }

    /**
     * Connects two inputs. A touch listener tracks isPressed and snaps when the finger is lifted.
     * A handler, given to the scroll view as its scroll callback, receives what 1 with the current
     * horizontal scroll as an Integer and settles the page from it.
     */
    public void initScrollHandling() {
        // handles touch events
        View.OnTouchListener onTouch = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event marks the view as pressed, which blocks pageSnap until
                // ACTION_UP or ACTION_CANCEL.
                isPressed = true;
                // Snapping waits for the finger to lift or the gesture to be cancelled, and then
                // goes to the page that was last settled by the scroll handler.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isPressed = false;
                    pageSnap(false);
                }

                // Returning false leaves the event to the ScrollView, so its own scrolling still
                // works.
                return false;
            }
        };
        scrollview.setOnTouchListener(onTouch);
        scrollview.setIsMain(true);

        // handles snapping of the screen
        Handler scrollHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:     //this is an exception
                        Exception e = (Exception) msg.obj;
                        e.printStackTrace();
                        break;
                    case 1: // here is the code for the page moving
                    {
                        // get the last know position, and compare it to the last scroll position
                        int currentScroll = (Integer) msg.obj;
                        // The gap between two successive reported positions serves as the scroll
                        // speed; lastScroll keeps the previous report.
                        int scrollSpeed = lastScroll - currentScroll;

                        // set the last scroll position to the current position
                        lastScroll = currentScroll;

                        // make the scroll speed positive
                        if (scrollSpeed < 0) scrollSpeed = scrollSpeed * (-1);

                        // move the page if the scroll speed is low
                        if (scrollSpeed < 300) {

                            // get the currentNumber
                            FloorHeating_ValueHolder.setCurrentNumber(((itemWidth / 2) + currentScroll) / itemWidth);

                            // The page is settled only when the scroll moved less than 300 px
                            // since the last report, so a fast fling is left to run. The index
                            // above rounds to the nearest page: with itemWidth 300, a scroll of
                            // 460 gives (150+460)/300 = 2, and 440 gives 590/300 = 1. The result
                            // is then clamped to 0 through size-1.
                            if (FloorHeating_ValueHolder.getCurrentNumber() < 0) {
                                FloorHeating_ValueHolder.setCurrentNumber(0);
                            } else if (FloorHeating_ValueHolder.getCurrentNumber() >= (items
                                    .size() - 1)) {
                                FloorHeating_ValueHolder.setCurrentNumber(items.size() - 1);
                            }

                            // snap to location
                            pageSnap(false);

                            // The exact class check below passes only pages whose root is a plain
                            // RelativeLayout, not a subclass.
                            View v = items.get(FloorHeating_ValueHolder.getCurrentNumber());

                            // if the view is not the current layout, then shrink it and set a new current layout
                            if (v != currentFocus && v.getClass().equals(RelativeLayout.class)) {
                                // A normal scroll shrinks the old focus and enlarges the new one.
                                // After a side flip, doingViewChange skips the shrink and plays
                                // animate_fullView on the new page instead.
                                if (doingViewChange == false) {
                                    animate_shrinkView(currentFocus);
                                }
                                ((ViewGroup) currentFocus.getParent()).getChildAt(0).setVisibility(View.INVISIBLE);
                                // The captions (child 0 of each page's frame) are swapped, so only
                                // the focused page shows its label.
                                currentFocus = (RelativeLayout) v;
                                ((ViewGroup) currentFocus.getParent()).getChildAt(0).setVisibility(View.VISIBLE);

                                if (doingViewChange == false) {
                                    animate_enlargeView(currentFocus);
                                } else {
                                    animate_fullView(currentFocus);
                                    // Clearing both flags here ends the side-flip sequence and
                                    // opens the pager to input again, even while flipAnimations
                                    // may still be polling to launch the activity.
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

        // attach the custom handler
        scrollview.setOnScrollCallback(scrollHandler);
    }

    /**
     * Each button flips only when neither isDoingPageShift nor isDoingPageShift_fromView is set,
     * so a press during the 200 ms lock of a previous flip is dropped.
     */
    public void setButtonActions() {
        // attach back button to back event
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (FloorHeating_ValueHolder.isDoingPageShift == false && FloorHeating_ValueHolder.isDoingPageShift_fromView == false) {
                    flipPageLeft();
                }
            }
        });

        // attach forward button to forward event
        forwardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (FloorHeating_ValueHolder.isDoingPageShift == false && FloorHeating_ValueHolder.isDoingPageShift_fromView == false) {
                    flipPageRight();
                }
            }
        });
    }

    /**
     * Moves one page left unless the current page is already 0 or a launch is under way. Setting
     * isDoingPageShift also blocks non-forced snaps. The snap itself is forced, and a one-shot
     * Timer clears the flag after 200 ms on its own thread.
     */
    public void flipPageLeft() {

        // lock the page from moving until done
        if (FloorHeating_ValueHolder.getCurrentNumber() > 0 && !isStartingActivity) {
            FloorHeating_ValueHolder.isDoingPageShift = true;
            FloorHeating_ValueHolder.setCurrentNumber(FloorHeating_ValueHolder.getCurrentNumber() - 1);
            pageSnap(true);
            int animationTime = 200;
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    timer.cancel();
                    FloorHeating_ValueHolder.isDoingPageShift = false;
                }
            }, animationTime);
        }
    }

    /**
     * Mirrors flipPageLeft but stops at the last index: with four pages the current number never
     * goes above 3.
     */
    public void flipPageRight() {

        // lock the page from moving until done
        if ((FloorHeating_ValueHolder.getCurrentNumber() < items.size() - 1) && !isStartingActivity) {
            FloorHeating_ValueHolder.isDoingPageShift = true;
            FloorHeating_ValueHolder.setCurrentNumber(FloorHeating_ValueHolder.getCurrentNumber() + 1);
            pageSnap(true);
            int animationTime = 200;
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    timer.cancel();
                    FloorHeating_ValueHolder.isDoingPageShift = false;
                }
            }, animationTime);
        }
    }

    /**
     * Smoothly scrolls to currentNumber * itemWidth; for example, page 2 with itemWidth 300 goes
     * to x = 600. Without activatePageShift it does nothing while the user is touching, a launch
     * is under way or a flip is locked; true bypasses all three checks.
     */
    public void pageSnap(Boolean activatePageShift) {
        // get the current location
        if ((isPressed == false && isStartingActivity == false &&
                FloorHeating_ValueHolder.isDoingPageShift == false) || activatePageShift) {

            int currentX = FloorHeating_ValueHolder.getCurrentNumber() * itemWidth;

            // snap
            scrollview.smoothScrollTo(currentX, 0);
        }
    }

    public void flipAnimations() {
        // Runs after the flip has changed the current number, so it launches the newly current
        // page. The wait is at least 200 ms, matching the flip lock, or longer if that page's
        // animation lasts longer.
        RelativeLayout currentItem = items.get(FloorHeating_ValueHolder.getCurrentNumber());
        //start the activity after the animation is done
        int animationTime = (int) currentItem.getAnimation().getDuration();
        if (animationTime < 200) {
            animationTime = 200;
        }

        startActivityAfterAnimation(animationTime, currentItem);
    }

    /**
     * Each Timer fires once and cancels itself. If the item's animation has ended, it marks a
     * launch and starts the activity for the page that is current at that moment. Otherwise it
     * schedules itself again with the same delay and keeps polling until the animation ends.
     */
    public void startActivityAfterAnimation(final int animationTime, final RelativeLayout item) {
        final Timer timer = new Timer();

        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                if (item.getAnimation().hasEnded()) {
                    isStartingActivity = true;
                    Intent myIntent = new Intent(Burner_Slider.this, classToOpenList.get(FloorHeating_ValueHolder.getCurrentNumber()));
                    startActivity(myIntent);
                } else {
                    startActivityAfterAnimation(animationTime, item);
                }
            }
        }, animationTime);
    }

    /**
     * All the scale helpers set fillAfter, so a page keeps its final enlarged or shrunk size after
     * the animation; the instant variants are used while the pages are built.
     */
    public void animate_enlargeView(View v) {
        Animation animEnlarge = AnimationUtils.loadAnimation(this, R.anim.anim_enlarge);
        animEnlarge.setFillAfter(true);
        v.startAnimation(animEnlarge);
    }

    public void animate_enlargeViewInstantly(View v) {
        Animation animEnlarge = AnimationUtils.loadAnimation(this, R.anim.anim_enlarge_instant);
        animEnlarge.setFillAfter(true);
        v.startAnimation(animEnlarge);
    }

    public void animate_shrinkView(View v) {
        Animation animEnlarge = AnimationUtils.loadAnimation(this, R.anim.anim_shrink);
        animEnlarge.setFillAfter(true);
        v.startAnimation(animEnlarge);
    }

    public void animate_shrinkViewInstantly(View v) {
        Animation animEnlarge = AnimationUtils.loadAnimation(this, R.anim.anim_shrink_instant);
        animEnlarge.setFillAfter(true);
        v.startAnimation(animEnlarge);
    }

    public void animate_fullView(View v) {
        ((View) v.getParent().getParent()).bringToFront();
        Animation animNormalize = AnimationUtils.loadAnimation(this, R.anim.anim_tofull);

        // During a side flip the from-small animation is used, delayed by its own duration, so it
        // only starts once one full duration has passed.
        if (doingViewChange) {
            animNormalize = AnimationUtils.loadAnimation(this, R.anim.anim_tofull_fromsmall);
            animNormalize.setStartOffset(animNormalize.getDuration());
        }

        animNormalize.setFillAfter(true);
        v.startAnimation(animNormalize);
    }

    public void animate_normalizeCurrentView() {
        // After this animation's duration, a Timer clears isStartingActivity, which lets taps and
        // flips through again.
        Animation animNormalize = AnimationUtils.loadAnimation(this, R.anim.anim_tonormal);
        animNormalize.setFillAfter(true);
        currentFocus.startAnimation(animNormalize);

        int animationTime = (int) animNormalize.getDuration();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                isStartingActivity = false;
            }
        }, animationTime);
    }

    public void animate_fullToSmall() {
        // Shrinks the focused page from full view and, like the normalize helper, clears
        // isStartingActivity once the animation's duration has passed.
        Animation smallAnim = AnimationUtils.loadAnimation(this, R.anim.anim_fulltosmall);
        smallAnim.setFillAfter(true);
        currentFocus.startAnimation(smallAnim);

        int animationTime = (int) smallAnim.getDuration();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                isStartingActivity = false;
            }
        }, animationTime);
    }

    /**
     * Copies the stored calculator values from FloorHeating_ValueHolder into the calculator page
     * widgets. It relies on the build order: index 1 is the calculator and index 2 is the
     * statements page. Most views are found through the activity's findViewById, which searches
     * the whole content view.
     */
    public void updateSliders() {

        // get the scrolls
        RelativeLayout floor_calc = items.get(1);
        RelativeLayout sales_statements = items.get(2);

        // get the views
        ScrollView unitScroll = (ScrollView) floor_calc.findViewById(R.id.floor_calc_unit_scroll);

        RadioButton newBuild = (RadioButton) findViewById(R.id.floorheating_calculator_newbuild);
        RadioButton renovation = (RadioButton) findViewById(R.id.floorheating_calculator_renovation);


        // Exactly one of the two radio buttons is checked, chosen by calc_newbuild.
        if (FloorHeating_ValueHolder.calc_newbuild) {
            newBuild.setChecked(true);
        } else {
            renovation.setChecked(true);
        }

        // calc units
        LinearLayout calc_switch = (LinearLayout) findViewById(R.id.floor_calc_switch_top);
        Button calc_page_shift = (Button) findViewById(R.id.floor_calc_pageshift_top);

        LinearLayout html_hardware_frame = (LinearLayout) findViewById(R.id.floor_calculator_hardware_frame);
        LinearLayout html_wireless_frame = (LinearLayout) findViewById(R.id.floor_calculator_wireless_frame);
        LinearLayout html_adapter_frame = (LinearLayout) findViewById(R.id.floor_calculator_adapter_frame);

        Button upgradeButton = (Button) findViewById(R.id.floor_calc_upgrade_button);

        // we assign the elements of the layout result text box
        TextView result_pipe = (TextView) findViewById(R.id.floor_calc_resultText_install);
        TextView result_pipe_top = (TextView) findViewById(R.id.floor_calc_resultText);

        // calc_page 0 shows the hardwired frame with the switch image on the left, and any other
        // value shows the wireless frame. For de_CH and fr_CH, page 0 instead shows the wireless
        // and adapter frames and hides the top switch and the upgrade button.
        if (FloorHeating_ValueHolder.calc_page == 0) {
            // paint the hardware
            html_hardware_frame.setVisibility(View.VISIBLE);
            html_wireless_frame.setVisibility(View.GONE);
            calc_page_shift.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_left));

            // check if we have Swiss
            if (General_ValueHolder.language.equals("de_CH") || General_ValueHolder.language.equals("fr_CH")) {
                // for Swiss languages show the wireless and adapter pages and hide the switch on top
                calc_switch.setVisibility(View.INVISIBLE);
                html_hardware_frame.setVisibility(View.GONE);
                html_wireless_frame.setVisibility(View.VISIBLE);
                html_adapter_frame.setVisibility(View.VISIBLE);
                upgradeButton.setVisibility(View.GONE);
            }

            SeekBar calc_connectionBox = (SeekBar) findViewById(R.id.floor_calc_connectorboxbar);
            SeekBar calc_connectionTimer = (SeekBar) findViewById(R.id.floor_calc_connectortimerbar);
            SeekBar calc_standardroom = (SeekBar) findViewById(R.id.floor_calc_standardroombar);
            SeekBar calc_tamperproofroom = (SeekBar) findViewById(R.id.floor_calc_tamperproofroom_bar);
            SeekBar calc_optionalroom = (SeekBar) findViewById(R.id.floor_calc_optionalroombar);
            SeekBar calc_floorsensor = (SeekBar) findViewById(R.id.floor_calc_floorsensorbar);
            SeekBar calc_twaa = (SeekBar) findViewById(R.id.floor_calc_twaa_bar);
            SeekBar calc_twak = (SeekBar) findViewById(R.id.floor_calc_twak_bar);

            // set the entry fields
            EditText calc_connectionBox_value = (EditText) findViewById(R.id.floor_calc_connectorbox_result);
            EditText calc_connectionTimer_value = (EditText) findViewById(R.id.floor_calc_connectortimer_result);
            EditText calc_standardroom_value = (EditText) findViewById(R.id.floor_calc_standardroom_result);
            EditText calc_tamperproofroom_value = (EditText) findViewById(R.id.floor_calc_tamperproofroom_result);
            EditText calc_optionalroom_value = (EditText) findViewById(R.id.floor_calc_optionalroom_result);
            EditText calc_floorsensor_value = (EditText) findViewById(R.id.floor_calc_floorsensor_result);
            EditText calc_twaa_value = (EditText) findViewById(R.id.floor_calc_twaa_result);
            EditText calc_twak_value = (EditText) findViewById(R.id.floor_calc_twak_result);

            // update all the values
            calc_connectionBox.setProgress(FloorHeating_ValueHolder.calc_connectorBox);
            calc_connectionTimer.setProgress(FloorHeating_ValueHolder.calc_connectorTimer);
            calc_standardroom.setProgress(FloorHeating_ValueHolder.calc_standardRoom);
            calc_tamperproofroom.setProgress(FloorHeating_ValueHolder.calc_tamperProofRoom);
            calc_optionalroom.setProgress(FloorHeating_ValueHolder.calc_optionalRoom);
            calc_floorsensor.setProgress(FloorHeating_ValueHolder.calc_floorsensor);
            calc_twaa.setProgress(FloorHeating_ValueHolder.calc_twaa);
            calc_twak.setProgress(FloorHeating_ValueHolder.calc_twak);

            // Each entry field mirrors its bar as text; "" + int gives the decimal string.
            calc_connectionBox_value.setText("" + FloorHeating_ValueHolder.calc_connectorBox);
            calc_connectionTimer_value.setText("" + FloorHeating_ValueHolder.calc_connectorTimer);
            calc_standardroom_value.setText("" + FloorHeating_ValueHolder.calc_standardRoom);
            calc_tamperproofroom_value.setText("" + FloorHeating_ValueHolder.calc_tamperProofRoom);
            calc_optionalroom_value.setText("" + FloorHeating_ValueHolder.calc_optionalRoom);
            calc_floorsensor_value.setText("" + FloorHeating_ValueHolder.calc_floorsensor);
            calc_twaa_value.setText("" + FloorHeating_ValueHolder.calc_twaa);
            calc_twak_value.setText("" + FloorHeating_ValueHolder.calc_twak);

            // set the result text
            result_pipe_top.setText("" + FloorHeating_ValueHolder.hardwiredTotalCosts);
            result_pipe.setText("" + FloorHeating_ValueHolder.hardwiredInstallationCosts);

        } else {
            // paint the wireless
            html_hardware_frame.setVisibility(View.GONE);
            html_wireless_frame.setVisibility(View.VISIBLE);
            calc_page_shift.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_right));

            SeekBar calc_master10 = (SeekBar) findViewById(R.id.floor_calc_master10_bar);
            SeekBar calc_master5 = (SeekBar) findViewById(R.id.floor_calc_master5_bar);
            SeekBar calc_wire_standardroom = (SeekBar) findViewById(R.id.floor_calc_wire_standardroom_bar);
            SeekBar calc_wire_tamperproofroom = (SeekBar) findViewById(R.id.floor_calc_wire_tamperproofroom_bar);
            SeekBar calc_thermoDigital = (SeekBar) findViewById(R.id.floor_calc_thermodigital_bar);
            SeekBar calc_thermoDigitalFloor = (SeekBar) findViewById(R.id.floor_calc_thermodigitalfloor_bar);
            SeekBar calc_remote = (SeekBar) findViewById(R.id.floor_calc_remote_bar);
            SeekBar calc_repeater = (SeekBar) findViewById(R.id.floor_calc_repeater_bar);
            SeekBar calc_extraAntenna = (SeekBar) findViewById(R.id.floor_calc_extantenna_bar);
            SeekBar calc_dewPointSensor = (SeekBar) findViewById(R.id.floor_calc_dewpointsensor_bar);
            SeekBar calc_relay = (SeekBar) findViewById(R.id.floor_calc_relay_bar);
            SeekBar calc_twaaWire = (SeekBar) findViewById(R.id.floor_calc_wire_twaa_bar);
            SeekBar calc_twakWire = (SeekBar) findViewById(R.id.floor_calc_wire_twak_bar);
            SeekBar calc_pipeSensor = (SeekBar) findViewById(R.id.floor_calc_wire_pipesensor_bar);

            // set the entry fields
            EditText calc_master10_value = (EditText) findViewById(R.id.floor_calc_master10_result);
            EditText calc_master5_value = (EditText) findViewById(R.id.floor_calc_master5_result);
            EditText calc_wire_standardroom_value = (EditText) findViewById(R.id.floor_calc_wire_standardroom_result);
            EditText calc_wire_tamperproofroom_value = (EditText) findViewById(R.id.floor_calc_wire_tamperproofroom_result);
            EditText calc_thermoDigital_value = (EditText) findViewById(R.id.floor_calc_thermodigital_result);
            EditText calc_thermoDigitalFloor_value = (EditText) findViewById(R.id.floor_calc_thermodigitalfloor_result);
            EditText calc_remote_value = (EditText) findViewById(R.id.floor_calc_remote_result);
            EditText calc_repeater_value = (EditText) findViewById(R.id.floor_calc_repeater_result);
            EditText calc_extraAntenna_value = (EditText) findViewById(R.id.floor_calc_extantenna_result);
            EditText calc_dewpointSensor_value = (EditText) findViewById(R.id.floor_calc_dewpointsensor_result);
            EditText calc_relay_value = (EditText) findViewById(R.id.floor_calc_relay_result);
            EditText calc_twaaWire_value = (EditText) findViewById(R.id.floor_calc_wire_twaa_result);
            EditText calc_twakWire_value = (EditText) findViewById(R.id.floor_calc_wire_twak_result);
            EditText calc_pipeSensor_value = (EditText) findViewById(R.id.floor_calc_wire_pipesensor_result);

            // update all the values
            calc_master10.setProgress(FloorHeating_ValueHolder.calc_master10);
            calc_master5.setProgress(FloorHeating_ValueHolder.calc_master5);
            // The wireless standard-room and tamper-proof bars read the same fields as the
            // hardwired ones, and the thermo-digital bar reads calc_optionalRoom, so these counts
            // are shared between both calculator pages.
            calc_wire_standardroom.setProgress(FloorHeating_ValueHolder.calc_standardRoom);
            calc_wire_tamperproofroom.setProgress(FloorHeating_ValueHolder.calc_tamperProofRoom);
            calc_thermoDigital.setProgress(FloorHeating_ValueHolder.calc_optionalRoom);
            calc_thermoDigitalFloor.setProgress(FloorHeating_ValueHolder.calc_thermoDigitalFloor);
            calc_remote.setProgress(FloorHeating_ValueHolder.calc_remote);
            calc_repeater.setProgress(FloorHeating_ValueHolder.calc_repeater);
            calc_extraAntenna.setProgress(FloorHeating_ValueHolder.calc_extraAntenna);
            calc_dewPointSensor.setProgress(FloorHeating_ValueHolder.calc_dewPointSensor);
            calc_relay.setProgress(FloorHeating_ValueHolder.calc_relay);
            calc_twaaWire.setProgress(FloorHeating_ValueHolder.calc_twaaWire);
            calc_twakWire.setProgress(FloorHeating_ValueHolder.calc_twakWire);
            calc_pipeSensor.setProgress(FloorHeating_ValueHolder.calc_pipeSensor);

            calc_master10_value.setText("" + FloorHeating_ValueHolder.calc_master10);
            calc_master5_value.setText("" + FloorHeating_ValueHolder.calc_master5);
            calc_wire_standardroom_value.setText("" + FloorHeating_ValueHolder.calc_standardRoom);
            calc_wire_tamperproofroom_value.setText("" + FloorHeating_ValueHolder.calc_tamperProofRoom);
            calc_thermoDigital_value.setText("" + FloorHeating_ValueHolder.calc_optionalRoom);
            calc_thermoDigitalFloor_value.setText("" + FloorHeating_ValueHolder.calc_thermoDigitalFloor);
            calc_remote_value.setText("" + FloorHeating_ValueHolder.calc_remote);
            calc_repeater_value.setText("" + FloorHeating_ValueHolder.calc_repeater);
            calc_extraAntenna_value.setText("" + FloorHeating_ValueHolder.calc_extraAntenna);
            calc_dewpointSensor_value.setText("" + FloorHeating_ValueHolder.calc_dewPointSensor);
            calc_relay_value.setText("" + FloorHeating_ValueHolder.calc_relay);
            calc_twaaWire_value.setText("" + FloorHeating_ValueHolder.calc_twaaWire);
            calc_twakWire_value.setText("" + FloorHeating_ValueHolder.calc_twakWire);
            calc_pipeSensor_value.setText("" + FloorHeating_ValueHolder.calc_pipeSensor);

            result_pipe_top.setText("" + FloorHeating_ValueHolder.wirelessTotalCosts);
            result_pipe.setText("" + FloorHeating_ValueHolder.wirelessInstallationCosts);
        }

        // update the scrolls

        // if the language is the same, scroll to the position where it is supposed to be
        if (language.equals(General_ValueHolder.language)) {
            // The unit scroll is restored only when the language matches the one recorded at the
            // last call. On a change it resets to the top and records the new language. Both
            // scrolls are posted so they run after layout.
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
            language = General_ValueHolder.language;
        }

        // set latest scroll position in the statements
        ListeningScrollView scrollview = (ListeningScrollView) sales_statements.findViewById(R.id.dynamic_value_info_scroll);
        // The statements view is scrolled at once and again after the next layout pass, so the
        // position holds even if its content was not yet laid out at the first call.
        scrollview.scrollTo(FloorHeating_ValueHolder.getStatementsScroll(), 0);
        scrollview.post(new Runnable() {
            public void run() {
                scrollview.scrollTo(FloorHeating_ValueHolder.getStatementsScroll(), 0);
            }
        });
    }

    @Override
    public boolean isStartingActivity() {
        return isStartingActivity;
    }

    /**
     * Returns the activity that last ran initialize, or null if none has run yet.
     */
    public static Burner_Slider getInstance() {
        return instance;
    }

    /**
     * With chooseItemsToInit as it stands, this is four after a build.
     */
    public int getArraySize() {
        return items.size();
    }

    /**
     * The handler is created in initContents; a what 1 message carrying "leftside" or "rightside"
     * flips the pager and launches the new page's activity.
     */
    public Handler getHandler() {
        return this.handler;
    }
}
