/*
 * Maps rewarded user actions to the string activity ids used as Flurry event names, and builds the
 * message shown when points are earned. Ids exist both as public static String fields and as
 * literals inside GetActivityId, so changing a field does not change what GetActivityId returns.
 * The pointType enum picks an id through a chain of identity comparisons, and GetBonusText wraps a
 * points value with two localized strings.
 */
package com.obronex.hs.elite;

import android.content.Context;

import com.obronex.hs.R;

/** Method for keeping track of all the point of an activity id
 * 
 *
 */
public class Points {
	 /**
	  * Logged as an event by the elite Util when the app is opened; it has the same text as
	  * ActivityId_Elite_App_opened. These fields are not final and can be reassigned at run time.
	  */
	 public static String ActivityId_elite_opened = "Elite App opened";
	 /**
	  * Logged by the elite Util only when the stored first-login flag is true.
	  */
	 public static String ActivityId_First_Succesful_login = "First Succesful login";
	 
	 public static String ActivityId_Elite_App_opened = "Elite App opened";
	 /**
	  * This has the same text that GetActivityId returns for pointType.elite_signIn.
	  */
	 public static String ActivityId_elite_signIn = "App-login";
	 
	 public static String ActivityId_CF2_insert_save_prices_settings = "App-CF2PriceSettings";
	 public static String ActivityId_CF2_offer_sent_via_mail = "App-CF2Offer";
	 
	 public static String ActivityId_Living_Danfossinsert_save_prices_settings = "App-livingPriceSettings";
	 public static String ActivityId_Living__offer_sent_via_mail = "App-livingOffer";
	 
	 public static String ActivityId_Download_video_LENO_instructions = "App-LENOVideoInstruction";
	 public static String ActivityId_Download_video_Living_Eco_presentation = "App-living-ecoVideoPresentation"; 
	 public static String ActivityId_Download_video_Obronex_Link_presentation = "App-livingVideoPresentation";
	 public static String ActivityId_Download_video_Obronex_Link_installation = "App-livingVideoInstallation";
	 public static String ActivityId_Download_video_CF2_presentation = "App-CF2VideoPresentation";
	 public static String ActivityId_Download_video_CF2_installation = "App-CF2VideoInstallation";
	 
	public static String ActivityId_App_Burner_Controls_video_1 = "App-Burner-Controls-video-1";
	public static String ActivityId_App_Burner_Controls_video_2 = "App-Burner-Controls-video-2";
	public static String ActivityId_App_Burner_Controls_video_3 = "App-Burner-Controls-video-3";
	public static String ActivityId_App_Burner_Controls_video_4 = "App-Burner-Controls-video-4";
	public static String ActivityId_App_Burner_Controls_video_5 = "App-Burner-Controls-video-5";
	
	public static String ActivityId_App_Burner_Igition_video_1 = "App-Burner-Igition-video-1";
	
	public static String ActivityId_App_Burner_Nozzles_video_1 = "App-Burner-Nozzles-video-1";
	
	public static String ActivityId_App_Burner_Preheaters_video_1 = "App-Burner-Preheaters-video-1";
	
	public static String ActivityId_App_Burner_Pumps_video_1 = "App-Burner-Pumps-video-1";
	public static String ActivityId_App_Burner_Pumps_video_2 = "App-Burner-Pumps-video-2";
	public static String ActivityId_App_Burner_Pumps_video_3 = "App-Burner-Pumps-video-3";
	public static String ActivityId_App_Burner_Pumps_video_4 = "App-Burner-Pumps-video-4";
	public static String ActivityId_App_Burner_Pumps_video_5 = "App-Burner-Pumps-video-5";
	public static String ActivityId_App_Burner_Pumps_video_6 = "App-Burner-Pumps-video-6";
	public static String ActivityId_App_Burner_Pumps_video_7 = "App-Burner-Pumps-video-7";
	public static String ActivityId_App_Burner_Pumps_video_8 = "App-Burner-Pumps-video-8";
	public static String ActivityId_App_Burner_Pumps_video_9 = "App-Burner-Pumps-video-9";
	public static String ActivityId_App_Burner_Pumps_video_10 = "App-Burner-Pumps-video-10";
	
	

	
	
