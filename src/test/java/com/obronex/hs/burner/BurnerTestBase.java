package com.obronex.hs.burner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obronex.hs.General_Category_Main;
import com.obronex.hs.R;
import com.obronex.hs.dynamicvalue.Dynamic_Value_Movie1;
import com.obronex.hs.dynamicvalue.Dynamic_Value_Movie2;
import com.obronex.hs.dynamicvalue.Dynamic_Value_info;
import com.obronex.hs.util.FloorHeating_ValueHolder;
import com.obronex.hs.util.General_ValueHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's steps and Android's part for the burner and dynamic valve tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class BurnerTestBase
{
	protected General_Category_Main menu;

	/** Statics survive between tests in one sandbox: start each test as a fresh app would. */
	@Before
	public void freshApp() throws Exception
	{
		for (Class<?> c : new Class<?>[] { Burner_Videoview_controls.class, Burner_Videoview_ignition.class, Burner_Videoview_nozzles.class,
				Burner_Videoview_preheaters.class, Burner_Videoview_pumps.class, Burner_MovieView_controls.class, Burner_MovieView_ignition.class,
				Burner_MovieView_nozzles.class, Burner_MovieView_preheaters.class, Burner_MovieView_pumps.class, Dynamic_Value_Movie1.class,
				Dynamic_Value_Movie2.class, Dynamic_Value_info.class })
			for (Field f : c.getDeclaredFields())
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && (f.getType() == int.class || f.getType() == boolean.class))
				{
					f.setAccessible(true);
					f.set(null, f.getType() == int.class ? (Object) 0 : (Object) false);
				}
		FloorHeating_ValueHolder.setCurrentNumber(0);
		FloorHeating_ValueHolder.setCurrentScroll(0);
		FloorHeating_ValueHolder.isDoingPageShift = false;
		FloorHeating_ValueHolder.isDoingPageShift_fromView = false;
		General_ValueHolder.language = null;
		menu = Robolectric.buildActivity(General_Category_Main.class).setup().get();
	}

	/** Runs the main looper and its clock (animations), with short sleeps for the app's Timer threads. */
	protected static void waitFor(Callable<Boolean> cond) throws Exception
	{
		for (int i = 0; i < 300; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (cond.call())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("condition not reached");
	}

	/** Waits for the Intent the app starts next, checks its target and lets Android open it. */
	protected static <T extends Activity> T follow(Class<T> expected) throws Exception
	{
		Intent next = nextIntent();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	protected static Intent nextIntent() throws Exception
	{
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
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

	/**
	 * Carousel item n, found by its place (opening an item brings it to the front): the inflated layout inside its
	 * container and frame (the frame's first child is the caption).
	 */
	protected static ViewGroup tile(Activity carousel, int n)
	{
		ViewGroup scroll = (ViewGroup) carousel.findViewById(R.id.RelativeScroll);
		for (int i = 0;; i++)
		{
			ViewGroup container = (ViewGroup) scroll.getChildAt(i);
			if (((ViewGroup.MarginLayoutParams) container.getLayoutParams()).leftMargin == n * (int) (FloorHeating_ValueHolder.screen_width / 1.9))
				return (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(1);
		}
	}

	protected static TextView caption(Activity carousel, int n)
	{
		return (TextView) ((ViewGroup) tile(carousel, n).getParent()).getChildAt(0);
	}

	/** The play or download picture of a tile or player. */
	protected static int icon(View v)
	{
		return shadowOf(((ImageView) v.findViewById(R.id.video_layout_play)).getDrawable()).getCreatedFromResId();
	}

	protected static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
