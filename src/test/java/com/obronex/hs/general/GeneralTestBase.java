package com.obronex.hs.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obronex.hs.General_Category_Main;
import com.obronex.hs.R;
import com.obronex.hs.util.General_ValueHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Helpers for the general tests: they play the user and Android, nothing else. */
public abstract class GeneralTestBase
{
	protected ActivityController<General_Category_Main> menuController;
	protected General_Category_Main menu;

	/** Statics survive between tests in one sandbox: each test starts as a fresh app would. */
	@Before
	public void freshApp()
	{
		General_ValueHolder.language = null;
		General_ValueHolder.currency = null;
		startMenu();
	}

	protected void startMenu()
	{
		menuController = Robolectric.buildActivity(General_Category_Main.class).setup();
		menu = menuController.get();
	}

	/** Runs the main looper, with short sleeps for the app's threads, until cond holds. */
	protected static void waitFor(Callable<Boolean> cond) throws Exception
	{
		for (int i = 0; i < 500; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("condition not reached");
	}

	/** Waits for the Intent the app starts next. */
	protected static Intent nextIntent() throws Exception
	{
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Waits for the Intent the app starts next, checks its target and lets Android open it. */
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

	/** The titles of a grid menu's cells, row by row. */
	protected static List<String> titles(Activity a, int tableId)
	{
		List<String> titles = new ArrayList<String>();
		TableLayout table = (TableLayout) a.findViewById(tableId);
		for (int r = 0; r < table.getChildCount(); r++)
		{
			TableRow row = (TableRow) table.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++)
				titles.add(((TextView) row.getChildAt(c).findViewById(R.id.general_menu_title)).getText().toString());
		}
		return titles;
	}

	/** The grid cell showing this title. */
	protected static View cell(Activity a, String title)
	{
		View v = find(a.getWindow().getDecorView(), title);
		assertNotNull("no cell " + title, v);
		return (View) v.getParent();
	}

	protected static int bottomBars(Activity a)
	{
		return ((ViewGroup) a.findViewById(R.id.global_bottombar)).getChildCount();
	}
}
