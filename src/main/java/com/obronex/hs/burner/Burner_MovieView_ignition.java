/*
 * Shows one video entry whose name, storage path, base URL, label and point value come from a
 * comma-separated intent extra. It shows a play or download state depending on whether the file
 * exists in app-private storage and whether any download is running. The download button runs a
 * FileDownloader on a new thread and sends its messages to a Handler, which forwards them to
 * downloadDone on the most recently created instance. The static isDownloading flag and static
 * reference are shared by every instance and by checkVideo. Back and forward buttons animate the
 * list screen, finish this one, then post a paging message to the list's handler.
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

public class Burner_MovieView_ignition extends Activity 
{

	public static final int VIDEO_ID = R.string.video_cf2_presentation;

	/**
	 * Replaced each time a download starts; receives error, progress and finished messages from
	 * FileDownloader.
	 */
	private static Handler downloadHandler;

	protected Handler handler;
	private Drawable backgroundImage;
	protected ImageButton backButton;
	protected ImageButton forwardButton;
	protected ImageView playButton;
	protected TextView downloadButton;
	protected LinearLayout videoFrame;
	/**
	 * Shared across instances: set true when a download starts and cleared only in downloadDone.
	 */
	public static boolean isDownloading = false; 
	protected int contentId;
	protected String mediaURL, mediaPath, mediaName;
	protected boolean videoFound = true;
	private TextView downloadText;
	/**
	 * staticReference1 is set in onCreate to the newest instance, so a screen recreated
	 * mid-download still receives the handler's updates; both are null-checked before use.
	 */
	private static Burner_MovieView_ignition staticReference1,staticReference2;
	/**
	 * Holds the latest progress text so a recreated screen can show it again; reset in
	 * downloadDone.
	 */
	public String downloaded = "Downloading";
	private ImageView overlay;


	/**
	 * Requests a 32-bit RGBA window with dithering.
	 */
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
		window.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
	}

	/**
	 * Always returns staticReference1; the caller argument does not affect the result.
	 */
	public static Burner_MovieView_ignition getStaticReference(Activity caller)
	{
		return staticReference1;
	}

	public static void setStaticReference(Burner_MovieView_ignition staticRef)
	{
		staticReference1 = staticRef;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Registered first so messages from a running download reach this instance.
		setStaticReference(this);

		// setup must run before setContentView below, because it sets contentId.
		setup();
		setMediaURL(R.string.video_url);
		FloorHeating_ValueHolder.isDoingPageShift_fromView = false;

		setContentView(contentId);
		// Needs at least five fields: for "clip.mp4,dir,base,Intro,5", mediaName is "clip.mp4" and
		// point is "5". Fewer fields throw ArrayIndexOutOfBoundsException, and a comma inside the
		// label shifts every later field.
		String[] values = getIntent().getExtras().getString("values").split(",");

		mediaName = values[0];
		mediaPath = values[1];
		// Overrides the resource value that setMediaURL assigned.
		mediaURL = (values[2]);

		TextView video_label = (TextView)findViewById(R.id.video_label);
		video_label.setText((values[3]));
		// Captured by the download handler and sent to Webservice.RegistrerPoint when a download
		// finishes.
		String point = values[4];
		SetLanguageSpecificSettings();
		
		overlay = (ImageView)findViewById(R.id.overlayImage);
		overlay.setVisibility(View.GONE);

		videoFrame = (LinearLayout)findViewById(R.id.video_frame);
		backgroundImage = videoFrame.getBackground();
		downloadText = (TextView)findViewById(R.id.video_progress_text);

		ImageButton [] navigationButtons = Util.makeBottomLayout_WithNavigation(this, true);
		backButton = navigationButtons[0];
		forwardButton = navigationButtons[1];
		// The list screen's handler, which buttonAction later uses to request a page change.
		handler = Burner_Videoview_ignition.getInstance().getHandler();

		playButton = (ImageView)findViewById(R.id.video_layout_play);
		downloadButton = (TextView)findViewById(R.id.video_download_button);

		videoFound = checkVideoFile(mediaName);

		// A present file still shows the download icon while any download runs, even one started
		// from another instance.
		if(videoFound && !isDownloading)
		{
			playButton.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));

		}
		else 
		{
			playButton.setImageDrawable(getResources().getDrawable(R.drawable.download_btn));
		}
		// Restores the progress text when the screen is recreated during a download.
		if (isDownloading) 
		{
			downloadText.setVisibility(View.VISIBLE);
			downloadText.setText(downloaded);
		}
		else 
		{
			downloadText.setVisibility(View.INVISIBLE);
		}
		videoFrame.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) {
				// Taps do nothing until the file is found; the player receives the base URL joined
				// directly with the file name.
				if(videoFound)
				{
					Intent myIntent = new Intent(Burner_MovieView_ignition.this, VideoPlayHandler.class);
					myIntent.putExtra("url", mediaURL + mediaName);
					myIntent.putExtra("VideoPlayHandler_name_extra", mediaName);
					startActivity(myIntent);
				}
			}
		});

		downloadButton.setOnClickListener(new View.OnClickListener() 
		{		

			@Override
			public void onClick(View v) 
			{
				// Re-read because the drawable's alpha is changed below and restored in
				// downloadDone.
				backgroundImage	= videoFrame.getBackground();


				// The static flag allows only one download at a time across all instances.
				if(!isDownloading)
				{
					// Created inside a click on the UI thread, so handleMessage runs there and may
					// touch views.
					downloadHandler =new Handler()
					{

						@Override
						public void handleMessage(Message msg)
						{
							switch (msg.what) 
							{
							case FileDownloader.MESSAGE_ERROR:
							{
								if(staticReference1 != null )
									staticReference1.downloadDone( msg.what, Burner_MovieView_ignition.this);
								if(staticReference2 != null )
									staticReference2.downloadDone( msg.what, Burner_MovieView_ignition.this);
								break;
							}

							case FileDownloader.MESSAGE_UPDATE:
							{
								// Stored as well as shown, so the text survives recreation of the
								// screen.
								downloaded = (String)msg.obj;
								Burner_MovieView_ignition.getStaticReference(Burner_MovieView_ignition.this).downloadText.setText(downloaded);
								break;
							}

							case FileDownloader.MESSAGE_FINNISHED:
							{
								if (staticReference1 != null )
								{
									staticReference1.downloadDone(msg.what, Burner_MovieView_ignition.this);
									// Points are registered only for the French locale with a
									// logged-in user, after the screen has been updated.
									if(General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase()) && Credentials.IsloggedIn())
									{
										Webservice.RegistrerPoint(Burner_MovieView_ignition.this,point);
									}


								}

								if (staticReference2 != null)
								{
									staticReference2.downloadDone(msg.what, Burner_MovieView_ignition.this);
									if(General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase()) && Credentials.IsloggedIn())
									{
										Webservice.RegistrerPoint(Burner_MovieView_ignition.this,point);
									}
								}

								// Lets the list screen refresh its view of which videos exist.
								Burner_Videoview_ignition.getInstance().checkVideos();
								break;
							}

							}
						}
					};
					// Dims the background to 100 of 255 while downloading; downloadDone restores
					// 255.
					backgroundImage.setAlpha(100);        			
					videoFrame.setBackgroundDrawable(backgroundImage);   

					playButton.setImageDrawable(getResources().getDrawable(R.drawable.download_btn));	

					downloadText.setVisibility(View.VISIBLE);
					// Set before the thread starts, so a second tap is ignored.
					isDownloading = true;

					FileDownloader f = new FileDownloader(Burner_MovieView_ignition.this, downloadHandler, mediaURL, mediaName,mediaPath);
					Thread t = new Thread(f);
					t.start();				
				}

			}});

		Util.setOnClickMarker(downloadButton, false);

		setButtonActions();
	}



	/**
	 * Ends a download on both paths: it restores the background, hides the progress text, clears
	 * the shared flag and resets the progress text.
	 */
	public void downloadDone(int message, Activity act)
	{
		if(message == FileDownloader.MESSAGE_FINNISHED)
		{
			// When the caller is this screen, the file is taken as present without rechecking.
			// Otherwise storage is checked again.
			if (act == this || checkVideoFile(mediaName))
			{
				videoFound = true;
				playButton.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));
			}
			downloadText.setVisibility(View.INVISIBLE);
			backgroundImage.setAlpha(255);        			
			videoFrame.setBackgroundDrawable(backgroundImage);   			
		}
		else
		{
			downloadText.setVisibility(View.INVISIBLE);
			// An error reported for this same instance always gives false; for another caller the
			// file is checked again.
			videoFound = (act != this) && checkVideoFile(mediaName);
			backgroundImage.setAlpha(255);        			
			videoFrame.setBackgroundDrawable(backgroundImage);   			
		}
		isDownloading = false;
		downloaded = "Downloading";
	}

	public void setup()
	{
		setContentViewId(R.layout.burner_video_layout);
		setMediaName(R.string.video_cf2_presentation);
	}

	/**
	 * contentId is only read in onCreate, so a later change has no effect on the shown layout.
	 */
	public void setContentViewId(int id)
	{
		if (contentId != id)
		{
			contentId = id;
		}
	}

	public void setMediaURL(int id)
	{
		mediaURL = getResources().getString(id);
	}

	public void setMediaName(int id)
	{
		mediaName = getResources().getString(id);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * The back key always returns true. Any other key returns false without reaching super,
	 * leaving it unhandled here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{			

			// When the list screen exists, its current view is animated back before the default
			// back handling finishes this activity.
			if(Burner_Videoview_ignition.getInstance() != null)
			{
				closeWithAnimation(true);
				super.onKeyDown(keyCode, event);
			}
			else
			{
				super.onKeyDown(keyCode, event);
			}			
		}

		else
		{
			result = false;
		}

		return result;
	}

	public void setButtonActions()
	{
		backButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{			
				// Paging back is allowed only from an index above 0.
				if(Burner_Videoview_ignition.currentNumber > 0)
				{
					FloorHeating_ValueHolder.isDoingPageShift_fromView = true;
					buttonAction("leftside");
				}
			}
		}
				);
		forwardButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{


				// With a size of 3, forward works from indexes 0 and 1 but not from 2.
				if(Burner_Videoview_ignition.currentNumber < Burner_Videoview_ignition.getInstance().getArraySize()-1)
				{
					FloorHeating_ValueHolder.isDoingPageShift_fromView = true;
					buttonAction("rightside");
				}

			}
		}
				);
	}

	/**
	 * Shrinks the list view and finishes this screen. After 400 ms a Timer thread sends message 1
	 * with the side to the list's handler. The timer cancels itself after one run so its thread
	 * ends.
	 */
	public void buttonAction(final String side)
	{
		closeWithAnimation(false);
		finish();
		int delay = 400;
		final Timer timer = new Timer();  //At this line a new Thread will be created
		timer.schedule(new TimerTask() 
		{
			@Override
			public void run() 
			{

				Message succesMessage = Message.obtain(handler, 1, side);    	                 
				handler.sendMessage(succesMessage);
				timer.cancel();

			}
		}, delay);
	}

	/**
	 * True restores the list's current view; false animates it from full to small.
	 */
	public void closeWithAnimation(Boolean fromBackButton)
	{
		if (fromBackButton)
		{
			Burner_Videoview_ignition.getInstance().animate_normalizeCurrentView();
		}
		else
		{
			Burner_Videoview_ignition.getInstance().animate_fullToSmall();
		}
	}

	/**
	 * A missing file makes openFileInput throw FileNotFoundException, which leaves the result
	 * false.
	 */
	public static boolean checkVideo(Context context, String mediaName)
	{
		boolean result = false;

		try
		{
			// This checks the named file (one list item's), and reports false while any download
			// is running.
			FileInputStream in = context.openFileInput(mediaName);
			if (in != null && !isDownloading)
			{
				result = true;
			}
			// The stream is closed whether or not a download is running.
			if (in != null)
			{
				in.close();
			}
		}

		catch(FileNotFoundException e)
		{

		}
		catch(IOException e)
		{

		}

		return result;
	}
	/**
	 * The point badge is visible only for the French locale with a logged-in user. Any exception,
	 * such as a missing view, is swallowed and leaves the views unchanged.
	 */
	private void SetLanguageSpecificSettings()
	{
		try
		{


			TextView eliteTextview = (TextView) findViewById(R.id.Elite_textview_pointbadge);
			ImageView eliteImageview = (ImageView) findViewById(R.id.Elite_imageview_pointbadge);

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
		catch(Exception ex)
		{

		}

	}
	/**
	 * Unlike checkVideo, this ignores isDownloading; a missing file prints a stack trace and
	 * returns false.
	 */
	public boolean checkVideoFile(String mediaName)
	{
		boolean result = false;
		try
		{
			FileInputStream in = openFileInput(mediaName);
			if (in != null)
			{
				result = true;
				in.close();
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return result;
	}
}
