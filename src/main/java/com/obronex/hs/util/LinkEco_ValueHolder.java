/*
 * Holds session-wide state for the link and eco calculators in static fields, so every screen
 * reads and writes the same values without passing them around. The make...Array methods build
 * parallel lists for calculator 1 (17 entries) and calculator 3 (6 entries), in which one index
 * names the same line item across the name, value, factor and code lists. Paired private fields
 * keep separate link and eco copies of the calculator 2, scroll and counter values, and each
 * accessor picks a copy by checking the class of currentMain. currentMain must therefore be set
 * before any accessor or resource-backed list builder runs, and the builders also need it to be a
 * ContextWrapper, such as an activity.
 */
package com.obronex.hs.util;

import android.content.ContextWrapper;

import com.obronex.hs.LinkEco_MainEco;
import com.obronex.hs.R;

import java.util.ArrayList;

/**
 * The ValueHolder is responsible for the active declaration of global names.
 */
public class LinkEco_ValueHolder {

	/**
	 * Nothing in this class assigns the screen size, so both fields hold 0 until another class
	 * sets them.
	 */
	public static int screen_height = 0;
	public static int screen_width = 0;
	/**
	 * Calculator 1 inputs, each widened to a double in makeCalc1ValueArray; calc1_scroll_position
	 * and calc1_result are not part of those lists.
	 */
	public static int calc1_scroll_position = 0;
	public static int calc1_startup = 0;
	public static int calc1_linkcc = 0;
	public static int calc1_linkcc_nsu = 0;
	public static int calc1_living_connector = 0;
	public static int calc1_rav_ravl = 0;
	public static int calc1_unterputz_hr = 0;
	public static int calc1_steckdosen_pr = 0;
	public static int calc1_signalverstarker = 0;
	public static int calc1_roomsensor = 0;
	public static int calc1_hydronic = 0;
	public static int calc1_termo = 0;
	public static int calc1_boiler = 0;
	public static int calc1_hours = 0;
	public static int calc1_discount = 0;
	/**
	 * Boxed Double that getCalculatorResult unboxes whenever the current main is not exactly
	 * LinkEco_MainEco.
	 */
	public static Double calc1_result = 0d;
	public static int calc1_phone_connector = 0;
	public static int calc1_phone_butler = 0;

	/** Values of calculator 3 (eco) */
	public static int calc3_scroll_position = 0;
	/**
	 * Calculator 3 inputs, turned into strings in this order by makeCalc3ValueArray;
	 * calc3_scroll_position and calc3_result are left out.
	 */
	public static int calc3_startup = 0;
	public static int calc3_heizkorper = 0;
	public static int calc3_RTD = 0;
	public static int calc3_RAV = 0;
	public static int calc3_hours = 0;
	public static int calc3_discount = 0;
	public static Double calc3_result = 0d;

	/** Values of the settings */
	public static Double calc1_linkcc_factor = 0.0;
	/**
	 * Per-item factors, all 0.0 until something assigns them; they line up by index with
	 * makeCalc1FactorArray and are written out as text by makeSettingsArray.
	 */
	public static Double calc1_linkcc_nsu_factor = 0.0;
	public static Double calc1_living_connector_factor = 0.0;
	public static Double calc1_rav_ravl_factor = 0.0;
	public static Double calc1_unterputz_hr_factor = 0.0;
	public static Double calc1_steckdosen_pr_factor = 0.0;
	public static Double calc1_signalverstarker_factor = 0.0;
	public static Double calc1_roomsensor_factor = 0.0;
	public static Double calc1_hydronic_factor = 0.0;
	public static Double calc1_termo_factor = 0.0;
	public static Double calc1_boiler_factor = 0.0;
	public static Double calc1_hours_factor = 0.0;
	public static Double calc1_phone_connector_factor = 0.0;
	public static Double calc1_phone_butler_factor = 0.0;
	
	/**
	 * The only eco-specific factor; for its RAV and hours entries, calculator 3 reuses
	 * calc1_rav_ravl_factor and calc1_hours_factor.
	 */
	public static Double calc3_heizkorper_factor = 0.0;
	
	/** Booleans for checking pageshifts */
	public static Boolean isDoingPageShift = false;
	public static Boolean isDoingPageShift_fromView = false;
	public static Boolean isCloasingActivity = false;

