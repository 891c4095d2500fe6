package com.obronex.hs.linkeco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obronex.hs.General_Category_Main;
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
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers shared by the LinkEco tests: they play the user and Android, nothing else. */
public abstract class LinkEcoTestBase
{
	protected General_Category_Main menu;

	/** Statics survive between tests in one sandbox: start each test as a fresh app would. */
	@Before
	public void freshApp() throws Exception
	{
		General_ValueHolder.language = null;
		General_ValueHolder.currency = null;
		for (Field f : LinkEco_ValueHolder.class.getDeclaredFields())
		{
			if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()) || f.getName().contains("calc2_price"))
				continue;
			f.setAccessible(true);
			Class<?> t = f.getType();
			if (t == int.class)
				f.setInt(null, 0);
			else if (t == Double.class)
				f.set(null, 0d);
			else if (t == Boolean.class)
				f.set(null, false);
			else if (t == LinkEco_MainInterface.class)
				f.set(null, null);
		}
		LinkEco_ValueHolder.cc_address = "";
		LinkEco_MovieView.isDownloading = false;
		FloorHeating_ValueHolder.screen_width = FloorHeating_ValueHolder.screen_height = 0;
		menu = Robolectric.buildActivity(General_Category_Main.class).setup().get();
	}

	/** Runs the main looper, with short sleeps for the app's Timer threads, until cond holds. */
	protected static void waitFor(Callable<Boolean> cond) throws Exception
	{
		for (int i = 0; i < 300; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("condition not reached");
	}

	/** Waits for the Intent the app starts next, checks its target and lets Android open it. */
	protected static <T extends Activity> ActivityController<T> launch(Class<T> expected) throws Exception
	{
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(expected, next[0]).setup();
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

	private static View find(View v, String text)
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
	protected static <T extends Activity> T open(LinkEco_MainEco c, int n, Class<T> cls) throws Exception
	{
		waitFor(() -> !c.isStartingActivity() && !LinkEco_ValueHolder.isDoingPageShift);
		while (LinkEco_ValueHolder.getCurrentNumber() != n)
		{
			int at = LinkEco_ValueHolder.getCurrentNumber();
			c.findViewById(at < n ? R.id.global_bottombar_rightButton : R.id.global_bottombar_leftButton).performClick();
			assertEquals(at < n ? at + 1 : at - 1, LinkEco_ValueHolder.getCurrentNumber());
			waitFor(() -> !LinkEco_ValueHolder.isDoingPageShift);
		}
		c.findViewById(R.id.overlayImage).performClick();
		return follow(cls);
	}

	protected static void back(Activity a)
	{
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The message of the last alert shown (loading dialogs aside). */
	protected static String alert()
	{
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || d instanceof ProgressDialog ? null : shadowOf(d).getMessage().toString();
	}

	protected static void type(Activity a, int id, String text)
	{
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String text(View root, int id)
	{
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