	/**
	 * GetActivityId compares constants by identity, so their order here does not affect the ids. A
	 * new constant needs its own branch there, or it maps to an empty id.
	 */
	public enum pointType {
		elite_signIn,
		CF2_insert_save_prices_settings,
		CF2_offer_sent_via_mail,
		Living_Danfossinsert_save_prices_settings,
		Living__offer_sent_via_mail,
		Download_video_LENO_instructions,
		Download_video_Living_Eco_presentation, 
		Download_video_Obronex_Link_presentation,
		Download_video_Obronex_Link_installation,
		Download_video_CF2_presentation,
		Download_video_CF2_installation,
		//----- Burners is started here
        App_Burner_Controls_video_1,
        App_Burner_Controls_video_2,
		App_Burner_Controls_video_3,
		App_Burner_Controls_video_4,
		App_Burner_Controls_video_5,
		App_Burner_Igition_video_1,
		App_Burner_Nozzles_video_1,
		App_Burner_Preheaters_video_1,
		App_Burner_Pumps_video_1,
		App_Burner_Pumps_video_2,
		App_Burner_Pumps_video_3,
		App_Burner_Pumps_video_4,
		App_Burner_Pumps_video_5,
		App_Burner_Pumps_video_6,
        App_Burner_Pumps_video_7,
		App_Burner_Pumps_video_8,
		App_Burner_Pumps_video_9,
		App_Burner_Pumps_video_10,
		//----- Dynamic valve is started here
        App_DV_ani_video_1,
		App_DV_dp_video_2
	}
	/* GetActivityId
	 * Parse a specific Point Type and return the associated ID
	 * @Param1  pointType ty
	 * @return1 String the activity id, empty if unknown
	 */ 
	public static String GetActivityId(pointType ty) {
		// Stays empty when no branch matches; with each current constant covered, only a null
		// argument returns "".
		String  Id = "";
		// Comparing with == works for enum constants, and a null ty matches none of the branches,
		// so no exception is thrown.
		if (ty ==pointType.elite_signIn) {
			Id = "App-login";
		}
		else if (ty == pointType.CF2_insert_save_prices_settings) {
			Id = "App-CF2PriceSettings";
		}
	    else if (ty == pointType.CF2_offer_sent_via_mail) {
			Id = "App-CF2Offer";
		}
        else if (ty == pointType.Living_Danfossinsert_save_prices_settings) {
			Id = "App-livingPriceSettings";
		}
		else if (ty == pointType.Living__offer_sent_via_mail) {
			Id = "App-livingOffer";
		}
		else if (ty == pointType. Download_video_LENO_instructions) {
			Id = "App-LENOVideoInstruction";
		}
		else if (ty == pointType. Download_video_Living_Eco_presentation) {
			Id = "App-living-ecoVideoPresentation";
		}
		else if (ty == pointType. Download_video_Obronex_Link_presentation) {
			Id = "App-livingVideoPresentation";
		}
		else if (ty == pointType. Download_video_Obronex_Link_installation) {
			Id = "App-livingVideoInstallation";
		}
		else if (ty == pointType. Download_video_CF2_presentation) {
			Id = "App-CF2VideoPresentation";
		}
		else if (ty == pointType. Download_video_CF2_installation) {
			Id = "App-CF2VideoInstallation";
		}
		
		//======== Burner is here ========
		else if (ty == pointType.  App_Burner_Controls_video_1) {
			Id = "App-Burner-Controls-video-1";
		}
		else if (ty == pointType.  App_Burner_Controls_video_2) {
			Id = "App-Burner-Controls-video-2";
		}
		else if (ty == pointType.  App_Burner_Controls_video_3) {
			Id = "App-Burner-Controls-video-3";
		}
		else if (ty == pointType.  App_Burner_Controls_video_4) {
			Id = "App-Burner-Controls-video-4";
		}
		else if (ty == pointType.  App_Burner_Controls_video_5) {
			Id = "App-Burner-Controls-video-5";
		}
		else if (ty == pointType.  App_Burner_Igition_video_1) {
			Id = "App-Burner-Igition-video-1";
		}
		else if (ty == pointType.  App_Burner_Nozzles_video_1) {
			Id = "App-Burner-Nozzles-video-1";
		}
		else if (ty == pointType.  App_Burner_Preheaters_video_1) {
			Id = "App-Burner-Preheaters-video-1";
		}
		else if (ty == pointType.  App_Burner_Pumps_video_1) {
			Id = "App-Burner-Pumps-video-1";
		}
		else if (ty == pointType.  App_Burner_Pumps_video_2) {
			Id = "App-Burner-Pumps-video-2";
		}
		else if (ty == pointType.  App_Burner_Pumps_video_3) {
			Id = "App-Burner-Pumps-video-3";
		}
		else if (ty == pointType.  App_Burner_Pumps_video_4) {
			Id = "App-Burner-Pumps-video-4";
		}
		else if (ty == pointType.  App_Burner_Pumps_video_5) {
			Id = "App-Burner-Pumps-video-5";
		}
		else if (ty == pointType.  App_Burner_Pumps_video_6) {
			Id = "App-Burner-Pumps-video-6";
		}
		else if (ty == pointType.  App_Burner_Pumps_video_7) {
			Id = "App-Burner-Pumps-video-7";
		}
		else if (ty == pointType.  App_Burner_Pumps_video_8) {
			Id = "App-Burner-Pumps-video-8";
		}
		else if (ty == pointType.  App_Burner_Pumps_video_9) {
			Id = "App-Burner-Pumps-video-9";
		}
		else if (ty == pointType.  App_Burner_Pumps_video_10) {
			Id = "App-Burner-Pumps-video-10";
		}

		//======= Dynamic valve is here =====
		else if (ty == pointType.  App_DV_ani_video_1) {
			Id = "App-DV-ani-video-1";
		}

		else if (ty == pointType.  App_DV_dp_video_2) {
			Id = "App-DV-dp-video-2";
		}
		
		return Id;
	}
	
	/* GetBonusText
	 * Returns the text which the user should read after he has received points for an activity
	 * @Param1  Context newContext   Context to getResources()
	 * @Param2  String Points1   The amount of points which the user has received
	 * @return1 String the final message
	 */ 
	public static String GetBonusText(Context newContext, String Points1) {
		// Both halves come from string resources, so the message follows the device language.
		String leading = newContext.getResources().getString(R.string.Elite_points_earned_left);
		String trailing = newContext.getResources().getString(R.string.Elite_points_earned_right);
		
		
		
		// The points value is joined as given, with no parsing, for example "50" gives leading + "
		// 50 " + trailing; a null value appears as the text "null".
		String message = leading + " " +  Points1 + " " + trailing ;
		return message;
		
	}

}
