/*
 * Shows one video entry from a sequence managed by the Burner_Videoview_controls singleton. It
 * reads the entry's data from a comma-separated "values" extra. When the file exists in internal
 * storage, a tap on the frame opens VideoPlayHandler. The download button runs a FileDownloader on
 * a background thread. That thread's Handler messages update the progress text and call
 * downloadDone on the registered instances. Back and forward buttons finish this screen and, after
 * a 400 ms delay, post "leftside" or "rightside" to the singleton's handler. The static
 * isDownloading flag is shared by every instance, so only one download starts at a time.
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

/**
 * Movie viewer . handles the video stuff
 *
 */
public class Burner_MovieView_controls extends Activity {
	public static final int VIDEO_ID = R.string.video_cf2_presentation;
	/**
	 * Set to true when a download starts and back to false in downloadDone. While it is true, new
	 * downloads are refused and checkVideo returns false.
	 */
	public static boolean isDownloading = false;

	/**
	 * Set in onCreate to the newest instance. Download messages are routed to it even after the
	 * screen that started the download has been replaced.
	 */
	private static Burner_MovieView_controls staticReference1;
	private static Burner_MovieView_controls staticReference2;
	/**
	 * Replaced each time a new download starts.
	 */
	private static Handler downloadHandler;
	  


	protected LinearLayout videoFrame;

	protected ImageButton backButton;
	protected ImageButton forwardButton;
	
	protected ImageView playButton;
	protected TextView downloadButton;
	/**
	 * Decides whether a tap on the frame opens the player.
	 */
	protected boolean videoFound = true; //if there is a downloaded video for this view
	private Drawable backgroundImage;
	private TextView downloadText;

	
	private ImageView overlay;

	protected int contentId;
	protected String mediaName;
	/**
	 * Base URL; the player receives mediaURL plus mediaName.
	 */
	protected String mediaURL;
	protected String mediaPath; //path to the file folder

	protected Handler handler;
	
