package com.obronex.hs.util;

/**
 * Constants to create a central place, where all constants of HeatSavers are
 * hold. This makes it easier to adapt the application and keep everything on
 * one place.
 * 
 */
public class LinkEco_Constants {

	/** Result codes for messages: error and success. */
	public static final int MESSAGE_ERROR = 0;
	public static final int MESSAGE_SUCCESS = 1;

	public static final String FACTORS_FILENAME = "savedfactors";

	public static final int VIEWCHANGE_DELAY = 400;
	public static final int PAGESHIFT_DELAY = 200;
	public static final int MINIMUM_ANIMATION_DURATION = 200;
	/**
	 * 9999999 is the largest seven-digit value and fits easily in an int.
	 */
	public static final int MAX_STARTUP_FEE = 9999999;
	/**
	 * Unlike the other constants, SPACE_SACLE is not final and can be changed at runtime.
	 */
	public static double SPACE_SACLE = 1.9;

	public static final String DEFAULT_FONT = "MyriadPro-Regular.otf";
	public static final String DEFAULT_FONT_BOLD = "MyriadPro-Bold.otf";
	public static final String DEFAULT_FONT_ITALIC = "MyriadPro-It.otf";
	public static final String DEFAULT_FONT_BOLD_ITALIC = "MyriadPro-BoldIt.otf";
	/**
	 * Fixed display names, taken from no string resource and so not translated.
	 */
	public static final String LIVINGBYDANFOSS_TEXT = "living by Obronex";
	public static final String LIVINGCONNECT_TEXT = "living connect";
	public static final String LIVINGECO_TEXT = "living eco";
	public static final String DANFOSSLINK_TEXT = "Obronex Link";

	public static final String SIDE_LEFT = "leftside";
	public static final String SIDE_RIGHT = "rightside";

}
