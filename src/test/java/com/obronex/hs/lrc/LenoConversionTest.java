/*
 * Drives the LENO screens (information, instructions video, flow calculator with its valve
 * selector) and the conversion screens (unit converter and equation solver) as a user would, and
 * checks the values they display. Each test opens its app from the main menu through the balancing
 * group. The calculator tests keep the calculator in calc, so chooseValve can pause it while the
 * selector is in front and resume it afterwards. The video test downloads from StubServers and
 * compares the stored file with the server's copy.
 */
package com.obronex.hs.lrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.obronex.hs.Conversion_Converter;
import com.obronex.hs.Conversion_Equation;
import com.obronex.hs.Conversion_Main;
import com.obronex.hs.LENO_Calculator;
import com.obronex.hs.LENO_Information_Main;
import com.obronex.hs.LENO_Main;
import com.obronex.hs.LENO_MovieView;
import com.obronex.hs.LENO_ValveSelector;
import com.obronex.hs.R;
import com.obronex.hs.VideoPlayHandler;
import com.obronex.stubs.StubServers;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** LENO (menu, information, video, flow calculator) and conversion, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class LenoConversionTest extends LrcTestBase
{
	/**
	 * Set by calculator() and used by chooseValve, so a test must open the calculator before
	 * choosing a valve.
	 */
	private ActivityController<LENO_Calculator> calc;

	private LENO_Main lenoMain() throws Exception
	{
		return open(R.string.general_main_balancing, R.string.leno_title, LENO_Main.class);
	}

	private Conversion_Main conversionMain() throws Exception
	{
		return open(R.string.general_main_balancing, R.string.conversion_name, Conversion_Main.class);
	}

	private LENO_Calculator calculator() throws Exception
	{
		click(lenoMain(), R.id.leno_main_measuring_button);
		calc = launch(LENO_Calculator.class);
		return calc.get();
	}

	/** Opens the valve selector, picks type and size, and comes back with Back. */
	private void chooseValve(String type, String dn) throws Exception
	{
		click(calc.get(), R.id.leno_changevalve_button);
		LENO_ValveSelector s = follow(LENO_ValveSelector.class);
		// The calculator is paused while the selector is in front and resumed after it finishes,
		// as Android would do; the choice then shows on the calculator.
		calc.pause();
		tapText(s, type);
		tapText(s, dn);
		s.finish();
		calc.resume();
	}

	private static void enter(Activity a, int id, String text)
	{
		EditText field = (EditText) a.findViewById(id);
		field.setText(text);
		// The field is taken up through its Done action, as a keyboard would send it; the Next
		// action leaves it unchanged.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	/**
	 * Checking a radio button is enough for the screens to convert their shown values, as the
	 * converter test shows.
	 */
	private static void check(Activity a, int id)
	{
		((RadioButton) a.findViewById(id)).setChecked(true);
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// jobs

	@Test
	public void lenoMenuOpensInformationVideoAndCalculator() throws Exception
	{
		LENO_Main main = lenoMain();
		click(main, R.id.leno_main_information_button);
		LENO_Information_Main info = follow(LENO_Information_Main.class);
		// The information text is searched for from the window's decor view down.
		assertNotNull(find(info.getWindow().getDecorView(), info.getString(R.string.leno_information_text)));
		// The menu activity is tapped again after each follow, so all three buttons are tried from
		// the same menu.
		click(main, R.id.leno_main_instructions_button);
		follow(LENO_MovieView.class);
		click(main, R.id.leno_main_measuring_button);
		follow(LENO_Calculator.class);
	}

	@Test
	public void lenoVideoDownloadsFromTheServerThenPlays() throws Exception
	{
		StubServers.start();
		LENO_Main main = lenoMain();
		// Removing a stored copy puts the screen in its not-yet-downloaded state, so the download
		// path is exercised.
		main.deleteFile("leno_instructions.mp4");
		click(main, R.id.leno_main_instructions_button);
		LENO_MovieView v = follow(LENO_MovieView.class);
		click(v, R.id.video_download_button);
		assertEquals(View.VISIBLE, v.findViewById(R.id.video_progress_text).getVisibility());
		assertEquals("Downloading", text(v, R.id.video_progress_text));
		// isDownloading turns false when the download ends; after that the progress text is hidden
		// and videoFound is set.
		waitFor(() -> !LENO_MovieView.isDownloading);
		assertTrue(LENO_MovieView.videoFound);
		assertEquals(View.INVISIBLE, v.findViewById(R.id.video_progress_text).getVisibility());
		// The saved file must equal the stub server's copy, compared as strings.
		assertEquals(new String(Files.readAllBytes(new File(StubServers.ROOT, "ftp/videos/leno/leno_instructions.mp4").toPath())),
				new String(Files.readAllBytes(v.getFileStreamPath("leno_instructions.mp4").toPath())));
		click(v, R.id.video_frame);
		Intent play = nextIntent();
		assertEquals(VideoPlayHandler.class.getName(), play.getComponent().getClassName());
		assertEquals("leno_instructions.mp4", play.getStringExtra("VideoPlayHandler_name_extra"));
	}

	@Test
	public void calculatorShowsFlowOfChosenValvePresettingAndPressure() throws Exception
	{
		LENO_Calculator c = calculator();
		// Before a valve is chosen a prompt text is shown; choosing one hides it with GONE.
		assertEquals(View.VISIBLE, c.findViewById(R.id.leno_select_text).getVisibility());
		chooseValve("MSV - BD", "DN 20");
		assertEquals("MSV - BD, DN 20", text(c, R.id.leno_type_label));
		assertEquals(View.GONE, c.findViewById(R.id.leno_select_text).getVisibility());
		// -1 means the valve picture was not created from a resource id; the selector test shows
		// the pictures are assets named after the label.
		assertEquals(-1, shadowOf((BitmapDrawable) ((ImageView) c.findViewById(R.id.leno_valve_image)).getDrawable()).getCreatedFromResId());
		// A new choice starts at presetting 0.5; the pressure starts at 0.2, the value in the flow
		// formula below.
		assertEquals("0.5", text(c, R.id.leno_valve_edit));
		assertEquals("0.12", text(c, R.id.leno_flow_result)); // 0.2^0.49 * 0.27
		enter(c, R.id.leno_valve_edit, "2");
		// The bar counts half steps: presetting 2 is progress 4, and progress 14 is presetting 7.0
		// further down.
		assertEquals(4, ((SeekBar) c.findViewById(R.id.leno_valve_bar)).getProgress());
		// Entering a new pressure recomputes the flow at the new presetting 2.
		enter(c, R.id.leno_pressure_edit, "0.5");
		assertEquals("1.34", text(c, R.id.leno_flow_result)); // 0.5^0.5 * 1.89 m3/h
	}

	@Test
	public void conversionMenuOpensConverterAndEquations() throws Exception
	{
		Conversion_Main main = conversionMain();
		click(main, R.id.conversion_main_segment_button);
		follow(Conversion_Converter.class);
		click(main, R.id.conversion_main_compact_button);
		follow(Conversion_Equation.class);
	}

	@Test
	public void converterShowsTypedValuesInTheChosenUnit() throws Exception
	{
		Conversion_Main main = conversionMain();
		click(main, R.id.conversion_main_segment_button);
		Conversion_Converter c = follow(Conversion_Converter.class);
		type(c, R.id.conversion_conversion_pressurefield, "2.5");
		check(c, R.id.conversion_conversion_pressurebutton5);
		// A typed value is read in the unit checked before and rewritten in place when another
		// unit is checked: 2.5 becomes 2.5 * 14.503 = 36.2575.
		assertEquals("36.2575", text(c, R.id.conversion_conversion_pressurefield));
		type(c, R.id.conversion_conversion_flowfield, "7.2");
		check(c, R.id.conversion_conversion_flowbutton4);
		// 7.2 * 16.666 = 119.9952, and below 3000 / 1000 = 3.0.
		assertEquals("119.9952", text(c, R.id.conversion_conversion_flowfield));
		type(c, R.id.conversion_conversion_powerfield, "3000");
		check(c, R.id.conversion_conversion_powerbutton2);
		assertEquals("3.0", text(c, R.id.conversion_conversion_powerfield));
		type(c, R.id.conversion_conversion_tempfield, "100");
		check(c, R.id.conversion_conversion_tempbutton2);
		// 100 * 1.8 + 32 = 212.
		assertEquals("212.0", text(c, R.id.conversion_conversion_tempfield));
		// 32 is typed while the second temperature unit is checked, so it becomes 273.15 in the
		// third unit and 0.0 in the first.
		type(c, R.id.conversion_conversion_tempfield, "32");
		check(c, R.id.conversion_conversion_tempbutton3);
		assertEquals("273.15", text(c, R.id.conversion_conversion_tempfield));
		check(c, R.id.conversion_conversion_tempbutton1);
		assertEquals("0.0", text(c, R.id.conversion_conversion_tempfield));
	}

	@Test
	public void equationsSolveForEachUnknownInBothModes() throws Exception
	{
		Conversion_Main main = conversionMain();
		click(main, R.id.conversion_main_compact_button);
		Conversion_Equation e = follow(Conversion_Equation.class);
		int q = R.id.conversion_equation_flowfield, kvW = R.id.conversion_equation_valve_powerfield, pT = R.id.conversion_equation_pressure_tempfield;
		// pressure mode: Q = Kv * sqrt(dP)
		String[][] pressure = { { "", "2", "4", "4.0", "" }, { "4", "2", "", "", "4.0" }, { "4", "", "4", "", "" } };
		String[] kv = { "2", "2", "2.0" };
		for (int i = 0; i < 3; i++)
		{
			// Reset before each case, so no value from the last one is taken as given.
			click(e, R.id.conversion_equation_resetbutton);
			type(e, q, pressure[i][0]);
			type(e, kvW, pressure[i][1]);
			type(e, pT, pressure[i][2]);
			click(e, R.id.conversion_equation_calculatebutton);
			// Row 0 solves Q = 2 * sqrt(4) = 4.0, row 1 dP = (4 / 2)^2 = 4.0, row 2 Kv = 4 /
			// sqrt(4) = 2.0; typed values come back unchanged.
			assertEquals(i == 0 ? "4.0" : pressure[i][0], text(e, q));
			assertEquals(kv[i], text(e, kvW));
			assertEquals(i == 1 ? "4.0" : pressure[i][2], text(e, pT));
		}
		// power mode: Q [l/h] = 0.86 * P [W] / dT [K], shown in m3/h
		click(e, R.id.conversion_equation_switch);
		assertEquals(e.getString(R.string.conversion_equation_input2_type2), text(e, R.id.conversion_equation_input2));
		type(e, kvW, "1000");
		type(e, pT, "20");
		click(e, R.id.conversion_equation_calculatebutton);
		// 0.86 * 1000 / 20 = 43 l/h, shown as 0.043 m3/h; the second flow unit shows it as 43.0.
		assertEquals("0.043", text(e, q));
		check(e, R.id.conversion_equation_flowbutton2);
		assertEquals("43.0", text(e, q));
		click(e, R.id.conversion_equation_resetbutton);
		type(e, q, "43");
		type(e, kvW, "1000");
		click(e, R.id.conversion_equation_calculatebutton);
		// The second flow unit is still checked after reset, so 43 is read as l/h: 0.86 * 1000 /
		// 43 = 20.
		assertEquals("20.0", text(e, pT));
		click(e, R.id.conversion_equation_resetbutton);
		type(e, q, "43");
		type(e, pT, "20");
		click(e, R.id.conversion_equation_calculatebutton);
		// 43 * 20 / 0.86 = 1000.
		assertEquals("1000.0", text(e, kvW));
		// a temperature difference: 20 K is 36 °F
		check(e, R.id.conversion_equation_tempbutton2);
		assertEquals("36.0", text(e, pT));
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// rules

	@Test
	public void flowIsConvertedIntoEachUnitOfTheShuffle() throws Exception
	{
		LENO_Calculator c = calculator();
		chooseValve("MSV - O", "DN 50");
		// MSV - O has no presetting: the field shows NA and its bar is disabled.
		assertEquals("NA", text(c, R.id.leno_valve_edit));
		assertTrue(!c.findViewById(R.id.leno_valve_bar).isEnabled());
		// Q = 0.2^0.5 * 20.3 = 9.0785 m3/h
		String[] units = { "l/s", "l/h", "USgpm", "m3/h", "l/s" };
		String[] flows = { "2.52", "9078.44", "39.95", "9.08", "2.52" };
		// The flow starts in m3/h; each tap moves one unit on and the fifth wraps back to l/s:
		// 9.07844 / 3.6 = 2.52 l/s, and 9.07844 * 1000 = 9078.44 l/h.
		for (int i = 0; i < units.length; i++)
		{
			click(c, R.id.leno_shuffle_button);
			assertEquals(units[i], text(c, R.id.leno_units_lable));
			assertEquals(flows[i], text(c, R.id.leno_flow_result));
		}
	}

	@Test
	public void pressureAndPresettingKeepToTheirLimits() throws Exception
	{
		LENO_Calculator c = calculator();
		chooseValve("MSV - B", "DN 15");
		assertEquals("0 4.0", text(c, R.id.leno_valveNumberMin) + " " + text(c, R.id.leno_valveNumberMax));
		enter(c, R.id.leno_pressure_edit, "1.5");
		// A pressure above the limit is set back to 1.0 with the high warning; 0.02, below it,
		// only warns and is kept.
		assertEquals("1.0", text(c, R.id.leno_pressure_edit));
		assertEquals(c.getString(R.string.leno_calculator_pressure_warning_high), ShadowToast.getTextOfLatestToast());
		enter(c, R.id.leno_pressure_edit, "0.02");
		assertEquals(c.getString(R.string.leno_calculator_pressure_warning), ShadowToast.getTextOfLatestToast());
		// the keyboard's Next key leaves both fields as they are
		((EditText) c.findViewById(R.id.leno_pressure_edit)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
		((EditText) c.findViewById(R.id.leno_valve_edit)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
		// The kept 0.02 is the pressure the F2 flow below is worked from.
		assertEquals("0.02", text(c, R.id.leno_pressure_edit));
		enter(c, R.id.leno_valve_edit, "5");
		assertEquals(c.getString(R.string.leno_valve_warning_high), ShadowToast.getTextOfLatestToast());
		// 5 is above MSV - B's maximum of 4.0, so the high warning is shown.
		assertEquals(0, ((SeekBar) c.findViewById(R.id.leno_valve_bar)).getProgress());
		// F2: presettings below the valve's range are marked "-", above it "#N/A"
		chooseValve("MSV - F2", "DN 100");
		assertEquals("1.5 7.0", text(c, R.id.leno_valveNumberMin) + " " + text(c, R.id.leno_valveNumberMax));
		enter(c, R.id.leno_valve_edit, "1.0");
		// 1.0 is below the F2 DN 100 minimum of 1.5.
		assertEquals(c.getString(R.string.leno_valve_warning_low), ShadowToast.getTextOfLatestToast());
		((SeekBar) c.findViewById(R.id.leno_valve_bar)).setProgress(14);
		// Moving the bar writes the presetting back into the field: progress 14 is 7.0, the top of
		// the range.
		assertEquals("7.0", text(c, R.id.leno_valve_edit));
		assertEquals("2.8", text(c, R.id.leno_flow_result)); // exponent 1: 0.02 * 140
	}

	@Test
	public void selectorOffersEverySizeOfTheTablesWithItsPicture() throws Exception
	{
		LENO_Calculator c = calculator();
		click(c, R.id.leno_changevalve_button);
		LENO_ValveSelector s = follow(LENO_ValveSelector.class);
		// The frame holds one button per size of the type last tapped; tapping another type
		// refills it.
		ViewGroup frame = (ViewGroup) s.findViewById(R.id.leno_selector_valveframe);
		String[] types = { "MSV - B", "MSV - BD", "MSV - O", "MSV - F2" };
		String[] sizes = { "DN 15 DN 20 DN 25 DN 32 DN 40 DN 50 ", "DN 15 DN 20 DN 25 DN 32 DN 40 DN 50 ", "DN 15 DN 20 DN 25 DN 32 DN 40 DN 50 ",
				"DN 65 DN 80 DN 100 DN 125 DN 150 DN 200 DN 250 DN 300 " };
		for (int t = 0; t < types.length; t++)
		{
			tapText(s, types[t]);
			String shown = "";
			for (int i = 0; i < frame.getChildCount(); i++)
			{
				String dn = ((android.widget.Button) frame.getChildAt(i)).getText().toString();
				shown += dn + " ";
				frame.getChildAt(i).performClick();
				String label = text(c, R.id.leno_type_label);
				// Each size's picture must exist in the assets, named from the label: MSV - B, DN
				// 15 gives valve_msvb_dn15.png; open throws if it is missing.
				c.getAssets().open("valve_" + label.replace(" ", "").replace("-", "").replace(",", "_").toLowerCase() + ".png").close();
			}
			// The trailing space comes from the loop appending one after each size.
			assertEquals(sizes[t], shown);
		}
	}
}
