/*
 * Drives the LinkEco screens as a user would, from the start page through the carousels,
 * calculators, statement pages, HTML page, settings and video downloads. The steps go through
 * base-class helpers that click, type, follow started activities and go back. The state that
 * crosses screens lives in static `LinkEco_ValueHolder` fields, such as the prices, the current
 * carousel index and the download flag. Tests set or read those fields directly. Carousel
 * snapping, page shifts and downloads finish asynchronously, so the tests wait on those statics
 * with `waitFor`.
 */
package com.obronex.hs.linkeco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obronex.hs.Global_SettingsView;
import com.obronex.hs.LinkEco_Calculator1;
import com.obronex.hs.LinkEco_Calculator3;
import com.obronex.hs.LinkEco_DidYouKnow;
import com.obronex.hs.LinkEco_Html5_UK;
import com.obronex.hs.LinkEco_MainEco;
import com.obronex.hs.LinkEco_MainLink2;
import com.obronex.hs.LinkEco_MainLink2_UK;
import com.obronex.hs.LinkEco_MovieView;
import com.obronex.hs.LinkEco_MovieView2;
import com.obronex.hs.LinkEco_MovieView3;
import com.obronex.hs.LinkEco_SettingsView;
import com.obronex.hs.LinkEco_StartPage;
import com.obronex.hs.Living_Eco_MovieView_installation;
import com.obronex.hs.R;
import com.obronex.hs.VideoPlayHandler;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.LinkEco_ValueHolder;
import com.obronex.hs.util.Util;
import com.obronex.stubs.StubServers;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The LinkEco jobs, each one from the main menu, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class LinkEcoJobsTest extends LinkEcoTestBase
{
	/**
	 * Saved prices are '|'-separated and read by position: the 1st field is `calc1_linkcc_factor`
	 * (100.0), the 12th is `calc3_heizkorper_factor` (25.0) and the 14th is the cc address. The
	 * final '|' is needed because `extractStrings` drops text after the last bar.
	 */
	static final String FACTORS = "100.0|150.0|80.0|20.0|60.0|55.0|70.0|40.0|200.0|95.0|150.0|25.0|50.0|sales@example.com|Our offer|80.0|120.0|";

	@Test
	public void startPageLoadsSavedPricesAndOpensBothLinesAndSettings() throws Exception
	{
		// Written before the start page opens, because the start page loads the prices as it
		// starts.
		Util.saveFileOutput("savedfactors", FACTORS, menu);
		LinkEco_StartPage start = startPage();
		assertEquals(100.0, LinkEco_ValueHolder.calc1_linkcc_factor, 0);
		assertEquals(25.0, LinkEco_ValueHolder.calc3_heizkorper_factor, 0);
		assertEquals("sales@example.com", LinkEco_ValueHolder.cc_address);

		start.findViewById(R.id.startpage_ecoButton).performClick();
		// Each `follow` checks which screen the click before it started.
		follow(LinkEco_MainEco.class);
		start.findViewById(R.id.startpage_linkButton).performClick();
		follow(LinkEco_MainLink2.class);
		start.findViewById(R.id.global_bottombar_settingsbutton).performClick();
		follow(LinkEco_SettingsView.class);
	}

	@Test
	public void priceSettingsAreSavedAndComeBackOnTheNextStart() throws Exception
	{
		LinkEco_StartPage start = startPage();
		start.findViewById(R.id.global_bottombar_settingsbutton).performClick();
		// The controller is kept so the settings screen can be paused, stopped and destroyed
		// before the app is started again, giving it the chance to store what was typed.
		ActivityController<LinkEco_SettingsView> controller = launch(LinkEco_SettingsView.class);
		LinkEco_SettingsView settings = controller.get();
		type(settings, R.id.settings_linkcc_edit, "99.5");
		type(settings, R.id.settings_houryrate_edit, "45");
		type(settings, R.id.settings_ccaddress_edit, "office@example.com");
		type(settings, R.id.settings_template_edit, "Dear Mr Smith");
		settings.findViewById(R.id.settings_currency_chf).performClick();
		controller.pause().stop().destroy();

		// a new start of the app
		freshApp();
		assertEquals(menu.getString(R.string.currency_chf), General_ValueHolder.currency);
		startPage().findViewById(R.id.global_bottombar_settingsbutton).performClick();
		settings = follow(LinkEco_SettingsView.class);
		assertEquals("99.5", text(settings, R.id.settings_linkcc_edit));
		// "45" comes back as "45.0", so the hourly rate is kept as a double.
		assertEquals("45.0", text(settings, R.id.settings_houryrate_edit));
		assertEquals("office@example.com", LinkEco_ValueHolder.cc_address);
		assertEquals("Dear Mr Smith", LinkEco_ValueHolder.email_template);
		assertTrue(((RadioButton) settings.findViewById(R.id.settings_currency_chf)).isChecked());
	}

	@Test
	public void linkCarouselSwipesSnapsOpensItemsAndShowsTheCountsEntered() throws Exception
	{
		LinkEco_MainLink2 c = carousel(R.id.startpage_linkButton, LinkEco_MainLink2.class);
		assertEquals(4, c.getArraySize());
		// The item width is the screen width divided by 1.9, truncated; a 480 px screen gives 252.
		// The scroll stops a third of an item short of item 2, and the wait expects it to snap to
		// exactly 2 × 252 = 504 with index 2 current.
		int itemWidth = (int) (LinkEco_ValueHolder.screen_width / 1.9);
		View scroll = c.findViewById(R.id.ScrollView01);
		scroll.scrollTo(2 * itemWidth - itemWidth / 3, 0);
		waitFor(() -> LinkEco_ValueHolder.getCurrentNumber() == 2 && scroll.getScrollX() == 2 * itemWidth);

		LinkEco_Calculator1 calc = open(c, 2, LinkEco_Calculator1.class);
		// The counts typed in the calculator appear, after going back, in the carousel's fields
		// and seek bars with the same ids.
		type(calc, R.id.calc1_steckdosen_pr_result, "4");
		type(calc, R.id.calc1_unterputz_hr_result, "7");
		back(calc);
		assertEquals("4", text(c, R.id.calc1_steckdosen_pr_result));
		assertEquals("7", text(c, R.id.calc1_unterputz_hr_result));
		assertEquals(4, ((SeekBar) c.findViewById(R.id.calc1_steckdosen_prbar)).getProgress());
		assertEquals(7, ((SeekBar) c.findViewById(R.id.calc1_unterputz_hrbar)).getProgress());

		// the sub-screen's arrow goes on to the neighbour item (the installation video)
		calc = open(c, 2, LinkEco_Calculator1.class);
		// The right arrow finishes the calculator, and the carousel then opens the next item,
		// index 3.
		calc.findViewById(R.id.global_bottombar_rightButton).performClick();
		assertTrue(calc.isFinishing());
		follow(LinkEco_MovieView2.class);
		assertEquals(3, LinkEco_ValueHolder.getCurrentNumber());
	}

	@Test
	public void ecoCarouselHasItsFiveItemsAndTheOfferCalculatorPricesTheThermostat() throws Exception
	{
		LinkEco_MainEco c = carousel(R.id.startpage_ecoButton, LinkEco_MainEco.class);
		assertEquals(5, c.getArraySize());
		// only the living eco thermostat has a price
		LinkEco_ValueHolder.calc3_heizkorper_factor = 25.0;
		LinkEco_Calculator3 calc = open(c, 2, LinkEco_Calculator3.class);
		type(calc, R.id.calc3_ecora_result, "4");
		assertEquals("100.0", text(calc, R.id.calc3_resultText));
		// Valid input raises no alert dialog.
		assertEquals(null, alert());
		// Tapping the sum starts a chooser intent, read from the application's started activities.
		calc.findViewById(R.id.calcSumFrame).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		back(calc);
		assertEquals("100.0", text(c, R.id.calc3_resultText));
	}

	@Test
	public void ukMenuOpensTheUkCarouselWithStatementsAndHtmlPage() throws Exception
	{
		// the Link carousel is left on its third item: the UK carousel shares its index and has two
		LinkEco_MainLink2 link = carousel(R.id.startpage_linkButton, LinkEco_MainLink2.class);
		for (int i = 0; i < 2; i++)
		{
			link.findViewById(R.id.global_bottombar_rightButton).performClick();
			waitFor(() -> !LinkEco_ValueHolder.isDoingPageShift);
		}
		back(link);
		tapText(menu, menu.getString(R.string.general_language));
		// The menu is paused and stopped while the global settings screen runs, then restarted, as
		// happens when returning to it, so it takes up the UK language.
		menuController.pause().stop();
		ActivityController<Global_SettingsView> settings = launch(Global_SettingsView.class);
		settings.get().findViewById(R.id.global_settings_language_uk).performClick();
		settings.pause().stop().destroy();
		menuController.restart().resume();

		tapText(menu, menu.getString(R.string.general_main_thermostats));
		LinkEco_MainLink2_UK c = follow(LinkEco_MainLink2_UK.class);
		assertEquals(2, c.getArraySize());
		// The shared index of 2 lies past the UK carousel's two items, and the carousel comes up
		// on item 0.
		assertEquals(0, LinkEco_ValueHolder.getCurrentNumber());
		// the preview's own statement page gets the screen's width
		LinearLayout page = (LinearLayout) ((LinearLayout) c.findViewById(R.id.dynamic_value_info_items_layout)).getChildAt(0);
		assertTrue(page.getChildAt(0).getLayoutParams().width > 0);
		// Item 0 opens the statements page and item 1 opens the HTML page.
		back(open(c, 0, LinkEco_DidYouKnow.class));
		open(c, 1, LinkEco_Html5_UK.class);
	}

	@Test
	public void salesStatementsPageWithTheArrows() throws Exception
	{
		LinkEco_MainLink2 c = carousel(R.id.startpage_linkButton, LinkEco_MainLink2.class);
		LinkEco_DidYouKnow s = open(c, 1, LinkEco_DidYouKnow.class);
		View left = s.findViewById(R.id.dynamic_value_info_left_button);
		View right = s.findViewById(R.id.dynamic_value_info_right_button);
		// the layout's own page and the five statements
		assertEquals(6, ((LinearLayout) s.findViewById(R.id.dynamic_value_info_items_layout)).getChildCount());
		// The arrows get their listeners asynchronously, so clicking before this wait would do
		// nothing.
		waitFor(() -> right.hasOnClickListeners());
		// Five presses step from the layout's own page through the five statements; the left arrow
		// shows after each press and the right arrow is gone on the last page.
		for (int i = 0; i < 5; i++)
		{
			assertEquals(View.VISIBLE, right.getVisibility());
			right.performClick();
			assertEquals(View.VISIBLE, left.getVisibility());
		}
		assertEquals(View.GONE, right.getVisibility());
		left.performClick();
		assertEquals(View.VISIBLE, right.getVisibility());
		// Together with the press above, five left presses return to the first page, where the
		// left arrow is hidden.
		for (int i = 0; i < 4; i++)
			left.performClick();
		assertEquals(View.GONE, left.getVisibility());
	}

	@Test
	public void htmlPageLoadsTheAssetAndSurvivesLeavingAndComingBack() throws Exception
	{
		LinkEco_MainEco c = carousel(R.id.startpage_ecoButton, LinkEco_MainEco.class);
		// The eco carousel's overlay image opens the HTML page.
		c.findViewById(R.id.overlayImage).performClick();
		ActivityController<LinkEco_Html5_UK> page = launch(LinkEco_Html5_UK.class);
		WebView web = page.get().findViewById(R.id.linkeco_html5_webview);
		assertEquals("file:///android_asset/html5/index.html", shadowOf(web).getLastLoadedUrl());
		// Reads the asset itself to check that the loaded URL points at the expected page.
		String html = new String(page.get().getAssets().open("html5/index.html").readAllBytes(), "UTF-8");
		assertTrue(html.contains("<title>living eco at a glance</title>"));

		// Home, back to the app, Home again
		page.pause().stop().restart().start().resume().pause().stop().restart().start().resume();
		// The same `WebView` after two trips through the background shows the screen was not
		// rebuilt, and the last URL is unchanged.
		assertEquals(web, page.get().findViewById(R.id.linkeco_html5_webview));
		assertEquals("file:///android_asset/html5/index.html", shadowOf(web).getLastLoadedUrl());
		page.pause().stop().destroy();
	}

	@Test
	public void videosDownloadFromTheServerWithProgressThenPlay() throws Exception
	{
		// The videos come from the stub servers.
		StubServers.start();
		LinkEco_MainLink2 link = carousel(R.id.startpage_linkButton, LinkEco_MainLink2.class);
		// Link item 0 is the product video and item 3 the installation video; on the eco carousel,
		// item 3 is the web video.
		download(open(link, 0, LinkEco_MovieView.class), R.string.video_link_video);
		download(open(link, 3, LinkEco_MovieView2.class), R.string.video_link_installation);
		startPage().findViewById(R.id.startpage_ecoButton).performClick();
		ActivityController<LinkEco_MainEco> eco = launch(LinkEco_MainEco.class);
		download(open(eco.get(), 3, LinkEco_MovieView3.class), R.string.video_living_web);

		// the living eco installation tile shows download, "Downloading" when the carousel comes back, then play
		View label = find(eco.get().findViewById(R.id.RelativeScroll), eco.get().getString(R.string.item_name_video4));
		// The tile is the second child of the label's parent.
		View tile = ((ViewGroup) label.getParent()).getChildAt(1);
		assertEquals(R.drawable.download_btn, icon(tile));
		Living_Eco_MovieView_installation page = open(eco.get(), 4, Living_Eco_MovieView_installation.class);
		page.findViewById(R.id.video_download_button).performClick();
		back(page);
		// The carousel refreshes its tiles on resume, which is when the tile takes up the running
		// download's state.
		eco.pause().resume();
		assertEquals(View.VISIBLE, tile.findViewById(R.id.video_progress_text).getVisibility());
		assertEquals("Downloading", ((TextView) tile.findViewById(R.id.video_progress_text)).getText().toString());
		// `isDownloading` is one static flag shared by the movie screens, so it also tracks a
		// download started from this page.
		waitFor(() -> !LinkEco_MovieView.isDownloading);
		assertEquals(R.drawable.play_btn, icon(tile));
		assertEquals(View.INVISIBLE, tile.findViewById(R.id.video_progress_text).getVisibility());
		assertTrue(new File(page.getFilesDir(), page.getString(R.string.video_living_eco_installation_name)).length() > 0);
	}

	/**
	 * Starts a download, checks the progress text shows straight away and hides once the shared
	 * flag clears, checks the file is not empty, then checks that tapping the video starts
	 * `VideoPlayHandler` with the file name.
	 */
	void download(LinkEco_MovieView page, int nameId) throws Exception
	{
		String name = page.getString(nameId);
		View progress = page.findViewById(R.id.video_progress_text);
		page.findViewById(R.id.video_download_button).performClick();
		assertEquals(View.VISIBLE, progress.getVisibility());
		// The download runs off the main thread; the static flag is the only signal the test waits
		// on.
		waitFor(() -> !LinkEco_MovieView.isDownloading);
		assertEquals(View.INVISIBLE, progress.getVisibility());
		assertTrue(name, new File(page.getFilesDir(), name).length() > 0);
		page.findViewById(R.id.video_frame).performClick();
		// The play intent is taken from the application's list of started activities.
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VideoPlayHandler.class.getName(), play.getComponent().getClassName());
		assertEquals(name, play.getStringExtra(VideoPlayHandler.NAME_EXTRA));
		back(page);
	}
}
