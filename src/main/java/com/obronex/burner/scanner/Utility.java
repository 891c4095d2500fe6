package com.obronex.burner.scanner;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public class Utility
{
	/**
	 * Removes the layout listener with the call the running release offers.
	 */
	@SuppressWarnings("deprecation")
	public static void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener)
	{
		if (Build.VERSION.SDK_INT < 16)
		{
			v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
		}
		else
		{
			v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
		}
	}
}
