package com.obronex.hs.general;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obronex.hs.AppTestBase;
import com.obronex.hs.R;
import com.obronex.hs.util.General_ValueHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;

/** Helpers for the general tests: they play the user and Android, nothing else. */
public abstract class GeneralTestBase extends AppTestBase
{
	/** Statics survive between tests in one sandbox: each test starts as a fresh app would. */
	@Before
	public void freshApp()
	{
		General_ValueHolder.language = null;
		General_ValueHolder.currency = null;
		startMenu();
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
