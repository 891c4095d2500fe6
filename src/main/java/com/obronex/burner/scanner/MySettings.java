package com.obronex.burner.scanner;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Page fields kept across restarts in the shared preferences "burnerscanner".
 */
public class MySettings
{
	private static SharedPreferences GetPreferences()
	{
		return MainActivity._FragmentActivity.getSharedPreferences("burnerscanner", Context.MODE_PRIVATE);
	}

	/**
	 * returns the saved value, or "" if the field was never saved
	 */
	public static String loadSettings(String fieldname)
	{
		return GetPreferences().getString(fieldname, "");
	}

	public static void saveSettings(String fieldname, String fieldvalue)
	{
		GetPreferences().edit().putString(fieldname, fieldvalue).commit();
	}
}
