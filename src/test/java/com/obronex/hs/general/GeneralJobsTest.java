/*
 * Walks the main menu area from the app's start: menu entries per saved language, the language and
 * currency settings, favorites, contacts, the news feed, the sub-menus and a LENO video download.
 * Each test begins from the menu that GeneralTestBase starts. A language is changed by writing the
 * savedlanguage file and calling startMenu again. Screens reached by a tap are opened with follow
 * or launch from the intent the tap started. Tests that stop the servers of StubServers start them
 * again in a finally block, so later tests find them running.
 */
package com.obronex.hs.general;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.obronex.hs.BalancingValves_AppsOverview;
import com.obronex.hs.Conversion_Main;
import com.obronex.hs.FloorHeating_AppsOverview;
import com.obronex.hs.FloorHeating_SettingsView;
import com.obronex.hs.FloorHeating_StartPage;
import com.obronex.hs.General_Contacts;
import com.obronex.hs.General_Favorites_Menu;
import com.obronex.hs.Global_SettingsView;
import com.obronex.hs.LENO_Main;
import com.obronex.hs.LENO_MovieView;
import com.obronex.hs.LinkEco_MainLink2_UK;
import com.obronex.hs.LinkEco_StartPage;
import com.obronex.hs.R;
import com.obronex.hs.RAN_Main;
import com.obronex.hs.RSS_MainView;
import com.obronex.hs.RadiatorThermostats_AppsOverview;
import com.obronex.hs.VideoPlayHandler;
import com.obronex.hs.WebViewer;
import com.obronex.hs.dynamicvalue.Dynamic_Valve_menu;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.Util;
import com.obronex.stubs.StubServers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One test per job of the main menu area, each from the app's start through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class GeneralJobsTest extends GeneralTestBase
{
	/**
	 * Reads from the menu activity, so strings come in the language the menu was last started
	 * with.
	 */
	private String s(int id)
	{
		return menu.getString(id);
	}

	@Test
	public void mainMenuShowsEachLanguagesEntriesWarnsOnceGoesToBackgroundWithOneBottomBar() throws Exception
	{
		String bal = s(R.string.general_main_balancing), floor = s(R.string.floor_overview), therm = s(R.string.general_main_thermostats);
		String burner = s(R.string.mm_burner), elite = s(R.string.General_Category_Main_Elite);
		// device language en_US
		assertEquals(Arrays.asList(bal, floor, therm, burner), titles(menu, R.id.general_category_main_button_table));
		// The video warning appears on the very first start.
		assertEquals(s(R.string.general_video_alert), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Each row holds a language, then the entry titles expected for it. Only fr_FR shows
		// Elite, and only fr_FR and de_CH show the burner entry.
		String[][] grids = { { "en_GB", bal, floor, therm }, { "fr_FR", bal, floor, therm, elite, burner }, { "fi", bal, floor, therm },
				{ "de_CH", bal, floor, therm, burner } };
		for (String[] grid : grids)
		{
			Util.saveFileOutput("savedlanguage", grid[0], menu);
			startMenu();
			assertEquals(grid[0], Arrays.asList(grid).subList(1, grid.length), titles(menu, R.id.general_category_main_button_table));
			// Under en_GB the thermostats entry opens the UK screen directly instead of an
			// overview.
			if (grid[0].equals("en_GB"))
			{
				cell(menu, therm).performClick();
				assertEquals(LinkEco_MainLink2_UK.class.getName(), nextIntent().getComponent().getClassName());
			}
		}
		// The menu has been started five times by now, and one warning is still counted across all
		// shown alert dialogs that are not progress dialogs.
		assertEquals("the warning shows on the first start only", 1, warnings());
		// Rebuilding the menu five times must leave one bottom bar.
		assertEquals(1, bottomBars(menu));

		// the favorites screen is rebuilt on each return and after each removal: one bar
		tapText(menu, s(R.string.general_favorites));
		ActivityController<General_Favorites_Menu> favorites = launch(General_Favorites_Menu.class);
		// Two full stop and restart cycles would leave extra bars if each rebuild added one
		// without removing the old.
		favorites.pause().stop().restart().resume();
		favorites.pause().stop().restart().resume();
		assertEquals(1, bottomBars(favorites.get()));

		// BACK on the menu returns true and moves the task to the back instead of finishing the
		// activity.
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(shadowOf(menu).isTaskMovedToBack());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void chosenLanguageIsSavedAppliedAndRebuildsTheMainMenu() throws Exception
	{
		tapText(menu, s(R.string.general_language));
		// The menu is paused and stopped while the settings screen takes over, then restarted
		// after that screen is destroyed.
		menuController.pause().stop();
		ActivityController<Global_SettingsView> controller = launch(Global_SettingsView.class);
		Global_SettingsView settings = controller.get();
		assertTrue(((RadioButton) settings.findViewById(R.id.global_settings_language_en)).isChecked());

		// Each radio tap saves the code to savedlanguage at once and applies it to the settings
		// screen's resources.
		settings.findViewById(R.id.global_settings_language_ch).performClick();
		assertEquals("de_CH", Util.loadFileInput("savedlanguage", settings));
		// language_test holds a different value per locale, so its value shows which resources are
		// in use.
		assertEquals("the Swiss resources are reached", "de_CH", settings.getString(R.string.language_test));
		assertTrue(((RadioButton) settings.findViewById(R.id.global_settings_language_ch)).isChecked());

		settings.findViewById(R.id.global_settings_language_fi).performClick();
		assertEquals("fi", Util.loadFileInput("savedlanguage", settings));
		assertEquals("fi", settings.getResources().getConfiguration().locale.toString());
		controller.pause().stop().destroy();

		// Resuming the menu rebuilds it in Finnish, which lists only three entries.
		menuController.restart().resume();
		assertEquals(Arrays.asList(s(R.string.general_main_balancing), s(R.string.floor_overview), s(R.string.general_main_thermostats)),
				titles(menu, R.id.general_category_main_button_table));
	}

	@Test
	public void chosenCurrencyIsSavedShownAndLoadedOnTheNextStart() throws Exception
	{
		// After the first start the currency is the euro.
		assertEquals(s(R.string.currency_euro), General_ValueHolder.currency);
		cell(menu, s(R.string.floor_overview)).performClick();
		FloorHeating_AppsOverview overview = follow(FloorHeating_AppsOverview.class);
		cell(overview, s(R.string.floor_main_title)).performClick();
		FloorHeating_StartPage start = follow(FloorHeating_StartPage.class);
		start.findViewById(R.id.global_bottombar_settingsbutton).performClick();
		FloorHeating_SettingsView settings = follow(FloorHeating_SettingsView.class);

		// Tapping pound writes "£" to savedcurrency and relabels the prices on the screen, so no
		// euro sign remains.
		settings.findViewById(R.id.floor_settings_currency_pound).performClick();
		assertEquals("£", Util.loadFileInput("savedcurrency", settings));
		assertTrue("the price labels show £", find(settings.getWindow().getDecorView(), "£") != null);
		assertNull(find(settings.getWindow().getDecorView(), "€"));

		// Clearing the static makes startMenu read the currency back from the file.
		General_ValueHolder.currency = null;
		startMenu();
		assertEquals("£", General_ValueHolder.currency);
	}

	@Test
	public void starredScreensAreListedOpenedRemovedAndSurviveARestart() throws Exception
	{
		cell(menu, s(R.string.general_main_balancing)).performClick();
		BalancingValves_AppsOverview balancing = follow(BalancingValves_AppsOverview.class);
		// The star button sits inside the entry's cell.
		Button star = (Button) cell(balancing, s(R.string.leno_title)).findViewById(R.id.general_menu_favbutton);
		assertStarTogglesFavorite(star, LENO_Main.class);
		// This extra tap leaves LENO_Main a favorite for the restart, as the saved file then
		// shows.
		star.performClick();

		// the app is left and started again
		menuController.pause().stop().destroy();
		startMenu();
		assertEquals("com.obronex.hs.LENO_Main;", Util.loadFileInput("favfilename", menu));
		tapText(menu, s(R.string.general_favorites));
		General_Favorites_Menu favorites = follow(General_Favorites_Menu.class);
		assertEquals(Arrays.asList(s(R.string.leno_title)), titles(favorites, R.id.general_main_button_table));
		assertEquals(View.GONE, favorites.findViewById(R.id.general_favorites_empty).getVisibility());
		cell(favorites, s(R.string.leno_title)).performClick();
		assertEquals(LENO_Main.class.getName(), nextIntent().getComponent().getClassName());

		// Removing the star on the favorites screen rebuilds the list at once: it empties, the
		// empty note shows, and there is still one bottom bar.
		cell(favorites, s(R.string.leno_title)).findViewById(R.id.general_menu_favbutton).performClick();
		assertFalse(menu.isFavorite(LENO_Main.class));
		assertEquals(0, titles(favorites, R.id.general_main_button_table).size());
		assertEquals(View.VISIBLE, favorites.findViewById(R.id.general_favorites_empty).getVisibility());
		assertEquals(1, bottomBars(favorites));
	}

	@Test
	public void contactsOpenTheWebPageMailDialFeedbackAndTerms() throws Exception
	{
		tapText(menu, s(R.string.general_contacts));
		General_Contacts contacts = follow(General_Contacts.class);

		contacts.findViewById(R.id.general_contacts_1_website_button).performClick();
		// nextIntent takes the intent the tap started. The web viewer is then built from it to
		// check that the page really loads.
		Intent web = nextIntent();
		assertEquals(WebViewer.class.getName(), web.getComponent().getClassName());
		assertEquals("http://portal.example/contact/sales.html", web.getStringExtra("url_path"));
		WebViewer viewer = Robolectric.buildActivity(WebViewer.class, web).setup().get();
		assertEquals("http://portal.example/contact/sales.html",
				shadowOf((WebView) viewer.findViewById(R.id.general_webviewer_webview)).getLastLoadedUrl());

		contacts.findViewById(R.id.general_contacts_2_email_button).performClick();
		// The mail tap starts a chooser, so the mail intent itself is read from its EXTRA_INTENT.
		Intent mail = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "service@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertNull("not an offer: no offer CC or subject", mail.getStringArrayExtra(Intent.EXTRA_CC));
		assertNull(mail.getStringExtra(Intent.EXTRA_SUBJECT));

		contacts.findViewById(R.id.general_contacts_1_phone_button).performClick();
		Intent dial = nextIntent();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel", dial.getData().getScheme());
		assertEquals("+45 70 10 20 30", dial.getData().getSchemeSpecificPart());

		contacts.findViewById(R.id.general_contact_feedback_linear).performClick();
		// Feedback is also wrapped in a chooser, and it uses a mailto address with its own
		// subject.
		Intent feedback = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
		assertEquals("mailto", feedback.getData().getScheme());
		assertEquals("feedback@example.com", feedback.getData().getSchemeSpecificPart());
		assertEquals("Feedback HS Installer App - Int.", feedback.getStringExtra(Intent.EXTRA_SUBJECT));

		TextView eula = (TextView) contacts.findViewById(R.id.general_contact_eula);
		ImageView arrow = (ImageView) contacts.findViewById(R.id.general_contact_terms_image);
		assertEquals(View.GONE, eula.getVisibility());
		// The terms row toggles the licence text and switches the arrow image while it is open.
		contacts.findViewById(R.id.general_contact_terms_linear).performClick();
		assertEquals(View.VISIBLE, eula.getVisibility());
		assertEquals(R.drawable.pil_ned, shadowOf(arrow.getDrawable()).getCreatedFromResId());
		contacts.findViewById(R.id.general_contact_terms_linear).performClick();
		assertEquals(View.GONE, eula.getVisibility());
	}

	@Test
	public void newsListsTheFeedOpensAnItemAndReportsAStoppedServer() throws Exception
	{
		StubServers.start();
		tapText(menu, s(R.string.general_news));
		RSS_MainView news = follow(RSS_MainView.class);
		final ListView list = (ListView) news.findViewById(R.id.util_rss_example_list);
		// The feed is read in the background, so the test waits for the list adapter.
		waitFor(() -> list.getAdapter() != null);
		assertEquals("the feed holds 12 items, the screen keeps 10", 10, list.getAdapter().getCount());
		shadowOf(list).populateItems();
		assertEquals("New LENO MSV-F2 sizes", ((TextView) list.getChildAt(0).findViewById(R.id.rss_item_title)).getText().toString());
		// The loading dialog must be closed once the list is filled.
		assertFalse(Util.dialog.isShowing());
		// Position 1 is the second item, and it opens in the web viewer.
		shadowOf(list).performItemClick(1);
		Intent item = nextIntent();
		assertEquals(WebViewer.class.getName(), item.getComponent().getClassName());
		assertEquals("http://news.example/items/2.html", item.getStringExtra("url_path"));

		// With the servers stopped, the same screen shows a toast naming the feed address, sets no
		// adapter and closes its dialog.
		StubServers.stop();
		try
		{
			tapText(menu, s(R.string.general_news));
			RSS_MainView failed = follow(RSS_MainView.class);
			waitFor(() -> ShadowToast.getLatestToast() != null);
			assertEquals("The RSS reader is unable to connect to http://news.example/news.xml", ShadowToast.getTextOfLatestToast());
			assertNull(((ListView) failed.findViewById(R.id.util_rss_example_list)).getAdapter());
			assertFalse(Util.dialog.isShowing());
		}
		finally
		{
			StubServers.start();
		}
	}

	@Test
	public void subMenusListTheirEntriesAndOpenThem() throws Exception
	{
		cell(menu, s(R.string.general_main_balancing)).performClick();
		BalancingValves_AppsOverview balancing = follow(BalancingValves_AppsOverview.class);
		// The balancing overview lists three entries. The PFM5000 entry has no star and opens a
		// store alert instead of a screen.
		assertEquals(Arrays.asList(s(R.string.conversion_name), s(R.string.leno_title), s(R.string.item_name_pfm5000)),
				titles(balancing, R.id.general_main_button_table));
		assertOpens(balancing, R.string.conversion_name, Conversion_Main.class);
		assertOpens(balancing, R.string.leno_title, LENO_Main.class);
		View pfm = cell(balancing, s(R.string.item_name_pfm5000));
		assertEquals(View.INVISIBLE, pfm.findViewById(R.id.general_menu_favbutton).getVisibility());
		pfm.performClick();
		AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(s(R.string.pfm5000_popup_description), shadowOf(ad).getMessage().toString());
		// The positive button opens the store page with ACTION_VIEW.
		ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent store = nextIntent();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://play.google.com/store/apps/details?id=cz.svtechnics.android.PFM5000", store.getDataString());

		cell(menu, s(R.string.general_main_thermostats)).performClick();
		RadiatorThermostats_AppsOverview radiator = follow(RadiatorThermostats_AppsOverview.class);
		assertEquals(Arrays.asList(s(R.string.linkeco_name), s(R.string.ran_name), s(R.string.conversion_name), s(R.string.dynamicvale_icon)),
				titles(radiator, R.id.general_main_button_table));
		assertOpens(radiator, R.string.linkeco_name, LinkEco_StartPage.class);
		assertOpens(radiator, R.string.ran_name, RAN_Main.class);
		assertOpens(radiator, R.string.conversion_name, Conversion_Main.class);
		assertOpens(radiator, R.string.dynamicvale_icon, Dynamic_Valve_menu.class);

		cell(menu, s(R.string.floor_overview)).performClick();
		FloorHeating_AppsOverview floor = follow(FloorHeating_AppsOverview.class);
		assertEquals(Arrays.asList(s(R.string.floor_main_title)), titles(floor, R.id.general_main_button_table));
		assertOpens(floor, R.string.floor_main_title, FloorHeating_StartPage.class);

		// Finnish: no dynamic valve
		Util.saveFileOutput("savedlanguage", "fi", menu);
		// After Finnish is saved and the menu restarted, the thermostats overview drops the
		// dynamic valve entry.
		startMenu();
		cell(menu, s(R.string.general_main_thermostats)).performClick();
		List<String> fi = titles(follow(RadiatorThermostats_AppsOverview.class), R.id.general_main_button_table);
		assertEquals(Arrays.asList(s(R.string.linkeco_name), s(R.string.ran_name), s(R.string.conversion_name)), fi);
	}

	private long warnings()
	{
		// ProgressDialog is a subclass of AlertDialog, so it is filtered out to count only
		// warnings.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && !(d instanceof ProgressDialog)).count();
	}

	/**
	 * Taps the titled cell and checks only the class of the started intent; the screen itself is
	 * not launched.
	 */
	private void assertOpens(android.app.Activity overview, int title, Class<?> screen) throws Exception
	{
		cell(overview, overview.getString(title)).performClick();
		assertEquals(screen.getName(), nextIntent().getComponent().getClassName());
	}

	@Test
	public void videoIsDownloadedByFtpThenPlayedAndAStoppedServerLeavesTheDownloadState() throws Exception
	{
		StubServers.start();
		// The static survives between tests, and a value left by an earlier test would mislead the
		// waits below.
		LENO_MovieView.isDownloading = false;
		cell(menu, s(R.string.general_main_balancing)).performClick();
		BalancingValves_AppsOverview balancing = follow(BalancingValves_AppsOverview.class);
		cell(balancing, s(R.string.leno_title)).performClick();
		LENO_Main leno = follow(LENO_Main.class);
		leno.findViewById(R.id.leno_main_instructions_button).performClick();
		LENO_MovieView movie = follow(LENO_MovieView.class);
		String name = movie.getString(R.string.video_leno_instructions);
		// The local file does not exist yet, so the page starts in its download state.
		assertFalse(LENO_MovieView.videoFound);

		movie.findViewById(R.id.video_download_button).performClick();
		waitFor(() -> !LENO_MovieView.isDownloading);
		assertTrue(LENO_MovieView.videoFound);
		// The file is saved in the app's files directory under the localized video name.
		File local = new File(movie.getFilesDir(), name);
		assertTrue(local.length() > 0);

		movie.findViewById(R.id.video_frame).performClick();
		VideoPlayHandler player = follow(VideoPlayHandler.class);
		VideoView video = (VideoView) ((LinearLayout) player.findViewById(R.id.video_frame)).getChildAt(0);
		// The player gets the local path and starts playing.
		assertEquals(local.getPath(), shadowOf(video).getVideoURIString());
		assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

		StubServers.stop();
		try
		{
			// With the file deleted and the servers stopped, the download must end with videoFound
			// false and the progress text hidden again.
			local.delete();
			movie.findViewById(R.id.video_download_button).performClick();
			waitFor(() -> !LENO_MovieView.isDownloading);
			assertFalse(LENO_MovieView.videoFound);
			assertEquals(View.INVISIBLE, movie.findViewById(R.id.video_progress_text).getVisibility());
		}
		finally
		{
			StubServers.start();
		}
	}
}