	/** The currently active main activity (link or eco) */
	public static LinkEco_MainInterface currentMain = null;
	
	/** Calculator 2 values (link & eco) */
	private static int eco_calc2_price = 1000;
	/**
	 * Link and eco copies of the calculator 2 values; both prices start at 1000 and both results
	 * at 0, and because the fields are private they are reached only through the
	 * get/setCalculator2 methods.
	 */
	private static int eco_calc2_result = 0;
	private static int link_calc2_price = 1000;
	private static int link_calc2_result = 0;

	/**
	 * Both strings appear in makeSettingsArray, at indexes 13 and 14.
	 */
	public static String cc_address = "";
	public static String email_template = "This is a template text for the email offer";
	/**
	 * Per-main scroll positions, private and reachable only through getStatementsScroll and
	 * setStatementsScroll.
	 */
	private static int eco_sales_statements_scroll = 0;
	private static int link_sales_statements_scroll = 0;
	
	/** Current scrollposition of the tablet of the left side */
	private static int eco_currentScroll = 0;
	/**
	 * Per-main scroll positions behind getCurrentScroll and setCurrentScroll.
	 */
	private static int link_currentScroll = 0;

	/** Current number of actions. */
	public static int old_currentNumber = 0;
	/**
	 * Per-main action counters behind getCurrentNumber and setCurrentNumber; old_currentNumber
	 * above is a single public value with no link/eco split.
	 */
	private static int eco_currentNumber = 0;
	private static int link_currentNumber = 0;
	
