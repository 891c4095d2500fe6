/*
 * Shared settings for the floor heating screens: the preference file for saved factors, the
 * default font asset, result codes, side tags, animation timings and limits.
 */
package com.obronex.hs.util;

public class FloorHeating_Constants {
	
	public final static String FACTORS_FILENAME = "floorHeating_savedfactors"; 
	
	public final static String DEFAULT_FONT = "MyriadPro-Regular.otf";
	
	/**
	 * Result codes for handler messages; they share values with FileDownloader's error and update
	 * codes.
	 */
	public final static int MESSAGE_ERROR = 0;
	public final static int MESSAGE_SUCCESS = 1;
	
	
	public final static String SIDE_LEFT = "leftside";
	public final static String SIDE_RIGHT = "rightside";
	
	public final static int VIEWCHANGE_DELAY = 400;
	public static final int PAGESHIFT_DELAY = 200;
	public static final int MINIMUM_ANIMATION_DURATION = 200;

	/**
	 * Not final, so any code can change this scale at run time for every user of the class.
	 */
	public static double SPACE_SACLE = 1.9D;
	
	/**
	 * Upper bound for a startup fee value.
	 */
	public final static int MAX_STARTUP_FEE = 9999999;
}
