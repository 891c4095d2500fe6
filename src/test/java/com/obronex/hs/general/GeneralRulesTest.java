/*
 * Checks the shared helpers behind the main menu: the language code mapping, favourites kept in a
 * file, the grid menu layout, the number and string helpers, the RSS parser and the file
 * downloader. Each test starts from the base class's fresh menu in the `menu` field. The parser
 * and downloader are run by calling `run()` directly on the test thread. They post to a
 * main-looper `Handler`, so `whats()` must idle the looper before any message is read. `messages`
 * is cleared between phases, so `get(0)` and `get(1)` always refer to the latest run.
 */
package com.obronex.hs.general;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obronex.hs.Conversion_Main;
import com.obronex.hs.LENO_Main;
import com.obronex.hs.R;
import com.obronex.hs.RAN_Main;
import com.obronex.hs.parser.RSS_Item;
import com.obronex.hs.parser.RSS_Parser;
import com.obronex.hs.util.FileDownloader;
import com.obronex.hs.util.General_GridMenuHandler;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.Util;
import com.obronex.stubs.StubServers;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the main menu area's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class GeneralRulesTest extends GeneralTestBase
{
	/**
	 * Filled by `handler` across a test; the positions read later depend on the `clear()` calls
	 * between phases.
	 */
	private final List<Message> messages = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The looper recycles the `Message` once `handleMessage` returns, which would wipe
			// `what` and `obj`, so a copy is kept instead.
			messages.add(Message.obtain(msg));
		}
	};

	private List<Integer> whats()
	{
		// Delivers everything queued on the main looper, so messages sent during `run()` are in
		// `messages` before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		List<Integer> whats = new ArrayList<Integer>();
		for (Message m : messages)
			whats.add(m.what);
		return whats;
	}

	@Test
	public void languageCodesForFlurryFeedbackAndBanner()
	{
		// Each row holds the language setting, the expected `getLanguageCode()` and the expected
		// `getLanguageCode2()`. `en_US` gives "Int." like `en_EN` but "en-gb" like `en_GB`, so the
		// two codes do not follow one rule.
		String[][] codes = { { "en_EN", "Int.", "en" }, { "en_GB", "EN_UK", "en-gb" }, { "dk", "DK", "da" }, { "de_DE", "DE", "de" },
				{ "de_CH", "CH_DE", "de-ch" }, { "nl", "NL", "nl" }, { "fr_FR", "FR", "fr" }, { "fi", "FI", "fi" }, { "pl", "PL", "pl" },
				{ "se", "SE", "sv" }, { "fr_CH", "CH_FR", "fr-ch" }, { "en_US", "Int.", "en-gb" } };
		for (String[] code : codes)
		{
			General_ValueHolder.language = code[0];
			// The language is passed as the assertion message, so a failure names the row.
			assertEquals(code[0], code[1], General_ValueHolder.getLanguageCode());
			assertEquals(code[0], code[2], General_ValueHolder.getLanguageCode2());
		}
	}

	@Test
	public void favoritesAreSavedAsClassNamesAndLoadedBackSkippingWhatIsNoScreen()
	{
		// The stored text starts with a "class " prefix, contains a class that does not exist and
		// has no final ';'. The expected list shows that the prefixed entry is still read, the
		// unknown class is skipped and the unterminated last name is dropped.
		Util.saveFileOutput("favfilename", "class com.obronex.hs.LENO_Main;com.obronex.hs.NoSuchScreen;com.obronex.hs.RAN_Main;com.obronex.hs.Conversion_Main", menu);
		startMenu();
		assertEquals("text after the last ';' is no entry", Arrays.asList(LENO_Main.class, RAN_Main.class), menu.getFavoriteList());

		menu.addToFavorites(Conversion_Main.class);
		menu.saveFavorites();
		// Saving writes plain class names in insertion order, each followed by ';', without the
		// "class " prefix that was read in.
		assertEquals("com.obronex.hs.LENO_Main;com.obronex.hs.RAN_Main;com.obronex.hs.Conversion_Main;", Util.loadFileInput("favfilename", menu));
		// The expected file holds only Conversion_Main, so adding a class that is already a
		// favourite takes it out of the list.
		menu.addToFavorites(LENO_Main.class);
		menu.removeFromFavorites(RAN_Main.class);
		menu.saveFavorites();
		assertEquals("com.obronex.hs.Conversion_Main;", Util.loadFileInput("favfilename", menu));
	}

	@Test
	public void gridMenuFillsRowsOfMaxButtonsSizedFromTheScreenWidth()
	{
		TableLayout table = new TableLayout(menu);
		// 480 is the screen width that all cell sizes are derived from.
		General_GridMenuHandler grid = new General_GridMenuHandler(menu, 480, table);
		grid.setPaddingButtonsSide(10);
		grid.setMaxButtons(3);
		// Four cells with at most three per row give one full row and a second row holding one
		// cell.
		View first = addCells(grid, 4);
		assertEquals(2, table.getChildCount());
		assertEquals(3, ((TableRow) table.getChildAt(0)).getChildCount());
		assertEquals(1, ((TableRow) table.getChildAt(1)).getChildCount());
		// 480 / 3 - 2 * 5 - 2 * 10 = 130, the star a third of it
		assertEquals(130, first.findViewById(R.id.general_menu_image).getLayoutParams().width);
		// The star is 130 / 3 = 43 in integer division.
		assertEquals(43, first.findViewById(R.id.general_menu_favbutton).getLayoutParams().width);
		assertEquals("cell 0", ((TextView) first.findViewById(R.id.general_menu_title)).getText().toString());

		grid.reset();
		assertEquals(0, table.getChildCount());
		// With one row allowed, the fourth cell is left out rather than starting a new row.
		grid.setMaxRows(1);
		addCells(grid, 4);
		assertEquals(1, table.getChildCount());
		assertEquals(3, ((TableRow) table.getChildAt(0)).getChildCount());

		View untitled = menu.getLayoutInflater().inflate(R.layout.general_menu_favbutton_layout, null);
		grid.reset();
		// A null drawable is accepted, and a null title leaves the title text empty.
		grid.addButton(untitled, null, null);
		assertEquals("", ((TextView) untitled.findViewById(R.id.general_menu_title)).getText().toString());
	}

	private View addCells(General_GridMenuHandler grid, int n)
	{
		View first = null;
		for (int i = 0; i < n; i++)
		{
			View cell = menu.getLayoutInflater().inflate(R.layout.general_menu_favbutton_layout, null);
			grid.addButton(cell, menu.getResources().getDrawable(R.drawable.leno_icon), "cell " + i);
			first = first == null ? cell : first;
		}
		return first;
	}

	@Test
	public void numberHelpers()
	{
		assertEquals(0.0, Util.checkDoubleValue(""), 0);
		assertEquals(0.0, Util.checkDoubleValue("abc"), 0);
		assertEquals(1.5, Util.checkDoubleValue("1.5"), 0);
		// A failed parse gives 0.0 here, with no exception.
		assertEquals("a comma is no decimal point", 0.0, Util.checkDoubleValue("1,5"), 0);
		assertEquals(0, Util.checkIntValue(""));
		assertEquals(12, Util.checkIntValue("12"));
		try
		{
			// Unlike `checkDoubleValue`, the int helper throws on text it cannot parse, even
			// though an empty string gives 0.
			Util.checkIntValue("1.5");
			fail();
		}
		catch (NumberFormatException expected)
		{
		}
		// Rows are value, decimal places and expected result. The results match rounding half to
		// even: 2.5 goes down to 2.0, 3.5 goes up to 4.0, 0.125 becomes 0.12 and -1.5 becomes
		// -2.0. Negative places leave 7 as 7.0.
		double[][] rounded = { { 3.14159, 2, 3.14 }, { 2.5, 0, 2.0 }, { 3.5, 0, 4.0 }, { 0.125, 2, 0.12 }, { -1.5, 0, -2.0 }, { 7, -1, 7.0 } };
		for (double[] r : rounded)
			assertEquals(r[0] + "/" + r[1], r[2], Util.getDecimalDouble(r[0], (int) r[1]), 0);
		// Text after the last '|' is dropped ("c" is lost), an empty field between two bars is
		// kept, and empty input gives an empty list.
		assertEquals(Arrays.asList("a", "b"), Util.extractStrings("a|b|c"));
		assertEquals(Arrays.asList("a", ""), Util.extractStrings("a||"));
		assertEquals(0, Util.extractStrings("").size());
	}

	@Test
	public void rssParserReadsTheFeedFileUpToItsLimitAndReportsAnUnreadableFeed()
	{
		// A file URI into the stub root, so the parser reads a local copy and not the network.
		String feed = new File(StubServers.ROOT, "www/news.xml").toURI().toString();
		// The third argument caps the number of items at 10.
		new RSS_Parser(feed, handler, 10).run();
		// A success message comes first, then a result message whose `obj` is the item list.
		assertEquals(Arrays.asList(RSS_Parser.MESSAGE_SUCCESS, RSS_Parser.MESSAGE_RESULT), whats());
		@SuppressWarnings("unchecked")
		List<RSS_Item> items = (List<RSS_Item>) messages.get(1).obj;
		assertEquals(10, items.size());
		RSS_Item first = items.get(0);
		assertArrayEquals(new String[] { "New LENO MSV-F2 sizes", "2013-03-04", "The LENO MSV-F2 flanged valve now comes in DN 250 and DN 300.",
				"http://news.example/images/1.png", "http://news.example/items/1.html" },
				new String[] { first.getTitle(), first.getPubDate(), first.getDescription(), first.getEnclosedImage(), first.getLink() });

		messages.clear();
		new RSS_Parser(feed, handler).run();
		whats();
		// Without a cap, all 12 items of the feed are returned.
		assertEquals("no limit", 12, ((List<?>) messages.get(1).obj).size());

		messages.clear();
		// A missing feed gives a single error message whose `obj` is the `FileNotFoundException`.
		new RSS_Parser(feed.replace("news.xml", "none.xml"), handler, 10).run();
		assertEquals(Arrays.asList(RSS_Parser.MESSAGE_ERROR), whats());
		assertTrue(messages.get(0).obj instanceof FileNotFoundException);
	}

	@Test
	public void fileDownloaderFetchesByFtpOrHttpReportsProgressAndFailure() throws Exception
	{
		// Starts the stub FTP and HTTP servers that the downloads below connect to.
		StubServers.start();
		// The source file is looked up at ROOT + "ftp" + dir + name, so `dir` carries its own
		// slashes.
		String host = menu.getString(R.string.video_url), dir = menu.getString(R.string.video_url_dir_leno);
		String name = menu.getString(R.string.video_leno_instructions);
		// Arguments are context, handler, host, file name and directory; the file is saved in the
		// app's files directory under the same name.
		new FileDownloader(menu, handler, host, name, dir).run();
		// The whole message list is just the finished message, whose `obj` is the file name.
		assertEquals(Arrays.asList(FileDownloader.MESSAGE_FINNISHED), whats());
		assertEquals(name, messages.get(0).obj);
		assertArrayEquals(Files.readAllBytes(new File(StubServers.ROOT, "ftp" + dir + name).toPath()),
				Files.readAllBytes(new File(menu.getFilesDir(), name).toPath()));

		messages.clear();
		// A file that is not on the server gives only the error message.
		new FileDownloader(menu, handler, host, "missing.mp4", dir).run();
		assertEquals(Arrays.asList(FileDownloader.MESSAGE_ERROR), whats());

		messages.clear();
		new FileDownloader(menu, handler, "http://news.example/", "news.xml", null).run();
		assertEquals(Arrays.asList(FileDownloader.MESSAGE_FINNISHED), whats());
		assertArrayEquals(Files.readAllBytes(new File(StubServers.ROOT, "www/news.xml").toPath()),
				Files.readAllBytes(new File(menu.getFilesDir(), "news.xml").toPath()));

		messages.clear();
		FileDownloader progress = new FileDownloader(menu, handler, host, name, dir);
		// A megabyte is counted as 1,000,000 bytes here, so 100000 shows as 0.1 MB. 120000 also
		// rounds to 0.1 MB and sends no message, so only three texts arrive for four calls.
		for (int bytes : new int[] { 100000, 120000, 200000, 1000000 })
			progress.updateProgress(bytes, 0);
		whats();
		List<Object> texts = new ArrayList<Object>();
		for (Message m : messages)
			texts.add(m.obj);
		assertEquals(Arrays.asList("Downloading - 0.1 MB", "Downloading - 0.2 MB", "Downloading - 1.0 MB"), texts);
	}
}
