/*
 * Drives the burner section through Robolectric as a user would: the main menu leads to the burner
 * menu, that menu to one of the video carousels, and a carousel tile to its player. The helpers
 * burnerMenu, list and open chain these steps, and each uses follow to pick up the activity that
 * the previous tap started. Each list keeps its focused tile in a public static currentNumber and
 * its animation state in a static isDoingPageShift. open reads both by reflection and waits on
 * them, so a tile is brought to the front before it is tapped. Tests that download start
 * StubServers before opening a list.
 */
package com.obronex.hs.burner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.obronex.burner.scanner.MainActivity;
import com.obronex.hs.R;
import com.obronex.hs.VideoPlayHandler;
import com.obronex.hs.elite.Points;
import com.obronex.hs.util.FloorHeating_ValueHolder;
import com.obronex.hs.util.Util;
import com.obronex.stubs.StubServers;

import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Burner menu, the five video lists and their players. */
public class BurnerTest extends BurnerTestBase
{
	// ////////////////////////////////////////////////////////////////////////////////
	// Jobs

	@Test
	public void menu_showsSixEntriesWithStars_eachOpensItsScreen() throws Exception
	{
		// Every title is tapped on the same menu activity, so the loop checks only the class named
		// by the intent each tap starts.
		Burner_menu burner = burnerMenu();
		String[] titles = { "Burner scanner", "Nozzles", "Pumps", "Controls", "Preheaters", "Ignition" };
		// The two arrays are paired by index: titles[i] must open screens[i], so a new menu entry
		// goes into both at the same place.
		Class<?>[] screens = { MainActivity.class, Burner_Videoview_nozzles.class, Burner_Videoview_pumps.class, Burner_Videoview_controls.class,
				Burner_Videoview_preheaters.class, Burner_Videoview_ignition.class };
		for (int i = 0; i < titles.length; i++)
		{
			tapText(burner, titles[i]);
			assertEquals(screens[i].getName(), nextIntent().getComponent().getClassName());
		}

		// The star is looked up as a sibling of the Pumps label inside that entry's row, so it is
		// the pumps favourite button and not simply the first star in the menu.
		View star = ((View) find(burner.getWindow().getDecorView(), "Pumps").getParent()).findViewById(R.id.general_menu_favbutton);
		assertStarTogglesFavorite(star, Burner_Videoview_pumps.class);
	}

	@Test
	public void list_swipeSnapsToATile_tapOpensItsVideo_captionsAreBlack() throws Exception
	{
		Burner_Videoview_controls list = list("Controls", Burner_Videoview_controls.class);
		assertEquals(5, list.getArraySize());
		// Tiles sit screen_width / 1.9 apart, the same step tile uses to find them by left margin.
		// With a width of 1000 that is 526, and 526 * 16 / 10 = 841 is 1.6 tiles in, nearer the
		// start of tile 2 than of tile 1, so the carousel snaps to index 2.
		int itemWidth = (int) (FloorHeating_ValueHolder.screen_width / 1.9);
		list.findViewById(R.id.ScrollView01).scrollTo(itemWidth * 16 / 10, 0); // just past half of the third tile
		// The snap is animated, so the test polls the static index instead of reading it right
		// after the scroll.
		waitFor(() -> Burner_Videoview_controls.currentNumber == 2);
		// Only the focused tile shows its caption; tile 0 keeps its view but hides the text.
		assertEquals(View.VISIBLE, caption(list, 2).getVisibility());
		assertEquals(View.INVISIBLE, caption(list, 0).getVisibility());
		assertEquals("Lockout and reset", caption(list, 2).getText().toString());
		assertEquals(Color.BLACK, caption(list, 2).getCurrentTextColor());

		Burner_MovieView_controls player = open(list, 2, Burner_MovieView_controls.class);
		// The player gets one comma-separated values extra: the file name, a folder path, a server
		// name, the caption and the Points activity id of this third video, in that order.
		assertEquals("burner_controls_3.mp4,/videos/burner/,software.example,Lockout and reset," + Points.ActivityId_App_Burner_Controls_video_3,
				player.getIntent().getStringExtra("values"));
		assertEquals("Lockout and reset", text(player, R.id.video_label));
	}

