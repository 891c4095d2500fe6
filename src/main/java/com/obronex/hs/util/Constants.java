/*
 * Shared string constants: the names of saved preference and project files, the language codes
 * offered, and the analytics event labels sent when screens or actions are used.
 */
package com.obronex.hs.util;

public class Constants {

	// Preference Strings
	public final static String LANGUAGE_FILENAME = "savedlanguage";
	/**
	 * Values mix language_COUNTRY forms such as en_GB with bare codes such as nl, so code reading
	 * them must not assume one shape.
	 */
	public static final String LANGUAGE_EN_UK = "en_GB";
	public static final String LANGUAGE_EN = "en_EN";
	public static final String LANGUAGE_DE = "de_DE";
	public final static String LANGUAGE_DK = "dk";
	public final static String LANGUAGE_PL = "pl";
	public final static String LANGUAGE_FI = "fi";
	public final static String LANGUAGE_SE = "se";
	public static final String LANGUAGE_NL = "nl";
	public static final String LANGUAGE_FR = "fr_FR";
	public static final String LANGUAGE_CH_DE = "de_CH";
	public static final String LANGUAGE_CH_FR = "fr_CH";

	/**
	 * Name of the preference file holding the chosen currency, kept apart from the language file.
	 */
	public final static String CURRENCY_FILENAME = "savedcurrency";

	// flurry statistics
	public static final String Flurry_general_balancing = "Balancing valves clicked";
	/**
	 * Event labels are plain text; anything matching on these events depends on the exact wording,
	 * including case and spacing.
	 */
	public static final String Flurry_general_radiator = "Radiator thermostats clicked";
	public static final String Flurry_general_news = "News clicked";
	public static final String Flurry_general_contacts = "Contacts clicked";
	public static final String Flurry_RAN_PROJECT_CREATED = "Radiator Project created";
	public static final String Flurry_RAN_Presetting_Calculated = "RA-N presetting calculated";
	public static final String Flurry_RAN_PROJECT_SENT = "Radiator Project sent";
	public static final String Flurry_RAN_Presetting_Opened = "Radiator Projects opened";

	public static final String Flurry_cf2_mail = "CF2+ offer opened";
	public static final String Flurry_living_mail = "Acme Home offer opened";
	public static final String Flurry_living_opened = "Acme Home opened";
	public static final String Flurry_Leno_Opened = "LENO opened";
	public static final String Flurry_Leno_Instructions_Opened = "LENO: Instructions opened";
	public static final String Flurry_Leno_Measuring_Opened = "LENO: Measuring opened";
	public static final String Flurry_Leno_information_Opened = "LENO: information opened";
	
	
	// Project save file
	public final static String PROJECTS_FILENAME = "ran_projects";


	/**
	 * Key passed to the analytics library when it starts.
	 */
	public final static String FLURRY_KEY = "YOUR_FLURRY_API_KEY";
}
