/*
 * Shows a row of sales statement pages in a ListeningScrollView that scrolls sideways and snaps to
 * whole pages. onCreate picks a layout and builds five pages with createScrollViewContent. It then
 * wires touch and scroll callbacks through initScrollHandling and, once layout has run, computes
 * maxPages and wires the arrow buttons. currentNumber is the shared page index: the arrow clicks,
 * the scroll handler and touch release all change or use it. pageSnap turns that index into an
 * offset of currentNumber * itemWidth and updates arrow visibility. The saved horizontal offset
 * from LinkEco_ValueHolder is restored after layout.
 */
package com.obronex.hs;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obronex.hs.util.LinkEco_ValueHolder;
import com.obronex.hs.util.ListeningScrollView;

/**
 * This is the sales statements page, where you can see the different statements displayed.
 */
public class LinkEco_DidYouKnow extends LinkEco_Scroll_Activity{
	/**
	 * Scroller whose touch events and scroll messages drive page snapping; pageSnap sets its x
	 * offset.
	 */
	private ListeningScrollView scrollview;
	private LinearLayout itemsLayout;
	private ImageButton right;
	private ImageButton left;
	/**
	 * True while a finger is on the scroll view; pageSnap does nothing while it is true.
	 */
	private Boolean isPressed = false;
	/**
	 * Index of the page to snap to, shared by the arrow buttons, the scroll handler and pageSnap;
	 * the handler keeps it between 0 and the last child index.
	 */
	private int currentNumber;
	/**
	 * Highest page index the right arrow can reach; it is set only after itemsLayout has been laid
	 * out, so it stays 0 until then.
	 */
	private int maxPages;
	/**
	 * Scroll x from the previous scroll message, used to measure how far the view moved between
	 * two reports.
	 */
	private int lastScroll = 0;
	/**
	 * Width of one page in pixels, taken from the stored screen width; page n starts at n *
	 * itemWidth.
	 */
	private int itemWidth = 0;
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Compares exact runtime classes, so a subclass of either main class gets the living
        // layout.
        if(LinkEco_ValueHolder.currentMain.getClass()==LinkEco_MainLink2.class || LinkEco_ValueHolder.currentMain.getClass()==LinkEco_MainLink2_UK.class)
        	super.setup(R.layout.didyouknow_layout);
        else
        	super.setup(R.layout.didyouknow_living_layout);
        scrollview = (ListeningScrollView)findViewById(R.id.dynamic_value_info_scroll);
        
        /* Set the scroll positions after restoring  */
        scrollview.post(new Runnable() {
			// Posted so the saved offset is applied after the pending layout pass has sized the
			// content.
			public void run() {
				scrollview.scrollTo(LinkEco_ValueHolder.getStatementsScroll(), 0);
			}
		});
        itemsLayout = (LinearLayout)this.findViewById(R.id.dynamic_value_info_items_layout);
        // Pages are treated as one screen wide; the TextView widths and the snap offsets both
        // derive from this value.
        itemWidth = LinkEco_ValueHolder.screen_width;
        // Only resizes TextViews already in the inflated layout, because the pages from
        // createScrollViewContent are added after this call.
        SetAllTextViews(itemsLayout);
    	initScrollHandling();
    	createScrollViewContent(this, itemsLayout);

    	// Posted so getWidth() returns the laid-out width of all pages instead of 0. Example: five
    	// pages on a 1080 px screen make the row 5400 px wide, so maxPages = 5400 / 1080 - 1 = 4,
    	// the last page index.
    	itemsLayout.post(new Runnable() {
			public void run() {
				
				/* Calculate the max number of pages	*/
				maxPages = (int) (itemsLayout.getWidth() / (double)itemWidth) - 1;
				Log.d("FloorHeating_DidYouKnow","MaxPages: "+maxPages);
		        
		       
		        // left and right are assigned only in this posted task, and pageSnap reads both.
		        left = (ImageButton)findViewById(R.id.dynamic_value_info_left_button);
		        Log.d("LinkEco_DidYouKnow", "Left is: "+left);
		        
		         /* Click on left arrow	*/
		        left.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// Steps back one page only when not already on page 0.
						if(currentNumber>0){							
							currentNumber--;
							pageSnap();
						}
					}
		         });
				