	// Names for Calculator 1 indexes
	public static ArrayList<String> makeCalc1NameArray() {
		// Each label is read from the resources of currentMain cast to ContextWrapper, so a null
		// currentMain throws a NullPointerException and a main that is not a ContextWrapper throws
		// a ClassCastException.
		ArrayList<String> result = new ArrayList<String>();
		// The order must match makeCalc1ValueArray, makeCalc1FactorArray and makeCalc1CodeArray:
		// for example, index 5 is the phone connector in all four lists, and index 16 is the price
		// label.
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.calc1_startup_fee));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.calc1_LinkCC));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.calc1_linkcc_nsu));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.calc1_living_connector));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.calc1_rav_ravl));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.calc1_phone_connector_sensor));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.calc1_phone_butler_sensor));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.calc1_unterputz_hr));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.calc1_steckdosen_pr));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.calc1_signalverstarker));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.calc1_room_sensor));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.calc1_hydronic));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.calc1_termo));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.calc1_boiler));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.global_hours));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.global_discount));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.global_price));
		return result;
	}

	// Value indexes for Calculator 1
	public static ArrayList<Double> makeCalc1ValueArray() {
		ArrayList<Double> result = new ArrayList<Double>();
		// Index 0 is the startup fee (an amount, priced at factor 1.0); index 16 (price) holds 0.0.
		result.add((double)calc1_startup);
		// The int fields widen to double; for example, calc1_linkcc = 3 becomes 3.0 at index 1,
		// which pairs with calc1_linkcc_factor at index 1 of the factor list.
		result.add((double)calc1_linkcc);
		result.add((double)calc1_linkcc_nsu);
		result.add((double)calc1_living_connector);
		result.add((double)calc1_rav_ravl);
		result.add((double)calc1_phone_connector);
		result.add((double)calc1_phone_butler);
		result.add((double)calc1_unterputz_hr);
		result.add((double)calc1_steckdosen_pr);
		result.add((double)calc1_signalverstarker);
		result.add((double)calc1_roomsensor);
		result.add((double)calc1_hydronic);
		result.add((double)calc1_termo);
		result.add((double)calc1_boiler);
		// Hours at index 14 pair with calc1_hours_factor, while discount at index 15 pairs with a
		// fixed factor of 0.0.
		result.add((double)calc1_hours);
		result.add((double)calc1_discount);
		result.add(0.0);
		return result;
	}
	
	public static ArrayList<Double> makeCalc1FactorArray() {
		ArrayList<Double> result = new ArrayList<Double>();
		// The startup fee counts at face value; discount and price have no factor and hold 0.0 at
		// indexes 15 and 16.
		result.add(1.0);
		// Each factor is a Double, so the cast unboxes it and add boxes it again; a factor field
		// set to null would throw a NullPointerException at this point.
		result.add((double)calc1_linkcc_factor);
		result.add((double)calc1_linkcc_nsu_factor);
		result.add((double)calc1_living_connector_factor);
		result.add((double)calc1_rav_ravl_factor);
		result.add((double)calc1_phone_connector_factor);
		result.add((double)calc1_phone_butler_factor);
		result.add((double)calc1_unterputz_hr_factor);
		result.add((double)calc1_steckdosen_pr_factor);
		result.add((double)calc1_signalverstarker_factor);
		result.add((double)calc1_roomsensor_factor);
		result.add((double)calc1_hydronic_factor);
		result.add((double)calc1_termo_factor);
		result.add((double)calc1_boiler_factor);
		result.add((double)calc1_hours_factor);
		result.add(0.0);
		result.add(0.0);
		return result;
	}

	public static ArrayList<String> makeCalc1CodeArray() {
		ArrayList<String> result = new ArrayList<String>();
		// Only items with a product code get a resource string; the startup fee and the trailing
		// hours, discount and price entries hold the placeholder "-".
		result.add("-");
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.code_linkcc));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.code_linkcc_nsu));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.code_livingconnector));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.code_rav_ravl));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.code_phone_connector));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.code_phone_butler));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.code_underputz_hr));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.code_steckdosen_pr));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.code_signalverstarker));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.code_roomsensor));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.code_hydronic));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.code_thermo));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.code_boiler));
		result.add("-");
		result.add("-");
		result.add("-");
		return result;
	}
	
	// Factor indexes for Calculator 3
	public static ArrayList<Double> makeCalc3FactorArray() {
		// Calculator 3 uses six parallel entries: startup, heizkorper, RTD, RAV, hours and
		// discount. RAV and hours reuse the calc1 factors; the startup fee counts at face value.
		ArrayList<Double> result = new ArrayList<Double>();
		result.add(1.0);
		result.add((double)calc3_heizkorper_factor);
		// RTD gets factor 0.0 and, in makeCalc3CodeArray, no code, unlike RAV at index 3.
		result.add(0.0);
		result.add((double)calc1_rav_ravl_factor);
		result.add((double)calc1_hours_factor);
		result.add(0.0);
		return result;
	}
	 
	public static ArrayList<String> makeCalc3CodeArray() {
		// Follows the same six-entry order as makeCalc3FactorArray; only heizkorper (index 1) and
		// RAV (index 3) carry resource codes.
		ArrayList<String> result = new ArrayList<String>();
		result.add("-");
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.code_heizkorper));
		result.add("-");
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.code_rav_ravl));
		result.add("-");
		result.add("-");
		return result;
	}
	
	// Names for Calculator 3 indexes
	public static ArrayList<String> makeCalc3NameArray() {
		ArrayList<String> result = new ArrayList<String>();
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.calc1_startup_fee));
		// Index 1 labels the heizkorper entry with the calc3_ecora string.
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.calc3_ecora));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.calc3_RTD));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.calc3_RAV));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.global_hours));
		result.add(((ContextWrapper) currentMain).getResources().getString(R.string.global_discount));
		return result;
	}
	
	// Values for Calculator 3 indexes
	public static ArrayList<String> makeCalc3ValueArray() {
		// Values come back as decimal strings rather than the doubles of makeCalc1ValueArray; for
		// example, calc3_hours = 8 becomes "8".
		ArrayList<String> result = new ArrayList<String>();
		result.add(calc3_startup+"");
		result.add(calc3_heizkorper+"");
		result.add(calc3_RTD+"");
		result.add(calc3_RAV+"");
		result.add(calc3_hours+"");
		result.add(calc3_discount+"");
		return result;
	}
	
	
	// Get the calculator result from the main view
	public static double getCalculatorResult() {
		// Exact class comparison: a subclass of LinkEco_MainEco counts as link and gets
		// calc1_result, and a null currentMain throws a NullPointerException.
		if (currentMain.getClass().equals(LinkEco_MainEco.class))
			return calc3_result;
		else
			return calc1_result;
	}
		
	// Factors of the Settings activity as strings
	public static ArrayList<String> makeSettingsArray() {
		// Seventeen strings in an order that differs from the calculator 1 lists: factors at
		// indexes 0 to 12 (heizkorper at 11, hours at 12), cc_address at 13, email_template at 14,
		// then the phone connector and phone butler factors at 15 and 16. A Double becomes its
		// decimal text, so 0.0 gives "0.0", and a null field gives "null".
		ArrayList<String> result = new ArrayList<String>();
		result.add(""+calc1_linkcc_factor);
		result.add(""+calc1_linkcc_nsu_factor);
		result.add(""+calc1_living_connector_factor);
		result.add(""+calc1_rav_ravl_factor);
 
		result.add(""+calc1_unterputz_hr_factor);
		result.add(""+calc1_steckdosen_pr_factor);
		result.add(""+calc1_signalverstarker_factor);
		result.add(""+calc1_roomsensor_factor);		
		result.add(""+calc1_hydronic_factor);		
		result.add(""+calc1_termo_factor);
		result.add(""+calc1_boiler_factor);
		result.add(""+calc3_heizkorper_factor);
		result.add(""+calc1_hours_factor);
		result.add(""+cc_address);
		result.add(""+email_template);
		result.add(""+calc1_phone_connector_factor);
		result.add(""+calc1_phone_butler_factor);
		return result;
	}
	
	// GET and SET methods for link / eco variables
	public static int getCalculator2Result() {
		// The same exact-class test as getCalculatorResult picks the eco or link copy, and every
		// getter and setter below uses it too. A value written while one kind of main is current
		// is read back only while that kind is current again.
		if (currentMain.getClass().equals(LinkEco_MainEco.class))
			return eco_calc2_result;
		else
			return link_calc2_result;
	}	
	
	public static void setCalculator2Result(int result) {
		// Writes only the copy that belongs to the current main; the other copy keeps its value.
		if (currentMain.getClass().equals(LinkEco_MainEco.class))
		eco_calc2_result = result;
		else
		link_calc2_result = result;	
	}

	
	/**
	 * Returns 1000 for a main whose copy has never been set.
	 */
	public static int getCalculator2Price() {
		if (currentMain.getClass().equals(LinkEco_MainEco.class))
			return eco_calc2_price;
		else
			return link_calc2_price;
	}	
	
	/**
	 * Updates the link or eco price independently of the result stored by setCalculator2Result.
	 */
	public static void setCalculator2Price(int price) {
		if (currentMain.getClass().equals(LinkEco_MainEco.class))
			eco_calc2_price = price;
		else
			link_calc2_price = price;	
	}
	
	/**
	 * Lets each main restore its own statements scroll position instead of sharing one.
	 */
	public static int getStatementsScroll() {
		if (currentMain.getClass().equals(LinkEco_MainEco.class))
			return eco_sales_statements_scroll;
		else
			return link_sales_statements_scroll;
	}
	
	/**
	 * Stores the scroll position for the current main only.
	 */
	public static void setStatementsScroll(int scroll) {
		if (currentMain.getClass().equals(LinkEco_MainEco.class))
			eco_sales_statements_scroll = scroll;
		else
			link_sales_statements_scroll = scroll;
	}
	
	/**
	 * Returns 0 for a main that has not stored a position yet.
	 */
	public static int getCurrentScroll() {
		if (currentMain.getClass().equals(LinkEco_MainEco.class))
			return eco_currentScroll;
		else
			return link_currentScroll;
	}
	
	/**
	 * Writes the eco or link copy by the same class test as the getter, so they stay paired.
	 */
	public static void setCurrentScroll(int scroll) {
		if (currentMain.getClass().equals(LinkEco_MainEco.class))
			eco_currentScroll = scroll;
		else
			link_currentScroll = scroll;
	}
	
	/**
	 * Returns the action counter of the current main; each starts at 0.
	 */
	public static int getCurrentNumber() {
		if (currentMain.getClass().equals(LinkEco_MainEco.class))
			return eco_currentNumber;
		else
			return link_currentNumber;
	}
	
	/**
	 * Updates only the current main's counter and leaves old_currentNumber unchanged.
	 */
	public static void setCurrentNumber(int number) {
		if (currentMain.getClass().equals(LinkEco_MainEco.class))
			eco_currentNumber = number;
		else
			link_currentNumber = number;
	}
}
