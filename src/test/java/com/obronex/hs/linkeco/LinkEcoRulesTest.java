/*
 * Drives the LinkEco link and eco offer calculators through their screens and checks the totals
 * they show, how out-of-range or blank fields are corrected, the alert shown when no prices are
 * set, the settings' round trip through the savedfactors file, and the HTML attachment of the
 * offer mail. Prices are written straight into the static LinkEco_ValueHolder fields before a
 * calculator is opened. Counts are then typed into its fields and the result text is read back.
 * The mail helper taps the sum frame and unpacks the chooser Intent this starts, and the base
 * class resets the statics before each test.
 */
package com.obronex.hs.linkeco;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.obronex.hs.LinkEco_Calculator1;
import com.obronex.hs.LinkEco_Calculator3;
import com.obronex.hs.LinkEco_MainEco;
import com.obronex.hs.LinkEco_MainLink2;
import com.obronex.hs.LinkEco_SettingsView;
import com.obronex.hs.LinkEco_StartPage;
import com.obronex.hs.R;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.LinkEco_ValueHolder;
import com.obronex.hs.util.Util;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The price rules of both offer calculators, the savedfactors file and the offer mail. */
@RunWith(RobolectricTestRunner.class)
public class LinkEcoRulesTest extends LinkEcoTestBase
{
	LinkEco_Calculator1 linkOffer() throws Exception
	{
		// Item 2 of the link carousel opens the link calculator; open also checks that the tap
		// starts an activity the manifest knows.
		return open(carousel(R.id.startpage_linkButton, LinkEco_MainLink2.class), 2, LinkEco_Calculator1.class);
	}

	/** The link offer with prices for LinkCC, RAV/RAVL and hours, and the counts 2, 5 and 3 after a startup fee of 200. */
	LinkEco_Calculator1 linkOfferWithCounts() throws Exception
	{
		// Prices go into the statics before the calculator opens; with these counts the
		// undiscounted total is 200 + 2*100 + 5*20 + 3*50 = 650.
		LinkEco_ValueHolder.calc1_linkcc_factor = 100.0;
		LinkEco_ValueHolder.calc1_rav_ravl_factor = 20.0;
		LinkEco_ValueHolder.calc1_hours_factor = 50.0;
		LinkEco_Calculator1 calc = linkOffer();
		type(calc, R.id.calc1_startup_result, "200");
		type(calc, R.id.calc1_linkcc_result, "2");
		type(calc, R.id.calc1_rav_ravl_result, "5");
		type(calc, R.id.calc1_hours_result, "3");
		return calc;
	}

	/** The eco offer with prices for the thermostat, RAV and hours, and the counts 4, 2 and 3. */
	LinkEco_Calculator3 ecoOfferWithCounts() throws Exception
	{
		// The eco calculator takes its RAV and hour prices from these calc1 fields, as its totals
		// show: 4*25 + 2*50 + 3*40 = 320 before any startup fee.
		LinkEco_ValueHolder.calc3_heizkorper_factor = 25.0;
		LinkEco_ValueHolder.calc1_rav_ravl_factor = 50.0;
		LinkEco_ValueHolder.calc1_hours_factor = 40.0;
		LinkEco_Calculator3 calc = open(carousel(R.id.startpage_ecoButton, LinkEco_MainEco.class), 2, LinkEco_Calculator3.class);
		type(calc, R.id.calc3_ecora_result, "4");
		type(calc, R.id.calc3_RAV_result, "2");
		type(calc, R.id.calc3_hours_result, "3");
		return calc;
	}

	/** Taps the sum frame; returns the attached HTML read as UTF-8 and the mail Intent in sent[0]. */
	static String mail(Activity calc, Intent[] sent) throws Exception
	{
		calc.findViewById(R.id.calcSumFrame).performClick();
		// The app wraps its send Intent in a chooser, so the real one is the chooser's
		// EXTRA_INTENT; the first Uri of its EXTRA_STREAM list is the HTML file, read back by
		// path.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		sent[0] = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		ArrayList<Uri> files = sent[0].getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		return new String(Files.readAllBytes(new File(files.get(0).getPath()).toPath()), "UTF-8");
	}

