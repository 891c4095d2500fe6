package com.obronex.burner.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.hardware.Camera;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.obronex.hs.General_Category_Main;
import com.obronex.hs.R;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The burner scanner through its activity: pages and back, page fields, alert, HTML5 area, a blinking lamp read
 * as its code; then the rules under it. The tests play the WebView: a tap in a page is the URL handed to the
 * page's WebViewClient, and what Java sends back is the WebView's last loaded javascript: URL.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest
{
	/**
	 * Base URL of the page assets; expected URLs are built by appending a page name to it.
	 */
	private static final String PAGES = "file:///android_asset/html/int/";
	private ActivityController<MainActivity> scanner;

	@Before
	public void openScanner()
	{
		// The list lives in the FragmentHandler singleton and outlives each activity, and page()
		// reads its last entry, so without clearing it a test would see pages of an earlier
		// activity.
		FragmentHandler.GetInst()._MyFragmentActivities.clear();
		Robolectric.buildActivity(General_Category_Main.class).setup();
		scanner = Robolectric.buildActivity(MainActivity.class).setup();
		// Runs the queued main-looper work so the first page load is handled before any test step.
		idle();
	}

	// ////////////////////////////////////////////////////////////////////////
	// Jobs
	// ////////////////////////////////////////////////////////////////////////
	@Test
	public void pagesOpenOnTopAndBackClosesThemThenTheScanner() throws Exception
	{
		assertEquals(PAGES + "mainmenu-app.html", shadowOf(page()).getLastLoadedUrl());
		assertTrue(asset("mainmenu-app.html").contains("<a href=\"scan.html\">"));
		tap(PAGES + "scan.html");
		assertEquals(PAGES + "scan.html", shadowOf(page()).getLastLoadedUrl());
		assertTrue(asset("scan.html").contains("link: btoa('mainmenu-app.html')"));
		// The link travels Base64-encoded without line breaks, matching the btoa call the page
		// asset makes.
		action("navigation", "{\"shortcut\":\"open\",\"link\":\"" + Base64.encodeToString("mainmenu-app.html".getBytes(), Base64.NO_WRAP) + "\"}");
		assertEquals(PAGES + "mainmenu-app.html", shadowOf(page()).getLastLoadedUrl());
		// Pages stack on top of each other: the first menu, scan, then the menu again, so three
		// entries.
		assertEquals(3, FragmentHandler.GetInst()._MyFragmentActivities.size());

		// Two backs pop the second menu and scan, leaving the first page; only the third back
		// finishes the activity.
		back();
		back();
		assertEquals(PAGES + "mainmenu-app.html", shadowOf(page()).getLastLoadedUrl());
		assertFalse(scanner.get().isFinishing());
		back();
		assertTrue(scanner.get().isFinishing());
	}

	@Test
	public void aSavedFieldIsLoadedAfterARestart() throws Exception
	{
		// saved through the page object AndroidNative, loaded through a page action
		((WebInterface) shadowOf(page()).getJavascriptInterface("AndroidNative")).call("{\"action\":\"savefield\",\"success\":\"done\",\"args\":{\"fieldname\":\"lastcode\",\"fieldvalue\":\"3\"}}");
		idle();
		// The activity is destroyed and set up again, so the value must come back from storage
		// that outlives the activity.
		scanner.pause().stop().destroy();
		openScanner();
		action("loadfield", "{\"fieldname\":\"lastcode\"}");
		// The success name "done" becomes the called function, with the request's args echoed
		// under json beside the loaded fieldvalue.
		assertEquals("javascript:done  ({\"json\":{\"args\":{\"fieldname\":\"lastcode\"}},\"fieldvalue\":\"3\",\"fieldname\":\"lastcode\"} ) ;",
				shadowOf(page()).getLastLoadedUrl());
	}

	@Test
	public void anAlertShowsTheNativeDialog() throws Exception
	{
		action("alert", "{\"button_1\":\"OK\",\"title\":\"Help\",\"message\":\"Point the camera at the lamp.\"}");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Help", shadowOf(dialog).getTitle());
		assertEquals("Point the camera at the lamp.", shadowOf(dialog).getMessage());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
	}

	@Test
	public void theHtml5AreaShowsAtTheRectangleAndBackClosesIt() throws Exception
	{
		action("show_html5", "{\"x\":\"10\",\"y\":\"20\",\"width\":\"100\",\"height\":\"50\"}");
		View area = scanner.get().findViewById(R.id.webView10);
		float density = scanner.get().getResources().getDisplayMetrics().density;
		RelativeLayout.LayoutParams rectangle = (RelativeLayout.LayoutParams) area.getLayoutParams();
		assertEquals(View.VISIBLE, area.getVisibility());
		// The page gives the rectangle in dp, and the view gets it in pixels truncated to int; at
		// density 1.5 the x of 10 becomes a leftMargin of 15.
		assertEquals((int) (10 * density), rectangle.leftMargin);
		assertEquals((int) (20 * density), rectangle.topMargin);
		assertEquals((int) (100 * density), rectangle.width);
		assertEquals((int) (50 * density), rectangle.height);
		// Back hides the area first instead of leaving the page, so the activity keeps running.
		back();
		assertEquals(View.INVISIBLE, area.getVisibility());
		assertFalse(scanner.get().isFinishing());
	}

	@Test
	public void aBlinkingLampIsReadAsItsCode() throws Exception
	{
		tap(PAGES + "scan.html");
		// The success name "onScan" is the function the scan events are sent to, as checked on the
		// found URL.
		action("obronex_showcamera", "{\"x\":\"20\",\"y\":\"120\",\"width\":\"280\",\"height\":\"210\"}", "onScan");
		CameraView2 preview = CameraHandler.GetInst().mPreview;
		Camera camera = preview.GetCamera();
		View overlay = scanner.get().findViewById(R.id.scanner_overlay);
		View detected = scanner.get().findViewById(R.id.scanner_overlay_detected);
		assertEquals(View.VISIBLE, scanner.get().findViewById(R.id.scanner_camera).getVisibility());
		assertEquals(View.VISIBLE, overlay.getVisibility());

		// the lamp blinks code 2 in real time, 10 frames a second (reds and gaps of 0.5 s, pauses of 1.5 s), until the
		// code is read as a lamp does: a stall of the machine that moves a frame at a pause by more than the scanner's
		// 0.1 s spoils only that round
		byte[] lit = frame(true), dark = frame(false);
		List<String> sent = new ArrayList<String>();
		boolean detecting = false;
		String found = null;
		long start = System.currentTimeMillis();
		// One frame every 100 ms for at most 18 s, stopping at the first foundcode URL.
		for (long t = 0; t <= 18000 && found == null; t += 100)
		{
			// Holds each frame back until wall-clock time start + t, so the real time between
			// frames stays about 100 ms.
			Thread.sleep(Math.max(0, start + t - System.currentTimeMillis()));
			// In each 3 s round, frames are lit at 0–499 ms and 1000–1499 ms and dark from 1500 to
			// 2999 ms; t = 1200 gives lit, t = 1700 gives dark.
			shadowOf(camera).invokePreviewCallback(t % 3000 < 1500 && t % 1000 < 500 ? lit : dark);
			sent.add(shadowOf(page()).getLastLoadedUrl());
			detecting |= detected.getVisibility() == View.VISIBLE;
			// Only the latest URL is checked, so found stays null until the frame that produces
			// the foundcode event.
			found = sent.get(sent.size() - 1).contains("\"event\":\"foundcode\"") ? sent.get(sent.size() - 1) : null;
		}
		assertNotNull(found);
		assertTrue(found, found.startsWith("javascript:onScan  ({\"json\":{\"args\":{\"x\":\"20\""));
		assertTrue(found, found.endsWith("\"event\":\"foundcode\",\"code\":\"2\"} ) ;"));
		// Frame 0 at t = 0 is lit and reports hit 100; frame 6 at t = 600 is dark and reports hit
		// 0.
		assertTrue(sent.get(0).contains("\"hit\":\"100\""));
		assertTrue(sent.get(6).contains("\"hit\":\"0\""));
		assertTrue(detecting);
		assertEquals(View.VISIBLE, overlay.getVisibility());

		action("obronex_stopcamera", "{}");
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(View.GONE, scanner.get().findViewById(R.id.scanner_camera).getVisibility());
		assertEquals(View.GONE, overlay.getVisibility());
	}

	@Test
	public void aPageChangeAndBackStopTheCamera() throws Exception
	{
		// The camera opens on the menu page, and the tap to scan.html must release it.
		action("obronex_showcamera", "{\"x\":\"0\",\"y\":\"0\",\"width\":\"100\",\"height\":\"100\"}");
		Camera camera = CameraHandler.GetInst().mPreview.GetCamera();
		tap(PAGES + "scan.html");
		assertTrue(shadowOf(camera).isReleased());

		action("obronex_showcamera", "{\"x\":\"0\",\"y\":\"0\",\"width\":\"100\",\"height\":\"100\"}");
		camera = CameraHandler.GetInst().mPreview.GetCamera();
		// Back both releases the second camera and returns to the menu page.
		back();
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(PAGES + "mainmenu-app.html", shadowOf(page()).getLastLoadedUrl());
	}

	// ////////////////////////////////////////////////////////////////////////
	// Rules
	// ////////////////////////////////////////////////////////////////////////
	@Test
	public void theScannerReportsCountsExceptOneAndSevenAndReportsConstantAndTimeout()
	{
		// These lists fix the event order: D while reds are seen, N when they stop, then the count
		// read.
		assertEquals("[D, D, D, D, D, D, D, D, D, D, D, N, CODE:3]", blink(3).toString());
		assertEquals("[D, D, D, N]", blink(1).toString());
		assertFalse(blink(7).toString().contains("CODE"));
		List<String> twelve = blink(12);
		assertEquals("[N, CODE:constant, D, N, CODE:constant, N, CODE:10]", twelve.subList(twelve.size() - 7, twelve.size()).toString());

		// Fifty seconds of zero hits every 50 ms must yield a single TIMEOUT and no D or N.
		BurnerScanner scanner = new BurnerScanner();
		List<String> events = record(scanner);
		for (long t = 0; t <= 50000; t += 50)
			scanner.register_hit(t, 0);
		assertEquals("[TIMEOUT]", events.toString());
	}

	@Test
	public void aMalformedPageCallIsDropped() throws Exception
	{
		String before = shadowOf(page()).getLastLoadedUrl();
		// This call has no success name.
		tap("internal://iframe/" + URLEncoder.encode("{\"action\":\"loadfield\",\"args\":{\"fieldname\":\"a\"}}", "UTF-8"));
		// Here args is a string instead of an object.
		tap("internal://iframe/" + URLEncoder.encode("{\"action\":\"loadfield\",\"success\":\"done\",\"args\":\"a\"}", "UTF-8"));
		// This JSON is cut off before its closing brace.
		tap("internal://iframe/" + URLEncoder.encode("{\"action\":\"loadfield\"", "UTF-8"));
		// An x of "1.5" is not a whole number, so the area must stay hidden.
		action("show_html5", "{\"x\":\"1.5\",\"y\":\"0\",\"width\":\"10\",\"height\":\"10\"}");
		// None of the four calls may send anything back to the page.
		assertEquals(before, shadowOf(page()).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, scanner.get().findViewById(R.id.webView10).getVisibility());
	}

	@Test
	public void navigationTellsPageLinksNativeUrlsAndPageActionsApart()
	{
		Navigation nav = Navigation.GetInst();
		String[] urls = { PAGES + "scan.html", "internal://back", "internal://iframe/%7B%7D", "http://portal.example/" };
		String[] kinds = { "normal", "internal", "iframe", "" };
		// Every predicate that matches adds its name, so a URL matching two kinds yields for
		// example "normalinternal" and fails; the http URL must match none.
		for (int i = 0; i < urls.length; i++)
			assertEquals(urls[i], kinds[i], (nav.IsNormalNavigation(urls[i]) ? "normal" : "") + (nav.IsinternalNavigation(urls[i]) ? "internal" : "")
					+ (nav.IsIframeNavigation(urls[i]) ? "iframe" : ""));
	}

	// ////////////////////////////////////////////////////////////////////////
	// The WebView, the lamp and the user
	// ////////////////////////////////////////////////////////////////////////
	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	// the top page's WebView; a page that was loaded is finished as the WebView would do
	private WebView page()
	{
		// The top page is the last entry of the shared list; pages below it are never finished
		// here.
		List<MyFragmentActivity> pages = FragmentHandler.GetInst()._MyFragmentActivities;
		WebView web = (WebView) pages.get(pages.size() - 1).getView().findViewById(R.id.webView2);
		String url = shadowOf(web).getLastLoadedUrl();
		// The load is only finished for a file: URL on a fragment that is not yet visible.
		if (url != null && url.startsWith("file:") && !pages.get(pages.size() - 1).isVisible())
		{
			shadowOf(web).getWebViewClient().onPageFinished(web, url);
			idle();
		}
		return web;
	}

	private void tap(String url)
	{
		WebView web = page();
		// The client must take the URL and return true; a URL the app leaves to the WebView fails
		// the test.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
		idle();
	}

	private void action(String action, String args) throws Exception
	{
		action(action, args, "done");
	}

	private void action(String action, String args, String success) throws Exception
	{
		// URL-encoding with UTF-8 keeps the braces and quotes of the JSON intact inside the URL
		// path.
		tap("internal://iframe/" + URLEncoder.encode("{\"action\":\"" + action + "\",\"success\":\"" + success + "\",\"args\":" + args + "}", "UTF-8"));
	}

	private void back()
	{
		scanner.get().onBackPressed();
		idle();
	}

	private static String asset(String name) throws Exception
	{
		try (InputStream in = org.robolectric.RuntimeEnvironment.getApplication().getAssets().open("html/int/" + name))
		{
			// With the delimiter "\A", next() returns the whole stream; an empty asset makes it
			// throw NoSuchElementException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	// an NV21 frame of the default 640x480 preview: a grey panel with the lamp in its middle, a disc of 40 pixels radius
	// (1.6 % of the frame), lit red or dark
	private static byte[] frame(boolean lit)
	{
		// NV21 holds a 640×480 luma plane followed by interleaved chroma at half resolution,
		// 460800 bytes in all.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		for (int y = 0; y < 480; y++)
			for (int x = 0; x < 640; x++)
			{
				boolean red = lit && (x - 320) * (x - 320) + (y - 240) * (y - 240) < 40 * 40;
				// Luma per pixel: 105 inside the disc when lit, 70 elsewhere.
				frame[y * 640 + x] = (byte) (red ? 105 : 70);
				// Chroma row y/2 starts 640 bytes after the previous one, and each 2×2 block of
				// pixels shares the byte pair at x/2*2 and the byte after it.
				frame[640 * 480 + y / 2 * 640 + x / 2 * 2] = (byte) (red ? 223 : 128);
				frame[640 * 480 + y / 2 * 640 + x / 2 * 2 + 1] = (byte) (red ? 92 : 128);
			}
		return frame;
	}

	// a lamp blinking the code twice (reds of 0.5 s, dark gaps of 0.5 s, pauses of 1.5 s), hits every 50 ms
	private static List<String> blink(int code)
	{
		BurnerScanner scanner = new BurnerScanner();
		List<String> events = record(scanner);
		long t = 0;
		for (int cycle = 0; cycle < 2; cycle++)
			for (int red = 0; red < code; red++)
				for (long end = t + (red == code - 1 ? 2000 : 1000); t < end; t += 50)
					scanner.register_hit(t, end - t > (red == code - 1 ? 1500 : 500) ? 100 : 0);
		// A final lit hit right after the second cycle opens a third round.
		scanner.register_hit(t, 100);
		return events;
	}

	private static List<String> record(BurnerScanner scanner)
	{
		final List<String> events = new ArrayList<String>();
		scanner.addListener(new BurnerScannerHandler()
		{
			// Each callback is recorded as a short token, in call order, in the returned list.
			public void registerDetecting() { events.add("D"); }
			public void registerNotDetecting() { events.add("N"); }
			public void registerFoundCode(String code) { events.add("CODE:" + code); }
			public void registerTimeout() { events.add("TIMEOUT"); }
		});
		return events;
	}
}
