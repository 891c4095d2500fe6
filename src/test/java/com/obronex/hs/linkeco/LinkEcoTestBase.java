/*
 * Shared setup and navigation for the LinkEco tests. Before each test freshApp clears the static
 * state kept in the app's holder classes and opens the main menu. startPage walks from that menu
 * to the LinkEco start page, carousel taps one of its buttons, and open steps the carousel to a
 * given item and launches what it opens. alert reads the latest dialog message for the checks.
 */
package com.obronex.hs.linkeco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.obronex.hs.AppTestBase;
import com.obronex.hs.LinkEco_MainEco;
import com.obronex.hs.LinkEco_MovieView;
import com.obronex.hs.LinkEco_StartPage;
import com.obronex.hs.R;
import com.obronex.hs.RadiatorThermostats_AppsOverview;
import com.obronex.hs.util.FloorHeating_ValueHolder;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.LinkEco_MainInterface;
import com.obronex.hs.util.LinkEco_ValueHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers shared by the LinkEco tests: they play the user and Android, nothing else. */
public abstract class LinkEcoTestBase extends AppTestBase
{
	/** Statics survive between tests in one sandbox: start each test as a fresh app would. */
	@Before
	public void freshApp() throws Exception
	{
		General_ValueHolder.language = null;
		General_ValueHolder.currency = null;
		// Resets every static, non-final field of LinkEco_ValueHolder whose type is int, Double,
		// Boolean or LinkEco_MainInterface; fields of other types, and any whose name contains
		// calc2_price, keep their values.
		for (Field f : LinkEco_ValueHolder.class.getDeclaredFields())
		{
			if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()) || f.getName().contains("calc2_price"))
				continue;
			f.setAccessible(true);
			Class<?> t = f.getType();
			// Double and Boolean are the boxed classes, so a field declared as primitive double or
			// boolean matches none of these branches and is left as it is.
			if (t == int.class)
				f.setInt(null, 0);
			else if (t == Double.class)
				f.set(null, 0d);
			else if (t == Boolean.class)
				f.set(null, false);
			else if (t == LinkEco_MainInterface.class)
				f.set(null, null);
		}
		// The loop's type checks do not cover this field, so it is cleared here.
		LinkEco_ValueHolder.cc_address = "";
		LinkEco_MovieView.isDownloading = false;
		FloorHeating_ValueHolder.screen_width = FloorHeating_ValueHolder.screen_height = 0;
		startMenu();
	}

	/** Main menu -> Radiator thermostats -> LinkEco. */
	protected LinkEco_StartPage startPage() throws Exception
	{
		tapText(menu, menu.getString(R.string.general_main_thermostats));
		RadiatorThermostats_AppsOverview overview = follow(RadiatorThermostats_AppsOverview.class);
		tapText(overview, overview.getString(R.string.linkeco_name));
		return follow(LinkEco_StartPage.class);
	}

	protected <T extends Activity> T carousel(int button, Class<T> cls) throws Exception
	{
		startPage().findViewById(button).performClick();
		return follow(cls);
	}

	/** The carousel's bottom-bar arrow, pressed until item n is in the centre, then a tap on it. */
	protected <T extends Activity> T open(LinkEco_MainEco c, int n, Class<T> cls) throws Exception
	{
		// Waits until the carousel is neither starting an activity nor shifting a page before any
		// arrow is pressed.
		waitFor(() -> !c.isStartingActivity() && !LinkEco_ValueHolder.isDoingPageShift);
		while (LinkEco_ValueHolder.getCurrentNumber() != n)
		{
			int at = LinkEco_ValueHolder.getCurrentNumber();
			// Each press moves one item: from 0 to n = 2 that is two presses of the right arrow,
			// each checked and waited out before the next.
			c.findViewById(at < n ? R.id.global_bottombar_rightButton : R.id.global_bottombar_leftButton).performClick();
			assertEquals(at < n ? at + 1 : at - 1, LinkEco_ValueHolder.getCurrentNumber());
			waitFor(() -> !LinkEco_ValueHolder.isDoingPageShift);
		}
		c.findViewById(R.id.overlayImage).performClick();
		waitFor(() -> shadowOf(c.getApplication()).peekNextStartedActivity() != null);
		// Fails with this message if the tapped item starts an Intent that no activity in the
		// manifest resolves.
		assertNotNull("not in the manifest", c.getPackageManager().resolveActivity(shadowOf(c.getApplication()).peekNextStartedActivity(), 0));
		return follow(cls);
	}

	/** The message of the last alert shown (loading dialogs aside). */
	protected static String alert()
	{
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// ProgressDialog extends AlertDialog, so loading dialogs are filtered out and give null,
		// as no dialog does.
		return d == null || d instanceof ProgressDialog ? null : shadowOf(d).getMessage().toString();
	}
}
