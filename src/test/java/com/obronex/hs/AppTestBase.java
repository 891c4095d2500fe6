package com.obronex.hs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Helpers shared by the area tests: the main menu, and steps that play the user and Android, nothing else. */
public abstract class AppTestBase
{
	protected ActivityController<General_Category_Main> menuController;
	protected General_Category_Main menu;
	/** How far each round of waitFor moves the main looper's clock on: none, or a step for screens that animate. */
	private final Duration clockStep;

	protected AppTestBase()
	{
		this(Duration.ZERO);
	}

	protected AppTestBase(Duration clockStep)
	{
		this.clockStep = clockStep;
	}

	/** Starts the main menu, as the app starts; many screens need it to have run first. */
	protected void startMenu()
	{
		menuController = Robolectric.buildActivity(General_Category_Main.class).setup();
		menu = menuController.get();
	}

	/** Runs the main looper, with short sleeps for the app's threads, until cond holds. */
	protected void waitFor(Callable<Boolean> cond) throws Exception
	{
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 500; i++)
		{
			if (clockStep.isZero())
				looper.idle();
			else
				looper.idleFor(clockStep);
			if (cond.call())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("condition not reached");
	}

	/** Waits for the Intent the app starts next (from any of its screens or threads; menus start theirs after an animation). */
	protected Intent nextIntent() throws Exception
	{
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Waits for the Intent the app starts next, checks its target and lets Android open it. */
	protected <T extends Activity> ActivityController<T> launch(Class<T> expected) throws Exception
	{
		Intent next = nextIntent();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup();
	}

	protected <T extends Activity> T follow(Class<T> expected) throws Exception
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

	protected static void type(Activity a, int id, String text)
	{
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A menu entry's star adds its screen to the favorites and takes it off again, and shows which. */
	protected void assertStarTogglesFavorite(View star, Class<?> screen)
	{
		star.performClick();
		assertTrue(menu.isFavorite(screen));
		assertEquals(R.drawable.favorite_active, shadowOf(star.getBackground()).getCreatedFromResId());
		star.performClick();
		assertFalse(menu.isFavorite(screen));
		assertEquals(R.drawable.favorite_inactive, shadowOf(star.getBackground()).getCreatedFromResId());
	}

	/** The play or download picture of a video tile or player. */
	protected static int icon(View v)
	{
		return shadowOf(((ImageView) v.findViewById(R.id.video_layout_play)).getDrawable()).getCreatedFromResId();
	}

	protected static void back(Activity a)
	{
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
