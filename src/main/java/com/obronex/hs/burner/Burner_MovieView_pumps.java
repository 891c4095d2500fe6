/*
 * Shows one video item from the pumps list: it plays the stored file, or downloads it on a
 * background thread and updates the screen from handler messages. onCreate reads five
 * comma-separated values from the "values" extra and wires the play, download and navigation
 * clicks. The download state is static and shared by all instances: isDownloading, downloadHandler
 * and the instance registered in staticReference1. That lets a screen opened during a download
 * show its progress and receive downloadDone. Navigation and closing hand control back to the
 * Burner_Videoview_pumps instance, through its handler and animations.
 */
package com.obronex.hs.burner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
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

public class Burner_MovieView_pumps extends Activity {

	protected ImageView playButton;
	protected int contentId;
	public static final int VIDEO_ID = R.string.video_cf2_presentation;
	private ImageView overlay;
	protected TextView downloadButton;
	protected ImageButton backButton;
	protected ImageButton forwardButton;
	protected Handler handler;
	protected String mediaURL;
	protected String mediaName;
	protected String mediaPath;
	protected boolean videoFound = true;

	private Drawable backgroundImage;
	protected LinearLayout videoFrame;
	private static Handler downloadHandler;
	/**
	 * Set to the newest instance in onCreate, so download messages reach the screen that is
	 * showing now, not the one that started the download.
	 */
	private static Burner_MovieView_pumps staticReference1;
	private static Burner_MovieView_pumps staticReference2;
	/**
	 * Static, so only one download runs across all instances; it is set when a download starts and
	 * cleared in downloadDone.
	 */
	public static boolean isDownloading = false;
	/**
	 * Progress text shown in the label; MESSAGE_UPDATE replaces it and downloadDone resets it.
	 */
	public String downloaded = "Downloading";
	private TextView downloadText;

	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		window.setFormat(1);
		window.addFlags(4096);
	}

	/**
	 * Ignores the argument and returns the instance last registered in onCreate.
	 */
	public static Burner_MovieView_pumps getStaticReference(Activity activity) {
		return staticReference1;
	}

	public static void setStaticReference(Burner_MovieView_pumps activity) {
		Burner_MovieView_pumps.staticReference1 = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before anything else, so that a download already in progress updates this
		// screen.
		setStaticReference(this);
		// setup must run before setContentView because it sets contentId; the media name and URL
		// it loads are replaced below by the intent values.
		setup();
		setMediaURL(R.string.video_url);
		FloorHeating_ValueHolder.isDoingPageShift_fromView = false;
		setContentView(contentId);

		Bundle extras = getIntent().getExtras();
		String name = extras.getString("values");
		// The extra needs at least five comma-separated fields, or the indexing below throws. For
		// example, "clip.mp4,dir,base/,Title,5" gives name clip.mp4, path dir, URL base/, label
		// Title and point 5.
		final String[] values = name.split(",");
		mediaName = values[0];
		mediaPath = values[1];
		mediaURL = values[2];
		TextView video_label = (TextView) findViewById(R.id.video_label);
		video_label.setText(values[3]);
		final String point = values[4];
		SetLanguageSpecificSettings();

		this.overlay = (ImageView) findViewById(R.id.overlayImage);
		this.overlay.setVisibility(View.GONE);
		this.videoFrame = (LinearLayout) findViewById(R.id.video_frame);
		this.backgroundImage = this.videoFrame.getBackground();
		this.downloadText = (TextView) findViewById(R.id.video_progress_text);

		ImageButton[] navigationButtons = Util.makeBottomLayout_WithNavigation(this, true);
		this.backButton = navigationButtons[0];
		this.forwardButton = navigationButtons[1];

		this.handler = Burner_Videoview_pumps.getInstance().getHandler();

		this.playButton = ((ImageView) findViewById(R.id.video_layout_play));
		this.downloadButton = ((TextView) findViewById(R.id.video_download_button));

		this.videoFound = checkVideoFile(mediaName);
		// The play icon needs both a stored file and no download running, because a file that is
		// still being written may already exist.
		if ((this.videoFound) && (!isDownloading)) {
			this.playButton.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));
		} else {
			this.playButton.setImageDrawable(getResources().getDrawable(R.drawable.download_btn));
		}
		if (isDownloading) {
			this.downloadText.setVisibility(View.VISIBLE);
			this.downloadText.setText(this.downloaded);
		} else {
			this.downloadText.setVisibility(View.INVISIBLE);
		}

		this.videoFrame.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Burner_MovieView_pumps.this.videoFound) {
					Intent myIntent = new Intent(Burner_MovieView_pumps.this, VideoPlayHandler.class);
					// The full URL is the base URL followed by the name, so "base/" plus
					// "clip.mp4" becomes "base/clip.mp4".
					myIntent.putExtra("url", new StringBuilder(String.valueOf(Burner_MovieView_pumps.this.mediaURL)).append(Burner_MovieView_pumps.this.mediaName).toString());
					myIntent.putExtra("VideoPlayHandler_name_extra", Burner_MovieView_pumps.this.mediaName);
					Burner_MovieView_pumps.this.startActivity(myIntent);
				}
			}
		});
		this.downloadButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Burner_MovieView_pumps.this.backgroundImage = Burner_MovieView_pumps.this.videoFrame
						.getBackground();
				// Ignored while any instance is downloading, so the static handler is never
				// replaced during a download.
				if (!Burner_MovieView_pumps.isDownloading) {
					// Created on the UI thread, so messages posted by the FileDownloader thread
					// run here and can change views.
					Burner_MovieView_pumps.downloadHandler = new Handler() {
						public void handleMessage(Message message) {
							switch (message.what) {
							case FileDownloader.MESSAGE_ERROR:
								if (Burner_MovieView_pumps.staticReference1 != null) {
									Burner_MovieView_pumps.staticReference1
											.downloadDone(message.what, Burner_MovieView_pumps.this);
								}

								if (Burner_MovieView_pumps.staticReference2 != null) {
									Burner_MovieView_pumps.staticReference2
											.downloadDone(message.what, Burner_MovieView_pumps.this);
								}
								break;
							case FileDownloader.MESSAGE_UPDATE:
								// Shows the progress on the registered instance, which may be a
								// newer screen than the one that started the download.
								Burner_MovieView_pumps.this.downloaded = ((String) message.obj);
								Burner_MovieView_pumps.getStaticReference(Burner_MovieView_pumps.this).downloadText
										.setText(Burner_MovieView_pumps.this.downloaded);
								break;
							case FileDownloader.MESSAGE_FINNISHED:
								if (Burner_MovieView_pumps.staticReference1 != null) {
									Burner_MovieView_pumps.staticReference1
											.downloadDone(message.what, Burner_MovieView_pumps.this);
									// A finished download registers the item's point only when the
									// language matches fr_FR (ignoring case) and the user is
									// logged in.
									if ((General_ValueHolder.language.toLowerCase().equals(
											"fr_FR".toLowerCase()))
											&& (Credentials.IsloggedIn())) {
										Webservice.RegistrerPoint(
												Burner_MovieView_pumps.this, point);
									}

								}

								if (Burner_MovieView_pumps.staticReference2 != null) {
									Burner_MovieView_pumps.staticReference2
											.downloadDone(message.what, Burner_MovieView_pumps.this);
									if ((General_ValueHolder.language.toLowerCase().equals(
											"fr_FR".toLowerCase()))
											&& (Credentials.IsloggedIn())) {
										Webservice.RegistrerPoint(
												Burner_MovieView_pumps.this, point);
									}

								}
								// Asks the list to refresh its video state after each finished
								// download.
								Burner_Videoview_pumps.getInstance().checkVideos();
								break;
							default:
								break;
							}
						}
					};
					// Dims the frame to alpha 100 of 255 during the download; downloadDone sets it
					// back to 255.
					Burner_MovieView_pumps.this.backgroundImage.setAlpha(100);
					Burner_MovieView_pumps.this.videoFrame
							.setBackgroundDrawable(Burner_MovieView_pumps.this.backgroundImage);
					Burner_MovieView_pumps.this.playButton.setImageDrawable(Burner_MovieView_pumps.this
							.getResources().getDrawable(R.drawable.download_btn));
					Burner_MovieView_pumps.this.downloadText.setVisibility(View.VISIBLE);
					Burner_MovieView_pumps.isDownloading = true;

					FileDownloader runnable = new FileDownloader(Burner_MovieView_pumps.this,
							Burner_MovieView_pumps.downloadHandler, Burner_MovieView_pumps.this.mediaURL,
							Burner_MovieView_pumps.this.mediaName, Burner_MovieView_pumps.this.mediaPath);
					Thread thread = new Thread(runnable);
					thread.start();
				}
			}
		});
		Util.setOnClickMarker(this.downloadButton, false);

		setButtonActions();
	}

	/**
	 * Code 2 means success. act is the instance that started the download. The video becomes
	 * playable if this is act or the file is now present. Any other code clears videoFound on act,
	 * and elsewhere keeps it only if the file is present. Both paths reset isDownloading and the
	 * progress text.
	 */
	public void downloadDone(int message, Activity act) {
		if (message == FileDownloader.MESSAGE_FINNISHED) {
			if ((act == this) || (checkVideoFile(this.mediaName))) {
				this.videoFound = true;
				this.playButton.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));
			}
			this.downloadText.setVisibility(View.INVISIBLE);
			this.backgroundImage.setAlpha(255);
			this.videoFrame.setBackgroundDrawable(this.backgroundImage);
		} else {
			this.downloadText.setVisibility(View.INVISIBLE);
			this.videoFound = (act != this) && checkVideoFile(this.mediaName);
			this.backgroundImage.setAlpha(255);
			this.videoFrame.setBackgroundDrawable(this.backgroundImage);
		}
		isDownloading = false;
		// Resets the text so the next download or screen starts from the first label.
		this.downloaded = "Downloading";
	}

	public void setup() {
		setContentViewId(R.layout.burner_video_layout);
		setMediaName(R.string.video_cf2_presentation);
	}

	public void setContentViewId(int id) {
		if (this.contentId != id)
			this.contentId = id;
	}

	public void setMediaURL(int id) {
		this.mediaURL = getResources().getString(id);
	}

	public void setMediaName(int id) {
		this.mediaName = getResources().getString(id);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Starts an analytics session, which onStop ends.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Key code 4 runs closeWithAnimation(true) while the list instance exists and is always
		// reported as handled; other keys return false without calling super.
		if (keyCode == 4)
			if (Burner_Videoview_pumps.getInstance() != null) {
				closeWithAnimation(Boolean.valueOf(true));
				super.onKeyDown(keyCode, event);
			} else {
				super.onKeyDown(keyCode, event);
			}
		else {
			handled = false;
		}
		return handled;
	}

	public void setButtonActions() {
		this.backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Back only works above the first item, and forward only below the last; with 5
				// items, forward works for indexes 0 to 3.
				if (Burner_Videoview_pumps.currentNumber > 0) {
					FloorHeating_ValueHolder.isDoingPageShift_fromView = true;
					Burner_MovieView_pumps.this.buttonAction("leftside");
				}
			}
		});
		this.forwardButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Burner_Videoview_pumps.currentNumber < Burner_Videoview_pumps
						.getInstance().getArraySize() - 1) {
					FloorHeating_ValueHolder.isDoingPageShift_fromView = true;
					Burner_MovieView_pumps.this.buttonAction("rightside");
				}
			}
		});
	}

	/**
	 * Closes this screen, then waits 400 ms and sends what=1 with the side to the list's handler,
	 * which moves the list to the next item.
	 */
	public void buttonAction(final String side) {
		closeWithAnimation(Boolean.valueOf(false));

		int delay = 400;

		finish();

		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				// Cancelling inside run stops the one-shot timer's thread once it has fired.
				timer.cancel();
				Message succesMessage = Message.obtain(
						Burner_MovieView_pumps.this.handler, 1, side);
				Burner_MovieView_pumps.this.handler.sendMessage(succesMessage);
			}
		}, delay);
	}

	public void closeWithAnimation(Boolean fromBackButton) {
		// true runs the list's animate_normalizeCurrentView, false runs animate_fullToSmall.
		if (fromBackButton.booleanValue())
			Burner_Videoview_pumps.getInstance().animate_normalizeCurrentView();
		else
			Burner_Videoview_pumps.getInstance().animate_fullToSmall();
	}

	/**
	 * Checks the named video file (one list item's). It returns false whenever any download is in
	 * progress.
	 */
	public static boolean checkVideo(Context context, String mediaName) {
		// Unlike checkVideoFile, this returns false whenever isDownloading is set, even if the
		// file opens.
		boolean found = false;
		try {
			FileInputStream in = context.openFileInput(mediaName);
			if (in != null) {
				if (!isDownloading)
					found = true;
				in.close();
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return found;
	}

	private void SetLanguageSpecificSettings() {
		try {
			TextView eliteTextview = (TextView) findViewById(R.id.Elite_textview_pointbadge);
			ImageView eliteImageview = (ImageView) findViewById(R.id.Elite_imageview_pointbadge);

			// The point badge is visible only for fr_FR (ignoring case) and a logged-in user; it
			// is invisible in every other case.
			if (General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase())) {
				if (Credentials.IsloggedIn()) {
					eliteTextview.setVisibility(View.VISIBLE);
					eliteImageview.setVisibility(View.VISIBLE);
				}

				else {
					eliteTextview.setVisibility(View.INVISIBLE);
					eliteImageview.setVisibility(View.INVISIBLE);
				}
			}

			else {
				eliteTextview.setVisibility(View.INVISIBLE);
				eliteImageview.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Looks only at app-private storage through openFileInput, and returns true when the named
	 * file opens; it does not check isDownloading.
	 */
	public boolean checkVideoFile(String mediaName) {
		boolean found = false;
		try {
			FileInputStream in = openFileInput(mediaName);
			if (in != null) {
				found = true;
				in.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
		}
		return found;
	}
}
