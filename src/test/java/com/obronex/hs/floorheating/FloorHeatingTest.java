/*
 * Drives the floor heating screens as a user would, from the main menu through the start page, the
 * four-item carousel, the calculator, the sales statements and the video pages, and checks prices,
 * saved files, mail intents and downloads. Before each test, freshApp resets the static fields of
 * three classes by reflection, so values from an earlier test in the same sandbox cannot leak in.
 * savePrices writes the 40-field price file that the start page loads, so it must run before
 * startPage. openItem turns the carousel with its arrows until the wanted item is centred, taps
 * it, and launches the activity the tap asked for.
 */
package com.obronex.hs.floorheating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obronex.hs.AppTestBase;
import com.obronex.hs.FloorHeating_AppsOverview;
import com.obronex.hs.FloorHeating_Calculator;
import com.obronex.hs.FloorHeating_DidYouKnow;
import com.obronex.hs.FloorHeating_Main;
import com.obronex.hs.FloorHeating_MovieView;
import com.obronex.hs.FloorHeating_MovieView2;
import com.obronex.hs.FloorHeating_SettingsView;
import com.obronex.hs.FloorHeating_StartPage;
import com.obronex.hs.R;
import com.obronex.hs.VideoPlayHandler;
import com.obronex.hs.util.FloorHeating_ValueHolder;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.Util;
import com.obronex.stubs.StubServers;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Floor heating: start page, carousel, price settings, offer calculator, sales statements, videos. */
@RunWith(RobolectricTestRunner.class)
public class FloorHeatingTest extends AppTestBase
{
	/**
	 * Item labels in carousel order. item() finds frames by these, so an index here is the same
	 * index that openItem and getCurrentNumber use.
	 */
	private static final String[] LABELS = { "Presentation video", "Offer calculator", "Sales statements", "Installation video" };
	private Context app;
	private FloorHeating_Main main;

	/** The carousel animates: waiting moves the main looper's clock on. */
	public FloorHeatingTest()
	{
		// Each wait advances the main looper by 20 ms, which gives the carousel animation time to
		// move between checks.
		super(Duration.ofMillis(20));
	}

