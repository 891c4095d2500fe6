/*
 * Keeps the user token and a first-login flag in the "elite_preferences" SharedPreferences file
 * through static methods. InitializePreferences must run first, because every other method uses
 * the preferences field directly.
 */
package com.obronex.hs.elite;

import android.content.Context;
import android.content.SharedPreferences;

public class Credentials {
	private static String _usertoken = "usertoken";
	private static String _userLoggedInFirstTime= "_userLoggedInFirstTime";
	
	
	
	public static SharedPreferences preferences = null;
	
	//Call this method onCreate in Activities
	public static void InitializePreferences(Context con) {
		// Only the first call opens the file; calls from later contexts reuse it.
		if (preferences == null)
			preferences = con.getSharedPreferences("elite_preferences", Context.MODE_PRIVATE);
	}
	
	public static Boolean IsloggedIn()
	{
		String value  = preferences.getString(_usertoken, "");
		// The empty string is both the default and the value ClearUserTiken writes, so a missing
		// token and a cleared one both read as logged out.
		if (!"".equals(value))
		   return true;
		else
			return false;
	}
	
	public static String GetUsertoken()
	{
		return preferences.getString(_usertoken, "");
	}
	
	public static void ClearUserTiken()
	{
		SaveUserToken("");
	}
	
	public static void SaveUserToken(String usertoken)
	{
		SharedPreferences.Editor e = preferences.edit();
		e.putString(_usertoken, usertoken);
		// commit writes synchronously, so the token is stored before the method returns.
		e.commit();
	}
	

	
	/* SaveUserLoggedInFirstTime
	 * Remember that the user has logged in for the first time.
	 */ 
	public static void SaveUserLoggedInFirstTime()
	{
		SharedPreferences.Editor e = preferences.edit();
		// The flag is only ever set to true; nothing in this class resets it.
		e.putBoolean(_userLoggedInFirstTime, true);
		e.commit();
	}
	
	public static Boolean GetUserLoggedInFirstTime()
	{
		return preferences.getBoolean(_userLoggedInFirstTime, false);
	}
	

	
}
