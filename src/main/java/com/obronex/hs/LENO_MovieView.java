/*
 * Shows the LENO instruction video screen: it checks app-private storage for the video file, shows
 * a play or download image to match, and either opens VideoPlayHandler or runs a FileDownloader on
 * a background thread. Download state is kept in the static fields videoFound and isDownloading,
 * so a new instance of the screen and checkVideo see the state of a download that is still
 * running. The downloader reports back through a Handler with error, progress and finished
 * messages, which restore the frame's opacity, update the progress text and, on success, switch to
 * the play image. For fr_FR, a finished download registers a points event, and logged-in users see
 * a points badge.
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obronex.hs.elite.Credentials;
import com.obronex.hs.elite.Points;
import com.obronex.hs.elite.Webservice;
import com.obronex.hs.util.FileDownloader;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LENO_MovieView extends Activity {

	private static int contentId = R.layout.video_layout_leno;
	private LinearLayout videoFrame;
	private ImageView playButton;
	public String mediaName, mediaURL;
	public static final int VIDEO_ID = R.string.video_leno_instructions;

	/**
	 * Static, so these flags outlive the activity instance that started the download.
	 */
	public  static boolean videoFound = true;
	public static boolean isDownloading = false;
	private TextView downloadButton;
	private TextView downloadText;

	/**
	 * Progress text for the label under the frame; each progress message replaces it, and it goes
	 * back to its starting text when a download ends either way.
	 */
	public String downloaded = "Downloading";
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
		window.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		Util.makeFlurryEventWithLanguage("LENO: Instructions opened");
		
		// setup must run before setContentView, because it sets contentId and mediaName, which the
		// following steps read.
		setup();

		setMediaURL(R.string.video_url);
		setContentView(contentId);
		
		SetLanguageSpecificSettings();

		videoFrame = (LinearLayout) findViewById(R.id.video_frame);
		playButton = (ImageView) findViewById(R.id.video_layout_play);
		downloadButton = (TextView) findViewById(R.id.video_download_button);
		downloadText = (TextView) findViewById(R.id.video_progress_text);

		// openFileInput throws FileNotFoundException when the name is not among the app's private
		// files, which is how a missing video is detected.
		try {
			FileInputStream in = openFileInput(mediaName);
			if (in != null) {
				videoFound = true;
				closeQuietly(in);
			}
			else
				videoFound = false;
		} catch (FileNotFoundException e) {
			videoFound = false;
			e.printStackTrace();
		}

		// While a download runs, the download image stays even if a file with that name is found.
		if (videoFound == true && isDownloading == false) {
			playButton.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));
		} else {
			playButton.setImageDrawable(getResources().getDrawable(R.drawable.download_btn));
		}

		if (isDownloading == true) {
			downloadText.setVisibility(View.VISIBLE);
			downloadText.setText(downloaded);
		} else
			downloadText.setVisibility(View.INVISIBLE);

		videoFrame.setOnClickListener(new View.OnClickListener() {
			public void onClick(View position) {

				// Taps on the frame do nothing until the file exists and no download is running.
				if (videoFound == true && isDownloading == false) {
					Intent myIntent = new Intent(LENO_MovieView.this, VideoPlayHandler.class);
					// The url extra is the base URL with the file name appended; the name is also
					// passed on its own.
					myIntent.putExtra("url", mediaURL + mediaName);
					
					myIntent.putExtra("VideoPlayHandler_name_extra", mediaName);
					
					startActivity(myIntent);
				}

			}

		});

		downloadButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View position) {
				// Prevents a second download thread from starting while one is running.
				if (isDownloading == false) {

					// The handler dims and later restores this same Drawable object.
					Drawable backgroundImage = videoFrame.getBackground();
					// 0 = download failed, 1 = progress text, 2 = download complete
					Handler downloadHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							switch (msg.what) {
							case FileDownloader.MESSAGE_ERROR:
								isDownloading = false;
								videoFound = false;
								backgroundImage.setAlpha(255);
								videoFrame.setBackgroundDrawable(backgroundImage);
								downloadText.setVisibility(View.INVISIBLE);

								downloaded = "Downloading";

								break;
							case FileDownloader.MESSAGE_FINNISHED:
								videoFound = true;
								isDownloading = false;
								backgroundImage.setAlpha(255);
								videoFrame.setBackgroundDrawable(backgroundImage);
								playButton.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));
								downloadText.setVisibility(View.INVISIBLE);

								downloaded = "Downloading";
								
								// Points are registered only for fr_FR, compared without regard to
								// case.
								if (General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase()) )
									 Webservice.RegistrerPoint(LENO_MovieView.this, Points.pointType.Download_video_LENO_instructions);
								

								break;
							case FileDownloader.MESSAGE_UPDATE:
								// Progress messages carry the text to display in msg.obj.
								downloaded = (String) msg.obj;
								downloadText.setText(downloaded);
								break;
							default:
								break;
							}
						}
					};

					// An alpha of 100 out of 255 dims the frame for the whole download.
					backgroundImage.setAlpha(100);

					videoFrame.setBackgroundDrawable(backgroundImage);
					playButton.setImageDrawable(getResources().getDrawable(R.drawable.download_btn));
					downloadText.setVisibility(View.VISIBLE);
					// Set before the thread starts, so every state check made from here on sees
					// the download as running.
					isDownloading = true;
					
					Log.d("LENO_MovieView", "Start download " + mediaURL + " " + mediaName);

					FileDownloader f = new FileDownloader(LENO_MovieView.this, downloadHandler, mediaURL, mediaName,
							getResources().getString(R.string.video_url_dir_leno));
					Thread t = new Thread(f);
					t.start();
				}
			}
		});
		
		Util.makeBottomLayout(this, true);
		Util.setOnClickMarker(downloadButton, false);
		
	}
	
	public void setup() {
		setContentViewId(R.layout.video_layout_leno);		
		setMediaName(VIDEO_ID); 
	}
	
	public void setContentViewId(int id) {
		if (contentId != id)
			contentId = id;
	}
	
	public void setMediaURL(int name) {
		mediaURL = getResources().getString(name);
	}

	public void setMediaName(int name) {
		mediaName = getResources().getString(name);
	}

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
	
	/**
	 * The badge is visible only for fr_FR when logged in. Any exception, for instance from a null
	 * view or a null language, is ignored, and the badge keeps its layout state.
	 */
	private void SetLanguageSpecificSettings() {
		 try{
			 	FrameLayout eliteBadge = (FrameLayout) findViewById(R.id.Elite_framelayout_pointbadge);
		    	TextView pointText = (TextView) findViewById(R.id.Elite_textview_pointbadge);
		    	ImageView pointImage = (ImageView) findViewById(R.id.Elite_imageview_pointbadge);
			 	
				if (General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase()) )
				{
					if(Credentials.IsloggedIn())    
					{
						eliteBadge.setVisibility(FrameLayout.VISIBLE);
					} else 
						eliteBadge.setVisibility(FrameLayout.INVISIBLE);
				} else
					eliteBadge.setVisibility(FrameLayout.INVISIBLE);
		 }catch(Exception e){
			 
		 }
	}
	
	// Check if the attached LENO_instruction video already exists
	// it could be stored on disk, but has to be not currently downloading.
	public static boolean checkVideo(Context con) 
	{
		boolean value = false;

		try {
			String fileName = con.getResources().getString(R.string.video_leno_instructions);
			FileInputStream in = con.openFileInput(fileName);
			if (in != null) {
				value = true;
				closeQuietly(in);
			}
	
			// A running download overrides a found file, so the video counts as available only
			// when no download is in progress.
			if (isDownloading == true) 
				value = false;
			
		} catch (FileNotFoundException e) {
			value = false;
		}

		return value;
	}

	/**
	 * A failure to close is only logged, because the stream was opened only to test that the file
	 * exists.
	 */
	private static void closeQuietly(FileInputStream in) {
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
