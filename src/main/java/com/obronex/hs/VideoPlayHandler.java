/*
 * Plays a video inside a frame of its layout. The source comes from the Intent: a file name extra
 * points into the app's internal files directory and overrides the URL extra. If neither extra is
 * present, nothing is added and the frame stays empty.
 */
package com.obronex.hs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

/**
 * Plays a video from a URL or from a downloaded file
 */
public class VideoPlayHandler extends Activity {
	/**
	 * Extra keys that callers such as Burner_MovieView_controls use to pass the source.
	 */
	public static final String URI_EXTRA = "url";
	public static final String NAME_EXTRA = "VideoPlayHandler_name_extra";
	
	private VideoView mediaplayer;
	private LinearLayout videoFrame;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		
		setContentView(R.layout.video_activity_layout);
		
		String url = getIntent().getStringExtra(URI_EXTRA);
    	String name = getIntent().getStringExtra(VideoPlayHandler.NAME_EXTRA);
		
    	videoFrame = (LinearLayout)findViewById(R.id.video_frame);
    	
    	//a downloaded file takes precedence over the url
    	if(name != null) {
    		// For example, name "intro.mp4" gives getFilesDir() followed by "/intro.mp4", and any
    		// URL extra is ignored.
    		url = getFilesDir()+"/"+name;
    	}
    	
    	if(url != null) {
			// The view is built by Util, added to the frame, and then started, so playback begins
			// on a view that is already in the layout.
			mediaplayer = Util.createVideoView(this, url);
	    	
			videoFrame.addView(mediaplayer);
	    	mediaplayer.start();
    	}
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
}
