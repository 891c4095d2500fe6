/*
 * Sets the push-left-in and push-left-out animation resources as the custom enter and exit
 * animations of a fragment transaction.
 */
package com.obronex.burner.scanner;

import android.support.v4.app.FragmentTransaction;

import com.obronex.hs.R;

public class Animations {
	public static void SetAnimation(String Pii_AnimationName, FragmentTransaction ListFragmentTransaction)
	{
		ListFragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
	}

}
