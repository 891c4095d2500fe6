/*
 * Shows one video in a frame with a play or download button, downloads the file into app-private
 * storage on a background thread, and opens VideoPlayHandler to play it once the file exists.
 * onCreate calls setup() first so a subclass can choose the layout and file name, then finds the
 * views and wires the frame, download and navigation buttons. Progress reaches the screen through
 * a static Handler, and the downloading flag and one instance reference per class are static, so a
 * finished download updates whichever of the two movie screens is live. Back and forward finish
 * this screen and, 400 ms later, send a side message to the main screen's handler.
 */
package com.obronex.hs;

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

import com.obronex.hs.elite.Credentials;
import com.obronex.hs.elite.Points;
import com.obronex.hs.elite.Webservice;
import com.obronex.hs.util.FileDownloader;
import com.obronex.hs.util.FloorHeating_ValueHolder;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class FloorHeating_MovieView extends Activity {
	/**
	 * Resource id of this screen's video file name; the subclass hides it with its own static
	 * value.
	 */
	public static final int VIDEO_ID = R.string.video_cf2_presentation;

	/**
	 * True when the video file opens from app-private storage; a click on the frame starts
	 * playback only while this is true.
	 */
	protected boolean videoFound = true;
	
	/**
	 * Layout resource id, set by setup() and read by setContentView in onCreate.
	 */
	protected int contentId;
	/**
	 * The player gets mediaURL and mediaName joined with no separator, so the URL string must end
	 * where the file name begins.
	 */
	protected String mediaURL;
	protected String mediaName;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Uses a 32-bit pixel format with dithering for this window.
		Window window = getWindow();

		window.setFormat(PixelFormat.RGBA_8888);

		window.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
	}
	
	/* Prepare to catch video download messages */
	public static boolean isDownloading = false;
	/**
	 * Latest progress text from the downloader; shown again if the screen is rebuilt during a
	 * download, and reset to "Downloading" by downloadDone.
	 */
	public String downloaded = "Downloading";
	/**
	 * A new handler is made on each download start and kept static so it outlives this instance;
	 * its cases reach the screens through the static references.
	 */
	private static Handler downloadHandler;
	/**
	 * One live instance per exact class, set in onCreate, so a download started on one screen can
	 * update a rebuilt or sibling screen.
	 */
	private static FloorHeating_MovieView staticReference1;
	private static FloorHeating_MovieView staticReference2;
	
	/**
	 * Picks the slot by exact runtime class; any other class, including a further subclass, gets
	 * the first slot.
	 */
	public static FloorHeating_MovieView getStaticReference(Activity activity){
		if(activity.getClass() == FloorHeating_MovieView.class)
			return staticReference1;
		else if(activity.getClass() == FloorHeating_MovieView2.class)
			return staticReference2;
		else 
			return staticReference1;
	}
	
	/**
	 * Stores only on an exact class match; an instance of any other class is not stored.
	 */
	public static void setStaticReference(FloorHeating_MovieView movieVeiw){
		if(movieVeiw.getClass() == FloorHeating_MovieView.class)
			staticReference1 = movieVeiw;
		else if(movieVeiw.getClass() == FloorHeating_MovieView2.class)
			staticReference2 = movieVeiw;
	}

	/* Video interface layout */
	private TextView downloadText; // download progress TextView
	protected TextView downloadButton; // "download"-button
	protected ImageView playButton; // Play-button
	protected LinearLayout videoFrame; // Video area

	/* Navigation buttons (back + forward) */
	protected ImageButton backButton;
	protected ImageButton forwardButton;

	private Drawable backgroundImage; // background image for video window
	private ImageView overlay; // Anchor-graphic in  system top

	/**
	 * The main screen's handler, taken from FloorHeating_Main in onCreate; buttonAction sends
	 * page-shift messages to it.
	 */
	protected Handler handler; // handler for shifting windows
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registered first so download messages that arrive later find this instance.
		setStaticReference(this);

		// Must run before setContentView and checkVideoFile, because it sets contentId and
		// mediaName, which both read.
		setup(); //----IMPORTANT

		setMediaURL(R.string.video_url);
		

		// Cleared on entry; the navigation buttons set it to true just before buttonAction.
		FloorHeating_ValueHolder.isDoingPageShift_fromView = false;
		setContentView(contentId);
		
		SetLanguageSpecificSettings();
		
		overlay = ((ImageView) findViewById(R.id.overlayImage));
		overlay.setVisibility(ImageView.GONE);

		videoFrame = (LinearLayout) findViewById(R.id.video_frame);
		// Kept so its alpha can be lowered during a download and set back to 255 when the download
		// ends.
		backgroundImage = videoFrame.getBackground();

		// Download Text-box
		downloadText = (TextView) findViewById(R.id.video_progress_text);

		/* =========  Navigation  ====== */
		ImageButton[] nav_buttons = Util.makeBottomLayout_WithNavigation(this, true);
		backButton = nav_buttons[0];
		forwardButton = nav_buttons[1];
		
		handler = FloorHeating_Main.getInstance().getHandler();
		
		playButton = (ImageView) findViewById(R.id.video_layout_play);
		downloadButton = (TextView) findViewById(R.id.video_download_button);

		videoFound = checkVideoFile(mediaName);
		

		// The download icon shows when the file is missing and also while any download runs,
		// because isDownloading is shared by both screens.
		if (videoFound && !isDownloading)
			playButton.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));
		else 
			playButton.setImageDrawable(getResources().getDrawable(R.drawable.download_btn));

		if (isDownloading) {
			downloadText.setVisibility(TextView.VISIBLE);
			downloadText.setText(downloaded);
		} else {
			downloadText.setVisibility(TextView.INVISIBLE);
		}
			
			
		/* =========  Play Video OnClickListener ========= */
		videoFrame.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The player gets the full address as "url" and the bare file name as a separate
				// extra.
				if (videoFound) {
					Intent myIntent = new Intent(FloorHeating_MovieView.this, VideoPlayHandler.class);
					myIntent.putExtra("url", mediaURL+mediaName);
					myIntent.putExtra("VideoPlayHandler_name_extra", mediaName);
					FloorHeating_MovieView.this.startActivity(myIntent);
				}
			}
		});
		
		
		downloadButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Reads the frame's current background again before dimming it.
				backgroundImage = videoFrame.getBackground();
				/* ========= Video Download Handler ========= */
				if (!isDownloading){		
					downloadHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							switch (msg.what) {
								// 0: download did not complete
							case FileDownloader.MESSAGE_ERROR:
								// handling success/error
								if (staticReference1 != null)
									staticReference1.downloadDone(msg.what, FloorHeating_MovieView.this);
								if (staticReference2 != null)
									staticReference2.downloadDone(msg.what, FloorHeating_MovieView.this);
								break;
	
								// 1 means update of percent downloaded
							case FileDownloader.MESSAGE_UPDATE:
								downloaded = (String) msg.obj;
								
								// Progress goes to the live instance of the starting screen's
								// class, which may be newer than the instance whose listener
								// started the download.
								getStaticReference(FloorHeating_MovieView.this).downloadText.setText(downloaded);
								break;
	
								// 2 means put video buttons back on frame once download is finished
							case FileDownloader.MESSAGE_FINNISHED:
								if (staticReference1 != null) {
									staticReference1.downloadDone(msg.what, FloorHeating_MovieView.this);
									// A point is recorded only when the language matches
									// Locale.FRANCE ("fr_FR", compared case-insensitively) and the
									// base screen started the download; the block below does the
									// same for the second screen.
									if (FloorHeating_MovieView.this.getClass() != FloorHeating_MovieView2.class
											&& General_ValueHolder.language.toLowerCase().equals(
											Locale.FRANCE.toString().toLowerCase())) {
										Webservice.RegistrerPoint(FloorHeating_MovieView.this,
												Points.pointType.Download_video_CF2_presentation);
									}
								}
								if (staticReference2 != null) {
									staticReference2.downloadDone(msg.what, FloorHeating_MovieView.this);
									if (FloorHeating_MovieView.this.getClass() == FloorHeating_MovieView2.class
											&& General_ValueHolder.language.toLowerCase().equals(
											Locale.FRANCE.toString().toLowerCase())) {
										Webservice.RegistrerPoint(FloorHeating_MovieView.this,
												Points.pointType.Download_video_CF2_installation);
									}
								}
	
								// Needed to re-check both videos (possible to download both
								// videos from each seperate activity, so we just check both
	
								FloorHeating_Main.getInstance().checkVideos();
	
								break;
	
							default:
								break;
														
							}
							
						}
					};
	
					
					// Alpha runs 0–255, so 100 leaves the background at about 39% opacity until
					// downloadDone sets 255.
					backgroundImage.setAlpha(100); // gives our background the
													// downloading effect
	
					videoFrame.setBackgroundDrawable(backgroundImage);
					playButton.setImageDrawable(getResources().getDrawable(R.drawable.download_btn));
					downloadText.setVisibility(TextView.VISIBLE);
	
					// Set before the thread starts, so a further click is ignored at once.
					isDownloading = true;
					// Runs off the UI thread and reports only through downloadHandler, which was
					// created on the UI thread, so its messages are handled there.
					FileDownloader filedownloader = new FileDownloader(FloorHeating_MovieView.this, downloadHandler,
							mediaURL, mediaName, getResources().getString(R.string.video_url_dir_cf2));
	
					Thread thread = new Thread(filedownloader);
					thread.start();
				}
			
			}
		});
		Util.setOnClickMarker(downloadButton, false);

		setButtonActions();
	}
	
	/**
	 * Called on both live screens for one download; act is the screen that started it. On finish a
	 * screen shows play if it started the download or if its own file now opens, so the other
	 * screen checks its own file instead of assuming success. On error only the starting screen
	 * marks its video missing. Both paths restore the background, clear the shared flag and reset
	 * the progress text.
	 */
	public void downloadDone(int msg, Activity act){
		if(msg == FileDownloader.MESSAGE_FINNISHED){
			if(act.getClass() == this.getClass() || checkVideoFile(mediaName)){
				videoFound = true;
				playButton.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));
			}
			downloadText.setVisibility(TextView.INVISIBLE);
			backgroundImage.setAlpha(255);
			videoFrame.setBackgroundDrawable(backgroundImage);
		}else{
			
			downloadText.setVisibility(TextView.INVISIBLE);
			if (act.getClass() == this.getClass())
				videoFound = false;
			backgroundImage.setAlpha(255);
			videoFrame.setBackgroundDrawable(backgroundImage);	
		}
		
		isDownloading = false;
		downloaded = "Downloading";
	}
		
	/**
	 * Overridden by subclasses; it runs before setContentView, so it may only set ids and names
	 * and not touch views.
	 */
	public void setup() {
		setContentViewId(R.layout.floorheating_video_layout);
		setMediaName(R.string.video_cf2_presentation); //----IMPORTANT
	}
	

	public void setContentViewId(int id) {
		if(this.contentId != id)
			this.contentId = id;
	}

	public void setMediaURL(int stringid) {
		mediaURL = getResources().getString(stringid);
	}

	public void setMediaName(int stringid) {
		mediaName = getResources().getString(stringid);
	}
	
		


	@Override
	public void onStart() { // Flurry
		super.onStart();
		// Analytics session opens on each onStart and closes in onStop, so the two pair up for
		// each visible period.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() { // Flurry
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	/*
	 * Hardware "back" key: animate the current view back before the default back handling
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the main screen's normalize animation and then default handling; with no main
		// instance only default handling runs. Other keys return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(FloorHeating_Main.getInstance() != null){
				closeWithAnimation(true);
				super.onKeyDown(keyCode, event);
			} else 
				super.onKeyDown(keyCode, event);
			
			return true;
			
		} 
		return false;
	}

	public void setButtonActions(){
		
		/* Back button click listener */
		backButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Back acts only above page 0 and forward only below the last index; with 5 pages,
				// forward works from page 0 to 3.
				if(FloorHeating_ValueHolder.getCurrentNumber() > 0){
					FloorHeating_ValueHolder.isDoingPageShift_fromView = true;
					buttonAction("leftside");
					}	
				}

		});

		/* Next button click listener */
		forwardButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {	
				if(FloorHeating_ValueHolder.getCurrentNumber() < FloorHeating_Main.getInstance().getArraySize()-1)	{
					FloorHeating_ValueHolder.isDoingPageShift_fromView = true;
					buttonAction("rightside");
					}
				}

		});
		
	}
	
	/**
	 * Shrinks the main view and finishes this screen, then after 400 ms sends message what=1 with
	 * "leftside" or "rightside" to the main handler. The Timer cancels itself after its single
	 * run.
	 */
	public void buttonAction(final String side){
		closeWithAnimation(false);
		this.finish();
		
		// Switch 'em
		final int delay = 400; // im ms
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				timer.cancel();
				// Message.obtain ties the message to handler, so it is delivered on that handler's
				// thread, not on the Timer thread.
				Message succesMessage = Message.obtain(handler, 1, side); // side contains information about how the view should slide (left or right)
				handler.sendMessage(succesMessage);
			}
		}, delay);
	}
	
	public void closeWithAnimation(Boolean viaBackButton){
		if(viaBackButton)
			FloorHeating_Main.getInstance().animate_normalizeCurrentView();	// from back button
		else
			FloorHeating_Main.getInstance().animate_fullToSmall();						// from click on image
	}
	
	/**
	 * Static check that needs no instance: the presentation video counts only if it opens and no
	 * download is running. A missing file gives false, and an IOException on close still counts
	 * the file as present.
	 */
	public static boolean checkVideo(Context con){
		try { con.openFileInput(con.getResources().getString(R.string.video_cf2_presentation)).close(); return !isDownloading;  
		} catch (FileNotFoundException e) { return false; } catch (IOException e) { return !isDownloading; }
	}
	

	// Method used to change specific design elements if you're on French
			private void SetLanguageSpecificSettings()
			{
				// The point badge shows only for the French language with a logged-in user; any
				// exception, such as a layout without these views, is swallowed and leaves the
				// badge as it was.
				try 
				{
					TextView Elite_textview =  (TextView)this.findViewById(R.id.Elite_textview_pointbadge);
					ImageView Elite_imageview = (ImageView)this.findViewById(R.id.Elite_imageview_pointbadge);
					
					if (General_ValueHolder.language.toLowerCase().equals(Locale.FRANCE.toString().toLowerCase())) {
						if(Credentials.IsloggedIn()){
							Elite_textview.setVisibility(TextView.VISIBLE); 
							Elite_imageview.setVisibility(TextView.VISIBLE); 
						}else{
							Elite_textview.setVisibility(ImageView.INVISIBLE); 
							Elite_imageview.setVisibility(ImageView.INVISIBLE); 
						}
					} else {
						Elite_textview.setVisibility(ImageView.INVISIBLE); 
						Elite_imageview.setVisibility(ImageView.INVISIBLE); 
					}
				} 
				catch (Exception e) {}				
			}
			
	/**
	 * Opening the file is the test for whether it exists, and the stream is closed at once. A
	 * missing file logs a stack trace and returns false; an IOException from close still returns
	 * true.
	 */
	public boolean checkVideoFile(String name) {
		try {
			openFileInput(name).close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			return true;
		}
		return false;
	}
} // END
