/*
 * Configures a LinkEco_MovieView screen for the installation video by passing its layout and the
 * video's name, path and URL resource ids, and offers a static check for whether that video file
 * is present.
 */
package com.obronex.hs;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Living_Eco_MovieView_installation extends LinkEco_MovieView {
	
	public static final int VIDEO_ID = R.string.video_living_eco_installation_name;
	
	public void setup()
	{
		setContentViewId(R.layout.living_eco_video_layout);
		setMediaName(R.string.video_living_eco_installation_name);
		setMediaPath(R.string.video_living_eco_installation_path);
		setMediaURL(R.string.video_living_eco_installation_url);
	}
	
	public static boolean checkVideo(Context con)
	{
		boolean exist = false;
		try
		{
			// The video counts as present only when the app-private file named by the name
			// resource opens and isDownloading is false; a missing file ends in the caught
			// FileNotFoundException and returns false.
			FileInputStream fis = con.openFileInput(con.getResources().getString(R.string.video_living_eco_installation_name));
			if(fis!=null && !isDownloading)
				exist = true;
			fis.close();
		}
		catch(FileNotFoundException fnf)
		{
		}
		catch(IOException ioe)
		{
		}
		
		return exist;
	}
	
}
