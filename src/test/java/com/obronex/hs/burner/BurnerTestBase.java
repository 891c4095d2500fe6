package com.obronex.hs.burner;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obronex.hs.AppTestBase;
import com.obronex.hs.R;
import com.obronex.hs.dynamicvalue.Dynamic_Value_Movie1;
import com.obronex.hs.dynamicvalue.Dynamic_Value_Movie2;
import com.obronex.hs.dynamicvalue.Dynamic_Value_info;
import com.obronex.hs.util.FloorHeating_ValueHolder;
import com.obronex.hs.util.General_ValueHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's steps and Android's part for the burner and dynamic valve tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class BurnerTestBase extends AppTestBase
{
	/** The carousels and players animate: waiting moves the main looper's clock on. */
	protected BurnerTestBase()
	{
		super(Duration.ofMillis(20));
	}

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
		startMenu();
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
}
