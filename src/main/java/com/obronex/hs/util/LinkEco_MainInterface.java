/*
 * Contract for the active main screen, stored in LinkEco_ValueHolder.currentMain and queried for
 * its handler, animations and state.
 */
package com.obronex.hs.util;

import android.os.Handler;

public interface LinkEco_MainInterface {
	public Handler getHandler();
	public int getArraySize();
	public void animate_fullToSmall();
	public void updateSliders();
	public void checkVideos();
	public void animate_normalizeCurrentView();
	public boolean isStartingActivity();
}
