/*
 * Walks through the dynamic valve screens, reached from the main menu by way of the radiator
 * thermostats overview. It reuses the burner base class for the menu start, the reset of static
 * fields, and the tile and caption lookups. One test checks the two menu entries. One downloads
 * both videos with StubServers running and plays the first. One pages the information screen with
 * its arrows, the bottom bar and a scroll.
 */
package com.obronex.hs.dynamicvalue;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.obronex.hs.R;
import com.obronex.hs.RadiatorThermostats_AppsOverview;
import com.obronex.hs.VideoPlayHandler;
import com.obronex.hs.burner.BurnerTestBase;
import com.obronex.hs.util.FloorHeating_ValueHolder;
import com.obronex.hs.util.Util;
import com.obronex.stubs.StubServers;

import org.junit.Test;

/** Dynamic valve menu, videos and info pages. */
public class DynamicValveTest extends BurnerTestBase
{
	@Test
	public void menu_opensTheVideosAndTheInfo() throws Exception
	{
		Dynamic_Valve_menu dv = dynamicValveMenu();
		tapText(dv, "Videos");
		// The videos carousel holds two items, one for each movie activity.
		assertEquals(2, follow(Dynamic_Value_movies.class).getArraySize());
		tapText(dv, "Information");
		follow(Dynamic_Value_info.class);
	}

	/** The floor heating carousel (four items) was left on its fourth item: its index is shared with this one. */
	@Test
	public void videos_eachDownloadsItsOwnFileThenPlays_carouselShowsPlayOrDownload() throws Exception
	{
		StubServers.start();
		// Set before the carousel opens. Item 0 is still found by its left margin and shows its
		// caption, though the shared index says 3.
		FloorHeating_ValueHolder.setCurrentNumber(3);
		tapText(dynamicValveMenu(), "Videos");
		Dynamic_Value_movies carousel = follow(Dynamic_Value_movies.class);
		assertEquals(View.VISIBLE, caption(carousel, 0).getVisibility());
		tile(carousel, 0).findViewById(R.id.overlayImage).performClick();
		Dynamic_Value_Movie1 movie1 = follow(Dynamic_Value_Movie1.class);
		assertEquals("Presentation video", text(movie1, R.id.video_layout_text));

		movie1.findViewById(R.id.video_download_button).performClick();
		// The flag is static on the movie class. The base class resets it before each test, and
		// here it is polled until the download ends.
		waitFor(() -> !Dynamic_Value_Movie1.isDownloading);
		assertEquals("placeholder video: dynamic_valve_presentation.mp4\n", Util.loadFileInput("dynamic_valve_presentation.mp4", movie1));
		assertEquals(R.drawable.play_btn, icon(movie1.getWindow().getDecorView()));
		// In the carousel behind the player, tile 0 now shows play, while tile 1, which has a
		// different file, still shows download.
		assertEquals(R.drawable.play_btn, icon(tile(carousel, 0)));
		assertEquals(R.drawable.download_btn, icon(tile(carousel, 1)));
		movie1.findViewById(R.id.video_frame).performClick();
		assertEquals("dynamic_valve_presentation.mp4", follow(VideoPlayHandler.class).getIntent().getStringExtra("VideoPlayHandler_name_extra"));

		// The right arrow leads from the first movie to the second, a separate activity class with
		// nothing downloaded yet.
		movie1.findViewById(R.id.global_bottombar_rightButton).performClick();
		Dynamic_Value_Movie2 movie2 = follow(Dynamic_Value_Movie2.class);
		assertEquals("Installation video", text(movie2, R.id.video_layout_text));
		assertEquals(R.drawable.download_btn, icon(movie2.getWindow().getDecorView()));
		movie2.findViewById(R.id.video_download_button).performClick();
		waitFor(() -> !Dynamic_Value_Movie2.isDownloading);
		assertEquals("placeholder video: dynamic_valve_installation.mp4\n", Util.loadFileInput("dynamic_valve_installation.mp4", movie2));
		// After the second download, tile 1 shows play too.
		assertEquals(R.drawable.play_btn, icon(tile(carousel, 1)));
	}

	@Test
	public void info_pagesSwipeAndTheArrowsPage() throws Exception
	{
		tapText(dynamicValveMenu(), "Information");
		Dynamic_Value_info info = follow(Dynamic_Value_info.class);
		View left = info.findViewById(R.id.dynamic_value_info_left_button), right = info.findViewById(R.id.dynamic_value_info_right_button);
		// On page one only the right arrow shows. The arrows change after the page moves, so their
		// visibility is polled.
		waitFor(() -> left.getVisibility() == View.GONE && right.getVisibility() == View.VISIBLE);
		right.performClick();
		waitFor(() -> right.getVisibility() == View.GONE && left.getVisibility() == View.VISIBLE);
		// Tapping the hidden right arrow on the last page must not move further, so one left tap
		// is enough to hide the left arrow again on page one.
		right.performClick(); // the last page
		left.performClick();
		waitFor(() -> left.getVisibility() == View.GONE);
		// The bottom bar's right button also pages forward, to the last page, where the right
		// arrow hides.
		info.findViewById(R.id.global_bottombar_rightButton).performClick();
		waitFor(() -> right.getVisibility() == View.GONE);
		// From the last page, a scroll of a third of the screen width settles back on page one.
		info.findViewById(R.id.dynamic_value_info_scroll).scrollTo(FloorHeating_ValueHolder.screen_width / 3, 0); // swipe back towards page one
		waitFor(() -> left.getVisibility() == View.GONE);
	}

	/** Main menu -> Radiator thermostats -> Dynamic valve. */
	private Dynamic_Valve_menu dynamicValveMenu() throws Exception
	{
		tapText(menu, "Radiator thermostats");
		tapText(follow(RadiatorThermostats_AppsOverview.class), "Dynamic valve");
		return follow(Dynamic_Valve_menu.class);
	}
}
