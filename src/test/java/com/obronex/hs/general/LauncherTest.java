/*
 * Finds the launcher through the package manager, builds it, and collects its grid cells row by
 * row. Each cell's title is checked against the expected string, then the cell is clicked. The
 * started intent is polled until it appears, and the screen it names is built from that intent.
 * The `screens` and `titles` lists must stay in the grid's order.
 */
package com.obronex.hs.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obronex.hs.BalancingValves_AppsOverview;
import com.obronex.hs.FloorHeating_AppsOverview;
import com.obronex.hs.General_Category_Main;
import com.obronex.hs.R;
import com.obronex.hs.RadiatorThermostats_AppsOverview;
import com.obronex.hs.burner.Burner_menu;

// The app starts: the manifest's launcher shows its grid for the default language, and each grid entry opens its screen.
@RunWith(RobolectricTestRunner.class)
public class LauncherTest
{
	@Test
	public void launcherShowsItsGridAndEachEntryOpensItsScreen() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		// The intent comes from the manifest's launcher entry, so this test fails if that entry
		// moves to another activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(General_Category_Main.class.getName(), launch.getComponent().getClassName());
		General_Category_Main main = Robolectric.buildActivity(General_Category_Main.class, launch).setup().get();

		// `screens` and `titles` are parallel to each other and follow grid order, left to right
		// and then row by row.
		List<Class<? extends Activity>> screens = Arrays.asList(BalancingValves_AppsOverview.class, FloorHeating_AppsOverview.class,
				RadiatorThermostats_AppsOverview.class, Burner_menu.class);
		int[] titles = { R.string.general_main_balancing, R.string.floor_overview, R.string.general_main_thermostats, R.string.mm_burner };
		TableLayout grid = (TableLayout) main.findViewById(R.id.general_category_main_button_table);
		List<View> entries = new ArrayList<View>();
		for (int row = 0; row < grid.getChildCount(); row++)
			for (int i = 0; i < ((TableRow) grid.getChildAt(row)).getChildCount(); i++)
				entries.add(((TableRow) grid.getChildAt(row)).getChildAt(i));
		// Equal counts catch a grid entry that was added or lost, since the loop below only walks
		// the entries that exist.
		assertEquals(screens.size(), entries.size());

		for (int i = 0; i < entries.size(); i++)
		{
			View entry = entries.get(i);
			assertTrue(entry.isShown());
			assertEquals(main.getString(titles[i]), ((TextView) entry.findViewById(R.id.general_menu_title)).getText().toString());

			// the menu starts the screen from a worker thread
			entry.performClick();
			Intent started = null;
			// Tries up to 250 times with a 20 ms sleep, about five seconds. Idling the main looper
			// each time lets the start posted by the worker thread run.
			for (int wait = 0; wait < 250 && started == null; wait++)
			{
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
				// Taking the next started intent consumes it, so a later entry cannot see an
				// earlier entry's intent.
				started = shadowOf(main).getNextStartedActivity();
			}
			assertNotNull("entry " + i + " starts nothing", started);
			assertEquals(screens.get(i).getName(), started.getComponent().getClassName());

			// The screen is built from the intent that was actually started, so any extras in it
			// reach the screen.
			Activity screen = Robolectric.buildActivity(screens.get(i), started).setup().get();
			assertFalse(screen.isFinishing());
			// A non-empty content view shows that the screen set up its layout without finishing.
			assertTrue(((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount() > 0);
		}
	}
}
