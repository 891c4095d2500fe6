/*
 * Shows an information screen with one button that either plays a video kept in the app's private
 * file storage or, if that file is missing, downloads it on a background thread. onCreate tests
 * for the file with fileExists and picks the play or download image. The click listener then
 * branches on the static videoFound and isDownloading flags. A Handler created on the UI thread
 * receives FileDownloader error, progress and finished messages and updates those flags, the
 * button image and the progress text. Because the name and flags are static, checkVideo can answer
 * from any Context using the values the last onCreate set.
 */
package com.obronex.hs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obronex.hs.util.FileDownloader;
import com.obronex.hs.util.Util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Elite_Info extends Activity {

	/**
	 * Static so that checkVideo, which has no instance, uses the same file name; it is assigned in
	 * onCreate.
	 */
	private static String videoName;
	private static String videoPath;
	private static String videoUrl;
	private Resources res;
	private ImageView playButton;
	private RelativeLayout topLayout;
	/**
	 * Layout inflated by onCreate; being static, a value chosen through setContentViewId stays in
	 * effect for later instances too.
	 */
	private static int contentId = R.layout.elite_information2;

	/**
	 * True once the file was found or a download finished; both the button image and the click
	 * branch read it.
	 */
	public static boolean videoFound = true;
    /**
     * Set just before the download thread starts and cleared on error or finish; while true,
     * clicks are ignored and checkVideo returns false.
     */
    public static boolean isDownloading = false;
    private TextView downloadText;
    private LinearLayout videoFrame;

    /**
     * Last progress text posted by the downloader; it is reset to the initial label on error or
     * finish.
     */
    public String downloaded = "Downloading";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        videoName = "Programme_Elite_de_Vendor.mp4";
        // Passed only to FileDownloader, while playback builds its url by plain concatenation of
        // videoUrl and videoName.
        videoPath = "/HE/Elite/FR/";
        videoUrl = "software.vendor.example";

        // Must run before setContentView, because it decides contentId.
        setup();
        setContentView(contentId);

        res = getResources();
        topLayout = (RelativeLayout)findViewById( R.id.videoViewLayout );
        videoFrame = (LinearLayout) findViewById(R.id.video_frame);
        playButton = (ImageView)findViewById( R.id.elite_info_imageview_download);
        downloadText = (TextView) findViewById(R.id.elite_info_textview_progress);

        // fileExists either returns true or throws, so a missing file never reaches the else
        // branch; the catch is what sets videoFound to false.
        try {
			if(fileExists(this, videoName))videoFound = true;
			else videoFound = false;
		} catch (FileNotFoundException e) {
			videoFound = false;
			e.printStackTrace();
		}
		
		// A download still running from an earlier instance keeps the download image even when the
		// file already exists.
		if(videoFound && isDownloading == false) {
			playButton.setImageDrawable(res.getDrawable(R.drawable.play_btn));
		} else {
			playButton.setImageDrawable(res.getDrawable(R.drawable.elite_download_btn));
		}
		
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(videoFound && isDownloading == false) { // Video found -> play video
					Intent myIntent = new Intent(Elite_Info.this, VideoPlayHandler.class);
					myIntent.putExtra("url",videoUrl + videoName);
					myIntent.putExtra("VideoPlayHandler_name_extra", videoName);
					Elite_Info.this.startActivity(myIntent);
				} else { // No video found -> Download video
                    // Stops a second download thread from starting while the static flag shows one
                    // is running.
                    if(isDownloading) { // Already downloading
                        return;
                    }
                    // Built on the UI thread inside the click, so handleMessage runs there and may
                    // change views the download thread cannot touch.
                    Handler handle = new Handler() {
                        @Override
                        public void handleMessage(Message dMsg) {
                            switch (dMsg.what) {
                                case FileDownloader.MESSAGE_ERROR: // error
                                	isDownloading = false;
                                    videoFound = false;
                                    downloadText.setVisibility(View.INVISIBLE);
                                    downloaded = "Downloading";
                                    break;
                                case FileDownloader.MESSAGE_UPDATE: // download progress
                                    // The downloader supplies the display text itself in obj, and
                                    // it is shown unchanged.
                                    downloaded = (String) dMsg.obj;
                                    downloadText.setText(downloaded);
                                    break;
                                case FileDownloader.MESSAGE_FINNISHED: // download finished
                                	videoFound = true;
                                	isDownloading = false;
                                    playButton.setImageDrawable(getResources().getDrawable(R.drawable.play_btn));
                                    downloadText.setVisibility(View.INVISIBLE);
                                    downloaded = "Downloading";
                                    break;
                                default:
                                    break;
                            }
                        }
                    };

                    // The UI enters the downloading state before the thread starts, so a quick
                    // second click already hits the isDownloading guard.
                    playButton.setImageDrawable(getResources().getDrawable(R.drawable.download_btn));
                    downloadText.setVisibility(View.VISIBLE);
                    isDownloading = true;
                    Log.d("LENO_MovieView", "Start download " + videoUrl + " " +videoName);
                    FileDownloader f = new FileDownloader(Elite_Info.this, handle, videoUrl, videoName, videoPath);
                    Thread t = new Thread(f);
                    t.start();
                }
			}
		});
        Util.makeBottomLayout(this, true);
		Util.setFontForAll(this, topLayout);
	}

	/**
	 * Selects the layout that onCreate inflates.
	 */
	public void setup() {
		setContentViewId(R.layout.elite_information2);
	}
	
	public void setContentViewId(int id) {
		if (contentId != id)
			contentId = id;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

    @Override
    public void onStop() {
        super.onStop();
        Util.stopLoadingDialog();
    }

	/**
	 * Opens the file only to test that it exists: a missing file makes openFileInput throw
	 * FileNotFoundException, which is passed to the caller, so this method never returns false.
	 */
	private static boolean fileExists(Context con, String name) throws FileNotFoundException {
		FileInputStream in = con.openFileInput(name);
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * True only when the file opens and no download is running; a missing file ends in the catch
	 * and yields false.
	 */
	public static boolean checkVideo(Context con) {
		try {
			if(fileExists(con, videoName) && !isDownloading) return true; else return false;
		} catch (FileNotFoundException e) {
			return false;
		}
	}
}
