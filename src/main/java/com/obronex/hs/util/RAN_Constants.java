/*
 * Shared constants for the RAN calculator: per-container row limits, table column indices, slider
 * lengths, an export file name, Intent extra keys and site ids.
 */
package com.obronex.hs.util;

/**
 * Constants class for calculator RAN
 */
public class RAN_Constants {

	//Max rows on containers, same as named container
	public static final int MAXROW_SEGMENT = 1000;
	public static final int MAXROW_COMPACT = 1000;
	public static final int MAXROW_TUBE = 1000;
	public static final int MAXROW_TOWEL = 1000;
	
	//Column indices
	public static final int NColumn = 2; 
	/**
	 * The column indices 0 to 3 are all distinct; NColumn is 2, between flowColumn and UColumn.
	 */
	public static final int radCapColumn = 0;
	public static final int flowColumn = 1;
	public static final int UColumn = 3;
	
	//Slider lengths
	public static final int FL_HEIGHT_SLIDER_LENGTH = 2;
	public static final int FL_LENGTH_SLIDER_LENGTH = 12;
	public static final int FL_TYPE_SLIDER_LENGTH = 4;
	public static final String EMAIL_FILENAME = "project.csv";
	
	//Extras ids
	public static final String RADIATOR_EXTRA_ID = "siteID";
	public static final String RADIATOR_EXTRA_DEPTH = "radiator_depth";
	public static final String RADIATOR_EXTRA_LENGTH = "radiator_length";
	public static final String RADIATOR_EXTRA_HEIGHT = "radiator_height";
	public static final String RADIATOR_EXTRA_TYPE = "radiator_type";
	
	//SITE ID's
	public static final int idOfSite_SEGMENT = 0;
	public static final int idOfSite_COMPACT = 1;
	public static final int idOfSite_TUBE = 2;
	public static final int idOfSite_TOWEL = 3;

}
