package com.obronex.hs.elite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obronex.hs.Elite_Info;
import com.obronex.hs.General_Category_Main;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.stubs.StubServers;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers shared by the Elite tests: a French user starts the app; they play the user and Android. */
public abstract class EliteTestBase
{
	protected Application app;
	protected General_Category_Main main;

	@Before
	public void frenchUserStartsTheApp() throws Exception
	{
		StubServers.start();
		app = RuntimeEnvironment.getApplication();
		// statics survive between tests in one sandbox
		Credentials.preferences = null;
		General_ValueHolder.language = null;
		Elite_Info.isDownloading = false;
		// the language the settings screen saves
		FileOutputStream out = app.openFileOutput("savedlanguage", 0);
		out.write("fr_FR".getBytes());
		out.close();
		main = Robolectric.buildActivity(General_Category_Main.class).setup().get();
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

	/** The next Intent the app starts (from any of its screens or threads). */
	protected Intent nextIntent() throws Exception
	{
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	/** Waits for the app to start the expected screen and opens it as Android does. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T open(Class<T> expected) throws Exception
	{
		Intent intent = nextIntent();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return (T) Robolectric.buildActivity((Class<Activity>) expected, intent).setup().get();
	}

	/** Taps the view that shows the text (or the clickable view around it). */
	protected static void tap(Activity activity, String text)
	{
		View view = find(activity.getWindow().getDecorView(), text);
		if (view == null)
			throw new AssertionError("no view shows " + text);
		while (!view.hasOnClickListeners())
			view = (View) view.getParent();
		view.performClick();
	}

	private static View find(View view, String text)
	{
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	protected static void type(Activity activity, int id, String text)
	{
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected String text(int id)
	{
		return app.getString(id);
	}
}
