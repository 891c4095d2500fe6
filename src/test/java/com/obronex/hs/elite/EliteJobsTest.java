/*
 * Runs the Elite screens from the main menu that the test base prepares, with calls going through
 * Webservice and the session kept in Credentials. Tests that need a member log in directly with
 * Webservice.Login and then rebuild the main menu, so the Elite entry opens the logged-in menu
 * instead of the logged-out one. Downloads, points, the gift shop and account edits are checked
 * through the screens' views, toasts and dialogs, and through the intents they start.
 */
package com.obronex.hs.elite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obronex.hs.Elite_Activities;
import com.obronex.hs.Elite_Forgot_Password;
import com.obronex.hs.Elite_Gifts;
import com.obronex.hs.Elite_Info;
import com.obronex.hs.Elite_Login;
import com.obronex.hs.Elite_Menu_LoggedIn;
import com.obronex.hs.Elite_Menu_LoggedOut;
import com.obronex.hs.Elite_Userinfo;
import com.obronex.hs.FloorHeating_SettingsView;
import com.obronex.hs.R;
import com.obronex.hs.VideoPlayHandler;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Elite jobs, from the main menu of a French user, against the Elite web service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EliteJobsTest extends EliteTestBase
{
	// members of stubs/elite-members.txt; each test that changes a member's records uses its own
	private static final String JEAN = "jean.dupont@example.fr", MARIE = "marie.martin@example.fr", LUC = "luc.bernard@example.fr";

	/**
	 * The main menu entry is tapped by its resource text, while the Elite menus' own entries are
	 * tapped by literal labels.
	 */
	private Elite_Menu_LoggedOut loggedOutMenu() throws Exception
	{
		tapText(menu, text(R.string.General_Category_Main_Elite));
		return follow(Elite_Menu_LoggedOut.class);
	}

	/**
	 * Logging in first and then rebuilding the main menu makes the Elite entry open the logged-in
	 * menu.
	 */
	private Elite_Menu_LoggedIn loggedInMenu(String email, String password) throws Exception
	{
		assertTrue(Webservice.Login(email, password));
		startMenu();
		tapText(menu, text(R.string.General_Category_Main_Elite));
		return follow(Elite_Menu_LoggedIn.class);
	}

	@Test
	public void loggedOutMenuOffersInformationAndLogin() throws Exception
	{
		Elite_Menu_LoggedOut menu = loggedOutMenu();
		tapText(menu, "Information");
		follow(Elite_Info.class);
		tapText(menu, "Log in");
		follow(Elite_Login.class);
	}

	@Test
	public void memberLogsInAndLinksOpenTheBrowser() throws Exception
	{
		tapText(loggedOutMenu(), "Log in");
		Elite_Login login = follow(Elite_Login.class);
		type(login, R.id.elite_login_textview_email, JEAN);
		type(login, R.id.elite_login_textview_password, "wrong");
		login.findViewById(R.id.elite_login_button).performClick();
		// A wrong password shows the login-failed toast and leaves no session. The toast follows
		// the web call, so the test waits for it.
		waitFor(() -> text(R.string.Elite_login_loginfailed).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(Credentials.IsloggedIn());

		type(login, R.id.elite_login_textview_password, "chauffage75");
		login.findViewById(R.id.elite_login_button).performClick();
		// The right password starts the logged-in menu with the loginpoint extra, which later
		// earns the login bonus, and finishes the login screen.
		Intent next = nextIntent();
		assertEquals(Elite_Menu_LoggedIn.class.getName(), next.getComponent().getClassName());
		assertEquals("loginpoint", next.getStringExtra("loginpoint"));
		assertTrue(login.isFinishing());
		assertTrue(Credentials.IsloggedIn());

		// The register link opens the Elite site as the next intent's data.
		login.findViewById(R.id.elite_login_textview_registrer).performClick();
		assertEquals("http://elite.example", nextIntent().getDataString());
		TextView description = (TextView) login.findViewById(R.id.elite_login_textview_description);
		Spanned spanned = (Spanned) description.getText();
		// The description carries a clickable span over the click-here text, and the first span is
		// the one checked.
		ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
		assertEquals(text(R.string.Elite_login_clickhere), spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
		TextPaint paint = new TextPaint();
		paint.setUnderlineText(true);
		// updateDrawState turns off the underline the paint had on, so the link is drawn without
		// one.
		links[0].updateDrawState(paint);
		assertFalse(paint.isUnderlineText());
		// Clicking the span opens the about address as an ACTION_VIEW intent.
		links[0].onClick(description);
		Intent about = nextIntent();
		assertEquals(Intent.ACTION_VIEW, about.getAction());
		assertEquals(Util.url_about, about.getDataString());
	}

	@Test
	public void forgottenPasswordIsSentForAKnownEmail() throws Exception
	{
		tapText(loggedOutMenu(), "Log in");
		Elite_Login login = follow(Elite_Login.class);
		login.findViewById(R.id.elite_login_textview_forgotpassword).performClick();
		Elite_Forgot_Password forgot = follow(Elite_Forgot_Password.class);
		type(forgot, R.id.Elite_forgotpassword_edittext_email, "nobody@example.fr");
		// An unknown address keeps the screen open, while a known member's address finishes it.
		forgot.findViewById(R.id.Elite_forgotpassword_button_send).performClick();
		assertFalse(forgot.isFinishing());
		type(forgot, R.id.Elite_forgotpassword_edittext_email, MARIE);
		forgot.findViewById(R.id.Elite_forgotpassword_button_send).performClick();
		assertTrue(forgot.isFinishing());
	}

	@Test
	public void loggedInMenuOpensItsScreensEarnsTheLoginPointAndLogsOut() throws Exception
	{
		// Each tap goes to the same menu activity, and follow takes the screen that each tap
		// started.
		Elite_Menu_LoggedIn menu = loggedInMenu(JEAN, "chauffage75");
		tapText(menu, "Information");
		follow(Elite_Info.class);
		tapText(menu, "My points");
		follow(Elite_Activities.class);
		tapText(menu, "Gifts");
		follow(Elite_Gifts.class);
		tapText(menu, "My account");
		follow(Elite_Userinfo.class);

		// the menu as the login opens it
		Intent afterLogin = new Intent(app, Elite_Menu_LoggedIn.class).putExtra("loginpoint", "loginpoint");
		// A second menu built with the loginpoint extra, as the login opens it, shows the 20-point
		// bonus toast. The first menu was opened without the extra.
		Robolectric.buildActivity(Elite_Menu_LoggedIn.class, afterLogin).setup();
		assertEquals(Points.GetBonusText(app, "20"), ShadowToast.getTextOfLatestToast());

		tapText(menu, "Log out");
		// Log out asks for confirmation in an alert. Its positive button ends the session, opens
		// the logged-out menu and finishes this one.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(text(R.string.Elite_Menu_LoggedIn_logout), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		follow(Elite_Menu_LoggedOut.class);
		assertFalse(Credentials.IsloggedIn());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void informationVideoDownloadsFromFtpThenPlays() throws Exception
	{
		// Deleting the file first means the screen opens with no local video, so the button starts
		// on the download icon.
		new File(app.getFilesDir(), "Programme_Elite_de_Vendor.mp4").delete();
		tapText(loggedOutMenu(), "Information");
		Elite_Info info = follow(Elite_Info.class);
		ImageView button = (ImageView) info.findViewById(R.id.elite_info_imageview_download);
		assertEquals(R.drawable.elite_download_btn, shadowOf(button.getDrawable()).getCreatedFromResId());
		button.performClick();
		// Once the static flag clears, the same button shows play and the file on disk is not
		// empty.
		waitFor(() -> !Elite_Info.isDownloading);
		assertEquals(R.drawable.play_btn, shadowOf(button.getDrawable()).getCreatedFromResId());
		assertTrue(new File(app.getFilesDir(), "Programme_Elite_de_Vendor.mp4").length() > 0);
		// The second tap plays the file, handing its name to the video player.
		button.performClick();
		Intent play = nextIntent();
		assertEquals(VideoPlayHandler.class.getName(), play.getComponent().getClassName());
		assertEquals("Programme_Elite_de_Vendor.mp4", play.getStringExtra("VideoPlayHandler_name_extra"));
	}

	@Test
	public void pointsShowTheTotalAndTheCompletedActivities() throws Exception
	{
		Elite_Menu_LoggedIn menu = loggedInMenu(LUC, "radiateur33");
		// The offer point is registered directly before the screen opens, so the list must show it
		// as done.
		Webservice.RegistrerPoint(app, Points.pointType.CF2_offer_sent_via_mail);
		tapText(menu, "My points");
		Elite_Activities screen = follow(Elite_Activities.class);
		ListView list = (ListView) screen.findViewById(R.id.mainListView);
		// The rows are read only once the adapter exists.
		waitFor(() -> list.getAdapter() != null);
		int total = 0;
		boolean offerChecked = false;
		// Each row is built through the adapter. A visible tick image marks a completed activity,
		// and only those rows add their points to the total checked below.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			View row = list.getAdapter().getView(i, null, list);
			String description = ((TextView) row.findViewById(R.id.textview_description)).getText().toString();
			boolean checked = row.findViewById(R.id.imageView1).getVisibility() == View.VISIBLE;
			if (checked)
				total += Integer.parseInt(((TextView) row.findViewById(R.id.textView_points)).getText().toString());
			if (description.equals("Send a floor heating offer by e-mail"))
				offerChecked = checked;
		}
		// There are 31 rows, completed or not.
		assertEquals(31, list.getAdapter().getCount());
		assertTrue(offerChecked);
		assertEquals(text(R.string.Elite_activities_total_points_header_left), ((TextView) screen.findViewById(R.id.textView_activities_mypoints_left)).getText().toString());
		// The header reads a space, the total, a space, then the right-hand string; a total of 15
		// gives a leading space, 15, a space and that string.
		assertEquals(" " + total + " " + text(R.string.Elite_activities_total_points_header_right), ((TextView) screen.findViewById(R.id.textView_activities_mypoints_right)).getText().toString());
	}

	@Test
	public void giftShopIsOpenedWithTheMembersToken() throws Exception
	{
		tapText(loggedInMenu(MARIE, "plombier69"), "Gifts");
		WebView web = (WebView) follow(Elite_Gifts.class).findViewById(R.id.webView_banner);
		// The shop address is the gifts base followed by the member's token. It is loaded over
		// https with the user agent set to Android.
		assertEquals(Util.url_gifts + Credentials.GetUsertoken(), shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https:"));
		assertEquals("Android", web.getSettings().getUserAgentString());
	}

	@Test
	public void accountLoadsAndSavesTheMembersFields() throws Exception
	{
		Elite_Menu_LoggedIn menu = loggedInMenu(LUC, "radiateur33");
		tapText(menu, "My account");
		Elite_Userinfo account = follow(Elite_Userinfo.class);
		waitFor(() -> account.findViewById(R.id.elite_userinfo_edittext_name).isEnabled());
		assertEquals("Luc Bernard", ((EditText) account.findViewById(R.id.elite_userinfo_edittext_name)).getText().toString());
		assertEquals(LUC, ((EditText) account.findViewById(R.id.elite_userinfo_edittext_email)).getText().toString());
		// The nanoTime suffix makes the city differ from any value saved earlier, so reading it
		// back proves that this save happened.
		String city = "Mérignac " + System.nanoTime();
		type(account, R.id.elite_userinfo_edittext_city, city);
		account.findViewById(R.id.elite_userinfo_button_validate).performClick();
		// Saving first shows a progress dialog. Once that is gone, the latest dialog is the alert
		// confirming the update.
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		assertEquals(text(R.string.Elite_userinfo_updated), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

		// The account screen is opened again from the menu, so the city read here is the saved
		// one, not the text just typed.
		tapText(menu, "My account");
		Elite_Userinfo reopened = follow(Elite_Userinfo.class);
		waitFor(() -> reopened.findViewById(R.id.elite_userinfo_edittext_name).isEnabled());
		assertEquals(city, ((EditText) reopened.findViewById(R.id.elite_userinfo_edittext_city)).getText().toString());
	}

	@Test
	public void priceSettingsEarnTheirPointOnce() throws Exception
	{
		assertTrue(Webservice.Login(MARIE, "plombier69"));
		// The settings screen is built directly while logged in. Toasts from its setup are cleared
		// so that only the clicks are counted.
		FloorHeating_SettingsView settings = Robolectric.buildActivity(FloorHeating_SettingsView.class).setup().get();
		ShadowToast.reset();
		settings.findViewById(R.id.floor_settings_currency_dollar).performClick();
		assertEquals(Points.GetBonusText(app, "10"), ShadowToast.getTextOfLatestToast());
		// A second currency change earns nothing: the toast count stays at one.
		settings.findViewById(R.id.floor_settings_currency_euro).performClick();
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
