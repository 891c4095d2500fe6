package com.obronex.hs.util;

import android.widget.SeekBar;

/**
 * Calculator views implement this so any seek bar change recalculates with the new progress.
 */
public interface RAN_ViewInterface {

	//shared calculate callback for the calculator views
	public abstract void calculate(SeekBar seekBar, int progress);
	
}
