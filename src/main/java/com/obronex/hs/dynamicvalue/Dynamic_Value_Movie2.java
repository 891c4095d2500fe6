/*
 * Shows one downloadable video page: a play or download icon, a progress label and bottom
 * navigation that passes page changes to the shared Dynamic_Value_movies handler. onCreate must
 * call setup before setMediaURL and setContentView, because setup fills contentId and mediaName.
 * Download state lives in static fields (isDownloading, downloadHandler and the two static
 * references), so a recreated screen still shows progress and the running download's callbacks
 * reach the newest instance. A finished or failed download goes through downloadDone, which resets
 * the shared state for the next attempt.
 */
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

public class Dynamic_Value_Movie2 extends Activity {
	public static final int VIDEO_ID = R.string.dynamic_value_movie2_url;

	protected ImageButton backButton, forwardButton;
	protected TextView downloadButton;
	protected Handler handler;
	protected String mediaURL;
	protected String mediaPath;
	protected String mediaName;
	protected int contentId;

	protected LinearLayout videoFrame;
	protected ImageView playButton;
	protected boolean videoFound = true;
	private TextView downloadText;
	public static boolean isDownloading = false;
	public String downloaded = "Downloading";

	// Background
	private Drawable backgroundImage;
	private Resources res;

	private ImageView overlay;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
		window.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
	}

	/**
	 * Latest created instances, set in onCreate so download callbacks update the live screen
	 * rather than one that may have been destroyed.
	 */
	private static Dynamic_Value_Movie2 staticReference1, staticReference2;

	/**
	 * Returns the instance stored by setStaticReference; the result may be null before any
	 * onCreate has run.
	 */
	public static Dynamic_Value_Movie2 getStaticReference(Activity caller) {
		Dynamic_Value_Movie2 returnable = staticReference1;
		if (caller.getClass() == Dynamic_Value_Movie2.class)
			returnable = staticReference1;
		else if (caller.getClass() == Dynamic_Value_Movie2.class)
			returnable = staticReference2;
		return returnable;
	}

	public static void setStaticReference(Dynamic_Value_Movie2 staticRef) {
		if (staticRef.getClass() == Dynamic_Value_Movie2.class)
			staticReference1 = staticRef;
		else if (staticRef.getClass() == Dynamic_Value_Movie2.class)
			staticReference2 = staticRef;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered first, so a download already running from an earlier instance updates this
		// one.
		setStaticReference(this);

		res = getResources();

		setup();

		setMediaURL(R.string.dynamic_value_video_url);
		setMediaPath(R.string.dynamic_value_video_path);

		FloorHeating_ValueHolder.isDoingPageShift_fromView = false;
		setContentView(contentId);

		TextView tv = (TextView) findViewById(R.id.video_layout_text);
		tv.setText(res.getString(R.string.dynamic_value_installations_video));

		overlay = (ImageView) findViewById(R.id.overlayImage);
		overlay.setVisibility(View.GONE);

		videoFrame = (LinearLayout) findViewById(R.id.video_frame);

		backgroundImage = videoFrame.getBackground();
		downloadText = (TextView) findViewById(R.id.video_progress_text);

		ImageButton[] buttons = Util.makeBottomLayout_WithNavigation(this, true);
		backButton = buttons[0];
		forwardButton = buttons[1];
		handler = Dynamic_Value_movies.getInstance().getHandler();

		playButton = (ImageView) findViewById(R.id.video_layout_play);

		downloadButton = (TextView) findViewById(R.id.video_download_button);

		// A file present on disk does not count as found while a download is running, because it
		// may still be partial.
		videoFound = checkVideoFile(mediaName) && !isDownloading;

		if (videoFound && !isDownloading) {
			playButton.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));
		} else {
			playButton.setImageDrawable(getResources().getDrawable(R.drawable.download_btn));
		}
		if (isDownloading) {
			downloadText.setVisibility(View.VISIBLE);
			downloadText.setText(downloaded);
		} else {
			downloadText.setVisibility(View.INVISIBLE);
		}

		// Tapping the frame plays only when the file is present; the URL passed is mediaURL
		// followed by mediaName.
		videoFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoFound) {
					Intent myIntent = new Intent(Dynamic_Value_Movie2.this, VideoPlayHandler.class);
					myIntent.putExtra("url", mediaURL + mediaName);
					myIntent.putExtra("VideoPlayHandler_name_extra", mediaName);
					startActivity(myIntent);
				}
			}
		});

		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backgroundImage = videoFrame.getBackground();
				// A second tap while a download runs does nothing, because isDownloading is static
				// and shared.
				if (!isDownloading) {
					downloadHandler = new Handler() {
						public void handleMessage(Message msg) {
							switch (msg.what) {
							case FileDownloader.MESSAGE_ERROR:
								// Errors and completion are sent to every stored instance, so each
								// visible copy of the page can reset its icon and background.
								if (staticReference1 != null) {
									staticReference1.downloadDone(msg.what, Dynamic_Value_Movie2.this);
								}
								if (staticReference2 != null) {
									staticReference2.downloadDone(msg.what, Dynamic_Value_Movie2.this);
								}
								break;
							case FileDownloader.MESSAGE_UPDATE:
								// Progress text is kept in downloaded so an instance created
								// mid-download can show it right away.
								downloaded = (String) msg.obj;
								getStaticReference(Dynamic_Value_Movie2.this).downloadText.setText(downloaded);
								break;
							case FileDownloader.MESSAGE_FINNISHED:
								if (staticReference1 != null) {
									staticReference1.downloadDone(msg.what, Dynamic_Value_Movie2.this);
								}
								if (staticReference2 != null) {
									staticReference2.downloadDone(msg.what, Dynamic_Value_Movie2.this);
								}
								Dynamic_Value_movies.getInstance().checkVideos();
								// Points are recorded only when the app language is fr_FR,
								// compared case-insensitively.
								if (General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase())) {
									Webservice.RegistrerPoint(Dynamic_Value_Movie2.this, Points.pointType.App_DV_dp_video_2);
								}
								break;
							default:
								break;
							}
						}
					};

					// Dims the background to alpha 100 of 255 while downloading; downloadDone
					// restores 255.
					backgroundImage.setAlpha(100);
					videoFrame.setBackgroundDrawable(backgroundImage);
					playButton.setImageDrawable(getResources().getDrawable(R.drawable.download_btn));
					downloadText.setVisibility(View.VISIBLE);
					isDownloading = true;

					// The download runs on its own thread, and the handler carries its messages
					// back to the main thread.
					FileDownloader f = new FileDownloader(Dynamic_Value_Movie2.this, downloadHandler, mediaURL, mediaName, mediaPath);
					Thread thread = new Thread(f);
					thread.start();
				}
			}
		});
		Util.setOnClickMarker(downloadButton, false);
		SetLanguageSpecificSettings();
		setButtonActions();
	}

	/**
	 * On success the play icon is shown if the caller is this same class or the file now exists.
	 * On any other result the page falls back to not found. Both paths hide the progress label,
	 * restore full alpha and reset isDownloading and the label text so the next download starts
	 * clean.
	 */
	public void downloadDone(int result, Activity act) {
		if (result == FileDownloader.MESSAGE_FINNISHED) {
			if (act.getClass() == this.getClass() || checkVideoFile(mediaName)) {
				videoFound = true;
				playButton.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));
			}

			downloadText.setVisibility(View.INVISIBLE);
			backgroundImage.setAlpha(255);
			videoFrame.setBackgroundDrawable(backgroundImage);

		} else {
			downloadText.setVisibility(View.INVISIBLE);
			videoFound = false;

			backgroundImage.setAlpha(255);
			videoFrame.setBackgroundDrawable(backgroundImage);
		}
		isDownloading = false;
		downloaded = "Downloading";
	}

	public void setup() {
		setContentViewId(R.layout.floorheating_video_layout2);
		setMediaName(R.string.dynamic_value_movie2_url);
	}

	public void setContentViewId(int id) {
		if (contentId != id)
			contentId = id;
	}

	public void setMediaURL(int id) {
		mediaURL = getResources().getString(id);
	}

	public void setMediaPath(int id) {
		mediaPath = getResources().getString(id);
	}

	public void setMediaName(int id) {
		mediaName = getResources().getString(id);
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Back runs the shrink-back animation when the movies container exists, then lets the default
	 * handling close the activity. Back is reported as handled, and other keys return false so the
	 * system processes them.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (Dynamic_Value_movies.getInstance() != null) {
				closeWithAnimation(true);
				super.onKeyDown(keyCode, event);
			} else {
				super.onKeyDown(keyCode, event);
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Each button moves only when a neighbouring page exists. For example, with 3 pages forward
	 * works from page 0 or 1 but not from page 2.
	 */
	public void setButtonActions() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (FloorHeating_ValueHolder.getCurrentNumber() > 0) {
					FloorHeating_ValueHolder.isDoingPageShift_fromView = true;
					buttonAction("leftside");
				}
			}
		});
		forwardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (FloorHeating_ValueHolder.getCurrentNumber() < Dynamic_Value_movies.getInstance().getArraySize() - 1) {
					FloorHeating_ValueHolder.isDoingPageShift_fromView = true;
					buttonAction("rightside");
				}
			}
		});
	}

	/**
	 * Closes this screen, then after 400 ms sends message 1 with the side to the movies handler,
	 * which performs the page shift. The timer cancels itself after firing once.
	 */
	public void buttonAction(final String side) {
		closeWithAnimation(false);
		finish();
		int delay = 400; // delay for 400 msec.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message succesMessage = Message.obtain(handler, 1, side);
				handler.sendMessage(succesMessage);
				timer.cancel();
			}
		}, delay);
	}
	public void closeWithAnimation(Boolean fromBackButton){
		if (fromBackButton) {
			Dynamic_Value_movies.getInstance().animate_normalizeCurrentView();
		} else {
			Dynamic_Value_movies.getInstance().animate_fullToSmall();
		}
	}

	/**
	 * Static check usable without an instance; it reports found only when the file opens from
	 * app-private storage and no download is running.
	 */
	public static boolean checkVideo(Context context) {
		boolean found = false;
		try {
			FileInputStream fin = context.openFileInput(context.getResources().getString(Dynamic_Value_Movie2.VIDEO_ID));
			if (fin != null && !isDownloading) {
				found = true;
			}
			fin.close();
		} catch (FileNotFoundException e) {
			found = false;
		} catch (IOException e) {
		}
		return found;
	}

	private static Handler downloadHandler;

	/**
	 * The points badge is shown only for fr_FR users who are logged in. Any exception, such as a
	 * layout without the badge views, leaves the views unchanged.
	 */
	private void SetLanguageSpecificSettings() {
		try {
			TextView elite_textview_pointbadge = (TextView) findViewById(R.id.Elite_textview_pointbadge);
			ImageView elite_imageview_pointbadge = (ImageView) findViewById(R.id.Elite_imageview_pointbadge);

			if (General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase())) {
				if (Credentials.IsloggedIn()) {
					elite_textview_pointbadge.setVisibility(View.VISIBLE);
					elite_imageview_pointbadge.setVisibility(View.VISIBLE);
				} else {
					elite_textview_pointbadge.setVisibility(View.INVISIBLE);
					elite_imageview_pointbadge.setVisibility(View.INVISIBLE);
				}
			} else {
				elite_textview_pointbadge.setVisibility(View.INVISIBLE);
				elite_imageview_pointbadge.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Returns true when mediaName opens from app-private storage; a missing file returns false.
	 */
	public boolean checkVideoFile(String mediaName) {
		boolean found = false;
		try {
			FileInputStream fin = openFileInput(mediaName);
			if (fin != null) {
				found = true;
			}
			fin.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
		}
		return found;
	}
}