	/**
	 * Latest progress text from the downloader; reset to "Downloading" in downloadDone.
	 */
	public String downloaded = "Downloading";
	
	
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
        window.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        
    }
	
	public static Burner_MovieView_controls getStaticReference(Activity caller) {
		return staticReference1;
	}

	public static void setStaticReference(Burner_MovieView_controls staticRef)
	{
        staticReference1 = staticRef;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registered first, so download messages reach this newest screen.
		setStaticReference(this);
		
		// Sets contentId before setContentView. The name and URL defaults set here are later
		// replaced by the extras.
		setup();
		
		setMediaURL(R.string.video_url);
		
		// Cleared on entry; the back and forward buttons set it to true before a page shift.
		FloorHeating_ValueHolder.isDoingPageShift_fromView = false;
		setContentView(contentId);
		
        //read info from the extras
		String[] values=this.getIntent().getExtras().getString("values").split(",");
        // Needs at least five comma-free fields: name, path, URL, label and point. For example,
        // "intro.mp4,media,base/,Intro,5" plays "base/intro.mp4" and credits point "5". Fewer
        // fields throw, and a comma inside the label shifts every field after it.
        mediaName=values[0];
        mediaPath=values[1];
        mediaURL =values[2];
        //add label to top
	    TextView video_label = (TextView) findViewById(R.id.video_label); 
	    video_label.setText(values[3]);
	    
		// Final so the download Handler can pass it to Webservice.RegistrerPoint.
		final String point = values[4]; 
		
		SetLanguageSpecificSettings();
		
		overlay = (ImageView) findViewById(R.id.overlayImage);
		overlay.setVisibility(View.GONE);
		
		videoFrame = (LinearLayout) findViewById(R.id.video_frame);
		
		// Kept so a download can dim it to alpha 100 and downloadDone can restore 255.
		backgroundImage = videoFrame.getBackground();
		
		downloadText = (TextView) findViewById(R.id.video_progress_text);
		
		// Index 0 is the back button and index 1 the forward button. setButtonActions relies on
		// both fields being assigned here.
		ImageButton[] navigationButtons = Util.makeBottomLayout_WithNavigation(this, true);
		backButton = navigationButtons[0];
		forwardButton = navigationButtons[1];
		
		
		// The page-shift messages from buttonAction go to this handler, so the singleton must
		// already exist when this screen is created.
		handler = Burner_Videoview_controls.getInstance().getHandler();
		
		playButton      = (ImageView) findViewById(R.id.video_layout_play);
		downloadButton  = (TextView) findViewById(R.id.video_download_button);

		videoFound = checkVideoFile(mediaName);
		
		// The play icon needs both the file and no running download. Otherwise the download icon
		// is shown.
		if(videoFound && !isDownloading) {
			playButton.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));
		}
		else {
			playButton.setImageDrawable(getResources().getDrawable(R.drawable.download_btn));

		}
		
		// A download started from another screen may still be running. This screen then shows its
		// own text, which reads "Downloading" until progress messages arrive.
		if(isDownloading) {
			downloadText.setVisibility(View.VISIBLE);
			downloadText.setText(downloaded);
		}
		else {
			downloadText.setVisibility(View.INVISIBLE);
		}
		
		videoFrame.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(videoFound) {
					//change to the videoplay view			
					Intent myIntent = new Intent(Burner_MovieView_controls.this, VideoPlayHandler.class);
					// Both extras are passed. VideoPlayHandler prefers the name, so the local file
					// is played.
					myIntent.putExtra(VideoPlayHandler.URI_EXTRA, mediaURL+mediaName);
					myIntent.putExtra(VideoPlayHandler.NAME_EXTRA, mediaName);       
					Burner_MovieView_controls.this.startActivity(myIntent);
				}
				
			}
		});
		
		
		downloadButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				
			    backgroundImage = videoFrame.getBackground();
				    
				// Ignored while any download runs, because the flag is static.
				if( !isDownloading ) {

					//set the handler for the download
					downloadHandler = new Handler() {

						@Override
						public void handleMessage(Message message) {
							switch (message.what) {
							case FileDownloader.MESSAGE_ERROR:
								//download failed!
								if(staticReference1 != null)
									staticReference1.downloadDone(message.what, Burner_MovieView_controls.this);
								if(staticReference2 != null)
									staticReference2.downloadDone(message.what, Burner_MovieView_controls.this);
								break;
							case FileDownloader.MESSAGE_UPDATE:
								//download progress text
								downloaded = (String)message.obj;
								// Progress is written to the label of the currently registered
								// screen, not necessarily the one that started the download.
								Burner_MovieView_controls.getStaticReference(Burner_MovieView_controls.this).downloadText.setText((String)downloaded);			
								break;
							case FileDownloader.MESSAGE_FINNISHED:
								//download finished, update the viewer clicked
								if(staticReference1 != null)
								{
									staticReference1.downloadDone(message.what, Burner_MovieView_controls.this);								
									
									/*
							         * point system
							         */
									if(General_ValueHolder.language.toLowerCase().equals( "fr_FR".toLowerCase() )){
										if(Credentials.IsloggedIn()){
											Webservice.RegistrerPoint(Burner_MovieView_controls.this, point);	
										}	
									}
								}

								if(staticReference2 != null)
								{
									staticReference2.downloadDone(message.what, Burner_MovieView_controls.this);
									
									/*
							         * point system
							         */
									if(General_ValueHolder.language.toLowerCase().equals( "fr_FR".toLowerCase() )){
										if(Credentials.IsloggedIn()){
											Webservice.RegistrerPoint(Burner_MovieView_controls.this, point);	
										}	
									}
								}
                                
								// Lets the list screen refresh its entries after the new file
								// arrives.
								Burner_Videoview_controls.getInstance().checkVideos();
								break;
							}
						}

					};

					// Dims the frame and switches to the download icon while the transfer runs.
					backgroundImage.setAlpha(100);
					videoFrame.setBackgroundDrawable(backgroundImage);
					playButton.setImageDrawable(getResources().getDrawable(R.drawable.download_btn));
					downloadText.setVisibility(View.VISIBLE);
					// Set before the thread starts, so a second click is ignored at once.
					isDownloading = true;

					//create an element downloader for this 
					FileDownloader downloader = new FileDownloader( Burner_MovieView_controls.this, 
							downloadHandler, mediaURL, mediaName, 
							mediaPath);

					Thread thread = new Thread(downloader);

					thread.start();
				}
				
			}
		});
		
		//set onclickMarker
		Util.setOnClickMarker(downloadButton, false);
		
		
		setButtonActions();
		
	}
	
	/**
	 * On finish, the video is marked found. For the starting instance this happens without a file
	 * check; other instances only mark it found if their file exists. On error, the starting
	 * instance gets false and others get the result of checkVideoFile. Both paths hide the text,
	 * restore alpha 255, clear the static flag and reset the progress text.
	 */
	public void downloadDone(int message, Activity act) {

		//2 = download finished
		if(message == FileDownloader.MESSAGE_FINNISHED) {
			// The video is marked found if the calling activity is this instance, otherwise only if
			// this instance's file exists.
			if(act == this ||
				checkVideoFile(mediaName)) {
				videoFound = true;
				playButton.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));
			}

			downloadText.setVisibility(View.INVISIBLE);
			backgroundImage.setAlpha(255);
			videoFrame.setBackgroundDrawable(backgroundImage);
		}
		else {
			downloadText.setVisibility(View.INVISIBLE);
			videoFound = (act != this) && checkVideoFile(mediaName);
			backgroundImage.setAlpha(255);
			videoFrame.setBackgroundDrawable(backgroundImage);
		}
		
		isDownloading = false;
		downloaded = "Downloading";
		
	}
	

	public void setup() {
		// Default layout and name; onCreate replaces the name from the extras.
		setContentViewId(R.layout.burner_video_layout);
		setMediaName(R.string.video_cf2_presentation);
	}

	public void setContentViewId(int id) {
		if (contentId != id) {
			contentId = id;
		}
	}

	public void setMediaURL(int id) {
		mediaURL = this.getResources().getString(id);
	}

	public void setMediaName(int id) {
		mediaName = this.getResources().getString(id);
	}
	
	
	/*
     * Flurry
     * (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }
    
    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
	
    /*
     * Back button hijack. 
     * Hides the image, back to parent view  
     * (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Returns true only for the back key. Other keys return false and are not passed to super.
    	boolean isPressed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
            
        	if(Burner_Videoview_controls.getInstance() != null) {
        		// Animates the list view back before super handles the key.
        		closeWithAnimation(true);
        		super.onKeyDown(keyCode, event);
        	}
        	else {
        		super.onKeyDown(keyCode, event);
        	}
        	
        }
        else isPressed =  false;

        return isPressed;
        
    }
    
    public void setButtonActions() {
    	backButton.setOnClickListener(new View.OnClickListener() {

    		@Override
    		public void onClick(View arg0) {
    			//only go back if we are not in first element
    			
    			if(Burner_Videoview_controls.currentNumber > 0) {
    				FloorHeating_ValueHolder.isDoingPageShift_fromView = true;
    				buttonAction("leftside");

    			}
    		}
		});

    	forwardButton.setOnClickListener(new View.OnClickListener() {


    		@Override
    		public void onClick(View arg0) {
    			
    			if(Burner_Videoview_controls.currentNumber <
    					(Burner_Videoview_controls.getInstance().getArraySize()-1) ) {
    				FloorHeating_ValueHolder.isDoingPageShift_fromView = true;
    				buttonAction("rightside");
    			}
    		}

		});
    }
    
    public void buttonAction(final String side ) {
    	// Shrinks the view and finishes this screen. After 400 ms a Timer thread sends message 1
    	// with the side to the singleton's handler, and the Handler delivers it on its own thread.
    	// The Timer cancels itself inside run, so its thread ends after one send.
    	closeWithAnimation(false);
    	//finish
        finish();
        

        int delay = 400; // delay in ms
        final Timer timer = new Timer();
        //send the message with delay
        timer.schedule( new TimerTask() {
            public void run() {
        		timer.cancel();
        		//call the Burner_Videoview_controls handler
                Message succesMessage = Message.obtain(handler, 1, side);
          		handler.sendMessage(succesMessage);
            }
        }, delay);

    }
    
    /**
     * True gives the back-key animation; false gives the full-to-small page-shift animation.
     */
    public void closeWithAnimation(Boolean fromBackButton) {
    	if(fromBackButton)
    		Burner_Videoview_controls.getInstance().animate_normalizeCurrentView();
    	else
    		Burner_Videoview_controls.getInstance().animate_fullToSmall();
    }
    
    /**
     * Checks the named video file (one list item's), and returns false while any download runs.
     */
    public static boolean checkVideo(Context context, String mediaName) {
    	// True only when the named file opens and no download is running, for any instance.
    	try {
			if(closeStream(context.openFileInput(mediaName)) &&
					!isDownloading)
				return true;
		} catch (FileNotFoundException e) {
			
		}
		return false;
    }
    
	
	private void SetLanguageSpecificSettings()
	{
		//point badge is only shown for French
	    try{
	    	

		    // The point badge shows only for fr_FR with a logged-in user. Any exception, such as a
		    // missing view, leaves the badge as the layout set it.
		    TextView eliteTextview = (TextView) findViewById(R.id.Elite_textview_pointbadge); 
	    	ImageView eliteImageview = (ImageView) findViewById(R.id.Elite_imageview_pointbadge);		    
		    
			if(General_ValueHolder.language.toLowerCase().equals( "fr_FR".toLowerCase() ))
			{
				if(Credentials.IsloggedIn())
				{
				    eliteTextview.setVisibility(View.VISIBLE); 
				    eliteImageview.setVisibility(View.VISIBLE);

				}
				else
				{
					//hide points, not logged in
					eliteTextview.setVisibility(View.INVISIBLE); 
					eliteImageview.setVisibility(View.INVISIBLE);
				}
			}
			else
			{
				//wrong language, not visible
				eliteTextview.setVisibility(View.INVISIBLE); 
				eliteImageview.setVisibility(View.INVISIBLE);
			}	    	

	    }
	    catch (Exception ex) 
	    {
	    	
	    }
	}
    
    public boolean checkVideoFile(String mediaName) {
    	
        try {
			// Opens and then closes the file only to test that it exists. A missing file prints a
			// stack trace and returns false.
			if(closeStream(openFileInput(mediaName)))
			    return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

        return false;
	}

    private static boolean closeStream(FileInputStream in) {
    	// A null stream gives false. Errors on close are ignored and still give true.
    	if(in == null)
    		return false;
    	try {
    		in.close();
    	} catch (IOException e) {
    	}
    	return true;
    }
}
