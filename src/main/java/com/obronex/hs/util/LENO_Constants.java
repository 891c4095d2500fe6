package com.obronex.hs.util;

/**
 * Constants to create a central place, where all constants of HeatSavers are
 * hold. This makes it easier to adapt the application and keep everything on
 * one place.
 * 
 */
public class LENO_Constants {

	/**
	 * Flow unit labels in display form.
	 */
	public static final String unitType_m3h = "m3/h";
	public static final String unitType_ls = "l/s";
	public static final String unitType_lh = "l/h";
	public static final String unitType_usgpm = "USgpm";
	
}
