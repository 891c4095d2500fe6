/*
 * Checks the Elite rules through static helpers: activity ids and bonus text from Points, the
 * once-a-day stamps in Util, the token kept by Credentials, and the answers Webservice parses.
 * Each test runs after EliteTestBase has cleared the statics and started the menu in French. Call
 * order inside a test matters, because the first offer check writes today's stamp and the saved
 * token decides what each later Webservice call answers.
 */
package com.obronex.hs.elite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.obronex.hs.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the Elite jobs rest on: point ids, the once-a-day offer check, login state and the web service answers. */
@RunWith(RobolectricTestRunner.class)
public class EliteRulesTest extends EliteTestBase
{
	@Test
	public void pointIdsAndBonusText()
	{
		assertEquals("App-login", Points.GetActivityId(Points.pointType.elite_signIn));
		assertEquals("App-CF2Offer", Points.GetActivityId(Points.pointType.CF2_offer_sent_via_mail));
		assertEquals("App-Burner-Igition-video-1", Points.GetActivityId(Points.pointType.App_Burner_Igition_video_1));
		assertEquals("App-DV-dp-video-2", Points.GetActivityId(Points.pointType.App_DV_dp_video_2));
		assertEquals("Congratulations! You have earned 50 Elite points.", Points.GetBonusText(app, "50"));
	}

	@Test
	public void offerPointsAreCountedOncePerDay()
	{
		// The first call finds no stamp for today, so it answers false and writes one. The second
		// call on the same day then sees that stamp and answers true.
		assertFalse(Util.HasReceivedCFOfferPointsToday(app));
		assertTrue(Util.HasReceivedCFOfferPointsToday(app));
		// The living offer keeps its own stamp, so the CF offer check above leaves it unset.
		assertFalse(Util.HasReceivedlivingOfferPointsToday(app));
		// a stamp from yesterday counts as not today, and is renewed
		app.getSharedPreferences("elite_preferences", Context.MODE_PRIVATE).edit().putLong("CFOfferPointsToday", System.currentTimeMillis() - 24L * 3600 * 1000).commit();
		// A stamp exactly 24 hours old reads as not today. The call then stores a fresh stamp,
		// which the next line finds.
		assertFalse(Util.HasReceivedCFOfferPointsToday(app));
		assertTrue(Util.HasReceivedCFOfferPointsToday(app));
	}

	@Test
	public void loginStateFollowsTheStoredToken()
	{
		assertFalse(Credentials.IsloggedIn());
		Credentials.SaveUserToken("abc");
		assertTrue(Credentials.IsloggedIn());
		assertEquals("abc", Credentials.GetUsertoken());
		Credentials.ClearUserTiken();
		assertFalse(Credentials.IsloggedIn());
	}

	@Test
	public void webserviceAnswersAreParsedAndFailuresReported()
	{
		// A wrong password and an unknown address both answer false rather than throwing.
		assertFalse(Webservice.Login("marie.martin@example.fr", "wrong"));
		assertFalse(Webservice.SendLogin("nobody@example.fr"));
		// an unknown token
		Credentials.SaveUserToken("unknown");
		// With a token the service does not know, points fall back to "0", and the activity and
		// user calls give null.
		assertEquals("0", Webservice.GetPoints());
		assertNull(Webservice.GetActivities());
		assertNull(Webservice.GetUserInfo());

		// The address in upper case still logs in, and a successful login replaces the stored
		// token.
		assertTrue(Webservice.Login("MARIE.MARTIN@example.fr", "plombier69"));
		assertFalse("unknown".equals(Credentials.GetUsertoken()));
		User user = Webservice.GetUserInfo();
		assertEquals("Martin Thermique", user.getCompany());
		assertEquals("69002", user.getZipCode());
		assertEquals("0478123456", user.getPhoneNumber());
		assertEquals("false", user.getIsOwner());
		List<Activities> activities = Webservice.GetActivities();
		assertEquals("Log in to the Elite app", activities.get(0).getDescription());
		assertEquals("20", activities.get(0).getPoints());
		// Updating succeeds with the token from the login and fails once the token is swapped back
		// to an unknown one.
		assertTrue(Webservice.UpdateUser(user));
		Credentials.SaveUserToken("unknown");
		assertFalse(Webservice.UpdateUser(user));
	}

	@Test
	public void pointToastsTellSuccessFailureAndOffline()
	{
		// Toasts left by earlier tests are cleared so the count below starts at zero.
		ShadowToast.reset();
		// logged out: no points, nothing shown
		Credentials.SaveUserToken("");
		// An empty token counts as logged out, so no point is sent and no toast appears.
		Webservice.RegistrerPoint(app, Points.pointType.CF2_insert_save_prices_settings);
		assertEquals(0, ShadowToast.shownToastCount());
		Credentials.SaveUserToken("unknown");
		Webservice.RegistrerPoint(app, Points.pointType.CF2_insert_save_prices_settings);
		assertEquals(text(R.string.general_ServerCouldNotBeContacted), ShadowToast.getTextOfLatestToast());
		// Removing the active network makes the same call report no connection instead of the
		// server failure.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Webservice.RegistrerPoint(app, Points.pointType.CF2_insert_save_prices_settings);
		assertEquals(text(R.string.general_NoInternetConnection), ShadowToast.getTextOfLatestToast());
	}
}
