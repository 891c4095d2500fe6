/*
 * Video page for the video_living_web file: its setup override picks video_layout3 and that file
 * name, and the inherited flow does the rest.
 */
package com.obronex.hs;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LinkEco_MovieView3 extends LinkEco_MovieView {
	public static final int VIDEO_ID = R.string.video_living_web;
	
	public void setup(){
		setContentViewId(R.layout.video_layout3);
		setMediaName(R.string.video_living_web);
	}
	
	/**
	 * Static, so it hides the base check; it reports false while any download runs, even if the
	 * file exists.
	 */
	public static boolean checkVideo(Context con) {
		boolean found = false;
		try {
			FileInputStream in = con.openFileInput(con.getResources().getString(
					R.string.video_living_web));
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
}