	/** Statics survive between tests in one sandbox: start each test as a fresh app would. */
	@Before
	public void freshApp() throws Exception
	{
		// Only non-final statics of type int, double, Double, boolean or Boolean are reset.
		// Strings and other types keep their values, so the few that matter are set by hand after
		// the loop.
		for (Class<?> c : new Class<?>[] { FloorHeating_ValueHolder.class, FloorHeating_MovieView.class, FloorHeating_DidYouKnow.class })
			for (Field f : c.getDeclaredFields())
			{
				if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()))
					continue;
				f.setAccessible(true);
				Class<?> t = f.getType();
				if (t == int.class)
					f.setInt(null, 0);
				else if (t == double.class || t == Double.class)
					f.set(null, 0d);
				else if (t == Boolean.class || t == boolean.class)
					f.set(null, false);
			}
		// This must come after the loop, which has just set calc_newbuild to false along with
		// every other boolean.
		FloorHeating_ValueHolder.calc_newbuild = true;
		FloorHeating_ValueHolder.cc_address = "";
		FloorHeating_ValueHolder.email_template = "This is a template text for the email offer";
		// Clearing language and currency makes startMenu load them again from the saved files.
		General_ValueHolder.language = null;
		General_ValueHolder.currency = null;
		app = RuntimeEnvironment.getApplication();
		startMenu();
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// Jobs

	@Test
	public void startPage_loadsSavedPrices_opensCarouselAndSettings() throws Exception
	{
		// Index 2 is the standard room price, 37 the hourly rate, 38 the cc address and 39 the
		// template, as the asserts below read them back.
		savePrices(2, "100.0", 37, "60.0", 38, "office@example.com", 39, "Dear customer");
		FloorHeating_StartPage start = startPage();
		assertEquals(100.0, FloorHeating_ValueHolder.calc_standardRoom_factor, 0);
		assertEquals(60.0, FloorHeating_ValueHolder.calc_hour_factor, 0);
		assertEquals("office@example.com", FloorHeating_ValueHolder.cc_address);
		assertEquals("Dear customer", FloorHeating_ValueHolder.email_template);

		// Both buttons are tapped on the same start page, and follow picks up the intent each tap
		// started.
		start.findViewById(R.id.floor_startpage_button).performClick();
		follow(FloorHeating_Main.class);
		start.findViewById(R.id.global_bottombar_settingsbutton).performClick();
		follow(FloorHeating_SettingsView.class);
	}

	@Test
	public void carousel_swipesSnapsOpensItem_showsCounts_arrowsMoveToNeighbour() throws Exception
	{
		startCarousel();
		assertEquals(4, main.getArraySize());
		// Items are screen_width / 1.9 wide. On a screen 1000 wide that is 526, so the swipe goes
		// to 3156 / 10 = 315, past half an item (263), and the carousel snaps forward to item 1.
		int itemWidth = (int) (FloorHeating_ValueHolder.screen_width / 1.9);
		swipe(main.findViewById(R.id.ScrollView01), itemWidth * 6 / 10); // just past half an item: snaps to the calculator
		waitFor(() -> FloorHeating_ValueHolder.getCurrentNumber() == 1);
		assertEquals(View.VISIBLE, item(1).getChildAt(0).getVisibility()); // only the centred item's label shows
		assertEquals(View.INVISIBLE, item(0).getChildAt(0).getVisibility());

		// A count typed in the calculator shows, after BACK, in the carousel's copy of the same
		// field, so the value is shared between the two screens.
		Activity calc = open(1, FloorHeating_Calculator.class);
		type(calc, R.id.floor_calc_standardroom_result, "3");
		back(calc);
		assertEquals("3", text(main, R.id.floor_calc_standardroom_result));

		calc = open(1, FloorHeating_Calculator.class);
		// The calculator's right arrow opens the neighbouring item, the sales statements, and
		// moves the current number to 2.
		calc.findViewById(R.id.global_bottombar_rightButton).performClick();
		follow(FloorHeating_DidYouKnow.class);
		assertEquals(2, FloorHeating_ValueHolder.getCurrentNumber());
	}

	@Test
	public void settings_keepCurrencyPricesCcAndTemplate_overARestart() throws Exception
	{
		FloorHeating_StartPage start = startPage();
		start.findViewById(R.id.global_bottombar_settingsbutton).performClick();
		// launch takes the intent the settings button started. The controller lets the test pause
		// and stop the screen, and the file is read only after that stop.
		ActivityController<FloorHeating_SettingsView> settings = launch(FloorHeating_SettingsView.class);
		FloorHeating_SettingsView s = settings.get();
		s.findViewById(R.id.floor_settings_currency_pound).performClick();
		type(s, R.id.floor_settings_standardroom_edit, "100");
		type(s, R.id.floor_settings_wireless_standardroom_edit, "80.5");
		type(s, R.id.floor_settings_houryrate_edit, "60");
		type(s, R.id.floor_settings_ccaddress_edit, "office@example.com");
		type(s, R.id.floor_settings_template_edit, "Dear Ms Smith, our offer:");
		settings.pause().stop();

		// A split limit of -1 keeps the empty string after the final "|", so 40 fields give 41
		// parts.
		String[] saved = Util.loadFileInput("floorHeating_savedfactors", app).split("\\|", -1);
		assertEquals(41, saved.length); // 40 fields, each followed by "|"
		// Typed prices come back with a decimal point: "100" is saved as "100.0" and "60" as
		// "60.0".
		assertEquals("100.0", saved[2]);
		assertEquals("80.5", saved[12]);
		assertEquals("60.0", saved[37]);
		assertEquals("office@example.com", saved[38]);
		assertEquals("Dear Ms Smith, our offer:", saved[39]);
		String pound = app.getString(R.string.currency_pound);
		assertEquals(pound, Util.loadFileInput("savedcurrency", app));

		// freshApp resets the statics and starts the menu again without touching the saved files,
		// which acts as a restart of the app.
		freshApp(); // the app starts again: the menu loads the currency, the start page the prices
		assertEquals(pound, General_ValueHolder.currency);
		startPage().findViewById(R.id.global_bottombar_settingsbutton).performClick();
		// The start page has already loaded the wireless standard room price from index 12 before
		// the settings screen opens.
		assertEquals(80.5, FloorHeating_ValueHolder.calc_wireStandardroom_factor, 0);
		s = follow(FloorHeating_SettingsView.class);
		assertEquals("100.0", text(s, R.id.floor_settings_standardroom_edit));
		assertEquals("office@example.com", text(s, R.id.floor_settings_ccaddress_edit));
		assertEquals("Dear Ms Smith, our offer:", text(s, R.id.floor_settings_template_edit));
		assertTrue(((RadioButton) s.findViewById(R.id.floor_settings_currency_pound)).isChecked());
	}

	@Test
	public void calculator_pricesTheCounts_andMailsTheOffer() throws Exception
	{
		// optional room 60 and wireless display thermostat 70: each row takes its own price
		savePrices(2, "100.0", 4, "60.0", 12, "80.0", 14, "70.0", 37, "60.0", 38, "office@example.com", 39, "Dear customer,");
		startCarousel();
		Activity calc = open(1, FloorHeating_Calculator.class);
		type(calc, R.id.floor_calc_standardroom_result, "1");
		calc.findViewById(R.id.floor_calc_pageshift_top).performClick();
		type(calc, R.id.floor_calc_thermodigital_result, "1");
		calc.findViewById(R.id.floor_calc_pageshift_top).performClick();
		// hardwired, new build: 100 + material 11.9 + 60/60 * (25 + 33.9) min
		assertEquals("170.8", text(calc, R.id.floor_calc_resultText));
		// The install figure is the total less the room's 100: material 11.9 plus 58.9 minutes at
		// 60 per hour gives 70.8.
		assertEquals("70.8", text(calc, R.id.floor_calc_resultText_install));

		// Tapping the sum frame builds the offer and starts a chooser that wraps a send-multiple
		// mail.
		calc.findViewById(R.id.floor_calcSumFrame).performClick();
		Intent chooser = shadowOf((Application) app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertEquals("office@example.com", mail.getStringArrayExtra(Intent.EXTRA_CC)[0]);
		ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// The first attached file is the HTML offer, read back as UTF-8 so its rows can be
		// checked.
		String html = new String(Files.readAllBytes(new File(files.get(0).getPath()).toPath()), "UTF-8");
		// e is an empty cell that pads rows to five columns: a headline has the label plus four,
		// and a costs row has the label, three e and the value.
		String eur = General_ValueHolder.currency, e = "<td></td>";
		assertTrue(html.contains("Dear customer,<br /><br /><table><tr><td width=\"48%\"><b>Description</b></td>"));
		// wireless section: one room priced with the wireless price; master 5 from the thermostat count
		assertTrue(html.contains("<tr><td>Wireless solution</td>" + e + e + e + e + "<tr><td>CF2+ master controller, 5 channels</td>"));
		assertTrue(html.contains("<tr><td>Wireless room thermostat, standard</td><td>CF2-RS</td><td>1.0</td><td>80.0" + eur + "</td><td>80.0" + eur + "</td>"));
		assertTrue(html.contains("<tr><td>Wireless room thermostat with display</td><td>CF2-RD</td><td>1.0</td><td>70.0" + eur + "</td><td>70.0" + eur + "</td>"));
		// 80 + 70 + 60/60 * (25 + 5 + 5) min
		assertTrue(html.contains("<tr><td>Wireless total costs</td>" + e + e + e + "<td>190.0" + eur + "</td>"));
		// hardwired section, the page on screen: headline, choice row, item, costs; zero counts are left out
		assertTrue(html.contains("<tr><td>Hardwired solution</td>" + e + e + e + e + "<tr><td>Chosen in the calculator</td>" + e + e + e + e
				+ "<tr><td>Room thermostat, standard</td><td>RT-S</td><td>1.0</td><td>100.0" + eur + "</td><td>100.0" + eur + "</td>"
				+ "<tr><td>Hardwired installation costs</td>" + e + e + e + "<td>70.8" + eur + "</td>"));
		// Rows with a count of zero are left out, so the unused connection box never appears.
		assertFalse(html.contains("Connection box"));
	}

	@Test
	public void salesStatements_swipeAndArrowsPageThrough() throws Exception
	{
		startCarousel();
		// The left arrow is hidden on the first page and the right arrow on the last, so three
		// taps to the right reach the fourth page.
		FloorHeating_DidYouKnow dyk = open(2, FloorHeating_DidYouKnow.class);
		View left = dyk.findViewById(R.id.dynamic_value_info_left_button), right = dyk.findViewById(R.id.dynamic_value_info_right_button);
		assertEquals(View.GONE, left.getVisibility());
		for (int i = 0; i < 3; i++)
			right.performClick();
		assertEquals(View.GONE, right.getVisibility()); // fourth and last page
		left.performClick();
		assertEquals(View.VISIBLE, right.getVisibility());
		// Swiping to a third of the screen width drags back and lands on the first page, where the
		// left arrow hides again.
		swipe(dyk.findViewById(R.id.dynamic_value_info_scroll), FloorHeating_ValueHolder.screen_width / 3); // back to the first page
		assertEquals(View.GONE, left.getVisibility());
	}

	@Test
	public void videos_downloadFromFtpThenPlay_carouselShowsPlayOrDownload() throws Exception
	{
		// The videos are fetched from the servers StubServers starts. A download counts as
		// finished once isDownloading reads false.
		StubServers.start();
		startCarousel();
		FloorHeating_MovieView video = open(0, FloorHeating_MovieView.class);
		// Before the download, the video page shows the download button. After it, both the page
		// and carousel item 0 show play, while item 3 still offers a download.
		assertEquals(R.drawable.download_btn, icon(video.getWindow().getDecorView()));
		video.findViewById(R.id.video_download_button).performClick();
		assertEquals(View.VISIBLE, video.findViewById(R.id.video_progress_text).getVisibility());
		waitFor(() -> !FloorHeating_MovieView.isDownloading);
		assertEquals("placeholder video: CF2+ presentation\n", Util.loadFileInput("cf2_presentation.mp4", app));
		assertEquals(R.drawable.play_btn, icon(video.getWindow().getDecorView()));
		assertEquals(R.drawable.play_btn, icon(item(0)));
		assertEquals(R.drawable.download_btn, icon(item(3)));

		// Tapping the frame starts VideoPlayHandler with the local file name as an extra.
		video.findViewById(R.id.video_frame).performClick();
		Intent play = shadowOf((Application) app).getNextStartedActivity();
		assertEquals(VideoPlayHandler.class.getName(), play.getComponent().getClassName());
		assertEquals("cf2_presentation.mp4", play.getStringExtra("VideoPlayHandler_name_extra"));

		back(video);
		// The installation video sits on item 3, and its download is also tracked by the
		// isDownloading flag of FloorHeating_MovieView, so the same wait covers it.
		FloorHeating_MovieView2 video2 = open(3, FloorHeating_MovieView2.class);
		video2.findViewById(R.id.video_download_button).performClick();
		waitFor(() -> !FloorHeating_MovieView.isDownloading);
		assertEquals("placeholder video: CF2+ installation\n", Util.loadFileInput("cf2_installation.mp4", app));
		assertEquals(R.drawable.play_btn, icon(item(3)));
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// Price rules

	@Test
	public void hardwiredPrice_newBuildVsRenovation_labourFromHourlyRate() throws Exception
	{
		// c/n: connection box 200/1, standard room 80/2, tamper-proof room 90/1, TWA-A 30/3, floor sensor 25/1; 45 per hour
		savePrices(0, "200", 2, "80", 3, "90", 5, "25", 6, "30", 37, "45");
		Activity calc = openCalculator();
		// The items add up to 565: 200 + 2 * 80 + 90 + 3 * 30 + 25.
		type(calc, R.id.floor_calc_connectorbox_result, "1");
		type(calc, R.id.floor_calc_standardroom_result, "2");
		type(calc, R.id.floor_calc_tamperproofroom_result, "1");
		type(calc, R.id.floor_calc_twaa_result, "3");
		type(calc, R.id.floor_calc_floorsensor_result, "1");
		// new build: material 3 rooms * 11.9 = 35.7; minutes 25 + 65 + 3 * 6.38 + 3 * 33.9 = 210.84 -> 45/60 * 210.84 = 158.13
		assertEquals("193.83", text(calc, R.id.floor_calc_resultText_install));
		assertEquals("758.83", text(calc, R.id.floor_calc_resultText)); // 565 of items + 193.83
		// Switching to renovation keeps the counts and changes only the material and minutes, so
		// the item sum stays 565: 565 + 442.83 = 1007.83.
		calc.findViewById(R.id.floorheating_calculator_renovation).performClick();
		// renovation: material 3 * 28.9 = 86.7; minutes 25 + 65 + 19.14 + 3 * 121.9 = 474.84 -> 356.13
		assertEquals("442.83", text(calc, R.id.floor_calc_resultText_install));
		assertEquals("1007.83", text(calc, R.id.floor_calc_resultText));
	}

	@Test
	public void calculator_keepsTheCountsWhenTheLanguageChanges() throws Exception
	{
		startCarousel();
		// openItem hands back the controller, so the test can run pause and resume after changing
		// the language.
		ActivityController<FloorHeating_Calculator> controller = openItem(1, FloorHeating_Calculator.class);
		type(controller.get(), R.id.floor_calc_connectorbox_result, "1");
		type(controller.get(), R.id.floor_calc_standardroom_result, "2");
		// The language static is changed while the calculator runs. The resume must then show the
		// typed counts again rather than clear them.
		General_ValueHolder.language = "fr_FR";
		controller.pause().resume();
		assertEquals("1 2", text(controller.get(), R.id.floor_calc_connectorbox_result) + " " + text(controller.get(), R.id.floor_calc_standardroom_result));
	}

	@Test
	public void wirelessPage_pricesRoomsWithTheWirelessPrices() throws Exception
	{
		// hardwired room prices 100 / 120, wireless room prices 80 / 90, 60 per hour
		savePrices(2, "100", 3, "120", 12, "80", 13, "90", 37, "60");
		Activity calc = openCalculator();
		// The top page-shift button moves from the hardwired page to the wireless one.
		calc.findViewById(R.id.floor_calc_pageshift_top).performClick();
		assertEquals(View.VISIBLE, calc.findViewById(R.id.floor_calculator_wireless_frame).getVisibility());
		type(calc, R.id.floor_calc_wire_standardroom_result, "1");
		type(calc, R.id.floor_calc_wire_tamperproofroom_result, "1");
		// 80 + 90 + 60/60 * (25 + 5 + 5) min
		assertEquals("35.0", text(calc, R.id.floor_calc_resultText_install));
		// The total is 80 + 90 + 35 = 205, so the wireless prices are used, not the hardwired 100
		// and 120.
		assertEquals("205.0", text(calc, R.id.floor_calc_resultText));
	}

	@Test
	public void swissAdapterPage_pricesTheAdapterCounts() throws Exception
	{
		// Saved before startCarousel so the menu reads it. The Swiss language shows both the
		// adapter and the wireless pages in the calculator.
		Util.saveFileOutput("savedlanguage", "de_CH", app);
		savePrices(8, "40", 23, "12", 37, "60"); // TWA-A 24 V 40, adapter VA32 12, 60 per hour
		startCarousel();
		ActivityController<FloorHeating_Calculator> controller = openItem(1, FloorHeating_Calculator.class);
		Activity calc = controller.get();
		assertEquals(View.VISIBLE, calc.findViewById(R.id.floor_calculator_adapter_frame).getVisibility());
		assertEquals(View.VISIBLE, calc.findViewById(R.id.floor_calculator_wireless_frame).getVisibility());
		type(calc, R.id.floor_calc_wire_twaa_result, "2");
		type(calc, R.id.floor_calc_adapter_tour_result, "2");
		// 2 * 40 + 2 * 12 + 60/60 * (25 + 2 * 3.5) min
		assertEquals("136.0", text(calc, R.id.floor_calc_resultText));

		// BACK moves the calculator's own task behind; the next tap brings the same screen back on the same pages
		back(calc);
		// Stopping this controller and later restarting it with the new intent reuses the one
		// activity instance. That is why calc still points at the screen whose pages and result
		// are checked afterwards.
		controller.stop();
		waitFor(() -> !main.isStartingActivity());
		item(1).getChildAt(1).findViewById(R.id.overlayImage).performClick();
		// newIntent passes the tap's intent, then restart, start and resume bring the stopped
		// screen back to the front.
		controller.newIntent(nextIntent()).restart().start().resume();
		// One looper tick lets work posted during the resume run before the checks.
		waitFor(() -> true);
		assertEquals(View.VISIBLE, calc.findViewById(R.id.floor_calculator_wireless_frame).getVisibility());
		assertEquals("136.0", text(calc, R.id.floor_calc_resultText));
	}

	@Test
	public void pricesSetGate_hardwiredPricesAloneGiveAResult_noPricesShowTheSettingsAlert() throws Exception
	{
		// Only the standard room price is set, and the hourly rate stays at 0.0, so labour adds
		// nothing.
		savePrices(2, "100");
		Activity calc = openCalculator();
		type(calc, R.id.floor_calc_standardroom_result, "1");
		assertEquals("111.9", text(calc, R.id.floor_calc_resultText)); // 100 + 11.9 material, no hourly rate
		String settingsAlert = app.getString(R.string.general_calculator_settings_alert);
		// No settings alert shows once at least one hardwired price is set.
		assertNull(alert(settingsAlert));

		freshApp();
		// With every price at 0.0 the calculator opens with the settings alert. After it is
		// dismissed, tapping the sum with no counts shows the empty alert.
		savePrices(2, "0");
		calc = openCalculator();
		alert(settingsAlert).dismiss();
		calc.findViewById(R.id.floor_calcSumFrame).performClick();
		assertNotNull(alert(app.getString(R.string.general_calculator_empty_alert)));
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// The user and Android

	/** Writes the price settings file as the settings screen does: 40 fields, pairs of index and value. */
	private void savePrices(Object... pairs)
	{
		// Fields 0 to 37 are prices and default to "0.0". Fields 38 and 39 hold the cc address and
		// the template and default to empty.
		String[] fields = new String[40];
		for (int i = 0; i < 40; i++)
			fields[i] = i < 38 ? "0.0" : "";
		// Arguments come as index, then value. An odd number of arguments throws on pairs[i + 1].
		for (int i = 0; i < pairs.length; i += 2)
			fields[(Integer) pairs[i]] = (String) pairs[i + 1];
		// A "|" also follows the last field, as the settings screen writes it, which gives 41
		// parts when the file is split.
		Util.saveFileOutput("floorHeating_savedfactors", String.join("|", fields) + "|", app);
	}

	/** Main menu -> Floor heating -> the start page (it loads the prices). */
	private FloorHeating_StartPage startPage() throws Exception
	{
		// Each tap starts an intent that follow then launches, so the chain runs menu, overview,
		// start page.
		tapText(menu, app.getString(R.string.floor_overview));
		Activity overview = follow(FloorHeating_AppsOverview.class);
		tapText(overview, app.getString(R.string.floor_main_title));
		return follow(FloorHeating_StartPage.class);
	}

	/** Start page, then its button to the carousel. */
	private void startCarousel() throws Exception
	{
		FloorHeating_StartPage start = startPage();
		start.findViewById(R.id.floor_startpage_button).performClick();
		main = follow(FloorHeating_Main.class);
	}

	private Activity openCalculator() throws Exception
	{
		startCarousel();
		return open(1, FloorHeating_Calculator.class);
	}

	private <T extends Activity> T open(int item, Class<T> cls) throws Exception
	{
		return openItem(item, cls).get();
	}

	/** Moves the carousel with its bottom-bar arrows to the item and taps it. */
	private <T extends Activity> ActivityController<T> openItem(int item, Class<T> cls) throws Exception
	{
		// Waits until an earlier tap has finished starting its screen, so the next start is not
		// mixed with it.
		waitFor(() -> !main.isStartingActivity());
		// Each arrow tap moves the carousel one item. The loop waits for each page shift to end,
		// so every tap starts from a settled position.
		while (FloorHeating_ValueHolder.getCurrentNumber() != item)
		{
			waitFor(() -> !FloorHeating_ValueHolder.isDoingPageShift);
			main.findViewById(FloorHeating_ValueHolder.getCurrentNumber() < item ? R.id.global_bottombar_rightButton : R.id.global_bottombar_leftButton).performClick();
		}
		// Child 1 of the item frame holds the overlay that takes the tap, and child 0 is the
		// label.
		item(item).getChildAt(1).findViewById(R.id.overlayImage).performClick();
		// The intent may be queued later than the tap, so the test waits until one is there.
		waitFor(() -> shadowOf((Application) app).peekNextStartedActivity() != null);
		// Resolving the queued intent against the manifest stops the test with a clear message if
		// the target screen is not declared.
		assertNotNull("not in the manifest", app.getPackageManager().resolveActivity(shadowOf((Application) app).peekNextStartedActivity(), 0));
		return launch(cls);
	}

	/** The alert showing this message, or null. */
	private static Dialog alert(String message)
	{
		// Only dialogs still showing count. The message is compared through String.valueOf because
		// getMessage returns a CharSequence.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
				return d;
		return null;
	}

	/** A finger drags the scroll view to x in small steps and lets go. */
	private void swipe(View scroll, int x) throws Exception
	{
		long t = SystemClock.uptimeMillis();
		float finger = 200;
		// The finger starts at x 200 and moves left to scroll right. Each move covers the
		// remaining distance, capped at 10 pixels either way.
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, finger, 10, 0));
		// The loop stops once the scroll reaches x or after 199 moves, whichever comes first.
		for (int i = 1; i < 200 && scroll.getScrollX() != x; i++)
		{
			int step = Math.max(-10, Math.min(10, x - scroll.getScrollX()));
			// For x = 315 from 0, the first step is 10, so the finger jumps 30 to 170; later moves
			// go 10 at a time.
			finger -= i == 1 ? 3 * step : step; // the first move also passes the touch slop
			// Event times advance 100 ms per move, and the release below is timed after the last
			// possible move.
			scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, finger, 10, 0));
			waitFor(() -> true);
		}
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * 200, MotionEvent.ACTION_UP, finger, 10, 0));
		waitFor(() -> true);
	}

	/** The frame of a carousel item, found by its label (a tapped item is brought to the front). */
	private ViewGroup item(int i)
	{
		// Frames are searched by label rather than by position, because tapping an item changes
		// the order of the children.
		ViewGroup scroll = (ViewGroup) main.findViewById(R.id.RelativeScroll);
		for (int c = 0; c < scroll.getChildCount(); c++)
		{
			ViewGroup frame = (ViewGroup) ((ViewGroup) scroll.getChildAt(c)).getChildAt(0);
			if (((TextView) frame.getChildAt(0)).getText().toString().equals(LABELS[i]))
				return frame;
		}
		// Fails the test when no frame carries the label.
		throw new AssertionError("no item " + LABELS[i]);
	}
}