	@Test
	public void linkOfferDiscountsAllButThePhoneItemsAndKeepsFieldsInRange() throws Exception
	{
		// Only this test prices a phone item; the expected totals show it is added after the
		// discount, not cut by it.
		LinkEco_ValueHolder.calc1_phone_connector_factor = 80.0;
		LinkEco_Calculator1 calc = linkOfferWithCounts();
		type(calc, R.id.calc1_phone_connector_result, "1");
		type(calc, R.id.calc1_discount_result, "10");
		// (200 + 2*100 + 5*20 + 3*50) * 0.9 + 1*80
		assertEquals("665.0", text(calc, R.id.calc1_resultText));

		// a count above the bar's maximum (50) becomes the maximum
		type(calc, R.id.calc1_linkcc_result, "75");
		assertEquals("50", text(calc, R.id.calc1_linkcc_result));
		// With LinkCC capped at 50: (200 + 50*100 + 100 + 150) * 0.9 + 80 = 4985.
		assertEquals("4985.0", text(calc, R.id.calc1_resultText));
		// the startup fee drops a leading zero, an empty field becomes 0
		type(calc, R.id.calc1_startup_result, "007");
		assertEquals("7", text(calc, R.id.calc1_startup_result));
		type(calc, R.id.calc1_startup_result, "");
		assertEquals("0", text(calc, R.id.calc1_startup_result));
		// With the fee now 0: (5000 + 100 + 150) * 0.9 + 80 = 4805.
		assertEquals("4805.0", text(calc, R.id.calc1_resultText));
	}

	@Test
	public void linkOfferWithoutPricesAsksForTheSettings() throws Exception
	{
		LinkEco_Calculator1 calc = linkOffer();
		// Opening the calculator shows no alert; it appears once a count is typed while the total
		// is still 0.0.
		assertEquals(null, alert());
		type(calc, R.id.calc1_linkcc_result, "3");
		assertEquals("0.0", text(calc, R.id.calc1_resultText));
		assertEquals(calc.getString(R.string.general_calculator_settings_alert), alert());
	}

	@Test
	public void ecoOfferPricesThermostatsRavAndHoursButNotRtd() throws Exception
	{
		LinkEco_Calculator3 calc = ecoOfferWithCounts();
		type(calc, R.id.calc3_startup_result, "100");
		type(calc, R.id.calc3_rtd_result, "6");
		// 100 + 4*25 + 2*50 + 3*40 = 420; the six RTD units add nothing.
		assertEquals("420.0", text(calc, R.id.calc3_resultText));
		type(calc, R.id.calc3_discount_result, "10");
		// The discount applies to the whole sum, startup fee included: 420 * 0.9 = 378.
		assertEquals("378.0", text(calc, R.id.calc3_resultText));
	}

	@Test
	public void savedFactorsRoundTrip() throws Exception
	{
		LinkEco_StartPage start = startPage();
		start.findViewById(R.id.global_bottombar_settingsbutton).performClick();
		ActivityController<LinkEco_SettingsView> settings = launch(LinkEco_SettingsView.class);
		int[] fields = { R.id.settings_linkcc_edit, R.id.settings_linkcc_nsu_edit, R.id.settings_livingconnector_edit,
				R.id.settings_rav_ravl_edit, R.id.settings_underputz_edit, R.id.settings_steckdosen_edit,
				R.id.settings_signalverstarker_edit, R.id.settings_roomsensor_edit, R.id.settings_hydronic_edit,
				R.id.settings_thermo_edit, R.id.settings_boiler_edit, R.id.settings_heizkorper_edit,
				R.id.settings_houryrate_edit, R.id.settings_ccaddress_edit, R.id.settings_template_edit,
				R.id.settings_phone_connector_edit, R.id.settings_phone_butler_edit };
		String[] values = { "1.0", "2.0", "3.0", "4.0", "5.0", "6.0", "7.0", "8.0", "9.0", "10.0", "11.0", "12.5",
				"13.0", "cc@example.com", "Hello, here is the offer", "16.0", "17.0" };
		// Fields and values pair by index, so both arrays must keep the same order and length, 17
		// each.
		for (int i = 0; i < fields.length; i++)
			type(settings.get(), fields[i], values[i]);
		// Checked once the settings screen is paused: each value as typed, in field order, each
		// followed by a |.
		settings.pause();
		assertEquals(String.join("|", values) + "|", Util.loadFileInput("savedfactors", start));

		// freshApp clears the holder's statics before loadSettings reads the file back;
		// makeSettingsArray must then list the values in the file's order.
		freshApp();
		LinkEco_StartPage.loadSettings(menu);
		assertArrayEquals(values, LinkEco_ValueHolder.makeSettingsArray().toArray());
	}