	@Test
	public void player_downloadsFromFtpThenPlays_arrowsOpenTheNeighbour() throws Exception
	{
		StubServers.start();
		Burner_Videoview_controls list = list("Controls", Burner_Videoview_controls.class);
		Burner_MovieView_controls player = open(list, 0, Burner_MovieView_controls.class);
		assertEquals(R.drawable.download_btn, icon(player.getWindow().getDecorView()));
		// Before the file exists, a tap on the video frame must start nothing, which is why no
		// activity may be waiting to start.
		player.findViewById(R.id.video_frame).performClick(); // nothing to play yet
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		player.findViewById(R.id.video_download_button).performClick();
		assertEquals(View.VISIBLE, player.findViewById(R.id.video_progress_text).getVisibility());
		// The download runs off the test thread, and the static flag turning false marks its end.
		// After that come the file content, both icons and the hidden progress text.
		waitFor(() -> !Burner_MovieView_controls.isDownloading);
		assertEquals("placeholder video: burner_controls_1.mp4\n", Util.loadFileInput("burner_controls_1.mp4", player));
		assertEquals(R.drawable.play_btn, icon(player.getWindow().getDecorView()));
		assertEquals(View.INVISIBLE, player.findViewById(R.id.video_progress_text).getVisibility());
		// Back in the list, tile 0 now shows play because its own file exists, while tile 1 still
		// shows download.
		assertEquals(R.drawable.play_btn, icon(tile(list, 0)));
		assertEquals(R.drawable.download_btn, icon(tile(list, 1)));

		player.findViewById(R.id.video_frame).performClick();
		assertEquals("burner_controls_1.mp4", follow(VideoPlayHandler.class).getIntent().getStringExtra("VideoPlayHandler_name_extra"));

		// The right arrow finishes this player and starts one for the next tile, moving the list's
		// index from 0 to 1; that video has not been downloaded.
		player.findViewById(R.id.global_bottombar_rightButton).performClick();
		assertTrue(player.isFinishing());
		Burner_MovieView_controls next = follow(Burner_MovieView_controls.class);
		assertEquals(1, Burner_Videoview_controls.currentNumber);
		assertTrue(next.getIntent().getStringExtra("values").startsWith("burner_controls_2.mp4,"));
		assertEquals(R.drawable.download_btn, icon(next.getWindow().getDecorView()));
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// Rules

	/** Each tile of each list shows play only for its own downloaded file. */
	@Test
	public void eachTileChecksItsOwnVideoFile_inAllFiveLists() throws Exception
	{
		// list, tiles, the tile whose file is there, that file
		Object[][] lists = { { Burner_Videoview_controls.class, 5, 4, "burner_controls_5.mp4" }, { Burner_Videoview_ignition.class, 1, 0, "burner_ignition_1.mp4" },
				{ Burner_Videoview_nozzles.class, 1, 0, "burner_nozzles_1.mp4" }, { Burner_Videoview_preheaters.class, 1, 0, "burner_preheaters_1.mp4" },
				{ Burner_Videoview_pumps.class, 10, 8, "burner_pumps_9.mp4" } };
		for (Object[] l : lists)
		{
			// Mode 0 is MODE_PRIVATE. A one-byte file is enough to make its tile show play.
			try (OutputStream out = menu.openFileOutput((String) l[3], 0))
			{
				out.write('x');
			}
			@SuppressWarnings("unchecked")
			Activity list = Robolectric.buildActivity((Class<? extends Activity>) l[0]).setup().get();
			// The expected icon is play only at index l[2] and download everywhere else. For pumps
			// that is tile 8 of 10, which holds burner_pumps_9 because file numbers start at 1.
			for (int i = 0; i < (Integer) l[1]; i++)
				assertEquals(l[0] + " tile " + i, i == (Integer) l[2] ? R.drawable.play_btn : R.drawable.download_btn, icon(tile(list, i)));
		}
	}

	/** The one-tile lists hand the player their own tile's values when a player's arrow asks them to move. */
	@Test
	public void oneTileLists_handOnTheirOwnValues_whenAPlayerAsksToMove() throws Exception
	{
		Burner_Videoview_nozzles nozzles = list("Nozzles", Burner_Videoview_nozzles.class);
		// With a single tile there is no neighbour to move to, so the player that opens carries
		// tile 0's caption, shortened to fit the label.
		nozzles.getHandler().obtainMessage(1, "rightside").sendToTarget();
		assertEquals("Choosing and replac...", text(follow(Burner_MovieView_nozzles.class), R.id.video_label));

		Burner_Videoview_preheaters preheaters = list("Preheaters", Burner_Videoview_preheaters.class);
		// The left side acts like the right side here: the player gets the values of the only
		// preheaters video.
		preheaters.getHandler().obtainMessage(1, "leftside").sendToTarget();
		Burner_MovieView_preheaters player = follow(Burner_MovieView_preheaters.class);
		assertEquals("burner_preheaters_1.mp4,/videos/burner/,software.example,Oil preheaters," + Points.ActivityId_App_Burner_Preheaters_video_1,
				player.getIntent().getStringExtra("values"));
	}

	/** The arrows follow the list's own tile, whatever the floor heating carousel was left on. */
	@Test
	public void playerArrows_stopAtTheFirstAndLastTile() throws Exception
	{
		// If the controls arrows read this shared index instead of their own, tile 0 would seem to
		// have a left neighbour.
		FloorHeating_ValueHolder.setCurrentNumber(2); // floor heating carousel left on its third item
		Burner_Videoview_controls list = list("Controls", Burner_Videoview_controls.class);
		Burner_MovieView_controls first = open(list, 0, Burner_MovieView_controls.class);
		first.findViewById(R.id.global_bottombar_leftButton).performClick();
		// On the first tile the left arrow does nothing, so the player stays open.
		assertFalse(first.isFinishing());
		back(first);

		Burner_MovieView_controls last = open(list, 4, Burner_MovieView_controls.class);
		last.findViewById(R.id.global_bottombar_rightButton).performClick();
		assertFalse(last.isFinishing());
		// From the last tile the left arrow does move, to tile 3, whose file is numbered 4.
		last.findViewById(R.id.global_bottombar_leftButton).performClick();
		assertTrue(follow(Burner_MovieView_controls.class).getIntent().getStringExtra("values").startsWith("burner_controls_4.mp4,"));

		Burner_Videoview_nozzles nozzles = list("Nozzles", Burner_Videoview_nozzles.class);
		Burner_MovieView_nozzles only = open(nozzles, 0, Burner_MovieView_nozzles.class);
		// With one tile both arrows are ignored, in either order.
		only.findViewById(R.id.global_bottombar_leftButton).performClick();
		only.findViewById(R.id.global_bottombar_rightButton).performClick();
		assertFalse(only.isFinishing());
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// The user and Android

	private Burner_menu burnerMenu() throws Exception
	{
		tapText(menu, "Burner");
		return follow(Burner_menu.class);
	}

	/**
	 * Each call goes through the main menu again, so every list gets a new burner menu.
	 */
	private <T extends Activity> T list(String title, Class<T> cls) throws Exception
	{
		tapText(burnerMenu(), title);
		return follow(cls);
	}

	/** The list's bottom-bar arrows until tile n is focused, then a tap on it. */
	private <T extends Activity> T open(Activity list, int n, Class<T> player) throws Exception
	{
		// getField needs the field to be public; reflection lets one helper serve all five list
		// classes.
		java.lang.reflect.Field current = list.getClass().getField("currentNumber");
		// Arrows are pressed only after the list reports that it is no longer starting an
		// activity.
		waitFor(() -> !((com.obronex.hs.util.LinkEco_MainInterface) list).isStartingActivity());
		// One arrow per step toward n, waiting for each page shift to finish; going from 0 to 2
		// takes two right taps.
		while (current.getInt(null) != n)
		{
			int at = current.getInt(null);
			list.findViewById(at < n ? R.id.global_bottombar_rightButton : R.id.global_bottombar_leftButton).performClick();
			waitFor(() -> !list.getClass().getField("isDoingPageShift").getBoolean(null));
		}
		// The tap goes to the tile's overlay image, the view that opens the player.
		tile(list, n).findViewById(R.id.overlayImage).performClick();
		return follow(player);
	}
}
