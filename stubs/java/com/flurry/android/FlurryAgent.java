// Stand-in for the Flurry analytics library (com.flurry.android.FlurryAgent).
// Analytics is an outside service that is not rebuilt here: this class keeps only the
// static members the app calls and sends nothing anywhere.
package com.flurry.android;

import java.util.Map;

import android.content.Context;

public final class FlurryAgent
{
	private FlurryAgent()
	{
	}

	public static void onStartSession(Context context, String apiKey)
	{
	}

	public static void onEndSession(Context context)
	{
	}

	public static void onEvent(String eventName, Map<String, String> parameters)
	{
	}

	public static void logEvent(String eventName)
	{
	}

	public static void logEvent(String eventName, Map<String, String> parameters)
	{
	}
}
