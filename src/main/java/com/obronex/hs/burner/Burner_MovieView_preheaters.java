/*
 * Shows one video item's screen. Its launch intent supplies the file name, storage path, base URL,
 * label and a point value. A play or download image is shown depending on whether the file exists
 * in app-private storage, and tapping the download button starts a FileDownloader thread.
 * Progress, error and completion messages arrive on a static Handler and are passed through the
 * static reference to the latest instance's downloadDone. The static isDownloading flag blocks a
 * second download from any instance, and back and forward post a side string to the list screen's
 * handler after a short delay.
 */
package com.obronex.hs.burner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obronex.hs.R;
import com.obronex.hs.VideoPlayHandler;
import com.obronex.hs.elite.Credentials;
import com.obronex.hs.elite.Webservice;
import com.obronex.hs.util.FileDownloader;
import com.obronex.hs.util.FloorHeating_ValueHolder;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class Burner_MovieView_preheaters extends Activity{

	/**
	 * onCreate sets staticReference1 to each new instance, so download messages update whichever
	 * screen is current even after the one that started the download has been replaced.
	 */
	private static Burner_MovieView_preheaters staticReference1, staticReference2;
	
	private ImageView overlay; 
	public static final int VIDEO_ID = R.string.video_cf2_presentation;
	/**
	 * Static, so it outlives any single activity instance. It is set when a download thread starts
	 * and cleared in downloadDone; while it is true, onCreate shows the download image and
	 * progress text, and checkVideo reports false.
	 */
	public static boolean isDownloading = false;
	
	protected int contentId;
	protected String mediaURL;
	protected String mediaPath;
	protected String mediaName;
	protected boolean videoFound = true;
	protected TextView downloadButton;
	protected ImageButton forwardButton, backButton; 
	protected LinearLayout videoFrame;
	private Drawable backgroundImage;
	private TextView downloadText;
	/**
	 * Holds the latest progress text so a newly created screen can show it at once; downloadDone
	 * resets it to "Downloading".
	 */
	public String downloaded = "Downloading";
	protected Handler handler;
	protected ImageView playButton;
    
    
    
    @Override
    public void onAttachedToWindow() {
       super.onAttachedToWindow();
       Window window = getWindow();
       // Eliminates color banding
       window.setFormat(PixelFormat.RGBA_8888);
       window.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
    } 
	
	public static Burner_MovieView_preheaters getStaticReference(Activity activity){
        return staticReference1;
    }
	
	public static void setStaticReference(Burner_MovieView_preheaters staticRef){
        staticReference1 = staticRef;
    }
	
	/**
	 * Static so a download started from one instance keeps delivering messages after that instance
	 * is replaced; a new Handler is created for each download.
	 */
	static private Handler downloadHandler;
	
	/**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Registered first, so download messages already in flight reach this instance.
        setStaticReference(this);
        
        // setup sets the layout id and a default media name from resources; the name and URL are
        // overwritten below from the intent extras.
        setup();
        
        setMediaURL(R.string.video_url);
        
        FloorHeating_ValueHolder.isDoingPageShift_fromView = false;
        setContentView(contentId);
        
        // The intent must carry a "values" extra with at least five comma-separated fields: name,
        // path, base URL, label and point. A missing extra or fewer fields throws, and a comma
        // inside a field shifts every later field. For example, the fields a.mp4, dir, base,
        // Intro, 5 give mediaName a.mp4 and the label Intro.
        String[] values = getIntent().getExtras().getString("values").split(",");
        mediaName = values[0];
        mediaPath = values[1];
        mediaURL = values[2];
        TextView video_label= (TextView) findViewById(R.id.video_label);
        video_label.setText(values[3]);
        // Captured by the download handler and sent to Webservice when a download finishes for a
        // logged-in fr_FR user.
        String point = values[4];
        SetLanguageSpecificSettings();
        
        
        overlay = (ImageView) findViewById(R.id.overlayImage);
        overlay.setVisibility(View.GONE);
        videoFrame = (LinearLayout)findViewById(R.id.video_frame);
        // Kept so its alpha can be dimmed during a download and restored in downloadDone.
        backgroundImage = videoFrame.getBackground();
        downloadText = (TextView) findViewById(R.id.video_progress_text);
        
        ImageButton[] navigationButtons = Util.makeBottomLayout_WithNavigation(this,true);
        backButton = navigationButtons[0]; forwardButton = navigationButtons[1];
        
        // buttonAction sends navigation messages to the list screen's handler, so a
        // Burner_Videoview_preheaters instance must exist before this screen starts.
        handler = Burner_Videoview_preheaters.getInstance().getHandler();
        
        playButton = (ImageView)findViewById(R.id.video_layout_play);
        downloadButton = (TextView)findViewById(R.id.video_download_button);
         
        videoFound = checkVideoFile(mediaName);
        
        // checkVideoFile also counts a file that is still being written, so the isDownloading test
        // keeps the play image hidden until the download ends.
        if(videoFound && !isDownloading){
        	playButton.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));
       }else
        	playButton.setImageDrawable(getResources().getDrawable(R.drawable.download_btn));
        
        if(isDownloading){
        	downloadText.setVisibility(TextView.VISIBLE);
        	downloadText.setText(downloaded);
        }else{
        	downloadText.setVisibility(TextView.INVISIBLE);
        }
        
        // Play click listener
        videoFrame.setOnClickListener(new View.OnClickListener(){

			public void onClick(View arg0) {
				// Taps do nothing until the file is known to exist; the player receives the base
				// URL joined with the file name.
				if(videoFound){
					Intent myIntent = new Intent(Burner_MovieView_preheaters.this, VideoPlayHandler.class);
					myIntent.putExtra("url", mediaURL + mediaName);
					myIntent.putExtra("VideoPlayHandler_name_extra", mediaName);
					startActivity(myIntent);	
				}
			}
        });
        
    
        downloadButton.setOnClickListener(new View.OnClickListener(){

			public void onClick(View arg0) {
				backgroundImage = videoFrame.getBackground();
				
				// isDownloading is static, so this guard also blocks a download started from
				// another instance of this screen.
				if(isDownloading == false){
					downloadHandler = new Handler(){
		
		                @Override
		                public void handleMessage(Message msg)
		                {
		                	
		                    // The Handler was created on the UI thread in this listener, so
		                    // messages posted by the downloader thread run here on the main
		                    // thread.
		                    switch (msg.what) {
		                    	case FileDownloader.MESSAGE_ERROR:{
		                    		//Download failed
		                    		if(staticReference1 != null) staticReference1.downloadDone(msg.what, Burner_MovieView_preheaters.this);
		                    		if(staticReference2 != null) staticReference2.downloadDone(msg.what, Burner_MovieView_preheaters.this);
		                    		break;
		                    	}
		                    	case FileDownloader.MESSAGE_UPDATE:{
		                    		//Show the progress
		                    		downloaded = (String)msg.obj;
		                    		// Writes to the current instance's label rather than this
		                    		// one's, so a recreated screen shows the live progress.
		                    		getStaticReference(Burner_MovieView_preheaters.this).downloadText.setText(downloaded);
		                    		break;
		                    	}
		                    	case FileDownloader.MESSAGE_FINNISHED:{
		                    		//Video done downloading
		                    		if(staticReference1 != null){
		                    			// Passing the starting activity lets downloadDone tell
		                    			// whether the receiving instance is the one that started
		                    			// the download.
		                    			staticReference1.downloadDone(msg.what, Burner_MovieView_preheaters.this);
		                    			// A point is registered only when the language matches
		                    			// fr_FR, compared case-insensitively, and the user is
		                    			// logged in.
		                    			if (General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase()))
		                    			{
		                    				if (Credentials.IsloggedIn())
		                    				{
		                    					Webservice.RegistrerPoint(Burner_MovieView_preheaters.this, point);
		                    				}
		                    			}
		                    		}
		                    		if(staticReference2 != null) {
		                    			staticReference2.downloadDone(msg.what, Burner_MovieView_preheaters.this);
		                    			if (General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase()))
		                    			{
		                    				if (Credentials.IsloggedIn())
		                    				{
		                    					Webservice.RegistrerPoint(Burner_MovieView_preheaters.this, point);
		                    				}
		                    			}
		                    		}
		                    		// Called once per finished download, after the references have
		                    		// been notified.
		                    		Burner_Videoview_preheaters.getInstance().checkVideos();
		                    		break;
		                    	}
		                    }
		                }
					};
					
					// Starting the download thread
					backgroundImage.setAlpha(100);
					videoFrame.setBackgroundDrawable(backgroundImage);
					playButton.setImageDrawable(getResources().getDrawable(R.drawable.download_btn));
					downloadText.setVisibility(TextView.VISIBLE);
					// Set before the thread starts, so a quick second tap or a recreated screen
					// sees the download in progress.
					isDownloading = true;
					FileDownloader f = new FileDownloader (Burner_MovieView_preheaters.this,downloadHandler, mediaURL, mediaName, mediaPath);
	 				Thread t = new Thread(f);
	 				t.start();
				}
			}
        	
        });
        
        Util.setOnClickMarker(downloadButton, false);
        setButtonActions();
    }

	/**
	 * Resets this screen when a download ends, whether it succeeded or failed, and clears the
	 * shared flag and progress text so a new download can start.
	 */
	public void downloadDone(int message, Activity act){
		
		if(message == FileDownloader.MESSAGE_FINNISHED){
			// If this is the activity that started the download, the video counts as found
			// without a file check. Otherwise the file named mediaName must exist.
			if(act == this || checkVideoFile(mediaName)){
				videoFound = true;
				playButton.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));
			}
		
			downloadText.setVisibility(TextView.INVISIBLE);
			backgroundImage.setAlpha(255);
			videoFrame.setBackgroundDrawable(backgroundImage);
		}else{
			downloadText.setVisibility(TextView.INVISIBLE);
			// On error the starting instance reports no video even if a file exists; other
			// instances fall back to a file check.
			videoFound = (act != this) && checkVideoFile(mediaName);
			backgroundImage.setAlpha(255);
			videoFrame.setBackgroundDrawable(backgroundImage);
		}
		isDownloading = false;
		downloaded = "Downloading";
		
	}

	public void setup(){
    	// Defaults that subclasses or later steps may replace: the layout and the name stored
    	// under VIDEO_ID.
    	setContentViewId(R.layout.burner_video_layout);
    	
    	setMediaName(VIDEO_ID);
    }
	
	public void setContentViewId(int contentId){
		if(this.contentId != contentId)
			this.contentId = contentId;
	}
    
	public void setMediaURL(int resourceID){
    	
    	mediaURL = getResources().getString(resourceID);
	}
    
    public void setMediaName(int resourceID)
    {
    	mediaName = getResources().getString(resourceID);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // The analytics session spans onStart to onStop and is paired with onEndSession below.
        FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
    
    /**
     * Only Back is consumed. It first runs the normalize animation when the list screen exists,
     * then passes the key to the default handling. Any other key returns false so the system
     * handles it.
     */
    public boolean onKeyDown(int keycode, KeyEvent event) {
		boolean rVal = true;
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
            	if (Burner_Videoview_preheaters.getInstance() != null)
    			{
    				closeWithAnimation(true);
    				super.onKeyDown(keycode, event);
    			}
    			else
    			{
    				super.onKeyDown(keycode, event);
    			}
                break;
            default:
        		rVal = false;
                break;
        }
        return rVal;
	}
    
    // Setting buttons onclick listeners
  	public void setButtonActions(){
  		backButton.setOnClickListener(new View.OnClickListener(){

  			public void onClick(View arg0) {
  				// Back works only when the index is above 0, and forward only below the last
  				// index, so a shift never leaves the list. With 3 items, forward works at index 0
  				// and 1 and is ignored at 2.
  				if(Burner_Videoview_preheaters.currentNumber > 0)
  				{
  					FloorHeating_ValueHolder.isDoingPageShift_fromView = true;
  					buttonAction("leftside");
  				}
  			}		
  		});
  		
  		forwardButton.setOnClickListener(new View.OnClickListener(){

  			public void onClick(View arg0) {
  				if(Burner_Videoview_preheaters.currentNumber < Burner_Videoview_preheaters.getInstance().getArraySize() - 1)
  				{
  					FloorHeating_ValueHolder.isDoingPageShift_fromView = true;
  					buttonAction("rightside");
  				}				
  			}		
  		});	
  	}
    
  	/**
  	 * Shrinks the list view and finishes this screen. After 400 ms it sends a message with what 1
  	 * and the side string to the list screen's handler, which performs the page shift. The task
  	 * cancels its own Timer, so the timer thread ends after this single send.
  	 */
  	public void buttonAction(final String side)
  	{
  		closeWithAnimation(false);
  		finish();
		int delay = 400; // lets the animation finish first
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
		   public void run() {
		      Message succesMessage = Message.obtain(handler,1,side);
		      handler.sendMessage(succesMessage);
		      timer.cancel();
		   }
		}, delay);   
  	}
  	
  	/**
  	 * true returns the current view to normal size (Back key); false shrinks it from full size
  	 * (page shift). Both need a live Burner_Videoview_preheaters instance.
  	 */
  	public void closeWithAnimation(Boolean check)
  	{
  		if (check)
  		{
  			Burner_Videoview_preheaters.getInstance().animate_normalizeCurrentView();
  		}
  		else
  		{
  			Burner_Videoview_preheaters.getInstance().animate_fullToSmall();
  		}
  	}
  	
    // Checks if the named video (one list item's) is available on the phone
    // Returns TRUE if it exists and is not being downloaded
	public static boolean checkVideo (Context con, String name){
		boolean videoFound = false;
		try {
			// Opening the file in app-private storage is the existence test. A missing file throws
			// FileNotFoundException and leaves the result false, and the stream is closed at once
			// because only the open matters.
			FileInputStream in = con.openFileInput(name);
			if (in != null && !isDownloading)
			{
				videoFound = true;
				
			}
			if (in != null) in.close();
		} catch (FileNotFoundException e) { }
		catch (IOException e) { }
		return videoFound;
	}
	
	/**
	 * PRIVATE ELITE - Country dependent userpoint badge
	 */
	private void SetLanguageSpecificSettings(){
		
		// The point badge is visible only for fr_FR with a logged-in user; otherwise it is hidden
		// but still takes space. Any exception, such as missing badge views or a null language, is
		// swallowed and leaves visibility unchanged.
		try {
			TextView eliteTextview = (TextView)findViewById(R.id.Elite_textview_pointbadge);
			ImageView eliteImageview = (ImageView)findViewById(R.id.Elite_imageview_pointbadge);
			if (General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase())){
				if (Credentials.IsloggedIn()){	
					eliteTextview.setVisibility(TextView.VISIBLE);
					eliteImageview.setVisibility(ImageView.VISIBLE);
				} else  {
					eliteTextview.setVisibility(TextView.INVISIBLE);
					eliteImageview.setVisibility(ImageView.INVISIBLE);
				}
			} else {
				eliteTextview.setVisibility(TextView.INVISIBLE);
				eliteImageview.setVisibility(ImageView.INVISIBLE);
			}
		} catch (Exception e){}
	}
	
	/**
	 * Unlike checkVideo this ignores isDownloading, so a partly downloaded file also counts as
	 * found. Open failures are printed and return false.
	 */
	public boolean checkVideoFile (String name){
		boolean videoFound = false;
		try {
			FileInputStream in = this.openFileInput(name);
			if (in != null)
			{
				videoFound = true;
			}
			if (in != null) in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return videoFound;
	}
	
}