		        /* Click right arrow	*/
		        right = (ImageButton)findViewById(R.id.dynamic_value_info_right_button);
		        right.setOnClickListener(new View.OnClickListener(){
				
					@Override
					public void onClick(View v) {
						// Stops at maxPages, so the right arrow never moves past the last page
						// counted from the row width.
						if(currentNumber<maxPages){							
							currentNumber++;
							pageSnap();
						}
					}
			         });
			}
		});
	}
	
	/**
	 * Sets all the TextViews to the correct width of the layout excluding margins and padding 
	 * @param parent
	 */
	private void SetAllTextViews(LinearLayout parent){
		// Looks only one level deep: each direct child whose class is exactly LinearLayout, and
		// inside it each child whose class is exactly TextView, so subclasses such as EditText are
		// skipped.
		int childcount=parent.getChildCount();
		for(int i=0;i<childcount;i++){
			// An exception from any child ends the whole loop, leaving later children unchanged.
			try{
				View child=parent.getChildAt(i);
				if(child.getClass()==LinearLayout.class){
					LinearLayout l=(LinearLayout)child;
					int childcount2=l.getChildCount();
					for(int i2=0;i2<childcount2;i2++){
						View innerChild=l.getChildAt(i2);
						if(innerChild.getClass()==TextView.class){
								try{
									// 70 dp equals the 35 dp left plus right padding that
									// createScrollViewContent gives its pages, so the text fits
									// one page; on a 1080 px screen at density 3 this gives 1080 -
									// 210 = 870 px.
									int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
									TextView t=(TextView)innerChild;
									LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(itemWidth-margin,LinearLayout.LayoutParams.WRAP_CONTENT);
									t.setLayoutParams(param);
								}catch(Exception e){}
						}
					}
					
				}
			}catch(Exception e){break;}
		}
	}
	
	/**
	 * Creates sales statements pages by using the strings saved in the array.
	 * @param context
	 * @param mainLayout
	 */
	public static void createScrollViewContent(Activity context, LinearLayout mainLayout){
		// Content string ids, one page per entry in this order.
		int[] strings = new int[]{
				R.string.salesstatement1_text, 
				R.string.salesstatement2_text,
				R.string.salesstatement3_text, 
				R.string.salesstatement4_text, 
				R.string.salesstatement5_text
		};    	
    	// 35 dp is the padding on all four sides of each page, and 5 dp is the gap below each
    	// text.
    	int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, context.getResources().getDisplayMetrics());
    	int margin2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
    	// Sizes are converted from sp to pixels here and later applied with COMPLEX_UNIT_PX, so
    	// the text keeps the 10 sp and 8 sp sizes.
    	int textsizeTitle = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics());
    	int textsizeContent = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, context.getResources().getDisplayMetrics());
    	
    	
    	Display display = context.getWindowManager().getDefaultDisplay();		  
		// Page width here comes from the display, not from LinkEco_ValueHolder.screen_width, which
		// is what the snap math uses.
		int width = display.getWidth();
		
    	for(int i = 0; i < strings.length; i++){
    		LinearLayout l = new LinearLayout(context);
    		l.setPadding(margin, margin, margin, margin);
    		l.setOrientation(LinearLayout.VERTICAL);
    		
    		TextView txtTitle = new TextView(context);
    		txtTitle.setPadding(0, 0, 0, margin2);
    		txtTitle.setTextColor(Color.BLACK);
    		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsizeTitle);
    		// Every page shows the same title resource; only the content text differs.
    		txtTitle.setText(context.getResources().getString(R.string.salesstatement1_title));
    		    		    		  		
    		TextView txtContent = new TextView(context);
    		txtContent.setPadding(0, 0, 0, margin2);
    		txtContent.setTextColor(Color.BLACK);
    		txtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsizeContent);
    		txtContent.setText(context.getResources().getString(strings[i]));
    		
    		ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(1520,ViewGroup.LayoutParams.WRAP_CONTENT);
    		txtContent.setLayoutParams(params); 
    		txtContent.setWidth(1220); //size in pixels
    		  		    	
    		// Each page is one display wide and fills the row's height, so page n begins at n
    		// times that width.
    		mainLayout.addView(l,new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.FILL_PARENT));
    		l.addView(txtTitle,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    		l.addView(txtContent,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    	}
	}

	/**
	 * Sets up touch and scroll handling so the view snaps to a page.
	 */
	public void initScrollHandling() {
		// Returns false so the scroll view still handles the touch itself; the listener only
		// tracks whether a finger is down and snaps on release.
		View.OnTouchListener touchListener = new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Set on every touch event and cleared only on ACTION_UP or ACTION_CANCEL, so pageSnap
				// does nothing while a finger is down.
				isPressed=true;
				if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL){
					isPressed=false;
					// Snaps to the page the scroll handler last chose, since pageSnap ignored the
					// calls made while the finger was down.
					pageSnap();
				}
				return false;
			}
		};
		scrollview.setOnTouchListener(touchListener);	
		
		// Reads messages from the scroll view: what 1 carries the scroll x as an Integer, and what
		// 0 carries an Exception.
		Handler scrollHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                case 1: // scroll position
                	int scroll = (Integer)message.obj;
                	
					// Speed is the absolute change in x since the last report; a snap is tried
					// only below 300 px, so a fast fling keeps moving and snaps as it slows.
					int speed = lastScroll-scroll;
					lastScroll = scroll;
					if(speed<0)
						speed = speed * (-1);
		
                	if(speed<300){
                		// Adding half a page rounds to the nearest page: with itemWidth 1080,
                		// scroll 600 gives (540 + 600) / 1080 = 1, while scroll 500 gives 1040 /
                		// 1080 = 0.
                		currentNumber = (int) (((itemWidth / 2)+scroll) / itemWidth); 
		                Log.e("CURRENT NUMBER-----", ""+" "+currentNumber);
		                Log.e("IMTEM WIDTH----", ""+itemWidth);
		                Log.w("IMTEMS LAYOUT---", ""+itemsLayout.getWidth());
		        			
	                	// Keeps the index between 0 and the last child index of itemsLayout.
	                	if(currentNumber<0)
	                		currentNumber = 0;
	                	else if(currentNumber >= (itemsLayout.getChildCount()-1))
	                		currentNumber = (itemsLayout.getChildCount()-1);
	                	
	                	pageSnap();
	                	
                	}
                	
               		break;
                case 0: // error
                    Exception exception = (Exception)message.obj;
                    exception.printStackTrace();
                    break;
                }
            }
        };

		// Registers the handler with the scroll view, which sends the messages handled above.
		scrollview.setOnScrollCallback(scrollHandler);
	}
	
	/**
	 * Auto snap view to the current page
	 */
	public void pageSnap(){
		// Ignored while a finger is down; releasing the touch calls this again.
		if(!isPressed){
			
			// Example: page 2 with itemWidth 1080 scrolls to x = 2160.
			int destination = ((int)currentNumber*itemWidth);
			/* Scroll to the current page*/
			
		
			Log.e("DESTINATIN----", ""+destination);
			scrollview.smoothScrollTo(destination, 0);
			   
			// At page 0 only the left arrow is hidden, and at maxPages only the right arrow is
			// hidden.
			if(currentNumber==0){
				left.setVisibility(View.GONE);
				right.setVisibility(View.VISIBLE);
			}else if(currentNumber==maxPages){
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.GONE);
			}else{
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
			}			
		}
	}
}
