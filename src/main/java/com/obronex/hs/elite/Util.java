package com.obronex.hs.elite;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.flurry.android.FlurryAgent;

import java.util.Date;
import java.util.HashMap;

/**
 * Helpers for connectivity, Flurry events and once-a-day offer point checks; it shares its simple
 * name with the Util used by the menu screen, so the imports decide which one applies.
 */
public class Util {
	public static String url_forgotpassword = "http://portal.example/Content/A11B2764-9ECD-4959-BE5F-B71E33B0ED15_MNU17540381_SIT32.html#";
	public static String url_registrer =  "http://elite.example";
	public static String url_about = "http://portal.example/Content/A11B2764-9ECD-4959-BE5F-B71E33B0ED15_MNU17540381_SIT32.html#";
	public static String url_gifts = "https://portal.example/elite/eliteapishoppage.aspx?userToken=";
	public static String url_presentation_video = "ftp://software.example/HE/Elite/FR/Programme_Elite.mp4";
	
	private static String CFOfferPointsToday = "CFOfferPointsToday";
	private static String livingOfferPointsToday = "livingOfferPointsToday";
	
	
	
	public static Boolean ConnectedToInternet(Context caller) {
		Boolean connected = false;
		try {
			ConnectivityManager cm =
	
		        (ConnectivityManager)caller.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when there is no active network; the resulting
			// exception is caught below and reported as not connected.
			connected = cm.getActiveNetworkInfo().isConnected();
		}
		catch (Exception ex) {
			connected = false;
		}
		return connected;
	}
	
	
	
	public static void FlurryLoginFirstTime(){
		// The flag is never cleared in Credentials, so after SaveUserLoggedInFirstTime every call
		// logs this event.
		if (Credentials.GetUserLoggedInFirstTime()) {
        	FlurryAgent.logEvent(Points.ActivityId_First_Succesful_login);
        }
	}
	
	public static void FlurryRegistrerPoint(String AcivityId){
		 HashMap<String, String> parameters = new HashMap<String, String>();
		 // The activity id is sent as both the key and the value of its single parameter.
		 parameters.put(AcivityId, AcivityId);
		 FlurryAgent.logEvent(AcivityId, parameters);
	}
	
	public static void FlurryRegistrerEliteOpened(){
		FlurryAgent.logEvent(Points.ActivityId_elite_opened);
	}
	
    /* HasReceivedCFOfferPointsToday
	 * Method for checking if the user has already received points today for using the calculator
	 * Saved in the sharedPreferences
	 * Return: true if already has received points today. false if not has received points today
	 */ 
	 public static Boolean HasReceivedCFOfferPointsToday(Context newContext) {
		 Boolean Received = false;
		 SharedPreferences preferences = null;
		 try {
			preferences = newContext.getSharedPreferences("elite_preferences", Context.MODE_PRIVATE);
			
			//Check if saved
			if (preferences.contains(CFOfferPointsToday)) {
				//CF offer points has earlier been saved
				//Check if today or another day
				Date savedDate = new Date(preferences.getLong(CFOfferPointsToday,0));
				Date currentDate = new Date(System.currentTimeMillis());
				
				if (IsDateToday(savedDate,currentDate)) {
					Received = true;
				}
				else
				{
					// The stamp is rewritten only when a new day is seen, so it holds the first
					// check of each day.
					SaveString(preferences, CFOfferPointsToday, System.currentTimeMillis());
					Received = false;
				}
			}
			else {
				//Save current date and time to sharedPrefrences
				SaveString(preferences, CFOfferPointsToday, System.currentTimeMillis());
				Received = false;
			}
		}
		catch(Exception ex) {
			
		}
		 
		// If reading or writing the preferences throws, the result stays false.
		return Received;
	 }
	 /* HasReceivedlivingOfferPointsToday
	 * Method for checking if the user has already received points today for using the Livning program
	 * Saved in the sharedPreferences
	 * Return: true if already has received points today. false if not has received points today
	 */ 
	 public static Boolean HasReceivedlivingOfferPointsToday(Context newContext) {
		 Boolean Received = false;
		 SharedPreferences preferences = null;
		 try {
			preferences = newContext.getSharedPreferences("elite_preferences", Context.MODE_PRIVATE);
			
			//Check if saved
			if (preferences.contains(livingOfferPointsToday)) {
				//_livingPointsToday has earlier been saved
				//Check if today or another day
				Date savedDate = new Date(preferences.getLong(livingOfferPointsToday,0));
				Date currentDate = new Date(System.currentTimeMillis());
				
				if (IsDateToday(savedDate,currentDate)) {
					Received = true;
				}
				else
				{
					SaveString(preferences, livingOfferPointsToday, System.currentTimeMillis());
					Received = false;
				}
			}
			else {
				//Save current date and time to sharedPrefrences
				SaveString(preferences, livingOfferPointsToday, System.currentTimeMillis());
				Received = false;
			}
		}
		catch(Exception ex) {
			
		}
		 
		return Received;
	 }
	 
	/**
	 * Despite its name, this stores a long timestamp, which must be read back with getLong.
	 */
	private static void SaveString(SharedPreferences preferences,String name, long miliseconds) {
			SharedPreferences.Editor e = preferences.edit();
			e.putLong(name, miliseconds);
			e.commit();
		}
	private static Boolean IsDateToday(Date dateSaved, Date dateToday) {
	try {
			// Compares day, month and year in the device's default time zone; for example, 23:30
			// and 00:10 on the next day count as different days.
			if (dateSaved.getDate()==dateToday.getDate() && dateSaved.getMonth()== dateToday.getMonth() && dateSaved.getYear()== dateToday.getYear())
					return true;
			else
					return false;
	}
	catch(Exception ex) {
		return false;
	}
	}
	
}
