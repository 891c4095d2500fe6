package com.obronex.hs.dynamicvalue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import com.obronex.hs.elite.Points;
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

public class Dynamic_Value_Movie1 extends Activity{

	public static final int VIDEO_ID = R.string.dynamic_value_movie1_url;
	/**
	 * Static, so a download started by one instance is still seen by any instance created later.
	 * Only downloadDone sets it back to false.
	 */
	public static boolean isDownloading = false;
	public String downloaded = "Downloading";
	protected LinearLayout videoFrame;
	protected ImageButton backButton;
	protected ImageButton forwardButton;
	protected String mediaURL;
	protected String mediaName;
	protected String mediaPath;
	protected int contentId;
	protected ImageView playButton;
	protected TextView downloadButton;
	protected boolean videoFound = true;
	protected Handler handler;
	private ImageView overlay;
	private TextView downloadText;
	private Drawable backgroundImage;
	private Resources res;
	/**
	 * Created on the UI thread in the click listener, so messages sent by the FileDownloader
	 * thread are handled on the UI thread.
	 */
	private static Handler downloadHandler;
	private static Dynamic_Value_Movie1 staticReference1;
	private static Dynamic_Value_Movie1 staticReference2;
	
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		 // Eliminates color banding
		 window.setFormat(PixelFormat.RGBA_8888);
		 // Enables dithering
		 window.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
	}
	
	public static Dynamic_Value_Movie1 getStaticReference(Activity caller) {
		Dynamic_Value_Movie1 retVal = staticReference1;
		if(caller.getClass() == Dynamic_Value_Movie1.class) {
			retVal = staticReference1;
		} else if(caller.getClass() == Dynamic_Value_Movie1.class) {
			retVal =  staticReference2;
		}
		return retVal;
	}
	
	public static void setStaticReference(Dynamic_Value_Movie1 staticRef) {
		if(staticRef.getClass() == Dynamic_Value_Movie1.class) {
			staticReference1 = staticRef;
		} else if(staticRef.getClass() == Dynamic_Value_Movie1.class){
			staticReference2 = staticRef;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Registers this instance first, so the shared download handler reports progress and
        // results to the newest screen rather than to the one that started the download.
        setStaticReference(this);

		//get resource variable
		res = getResources();
		
		// setup() must run before setContentView and checkVideoFile, because it fills in contentId
		// and mediaName, which both of them read.
		setup();
		
		setMediaURL(R.string.dynamic_value_video_url);
		setMediaPath(R.string.dynamic_value_video_path);
		
		// Cleared on every creation. The navigation buttons set it to true just before leaving
		// this screen.
		FloorHeating_ValueHolder.isDoingPageShift_fromView = false;
		setContentView( contentId);
		overlay = (ImageView)findViewById(R.id.overlayImage);
		overlay.setVisibility(View.GONE);

		// video text/header
		TextView tv = (TextView)findViewById(R.id.video_layout_text);
		tv.setText(res.getString(R.string.dynamic_value_videopresentation));
		
		//Assign elements
		videoFrame = (LinearLayout)findViewById(R.id.video_frame);
		backgroundImage = videoFrame.getBackground();
		downloadText = (TextView)findViewById(R.id.video_progress_text);
		
		//Set up bottom menu layout
		ImageButton[] buttons = Util.makeBottomLayout_WithNavigation(this,true);
		backButton = buttons[0];
		forwardButton = buttons[1];
		
		//Handler used for navigation
		this.handler = (Dynamic_Value_movies.getInstance().getHandler());

		this.playButton = (ImageView)findViewById(R.id.video_layout_play);
		this.downloadButton = (TextView)findViewById(R.id.video_download_button);
		
		//check if video exists
		videoFound = checkVideoFile(mediaName);
		
		//if it does, show play button
		if(videoFound && !isDownloading)
			playButton.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));
		//else ,show download button
		else
			playButton.setImageDrawable(getResources().getDrawable(R.drawable.download_btn));

		//check if it is currently downloading
		if(isDownloading) {
			downloadText.setVisibility(View.VISIBLE);
			downloadText.setText(downloaded);
		} else {
			downloadText.setVisibility(View.INVISIBLE);
		}
		
		/*** Elite - Point badge settings ***/
		SetLanguageSpecificSettings();
		
		//SETTING UP BUTTON-CLICK-EVENTS
		//if user clicks on the video-play/download button
		videoFrame.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				if(videoFound && !isDownloading) {
					Intent myIntent = new Intent(Dynamic_Value_Movie1.this, VideoPlayHandler.class);
					// mediaURL is used as a plain prefix of mediaName, so it must already end with
					// any separator the name needs.
					myIntent.putExtra("url", mediaURL+mediaName);
					myIntent.putExtra("VideoPlayHandler_name_extra", mediaName);
					Dynamic_Value_Movie1.this.startActivity(myIntent);
				}
			}
		});
		
		//if user clicks directly on download button
		downloadButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//update background image
				backgroundImage = (videoFrame.getBackground());
				if(!isDownloading)
				{
					//creating new downloadhandler with instructions
					downloadHandler = new Handler(){

						@Override
						public void handleMessage(Message msg) {
							switch(msg.what)
							{
							// Message codes: 0 means error, 1 means progress with a String in obj,
							// and 2 means success. downloadDone treats every code other than 2 as
							// a failure.
							case FileDownloader.MESSAGE_ERROR:
								//download error
								//update activities
								if (staticReference1 != null)
									staticReference1.downloadDone(msg.what, Dynamic_Value_Movie1.this);
								if (staticReference2 != null)
									staticReference2.downloadDone(msg.what, Dynamic_Value_Movie1.this);
								break;

							case FileDownloader.MESSAGE_UPDATE:
								//update dynamic text in downloadText (% downloaded)
								downloaded = (String)msg.obj;
								// Progress text is written to the registered instance, which may
								// not be the one that created this handler.
								getStaticReference(Dynamic_Value_Movie1.this).downloadText.setText(downloaded);
								break;
								
							case FileDownloader.MESSAGE_FINNISHED:
								//download success
								//update activites
								
								if (staticReference1 != null)
									staticReference1.downloadDone(msg.what, Dynamic_Value_Movie1.this);
                                if (staticReference2 != null)
                                        staticReference2.downloadDone(msg.what, Dynamic_Value_Movie1.this);

								//update movies
								Dynamic_Value_movies.getInstance().checkVideos();
								
								/** Elite - Register point for the downloaded video **/
								if ( General_ValueHolder.language.toLowerCase().equals( "fr_FR".toLowerCase() ) ) {
                                    Webservice.RegistrerPoint(Dynamic_Value_Movie1.this, Points.pointType.App_DV_ani_video_1);
								}
								break;

							default:
								break;
							}
						}
					};
					
					// Dims the frame to 100 of 255 while downloading. downloadDone restores 255 on
					// both success and failure.
					backgroundImage.setAlpha(100);
					videoFrame.setBackgroundDrawable(backgroundImage);
					playButton.setImageDrawable(getResources().getDrawable(R.drawable.download_btn));
					downloadText.setVisibility(View.VISIBLE);
					// Set before the thread starts, so a second tap is ignored by the check above
					// and cannot start a parallel download.
					isDownloading = true;
					FileDownloader down = new FileDownloader(Dynamic_Value_Movie1.this, downloadHandler, mediaURL, mediaName, mediaPath);
					Thread Downloaderthread = new Thread(down);
					Downloaderthread.start();
					
				}
			}
		});
		
		//Setting up sounds when button-clicking
		Util.setOnClickMarker(downloadButton,false);
		
		//set up the navigation buttons
		setButtonActions();
	}
	

	
	public void downloadDone(int successState, Activity act)
	{
		if(successState == FileDownloader.MESSAGE_FINNISHED)
		{
			//Check to see if the video is downloaded, or the video is partly downloaded
			//if "checkVideoFile()" returns false, then it is partly downloading and we want it to be presented as such
			if (act.getClass() == getClass() || checkVideoFile(mediaName))
	        {
				//show play button
				videoFound = true;
				playButton.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));
			}
     
			//update images
			downloadText.setVisibility(View.INVISIBLE);
			backgroundImage.setAlpha(255);
			videoFrame.setBackgroundDrawable(backgroundImage);
		}
		else 
		{
			//show download button
			downloadText.setVisibility(View.INVISIBLE);
			videoFound = false;
			
			//update images
			backgroundImage.setAlpha(255);
			videoFrame.setBackgroundDrawable( backgroundImage);
		}
		// Reset on both outcomes so that a new download can be started and the next progress text
		// begins from its initial value.
		isDownloading = false;
		downloaded = "Downloading";
	}
	
	/**
	 * According to selected language, show/hide Elite - point badge icon
	 */
	private void SetLanguageSpecificSettings() {
		try {
			TextView eliteTextview = (TextView) findViewById(R.id.Elite_textview_pointbadge);
			ImageView eliteImageview = (ImageView) findViewById(R.id.Elite_imageview_pointbadge);
			//Check for fr_FR language
			if (General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase())) {
				//Elite is enabled for fr_FR language
				if (Credentials.IsloggedIn()) {
					//If user is logged in show, point badge icon
					eliteTextview.setVisibility(View.VISIBLE);
					eliteImageview.setVisibility(View.VISIBLE);
				}
				else {
					//If user is not logged in, hide point badge icon
					eliteTextview.setVisibility(View.INVISIBLE);
					eliteImageview.setVisibility(View.INVISIBLE);
				}
			}
			else {
				//Elite is hidden for all other languages
				eliteTextview.setVisibility(View.INVISIBLE);
				eliteImageview.setVisibility(View.INVISIBLE);
			}
		}catch (Exception e) {
		}	
	}
	
	
	//Sets the layout and media name; called before the layout is inflated
	public void setup()
	{
		setContentViewId(R.layout.floorheating_video_layout);
		setMediaName(R.string.dynamic_value_movie1_url);
	}
	
	//Setting contentviewid
	public void setContentViewId(int id){
		if (this.contentId != id) {
			this.contentId = id;
		}
	}
	
	public void setMediaURL(int id) {
		this.mediaURL = getResources().getString(id);
	}
	
	public void setMediaPath(int id) {
		this.mediaPath = getResources().getString(id);
	}
	
	public void setMediaName(int id) {
		this.mediaName = getResources().getString(id);
	}
	
	//FlurryAgent settings
	public void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession( this, "YOUR_FLURRY_API_KEY");
	}
	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession( this);
	}
	
	//catch event (click on phones back button) on media. press back.
	public boolean onKeyDown(int keyCoder, KeyEvent event)
	{
		// Back is always reported as consumed, whatever super returns. All other keys return
		// false.
		boolean retVal = true;
		
		// handled event
		if( keyCoder == KeyEvent.KEYCODE_BACK)
		{
	        // getInstance() can be null here, so the closing animation runs only when the list
	        // screen exists. Default back handling runs in both cases.
	        if (Dynamic_Value_movies.getInstance() != null)
	        {
				closeWithAnimation(true);
				super.onKeyDown(keyCoder, event);
	        }
	        else
	        {
	        	super.onKeyDown(keyCoder, event);
	        }

		}
		// not handled event
		else
		{
			retVal = false;
		}
		
		return retVal;
	}
	
	//reference to buttons/onclick-events
	public void setButtonActions()
	{
        //Sets onclick for back-button
		backButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Back is allowed only after the first page.
				if(FloorHeating_ValueHolder.getCurrentNumber() > 0) {
					FloorHeating_ValueHolder.isDoingPageShift_fromView = true;
					buttonAction("leftside");
				}
			}
		});
		//sets onclick for forward-button
		forwardButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Forward is allowed only before the last page. For example, with 3 entries it
				// works from index 0 and 1 but not from 2.
				if(FloorHeating_ValueHolder.getCurrentNumber() < (Dynamic_Value_movies.getInstance().getArraySize()-1)) {
					FloorHeating_ValueHolder.isDoingPageShift_fromView = true;
					buttonAction("rightside");
				}
			}
		});
	}
	
	//Sets up the handler to go back to the content layout
	public void buttonAction(final String side)
	{
		// The activity finishes first. About 400 ms later the navigation handler receives what=1
		// with "leftside" or "rightside" in obj. The Timer runs the send on its own thread.
		closeWithAnimation(false);
		finish();
		int delay = 400;
		final Timer timer = new Timer();
		timer.schedule( new TimerTask()
		{
			public void run()
			{
				timer.cancel();
				Message succesMessage = Message.obtain(handler, 1, side);
				handler.sendMessage(succesMessage);
			}
		}, delay);
	}
	
	//handles the animation for each video-button
	public void closeWithAnimation(Boolean fromBackButton)
	{
		if(fromBackButton) {
			Dynamic_Value_movies.getInstance().animate_normalizeCurrentView();
		} else {
			Dynamic_Value_movies.getInstance().animate_fullToSmall();
		}
	}
	
	//Static method for checking the video-file
	public static boolean checkVideo(Context context)
	{
		boolean returnVal = false;
		try
		{
			// Reports false while any download is running, even if a partly written file already
			// exists. It looks up the name from VIDEO_ID, the same file as mediaName.
			FileInputStream in = context.openFileInput( context.getResources().getString(VIDEO_ID));
			if( in != null && !isDownloading)
				returnVal = true;
			in.close();
		}
		catch(FileNotFoundException tFnfe)
		{
		}
		catch(IOException e)
		{
		}
		
		return returnVal;
	}
	
	//non-static method for checking for the video-file, dependent on which instance/activity the method is used in
	public boolean checkVideoFile(String mediaName)
	{
		boolean returnVal = false;
		try
		{
			// Only tests whether the private file can be opened, so a partly downloaded file also
			// counts as found.
			FileInputStream in = this.openFileInput(mediaName);
			if (in != null)
				returnVal = true;
			in.close();
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		return returnVal;
	}
}
