/*
 * Shows one video page with a play area and a download button. onCreate reads the media URL,
 * storage directory and file name from string resources; subclasses override setup to choose their
 * own layout and file name. It then checks the app's private storage for the file and shows either
 * a play or a download icon. A download click runs FileDownloader on a new thread, which posts
 * messages to a shared static Handler. That handler passes error and finish messages to every
 * registered page, one static slot per concrete class, through downloadDone. The static
 * isDownloading flag is shared by every page, so only one download can be started at a time.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obronex.hs.elite.Credentials;
import com.obronex.hs.elite.Points;
import com.obronex.hs.elite.Webservice;
import com.obronex.hs.util.FileDownloader;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.LinkEco_ValueHolder;
import com.obronex.hs.util.Util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LinkEco_MovieView extends LinkEco_Scroll_Activity {

	/**
	 * Resource id of the file name string for this page; each subclass hides it with its own id.
	 */
	public static final int VIDEO_ID = R.string.video_link_video;

	/**
	 * Static, so the layout picked by the latest setup call stays in place; onCreate's setup call
	 * sets it just before super.setup(contentId) inflates it.
	 */
	private static int contentId = R.layout.video_layout;

	/**
	 * Shared by this class and all subclasses: while any page downloads, every page shows the
	 * download icon and ignores play and download taps.
	 */
	public static boolean isDownloading = false;
	public boolean videoFound = true;
	/**
	 * Progress text shown under the video; each MESSAGE_UPDATE replaces it and downloadDone resets
	 * it.
	 */
	public String downloaded = "Downloading";
	public String mediaURL;
	public String mediaPath;

	public String mediaName;
	private LinearLayout videoFrame;
	private TextView downloadText;
	private TextView downloadButton;
	private Drawable backgroundImage;
	private ImageView playButton;
	/**
	 * Shared by all instances; each new download replaces it with a Handler created inside that
	 * page's click listener.
	 */
	private static Handler downloadHandler;

	/**
	 * One slot per concrete class holds the most recently created page of that kind, so download
	 * messages can reach it even if the starting page was recreated.
	 */
	private static LinkEco_MovieView staticReference1;
	private static LinkEco_MovieView staticReference2;
	private static LinkEco_MovieView staticReference3;
	private static LinkEco_MovieView staticReference_Living_Eco_MovieView_installation;

	/**
	 * Asks for a 32-bit RGBA surface with dithering once the window is attached.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		Window window = getWindow();
		
		window.setFormat(PixelFormat.RGBA_8888);
		window.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
	}

	/**
	 * Matches the caller's exact runtime class to its slot; any other class falls back to
	 * staticReference1. For example, a LinkEco_MovieView3 caller gets staticReference3, which is
	 * null if no such page has been created yet.
	 */
	public static LinkEco_MovieView getStaticReference(Activity caller) {
		return caller.getClass() == LinkEco_MovieView.class ? staticReference1
				: caller.getClass() == LinkEco_MovieView2.class ? staticReference2
						: caller.getClass() == LinkEco_MovieView3.class ? staticReference3
								: caller.getClass() == Living_Eco_MovieView_installation.class ? staticReference_Living_Eco_MovieView_installation
										: staticReference1;
	}

	/**
	 * Compares exact classes rather than using instanceof, so a further subclass of any of these
	 * is not stored.
	 */
	public static void setStaticReference(LinkEco_MovieView staticRef) {
		if (staticRef.getClass() == LinkEco_MovieView.class) {
			staticReference1 = staticRef;
		} else if (staticRef.getClass() == LinkEco_MovieView2.class) {
			staticReference2 = staticRef;
		} else if (staticRef.getClass() == LinkEco_MovieView3.class) {
			staticReference3 = staticRef;
		}
		else if(staticRef.getClass() == Living_Eco_MovieView_installation.class){
			staticReference_Living_Eco_MovieView_installation = staticRef;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered first so that download messages can find this instance by its class.
		setStaticReference(this);

		setMediaURL(R.string.video_url);
		setMediaPath(R.string.video_url_dir_living);

		// Overridden by subclasses to choose the layout and file name; it must run before
		// super.setup(contentId) because it updates the static contentId.
		setup();

		super.setup(contentId);

		LinkEco_ValueHolder.isDoingPageShift_fromView = false;

		// Needs the inflated layout, because it looks up the badge views.
		SetLanguageSpecificSettings();

		videoFrame = (LinearLayout) findViewById(R.id.video_frame);
		backgroundImage = videoFrame.getBackground();
		downloadText = (TextView) findViewById(R.id.video_progress_text);

		// Builds the bottom navigation again and keeps these buttons, so the listeners bound by
		// setButtonActions at the end of onCreate attach to them.
		ImageButton[] navigationButtons = Util.makeBottomLayout_WithNavigation(
				this, true);
		backButton = navigationButtons[0];
		forwardButton = navigationButtons[1];

		playButton = (ImageView) findViewById(R.id.video_layout_play);
		downloadButton = (TextView) findViewById(R.id.video_download_button);

		// Looks for the file named mediaName in the app's private storage.
		videoFound = checkVideoFile(mediaName);

		// An existing file counts as playable only while no download is running on any page.
		if (videoFound && !isDownloading)
			playButton.setImageDrawable(getResources().getDrawable(
					R.drawable.play_btn));
		else
			playButton.setImageDrawable(getResources().getDrawable(
					R.drawable.download_btn));

		// Restores the progress text when the page is opened during a download; a new instance
		// shows "Downloading" until the next update arrives.
		if (isDownloading) {
			downloadText.setVisibility(View.VISIBLE);
			downloadText.setText(downloaded);
		} else {
			downloadText.setVisibility(View.INVISIBLE);
		}

		Log.d("LinkEco_MovieView", "videoFound: " + videoFound);
		Log.d("LinkEco_MovieView", "isDownloading: " + isDownloading);

		videoFrame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Gives the player the media URL joined with the file name, and the bare name
				// under its own extra key.
				if (videoFound && !isDownloading) {
					Log.d("LinkEco_MovieView",
							"Dir: " + getFilesDir());
					Intent myIntent = new Intent(LinkEco_MovieView.this,
							VideoPlayHandler.class);
					myIntent.putExtra("url", mediaURL + mediaName);
					myIntent.putExtra(
							"VideoPlayHandler_name_extra",
							mediaName);
					LinkEco_MovieView.this.startActivity(myIntent);
				}
			}
		});

		downloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores taps while any download runs, because isDownloading is static.
				if (!isDownloading) {

					backgroundImage = videoFrame.getBackground();
					// The Handler is created on the UI thread inside this click, so messages
					// posted from the download thread are handled there and may change views.
					downloadHandler = new Handler() {
						@Override
						public void handleMessage(Message message) {

							switch (message.what) {
							// On an error, every registered page is reset, not only the page that
							// started the download.
							case FileDownloader.MESSAGE_ERROR:
								if (staticReference1 != null)
									staticReference1.downloadDone(
											message.what, LinkEco_MovieView.this);
								if (staticReference2 != null)
									staticReference2.downloadDone(
											message.what, LinkEco_MovieView.this);
								if (staticReference3 != null)
									staticReference3.downloadDone(
											message.what, LinkEco_MovieView.this);
								if(staticReference_Living_Eco_MovieView_installation != null)
									staticReference_Living_Eco_MovieView_installation	.downloadDone(
											message.what, LinkEco_MovieView.this);
								break;
							// Progress goes to the page registered for this class, which may be a
							// newer instance than the one that started the download.
							case FileDownloader.MESSAGE_UPDATE:
								downloaded = (String) message.obj;
								getStaticReference(LinkEco_MovieView.this).downloadText
										.setText(downloaded);
								break;
							// Every registered page is updated. A point is registered only when
							// the language is fr_FR and the slot's class matches the page that
							// started the download. For example, a download started from
							// LinkEco_MovieView2 registers
							// Download_video_Obronex_Link_installation exactly once. The
							// installation slot never registers a point.
							case FileDownloader.MESSAGE_FINNISHED:
								if (staticReference1 != null) {
									staticReference1.downloadDone(
											message.what, LinkEco_MovieView.this);
									if (General_ValueHolder.language
											.toLowerCase()
											.equals("fr_FR".toLowerCase())
											&& LinkEco_MovieView.this.getClass() == staticReference1.getClass())
									Webservice.RegistrerPoint(LinkEco_MovieView.this, Points.pointType.Download_video_Obronex_Link_presentation);
								}
								if (staticReference2 != null) {
									staticReference2.downloadDone(
											message.what, LinkEco_MovieView.this);
									if (General_ValueHolder.language
											.toLowerCase()
											.equals("fr_FR".toLowerCase())
											&& LinkEco_MovieView.this.getClass() == staticReference2.getClass())
									Webservice.RegistrerPoint(LinkEco_MovieView.this, Points.pointType.Download_video_Obronex_Link_installation);
								}
								if (staticReference3 != null) {
									staticReference3.downloadDone(
											message.what, LinkEco_MovieView.this);
									if (General_ValueHolder.language
											.toLowerCase()
											.equals("fr_FR".toLowerCase())
											&& LinkEco_MovieView.this.getClass() == staticReference3.getClass())
									Webservice.RegistrerPoint(LinkEco_MovieView.this, Points.pointType.Download_video_Living_Eco_presentation);
								}
								if(staticReference_Living_Eco_MovieView_installation != null)
									staticReference_Living_Eco_MovieView_installation	.downloadDone(
											message.what, LinkEco_MovieView.this);
								
								// Lets the main screen check again which videos are present.
								LinkEco_ValueHolder.currentMain.checkVideos();
								
								break;

							}
						}
					};

					// Dims the background to alpha 100 of 255 while downloading; downloadDone sets
					// it back to 255.
					backgroundImage.setAlpha(100);
					videoFrame.setBackgroundDrawable(backgroundImage);

					playButton.setImageDrawable(getResources().getDrawable(
							R.drawable.download_btn));

					downloadText.setVisibility(View.VISIBLE);

					// Set before the thread starts, so a second tap, or a tap on another page,
					// cannot start a parallel download.
					isDownloading = true;

					// FileDownloader runs on its own thread and reports back only through messages
					// to downloadHandler.
					FileDownloader f = new FileDownloader(
							LinkEco_MovieView.this, downloadHandler, mediaURL,
							mediaName, mediaPath);
					final Thread t = new Thread(f);

					t.start();

				}
			}
		});

		Util.setOnClickMarker(downloadButton, false);

		this.setButtonActions();

	}

	/**
	 * Called on each registered page, with act being the page that started the download. On
	 * finish, this page becomes playable if its class matches the starter's class or if its own
	 * file now exists; otherwise it keeps the download icon. Any other message marks the video as
	 * missing. Both paths hide the progress text, restore full alpha and clear the shared flag.
	 */
	public void downloadDone(int message, final Activity act) {
		if (message == FileDownloader.MESSAGE_FINNISHED) {
			if (act.getClass() == getClass() || checkVideoFile(mediaName)) {

				videoFound = true;
				playButton.setImageDrawable(getResources().getDrawable(
						R.drawable.play_btn));
			}
			downloadText.setVisibility(View.INVISIBLE);
			this.backgroundImage.setAlpha(255);
			this.videoFrame.setBackgroundDrawable(backgroundImage);
		} else {

			downloadText.setVisibility(View.INVISIBLE);
			this.videoFound = false;
			this.backgroundImage.setAlpha(255);
			this.videoFrame.setBackgroundDrawable(backgroundImage);
		}
		// Each page that receives the callback clears the flag; repeated calls simply leave it
		// false.
		isDownloading = false;
		this.downloaded = "Downloading";
	}

	/**
	 * The base page uses video_layout and the video_link_video file; subclasses override this
	 * method.
	 */
	public void setup() {
		setContentViewId(R.layout.video_layout);
		setMediaName(R.string.video_link_video);
	}

	/**
	 * Logs only when the id changes, for example when a LinkEco_MovieView2 replaces the base
	 * layout id.
	 */
	public void setContentViewId(int id) {
		if (contentId != id) {
			Log.d("LinkEco_MovieView", "set id " + id);
			contentId = id;
		}
	}

	public void setMediaURL(int id) {
		this.mediaURL = this.getResources().getString(id);
	}

	public void setMediaPath(int id) {
		this.mediaPath = this.getResources().getString(id);
	}

	public void setMediaName(int id) {
		this.mediaName = this.getResources().getString(id);
	}

	/**
	 * Static check that needs no page instance. It reports true only when the file opens and no
	 * download is running, so during a download it returns false even if the file exists. A
	 * missing file returns false.
	 */
	public static boolean checkVideo(Context con) {
		boolean found = false;
		Log.d("LinkEco_MovieView",
				con.getResources().getString(R.string.video_link_video));
		try {
			FileInputStream in = con.openFileInput(con.getResources().getString(
					R.string.video_link_video));
			if (in != null
					&& !isDownloading)
				found = true;
			if (in != null)
				in.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return found;
	}

	/**
	 * Shows the points badge only when the language is fr_FR (ignoring case) and the user is
	 * logged in. Any exception, such as a layout without the badge views, is swallowed.
	 */
	private void SetLanguageSpecificSettings() {
		
		try{
			TextView Eliteview = (TextView) findViewById(R.id.Elite_textview_pointbadge);
			ImageView Eliteview2 = (ImageView) findViewById(R.id.Elite_imageview_pointbadge);
		if (General_ValueHolder.language.toLowerCase().equals(
				"fr_FR".toLowerCase())) {

			if (Credentials.IsloggedIn()) {
				Eliteview.setVisibility(View.VISIBLE);
				Eliteview2.setVisibility(View.VISIBLE);
			} else {
				Eliteview.setVisibility(View.INVISIBLE);
				Eliteview2.setVisibility(View.INVISIBLE);
			}

		} else {
			Eliteview.setVisibility(View.INVISIBLE);
			Eliteview2.setVisibility(View.INVISIBLE);
		}
		}
		catch (Exception e) {}
		
	}

	/**
	 * Unlike checkVideo, this ignores isDownloading and checks the given name; a missing file
	 * prints a stack trace and returns false.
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
