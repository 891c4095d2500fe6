package com.obronex.hs.util;

import android.graphics.drawable.Drawable;

import java.util.Hashtable;

/**
 * The general value holder save used static values in this session.
 */
public class General_ValueHolder {
	/** Language codes that are used in the translation files. */
	private static final String LANGUAGE_CODE_EN_UK = "EN_UK";
	private static final String LANGUAGE_CODE_DK = "DK";
	private static final String LANGUAGE_CODE_DE = "DE";
	private static final String LANGUAGE_CODE_CH_DE = "CH_DE";
	private static final String LANGUAGE_CODE_NL = "NL";
	private static final String LANGUAGE_CODE_FR= "FR";
	private static final String LANGUAGE_CODE_FI = "FI";
	private static final String LANGUAGE_CODE_PL = "PL";
	private static final String LANGUAGE_CODE_SE = "SE";
	/**
	 * Also returned by getLanguageCode for any value not matched there.
	 */
	private static final String LANGUAGE_CODE_EN = "Int.";
	private static final String LANGUAGE_CODE_CH_FR = "CH_FR";

	/**
	 * Shared by every screen for the life of the process; Hashtable is synchronized.
	 */
	public static Hashtable<Class<?>, Drawable> categoryImageTable = new Hashtable<Class<?>, Drawable>();
	public static Hashtable<Class<?>, String> categoryStringTable = new Hashtable<Class<?>, String>();

	/** Current Language */
	public static String language = null;

	/** Current Currency */
	public static String currency = null;

	/**
	 * Define the current language of the application
	 * 
	 * @return Short-ID of the language
	 */
	public static String getLanguageCode(){

		// language must be set first, or this throws NullPointerException. Matching is exact and
		// case-sensitive; unmatched values fall back to "Int.".
		return 	language.equals("en_EN") ? LANGUAGE_CODE_EN:
			language.equals("en_GB") ? LANGUAGE_CODE_EN_UK:
				language.equals("dk") ? LANGUAGE_CODE_DK:
					language.equals("de_DE") ? LANGUAGE_CODE_DE:
						language.equals("de_CH") ? LANGUAGE_CODE_CH_DE:
							language.equals("nl") ? LANGUAGE_CODE_NL:
								language.equals("fr_FR") ? LANGUAGE_CODE_FR:
									language.equals("fi") ? LANGUAGE_CODE_FI:
										language.equals("pl") ? LANGUAGE_CODE_PL:
											language.equals("se") ? LANGUAGE_CODE_SE:
												language.equals("fr_CH") ? LANGUAGE_CODE_CH_FR:LANGUAGE_CODE_EN;
	}

	/**
	 * Define the current language of the application
	 * 
	 * @return Short-ID of the language
	 */
	public static String getLanguageCode2() {

		// Unmatched values fall back to "en-gb" here, while getLanguageCode falls back to "Int.".
		// Only "en_EN" gives "en".
		return 	language.equals("en_EN") ? "en":
			language.equals("en_GB") ? "en-gb":
				language.equals("dk") ? "da":
					language.equals("de_DE") ? "de":
						language.equals("de_CH") ? "de-ch":
							language.equals("nl") ? "nl":
								language.equals("fr_FR") ? "fr":
									language.equals("fi") ? "fi":
										language.equals("pl") ? "pl":
											language.equals("se") ? "sv":
												language.equals("fr_CH") ? "fr-ch":"en-gb";
	}

}
