/*
 * Second video screen, which reuses the base screen as is and only overrides setup() to pick its
 * own layout and the installation video.
 */
package com.obronex.hs;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FloorHeating_MovieView2 extends FloorHeating_MovieView {
	public static final int VIDEO_ID = R.string.video_cf2_installation;

	@Override
	public void setup() {
		setContentViewId(R.layout.floorheating_video_layout2);
		setMediaName(R.string.video_cf2_installation); //----IMPORTANT
	}
	
	/**
	 * The same check as the base checkVideo, for the installation video; as a static method it
	 * hides the base one rather than overriding it.
	 */
	public static boolean checkVideo(Context con){
		try { FileInputStream in = con.openFileInput(con.getResources().getString(R.string.video_cf2_installation)); in.close(); return !isDownloading;  
		} catch (FileNotFoundException e) { return false;} catch (IOException e) { return !isDownloading; }
	}
	
}// END