	@Test
	public void linkOfferMailHasTheStartupFeeTheCountedRowsAndTheTotals() throws Exception
	{
		LinkEco_ValueHolder.cc_address = "boss@example.com";
		LinkEco_ValueHolder.email_template = "Offer for you";
		LinkEco_Calculator1 calc = linkOfferWithCounts();
		// Set after the calculator opens; the mail's amounts carry it after a space, as in 200.0
		// €.
		General_ValueHolder.currency = "€";
		type(calc, R.id.calc1_discount_result, "10");
		// 650 * 0.9 = 585; the mail below repeats both totals.
		assertEquals("585.0", text(calc, R.id.calc1_resultText));

		Intent[] sent = new Intent[1];
		String h = mail(calc, sent);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, sent[0].getAction());
		assertArrayEquals(new String[] { "boss@example.com" }, sent[0].getStringArrayExtra(Intent.EXTRA_CC));
		assertEquals(calc.getString(R.string.email_subject), sent[0].getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(h.contains("charset=utf-8") && h.contains("Offer for you<br /><br /><table>"));
		// The startup fee row has no code, a count of 1.0 and the typed fee as its price, written
		// 200.0 in this mail.
		assertTrue(h.contains("<td>" + calc.getString(R.string.calc1_startup_fee) + "</td><td>-</td><td>200.0</td><td>1.0</td><td>200.0 €</td>"));
		assertTrue(h.contains("<td>" + calc.getString(R.string.calc1_LinkCC) + "</td><td>" + calc.getString(R.string.code_linkcc)
				+ "</td><td>2.0</td><td>100.0</td><td>200.0 €</td>"));
		// RAV/RAVL row 5 * 20 = 100; hours row 3 * 50 = 150.
		assertTrue(h.contains("<td>5.0</td><td>20.0</td><td>100.0 €</td>"));
		assertTrue(h.contains("<td>3.0</td><td>50.0</td><td>150.0 €</td>"));
		// LinkCC NSU has no count here and gets no row.
		assertFalse(h.contains(calc.getString(R.string.calc1_linkcc_nsu)));
		assertTrue(h.contains("<td>Total</td><td></td><td></td><td></td><td>650.0 €</td>"));
		assertTrue(h.contains("<td>Discount</td><td></td><td></td><td></td><td>10.0%</td>"));
		// The attachment ends with the discounted total, the table's close and a <br>.
		assertTrue(h.endsWith("<td>Total discounted</td><td></td><td></td><td></td><td>585.0 €</td></table><br>"));
	}

	@Test
	public void ecoOfferMailRowsAndTotalsMatchTheScreen() throws Exception
	{
		LinkEco_Calculator3 calc = ecoOfferWithCounts();
		General_ValueHolder.currency = "€";
		type(calc, R.id.calc3_startup_result, "150");
		type(calc, R.id.calc3_discount_result, "5");
		// 150 + 100 + 100 + 120 = 470, and 470 * 0.95 = 446.5.
		assertEquals("446.5", text(calc, R.id.calc3_resultText));
		String h = mail(calc, new Intent[1]);
		// Unlike the link mail, the eco mail writes the startup fee and the counts as they were
		// typed (150, 4), while prices and amounts keep a decimal.
		assertTrue(h.contains("<td>" + calc.getString(R.string.calc1_startup_fee) + "</td><td>-</td><td>150</td><td>1.0</td><td>150.0 €</td>"));
		assertTrue(h.contains("<td>" + calc.getString(R.string.calc3_ecora) + "</td><td>" + calc.getString(R.string.code_heizkorper)
				+ "</td><td>4</td><td>25.0</td><td>100.0 €</td>"));
		assertTrue(h.contains("<td>2</td><td>50.0</td><td>100.0 €</td>"));
		assertTrue(h.contains("<td>3</td><td>40.0</td><td>120.0 €</td>"));
		// No RTD count is typed in this test, and no RTD row appears.
		assertFalse(h.contains(calc.getString(R.string.calc3_RTD)));
		assertTrue(h.contains("<td>Total</td><td></td><td></td><td></td><td>470.0 €</td>"));
		assertTrue(h.endsWith("<td>Total discounted</td><td></td><td></td><td></td><td>446.5 €</td></table><br>"));
	}
}
