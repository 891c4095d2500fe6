package com.obronex.hs.lrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obronex.hs.General_Category_Main;
import com.obronex.hs.LENO_MovieView;
import com.obronex.hs.RAN_Temp;
import com.obronex.hs.util.General_ValueHolder;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Helpers for the LENO, RA-N and conversion tests: they play the user and Android, nothing else. */
public abstract class LrcTestBase
{
	protected General_Category_Main menu;

	/** Statics survive between tests in one sandbox: each test starts as a fresh app would. */
	@Before
	public void freshApp()
	{
		General_ValueHolder.language = null;
		RAN_Temp.tempRoom = null;
		RAN_Temp.tempRadiator = null;
		RAN_Temp.radiatorChosen = false;
		LENO_MovieView.isDownloading = false;
		menu = Robolectric.buildActivity(General_Category_Main.class).setup().get();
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

	/** Runs the main looper, with short sleeps for the app's threads, until cond holds. */
	protected static void waitFor(Callable<Boolean> cond) throws Exception
	{
		for (int i = 0; i < 400; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("condition not reached");
	}

	/** Waits for the Intent the app starts next (menus start theirs after an animation). */
	protected static Intent nextIntent() throws Exception
	{
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Checks the Intent the app started last and lets Android open that screen. */
	protected static <T extends Activity> ActivityController<T> launch(Class<T> expected) throws Exception
	{
		Intent next = nextIntent();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup();
	}

	protected static <T extends Activity> T follow(Class<T> expected) throws Exception
	{
		return launch(expected).get();
	}

	/** Taps the view showing this text (or the nearest parent that takes the tap). */
	protected static void tapText(Activity a, String text)
	{
		View v = find(a.getWindow().getDecorView(), text);
		assertNotNull("no view shows " + text, v);
		while (!v.hasOnClickListeners())
			v = (View) v.getParent();
		v.performClick();
	}

	protected static View find(View v, String text)
	{
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	protected static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void click(Activity a, int id)
	{
		a.findViewById(id).performClick();
	}
}
