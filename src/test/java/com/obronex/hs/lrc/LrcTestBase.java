package com.obronex.hs.lrc;

import android.app.Activity;
import android.content.Intent;

import com.obronex.hs.AppTestBase;
import com.obronex.hs.LENO_MovieView;
import com.obronex.hs.RAN_Temp;
import com.obronex.hs.util.General_ValueHolder;

import org.junit.Before;
import org.robolectric.Robolectric;

/** Helpers for the LENO, RA-N and conversion tests: they play the user and Android, nothing else. */
public abstract class LrcTestBase extends AppTestBase
{
	/** Statics survive between tests in one sandbox: each test starts as a fresh app would. */
	@Before
	public void freshApp()
	{
		General_ValueHolder.language = null;
		RAN_Temp.tempRoom = null;
		RAN_Temp.tempRadiator = null;
		RAN_Temp.radiatorChosen = false;
		LENO_MovieView.isDownloading = false;
		startMenu();
	}

	/** Main menu → group (e.g. "Balancing valves") → app: the app's first screen. */
	protected <T extends Activity> T open(int groupTitle, int appTitle, Class<T> app) throws Exception
	{
		tapText(menu, menu.getString(groupTitle));
		Intent next = nextIntent();
		Activity group = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		tapText(group, group.getString(appTitle));
		return follow(app);
	}

	protected static void click(Activity a, int id)
	{
		a.findViewById(id).performClick();
	}
}
