/*
 * Shows one video entry with a play or download icon, reading the entry's name, storage path,
 * download URL, label and point code from the comma-separated "values" intent extra. The icon
 * depends on whether the file opens from app-private storage and on the static isDownloading flag,
 * which all instances share. The download button runs a FileDownloader on a new thread and handles
 * its messages on a Handler that updates the screen through the static reference. Back and forward
 * buttons finish this screen and, 400 ms later, send a message with the side to the list screen's
 * handler.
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

public class Burner_MovieView_nozzles extends Activity {
    public static final int VIDEO_ID = R.string.video_cf2_presentation;
    /**
     * Static, so it stays true across screen instances until downloadDone clears it; any screen
     * opened meanwhile shows the download icon and the progress text.
     */
    public static boolean isDownloading = false;
    protected int contentId;
    protected String mediaName;
    protected String mediaPath;
    protected Handler handler;
    protected String mediaURL;
    protected boolean videoFound = true;
    protected LinearLayout videoFrame;
    private ImageView overlay;
    private TextView downloadText;
    protected ImageButton backButton;
    protected ImageView playButton;

    protected TextView downloadButton;

    protected ImageButton forwardButton;
    private Drawable backgroundImage;
    private static Handler downloadHandler;
    /**
     * Progress text shown under the video; the handler overwrites it on each update, and
     * downloadDone resets it.
     */
    public String downloaded = "Downloading";

    private static Burner_MovieView_nozzles staticReference2;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // A 32-bit window format with dithering reduces banding in gradient backgrounds.
        window.setFormat(PixelFormat.RGBA_8888);
        window.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
    }

    /**
     * Reassigned in every onCreate, so it always refers to the most recently created instance of
     * this screen.
     */
    private static Burner_MovieView_nozzles staticReference1;

    public static Burner_MovieView_nozzles getStaticReference(final Activity caller) {
        return staticReference1;
    }

    public static void setStaticReference(final Burner_MovieView_nozzles staticRef) {
        staticReference1 = staticRef;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStaticReference(this);
        // setup and setMediaURL fill the name and URL from resources, but the values from the
        // extra replace both a few lines below.
        setup();
        setMediaURL(R.string.video_url);
        FloorHeating_ValueHolder.isDoingPageShift_fromView = false;

        setContentView(this.contentId);
        // The extra must hold at least five comma-separated fields or the indexing below throws; a
        // comma inside any field shifts all later fields.
        String[] values = getIntent().getExtras().getString("values").split(",");
        mediaName = values[0];
        mediaPath = values[1];
        mediaURL = values[2];

        TextView video_label = (TextView) findViewById(R.id.video_label);
        video_label.setText(values[3]);
        // Point code, registered with the web service once a download finishes under the French
        // locale while the user is logged in.
        final String point = values[4];
        SetLanguageSpecificSettings();
        
        this.overlay = (ImageView) findViewById(R.id.overlayImage);
        this.overlay.setVisibility(View.GONE);

        this.videoFrame = (LinearLayout) findViewById(R.id.video_frame);
        // Kept so its alpha can be lowered during a download and restored to 255 in downloadDone.
        this.backgroundImage = this.videoFrame.getBackground();

        this.downloadText = (TextView) findViewById(R.id.video_progress_text);
        ImageButton[] navigationButtons = Util.makeBottomLayout_WithNavigation(this, true);
        this.backButton = navigationButtons[0];
        this.forwardButton = navigationButtons[1];

        // Handler owned by the list screen; buttonAction posts page-shift messages to it.
        this.handler = Burner_Videoview_nozzles.getInstance().getHandler();

        this.playButton = (ImageView) findViewById(R.id.video_layout_play);
        this.downloadButton = (TextView) findViewById(R.id.video_download_button);

        this.videoFound = checkVideoFile(this.mediaName);
        // A file that already opens still gets the download icon while any download runs, because
        // the file may be incomplete.
        if (this.videoFound && !isDownloading) {
            this.playButton.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));
        } else {
            this.playButton.setImageDrawable(getResources().getDrawable(R.drawable.download_btn));
        }
        if (isDownloading) {
            this.downloadText.setVisibility(View.VISIBLE);
            this.downloadText.setText(downloaded);
        } else {
            downloadText.setVisibility(View.INVISIBLE);
        }

        View.OnClickListener videoPlay = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Taps do nothing until the file exists; videoFound is updated by downloadDone.
                if (Burner_MovieView_nozzles.this.videoFound) {

                    final Intent myIntent = new Intent(Burner_MovieView_nozzles.this, VideoPlayHandler.class);
                    // The player gets the download base URL joined directly with the file name.
                    myIntent.putExtra("url", Burner_MovieView_nozzles.this.mediaURL + Burner_MovieView_nozzles.this.mediaName);
                    myIntent.putExtra("VideoPlayHandler_name_extra", Burner_MovieView_nozzles.this.mediaName);
                    startActivity(myIntent);
                }

            }
        };

        this.videoFrame.setOnClickListener(videoPlay);

        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Re-read on each tap because downloadDone may have replaced the frame's
                // background.
                Burner_MovieView_nozzles.this.backgroundImage = Burner_MovieView_nozzles.this.videoFrame.getBackground();

                // Only one download at a time across all instances; taps during a download are
                // ignored and the static handler is not replaced.
                if (!isDownloading) {
                    downloadHandler = new Handler() {

                        /* (non-Javadoc)
                         * @see android.os.Handler#handleMessage(android.os.Message)
                         */
                        @Override
                        public void handleMessage(final Message message) {
                            switch (message.what) {
                                case FileDownloader.MESSAGE_ERROR:
                                    // The error path leaves videoFound false when the reference is
                                    // the same instance that started the download, and otherwise
                                    // depends on whether the file opens.
                                    if (staticReference1 != null) {
                                        staticReference1.downloadDone(message.what, Burner_MovieView_nozzles.this);
                                    }
                                    if (staticReference2 != null) {
                                        staticReference2.downloadDone(message.what, Burner_MovieView_nozzles.this);
                                    }
                                    break;
                                case FileDownloader.MESSAGE_UPDATE:
                                    Burner_MovieView_nozzles.this.downloaded = (String) message.obj;
                                    // Progress goes to the latest screen instance, which may be
                                    // newer than the one that started the download if the screen
                                    // was reopened.
                                    Burner_MovieView_nozzles.getStaticReference(Burner_MovieView_nozzles.this).downloadText.setText(Burner_MovieView_nozzles.this.downloaded);
                                    break;
                                case FileDownloader.MESSAGE_FINNISHED:
                                    // successDone
                                    if (staticReference1 != null) {
                                        staticReference1.downloadDone(message.what, Burner_MovieView_nozzles.this);
                                        // Both sides are lower-cased, so any casing of fr_FR
                                        // matches.
                                        if (General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase())) {
	                                        if (Credentials.IsloggedIn()) {
	                                            Webservice.RegistrerPoint(Burner_MovieView_nozzles.this, point);
	                                        }
                                        }
                                    }
                                    if (staticReference2 != null) {
                                        staticReference2.downloadDone(message.what, Burner_MovieView_nozzles.this);
                                        if (General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase())) {
	                                        if (Credentials.IsloggedIn()) {
	                                            Webservice.RegistrerPoint(Burner_MovieView_nozzles.this, point);	
	                                        }
                                        }
                                    }
                                    // Lets the list screen refresh its per-item state now that the
                                    // file exists.
                                    Burner_Videoview_nozzles.getInstance().checkVideos();// recheck videos
                                    break;
                                default:
                                    break;
                            }
                        }

                    };
                    // Alpha 100 out of 255 dims the frame to about 40% opacity while downloading.
                    Burner_MovieView_nozzles.this.backgroundImage.setAlpha(100);
                    Burner_MovieView_nozzles.this.videoFrame.setBackgroundDrawable(Burner_MovieView_nozzles.this.backgroundImage);

                    Burner_MovieView_nozzles.this.playButton.setImageDrawable(getResources().getDrawable(R.drawable.download_btn));
                    Burner_MovieView_nozzles.this.downloadText.setVisibility(View.VISIBLE);
                    // Set before the thread starts so a second tap cannot start another download.
                    isDownloading = true;

                    FileDownloader downloader = new FileDownloader(Burner_MovieView_nozzles.this, downloadHandler, Burner_MovieView_nozzles.this.mediaURL,
                            Burner_MovieView_nozzles.this.mediaName, Burner_MovieView_nozzles.this.mediaPath);
                    // The download runs off the UI thread; the handler was created here on the
                    // main thread, so its messages are handled there.
                    final Thread thread = new Thread(downloader);
                    thread.start();
                }
            }
        });

        Util.setOnClickMarker(this.downloadButton, false);
        setButtonActions();
    }

    /* updates the view once a download has finished (2) or stopped (other codes) */
    public void downloadDone(final int message, final Activity act) {
        // Here act is the instance whose handler received the message, so act == this is true only
        // on the screen that started the download.
        if (message == FileDownloader.MESSAGE_FINNISHED) {
            // A success marks the video found if the download was started from this screen, or if
            // the file can now be opened.
            if (act == this || checkVideoFile(this.mediaName)) {
                this.videoFound = true;
                this.playButton.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));
            }
            this.downloadText.setVisibility(View.INVISIBLE);
            this.backgroundImage.setAlpha(255);
            this.videoFrame.setBackgroundDrawable(this.backgroundImage);
        } else {// message=1 or 0
            this.downloadText.setVisibility(View.INVISIBLE);
            // After an error the starting screen always marks the video missing, even if a stale
            // file opens; another instance checks the file.
            this.videoFound = (act != this) && checkVideoFile(this.mediaName);
            this.backgroundImage.setAlpha(255);
            this.videoFrame.setBackgroundDrawable(this.backgroundImage);
        }
        // Cleared on every outcome so the next tap can start a new download.
        isDownloading = false;
        this.downloaded = "Downloading";
    }

    public void setup() {
        // Picks the layout that onCreate inflates and a default media name from a string resource.
        setContentViewId(R.layout.burner_video_layout);
        setMediaName(VIDEO_ID);
    }

    public void setContentViewId(final int id) {
        if (this.contentId != id) {
            this.contentId = id;
        }
    }

    public void setMediaURL(final int id) {
        this.mediaURL = getResources().getString(id);
    }

    public void setMediaName(final int id) {
        this.mediaName = getResources().getString(id);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The analytics session is opened here and closed in onStop, so each visible period counts
        // as one session.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        // Only the back key is consumed; other keys return false without reaching the default
        // handling.
        boolean handled = false;

        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {

            // When the list screen exists it is first animated back to its normal view, then the
            // default back handling runs.
            if (Burner_Videoview_nozzles.getInstance() != null) {
                closeWithAnimation(true);
                super.onKeyDown(keyCode, event);
            } else {
                super.onKeyDown(keyCode, event);
            }
            handled = true;
        }
        return handled;
    }

    public void setButtonActions() {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Back works only past the first item; with three items at indices 0 to 2 it is
                // allowed at 1 and 2.
                if (Burner_Videoview_nozzles.currentNumber > 0) {
                    FloorHeating_ValueHolder.isDoingPageShift_fromView = true;
                    buttonAction("leftside");
                }

            }
        });

        this.forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Forward works only before the last item; with three items it is allowed at
                // indices 0 and 1.
                if (Burner_Videoview_nozzles.currentNumber < Burner_Videoview_nozzles.getInstance().getArraySize() - 1) {

                    FloorHeating_ValueHolder.isDoingPageShift_fromView = true;
                    buttonAction("rightside");

                }

            }
        });
    }

    public void buttonAction(final String side) {

        // Shrinks the list screen's enlarged view before this activity finishes.
        closeWithAnimation(false);
        finish();
        // The delay lets the finish and shrink animation run before the list screen moves to the
        // next page.
        final int delay = 400; // milliseconds
        final Timer timer = new Timer();
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Message code 1 with the side string as its object, sent through the list
                // screen's handler so it is processed on that handler's thread.
                final Message succesMessage = Message.obtain(Burner_MovieView_nozzles.this.handler, 1, side);
                Burner_MovieView_nozzles.this.handler.sendMessage(succesMessage);
                // Cancelling after the single run ends the timer's background thread.
                timer.cancel();

            }
        };

        timer.schedule(timerTask, delay);
    }

    public void closeWithAnimation(final Boolean fromBackButton) {

        // Back restores the current item to its normal size; page moves shrink it from full size
        // instead.
        if (fromBackButton) {
            Burner_Videoview_nozzles.getInstance().animate_normalizeCurrentView();
        } else {
            Burner_Videoview_nozzles.getInstance().animate_fullToSmall();
        }
    }

    /**
     * Checks the named video file (one list item's). Reports false while any download is in
     * progress, even if the file already exists.
     */
    public static boolean checkVideo(final Context con, final String mediaName) {
        boolean found = false;
        try {
            // Opens from the app-private file directory; a missing file throws
            // FileNotFoundException and leaves found false.
            final FileInputStream in = con.openFileInput(mediaName);
            if ((in != null) && !isDownloading) {
                found = true;
            }
            // The stream is closed whenever it opened, even when isDownloading makes the result
            // false.
            if (in != null) {
                in.close();
            }
        } catch (final FileNotFoundException e) {
        } catch (final IOException e) {
        }
        return found;
    }
    private void SetLanguageSpecificSettings() {
    	try{
	    	final TextView eliteTextview = (TextView) findViewById(R.id.Elite_textview_pointbadge);
			final ImageView eliteImageview = (ImageView) findViewById(R.id.Elite_imageview_pointbadge);
	    	// The point badge is shown only for the French locale with a logged-in user; any
	    	// exception, such as a layout without the badge views, is ignored.
	    	if(General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase())) {    		
	    		if(Credentials.IsloggedIn()){
	    			eliteTextview.setVisibility(View.VISIBLE);
	    			eliteImageview.setVisibility(View.VISIBLE);
	    		}else{
	    			eliteTextview.setVisibility(View.INVISIBLE);
	    			eliteImageview.setVisibility(View.INVISIBLE);
	    		}
	    	}else{
    			eliteTextview.setVisibility(View.INVISIBLE);
    			eliteImageview.setVisibility(View.INVISIBLE);
	    	}
    	}catch(Exception e){
    		//do nothing
    	}
	}

    /**
     * Unlike checkVideo, reports only whether the file opens from app-private storage, ignoring
     * isDownloading; failures print a stack trace and return false.
     */
    public boolean checkVideoFile(final String mediaName) {
        boolean found = false;
        try {
            final FileInputStream in = this.openFileInput(mediaName);
            if (in != null) {
                found = true;
                in.close();
            }
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return found;
    }

}
