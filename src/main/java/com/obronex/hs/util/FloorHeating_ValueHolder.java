/*
 * Holds the floor-heating calculator's state in static fields and turns it into row-aligned lists
 * for display and export. makeFloorCalcNameArray, makeFloorCalcValueArray,
 * makeFloorCalcFactorArray and makeFloorCalcCodeArray all walk the same row order: a wireless
 * headline, its item rows and two cost rows, then a hardwired headline, its item rows and two cost
 * rows, then adapter rows. One extra choice row goes under whichever headline calc_page selects.
 * Because that row moves with calc_page, the four lists line up index by index only when they are
 * built with the same calc_page value. makeFloorSettingsArray flattens the factors and email
 * settings into strings in an order of its own, and the accessors at the end keep scroll and
 * position values.
 */
package com.obronex.hs.util;

import com.obronex.hs.FloorHeating_Main;
import com.obronex.hs.R;

import java.util.ArrayList;

/**
 * Every member is static, so all callers in the process share one copy of this state; nothing in
 * this class resets it, so a value stays until something assigns a new one.
 */
public class FloorHeating_ValueHolder {

	/**
	 * calc_page is compared against these two values. CALC_PAGE_WIRELESS puts the choice row under
	 * the wireless headline and CALC_PAGE_HARDWIRED puts it under the hardwired headline. With any
	 * other value no choice row is added, and the name, value and code lists come out one entry
	 * shorter, at 43.
	 */
	public static final int CALC_PAGE_HARDWIRED = 		0;
	public static final int CALC_PAGE_WIRELESS = 		1;
	
	public static int screen_height = 0;
	public static int screen_width = 0;
	
	/**
	 * Starts on the hardwired page, so until it changes the choice row sits at index 18, right
	 * after the hardwired headline at index 17.
	 */
	public static int calc_page = CALC_PAGE_HARDWIRED;
	public static int calc_scroll_position = 0;
	public static boolean calc_newbuild = true;
	
	/**
	 * Hardwired item counts; makeFloorCalcValueArray widens them to double for rows 19 to 26,
	 * which keep those indices on either page.
	 */
	public static int calc_connectorBox = 0;
	public static int calc_connectorTimer = 0;
	public static int calc_standardRoom = 0;
	public static int calc_tamperProofRoom = 0;
	public static int calc_optionalRoom = 0;
	public static int calc_floorsensor = 0;
	public static int calc_twaa = 0;
	public static int calc_twak = 0;
	
	/**
	 * Wireless item counts; they fill the rows after the wireless headline, and after the choice
	 * row when calc_page is wireless.
	 */
	public static int calc_master10 = 0;
	public static int calc_master5 = 0;
	public static int calc_thermoDigital = 0;
	public static int calc_thermoDigitalFloor = 0;
	public static int calc_remote = 0;
	public static int calc_repeater = 0;
	public static int calc_extraAntenna = 0;
	public static int calc_dewPointSensor = 0;
	public static int calc_relay = 0;
	public static int calc_twaaWire = 0;
	public static int calc_twakWire = 0;
	public static int calc_pipeSensor = 0;
	
	/**
	 * Adapter counts, which fill the last fifteen rows of the value list at indices 29 to 43 for
	 * either calc_page value.
	 */
	public static int calc_va78Adapter = 0;
	public static int calc_va32Adapter = 0;
	public static int calc_va50Adapter = 0;
	public static int calc_va70HAdapter = 0;
	public static int calc_va81HAdapter = 0;
	public static int calc_va04HAdapter = 0;
	public static int calc_va50HAdapter = 0;
	public static int calc_va10Adapter = 0;
	public static int calc_va16HAdapter = 0;
	public static int calc_va39HAdapter = 0;
	public static int calc_va80Adapter = 0;
	public static int calc_va26Adapter = 0;
	public static int calc_va02Adapter = 0;
	public static int calc_va72Adapter = 0;
	public static int calc_va59Adapter = 0;
	
	/**
	 * Cost totals for the two rows after each section's items. They are already double, so they
	 * enter the value list without a cast, while the factor list holds 0 and the code list an
	 * empty string at the same indices.
	 */
	public static double wirelessInstallationCosts = 0;
	public static double wirelessTotalCosts = 0;
	
	public static double hardwiredInstallationCosts = 0;
	public static double hardwiredTotalCosts = 0;
	
	/**
	 * Item factors are boxed Double and the builders unbox them with doubleValue(). A null
	 * assigned here would make makeFloorCalcFactorArray throw NullPointerException, and
	 * makeFloorSettingsArray would show it as "null".
	 */
	public static Double calc_connectionBox_factor = 0d;
	public static Double calc_connectionTimer_factor = 0d;
	public static Double calc_standardRoom_factor = 0d;
	public static Double calc_tamperProofRoom_factor = 0d;
	public static Double calc_floorSensor_factor = 0d;
	public static Double calc_twaa_factor = 0d;
	public static Double calc_twak_factor = 0d;
	public static Double calc_optionalRoom_factor = 0d;
	
	public static Double calc_master10_factor = 0d;
	public static Double calc_master5_factor = 0d;
	public static Double calc_wireStandardroom_factor = 0d;
	public static Double calc_wireTamperproofroom_factor = 0d;
	public static Double calc_thermoDigital_factor = 0d;
	public static Double calc_thermoDigitalFloor_factor = 0d;
	public static Double calc_remote_factor = 0d;
	public static Double calc_repeater_factor = 0d;
	public static Double calc_extraAntenna_factor = 0d;
	public static Double calc_dewPointSensor_factor = 0d;
	public static Double calc_relay_factor = 0d;
	public static Double calc_twaaWire_factor = 0d;
	public static Double calc_twakWire_factor = 0d;
	public static Double calc_pipeSensor_factor = 0d;
	
	/**
	 * Adapter factors are primitive double, so they can't be null and are boxed directly when
	 * added to the factor list.
	 */
	public static double calc_va78Adapter_factor = 0d;
	public static double calc_va32Adapter_factor = 0d;
	public static double calc_va50Adapter_factor = 0d;
	public static double calc_va70HAdapter_factor = 0d;
	public static double calc_va81HAdapter_factor = 0d;
	public static double calc_va04HAdapter_factor = 0d;
	public static double calc_va50HAdapter_factor = 0d;
	public static double calc_va10Adapter_factor = 0d;
	public static double calc_va16HAdapter_factor = 0d;
	public static double calc_va39HAdapter_factor = 0d;
	public static double calc_va80Adapter_factor = 0d;
	public static double calc_va26Adapter_factor = 0d;
	public static double calc_va02Adapter_factor = 0d;
	public static double calc_va72Adapter_factor = 0d;
	public static double calc_va59Adapter_factor = 0d;
	
	/**
	 * Appended as the very last factor entry, index 44 when calc_page is 0 or 1, with no matching
	 * row in the name, value or code lists.
	 */
	public static Double calc_hour_factor = 0d;
	
	private static int floorHeatingMain_sales_statements_scroll = 0;
	
	/**
	 * ARRAY_HEADLINE is written as -1.0 into the value list for each headline and choice row,
	 * marking rows that carry no count.
	 */
	public static final int ARRAY_EMPTY = 0;
	public static final int ARRAY_HEADLINE = -1;
	
	public static int old_currentNumber = 0; 
	/**
	 * Private, so callers reach them only through getCurrentScroll/setCurrentScroll and
	 * getCurrentNumber/setCurrentNumber.
	 */
	private static int floorHeatingMain_currentScroll = 0;
	private static int floorHeatingMain_currentNumber = 0;
	
	public static Boolean isDoingPageShift = false;
	public static Boolean isDoingPageShift_fromView = false;
	
	public static Boolean isCloasingActivity = false;
	
	/**
	 * These are the last two entries of makeFloorSettingsArray; email_template keeps its
	 * placeholder wording until something assigns other text.
	 */
	public static String cc_address = "";
	public static String email_template = "This is a template text for the email offer";
	
	/**
	 * Builds the row labels. Each call creates a new list and looks up every string again through
	 * the resources of FloorHeating_Main.getInstance(), so it depends on that instance being
	 * available. On the hardwired page the list has 44 entries: wireless headline 0, wireless
	 * items 1 to 14, wireless costs 15 and 16, hardwired headline 17, choice 18, hardwired items
	 * 19 to 26, hardwired costs 27 and 28, adapters 29 to 43.
	 */
	public static ArrayList<String> makeFloorCalcNameArray () {
		ArrayList<String> calcNames = new ArrayList<String>();
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_offer_wireless));
		
		// On the wireless page the choice row is second. That moves the wireless items to 2 to 15,
		// their costs to 16 and 17 and the hardwired headline to 18. The hardwired items stay at
		// 19 to 26 because the hardwired choice row is then left out.
		if (calc_page == CALC_PAGE_WIRELESS) {
			calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_offer_choice));
		}
		
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_wire_master10));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_wire_master5));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_wire_standardroom));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_wire_tamperproofroom));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_wire_thermodigital));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_wire_thermodigitalfloor));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_wire_remote));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_wire_repeater));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_wire_extantenna));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_wire_dewpointsensor));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_wire_relay));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_wire_twaa));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_wire_twak));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_wire_pipesensor));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_offer_wirelessinstallationcosts));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_offer_wirelesstotalcosts));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_offer_hardwired));
		
		// For calc_page 0 or 1 exactly one of the two choice rows is added, so the total is 44
		// either way.
		if (calc_page == CALC_PAGE_HARDWIRED) {
			calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_offer_choice));
		}
		
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_hard_connection));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_hard_connection_timer));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_hard_standardroom));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_hard_tamperproofroom));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_hard_optionalroom));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_hard_floorsensor));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_hard_twaa));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_hard_twak));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_offer_hardwiredinstallationcosts));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_offer_hardwiredtotalcosts));
		
		// Adapter labels come last, in the same order as the adapter values, factors and empty
		// codes of the other builders.
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_adapter_va78));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_adapter_va32));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_adapter_va50));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_adapter_va70H));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_adapter_va81H));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_adapter_va04H));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_adapter_va50H));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_adapter_va10));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_adapter_va16H));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_adapter_va39H));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_adapter_va80));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_adapter_va26));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_adapter_va02));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_adapter_va72));
		calcNames.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_calc_adapter_va59));
		
		return calcNames;
	}
	
	/**
	 * Builds the numbers for makeFloorCalcNameArray row for row. Headline and choice rows hold
	 * -1.0, item rows hold their int counts widened to double, and cost rows hold the cost fields
	 * unchanged. For example, calc_master10 of 3 appears as 3.0 at index 1 on the hardwired page
	 * and at index 2 on the wireless page.
	 */
	public static ArrayList<Double> makeFloorCalcValueArray () {
		ArrayList<Double> calcValues = new ArrayList<Double>();
		calcValues.add((double)ARRAY_HEADLINE);
		
		// Must test calc_page exactly as makeFloorCalcNameArray does, or every value after this
		// point would sit one index away from its label.
		if (calc_page == CALC_PAGE_WIRELESS) {
			calcValues.add((double)ARRAY_HEADLINE);
		}
		
		calcValues.add((double)calc_master10);
		calcValues.add((double)calc_master5);
		calcValues.add((double)calc_standardRoom);
		calcValues.add((double)calc_tamperProofRoom);
		calcValues.add((double)calc_thermoDigital);
		calcValues.add((double)calc_thermoDigitalFloor);
		calcValues.add((double)calc_remote);
		calcValues.add((double)calc_repeater);
		calcValues.add((double)calc_extraAntenna);
		calcValues.add((double)calc_dewPointSensor);
		calcValues.add((double)calc_relay);
		calcValues.add((double)calc_twaaWire);
		calcValues.add((double)calc_twakWire);
		calcValues.add((double)calc_pipeSensor);
		calcValues.add(wirelessInstallationCosts);
		calcValues.add(wirelessTotalCosts);
		
		// Hardwired headline, at index 17 or 18 depending on calc_page.
		calcValues.add((double)ARRAY_HEADLINE);
		
		if (calc_page == CALC_PAGE_HARDWIRED) {
			calcValues.add((double)ARRAY_HEADLINE);
		}
		
		calcValues.add((double)calc_connectorBox);
		calcValues.add((double)calc_connectorTimer);
		calcValues.add((double)calc_standardRoom);
		calcValues.add((double)calc_tamperProofRoom);
		calcValues.add((double)calc_optionalRoom);
		calcValues.add((double)calc_floorsensor);
		calcValues.add((double)calc_twaa);
		calcValues.add((double)calc_twak);
		calcValues.add(hardwiredInstallationCosts);
		calcValues.add(hardwiredTotalCosts);
		
		calcValues.add((double)calc_va78Adapter);
		calcValues.add((double)calc_va32Adapter);
		calcValues.add((double)calc_va50Adapter);
		calcValues.add((double)calc_va70HAdapter);
		calcValues.add((double)calc_va81HAdapter);
		calcValues.add((double)calc_va04HAdapter);
		calcValues.add((double)calc_va50HAdapter);
		calcValues.add((double)calc_va10Adapter);
		calcValues.add((double)calc_va16HAdapter);
		calcValues.add((double)calc_va39HAdapter);
		calcValues.add((double)calc_va80Adapter);
		calcValues.add((double)calc_va26Adapter);
		calcValues.add((double)calc_va02Adapter);
		calcValues.add((double)calc_va72Adapter);
		calcValues.add((double)calc_va59Adapter);
		
		return calcValues;
	}
	
	/**
	 * Builds per-row factors aligned with the name and value lists, with 0.0 for headline, choice
	 * and cost rows. It has one entry more than those lists, because calc_hour_factor is appended
	 * at the end. On either page that gives 45 entries, indices 0 to 44.
	 */
	public static ArrayList<Double> makeFloorCalcFactorArray () {
		ArrayList<Double> calcFactors = new ArrayList<Double>();
		
		calcFactors.add(0d);
		
		if (calc_page == CALC_PAGE_WIRELESS) {
			calcFactors.add(0d);
		}
		
		// The wireless rows use calc_wireStandardroom_factor and calc_wireTamperproofroom_factor,
		// while the hardwired rows use calc_standardRoom_factor and calc_tamperProofRoom_factor,
		// so the same room type can carry a different factor in each section.
		calcFactors.add(calc_master10_factor.doubleValue());
		calcFactors.add(calc_master5_factor.doubleValue());
		calcFactors.add(calc_wireStandardroom_factor.doubleValue());
		calcFactors.add(calc_wireTamperproofroom_factor.doubleValue());
		calcFactors.add(calc_thermoDigital_factor.doubleValue());
		calcFactors.add(calc_thermoDigitalFloor_factor.doubleValue());
		calcFactors.add(calc_remote_factor.doubleValue());
		calcFactors.add(calc_repeater_factor.doubleValue());
		calcFactors.add(calc_extraAntenna_factor.doubleValue());
		calcFactors.add(calc_dewPointSensor_factor.doubleValue());
		calcFactors.add(calc_relay_factor.doubleValue());
		calcFactors.add(calc_twaaWire_factor.doubleValue());
		calcFactors.add(calc_twakWire_factor.doubleValue());
		calcFactors.add(calc_pipeSensor_factor.doubleValue());
		
		// Two zeros for the wireless installation and total cost rows, then one for the hardwired
		// headline.
		calcFactors.add(0d);
		calcFactors.add(0d);
		
		calcFactors.add(0d);
		
		if (calc_page == CALC_PAGE_HARDWIRED) {
			calcFactors.add(0d);
		}
		
		calcFactors.add(calc_connectionBox_factor.doubleValue());
		calcFactors.add(calc_connectionTimer_factor.doubleValue());
		calcFactors.add(calc_standardRoom_factor.doubleValue());
		calcFactors.add(calc_tamperProofRoom_factor.doubleValue());
		calcFactors.add(calc_optionalRoom_factor.doubleValue());
		calcFactors.add(calc_floorSensor_factor.doubleValue());
		calcFactors.add(calc_twaa_factor.doubleValue());
		calcFactors.add(calc_twak_factor.doubleValue());
		// Zeros for the two hardwired cost rows keep the adapter factors at 29 to 43, matching the
		// adapter names and values.
		calcFactors.add(0d);
		calcFactors.add(0d);
		
		calcFactors.add(calc_va78Adapter_factor);
		calcFactors.add(calc_va32Adapter_factor);
		calcFactors.add(calc_va50Adapter_factor);
		calcFactors.add(calc_va70HAdapter_factor);
		calcFactors.add(calc_va81HAdapter_factor);
		calcFactors.add(calc_va04HAdapter_factor);
		calcFactors.add(calc_va50HAdapter_factor);
		calcFactors.add(calc_va10Adapter_factor);
		calcFactors.add(calc_va16HAdapter_factor);
		calcFactors.add(calc_va39HAdapter_factor);
		calcFactors.add(calc_va80Adapter_factor);
		calcFactors.add(calc_va26Adapter_factor);
		calcFactors.add(calc_va02Adapter_factor);
		calcFactors.add(calc_va72Adapter_factor);
		calcFactors.add(calc_va59Adapter_factor);
		
		// Sits one past the last row of the other lists, so a caller pairing entries by index
		// should take the row count from the name or value list rather than from this one.
		calcFactors.add(calc_hour_factor);
		
		return calcFactors;
	}
	
	/**
	 * Stores the code numbers into an ArrayList
	 * @return code numbers ArrayList
	 */
	public static ArrayList<String> makeFloorCalcCodeArray () {
		// Builds a product code per row. Only the 14 wireless and 8 hardwired item rows get a
		// looked-up string; headline, choice, cost and adapter rows get an empty string.
		ArrayList<String> calcCodes = new ArrayList<String>();
		calcCodes.add("");
		
		// The same calc_page test as in the other builders keeps the codes aligned with their
		// labels.
		if (calc_page == CALC_PAGE_WIRELESS)
			calcCodes.add("");
		
		calcCodes.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_code_wire_master10));

		calcCodes.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_code_wire_master5));
		
		calcCodes.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_code_wire_standardroom));

		calcCodes.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_code_wire_tamperproofroom));

		calcCodes.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_code_wire_thermodigital));
		
		calcCodes.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_code_wire_thermodigitalfloor));
		
		calcCodes.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_code_wire_remote));

		calcCodes.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_code_wire_repeater));

		calcCodes.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_code_wire_extantenna));

		calcCodes.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_code_wire_dewpointsensor));

		calcCodes.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_code_wire_relay));

		calcCodes.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_code_wire_twaa));

		calcCodes.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_code_wire_twak));

		calcCodes.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_code_wire_pipesensor));
		
		// Empty codes for the two wireless cost rows, then one for the hardwired headline.
		calcCodes.add("");
		calcCodes.add("");
		
		calcCodes.add("");
		
		if (calc_page == CALC_PAGE_HARDWIRED)
			calcCodes.add("");
		
		calcCodes.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_code_hard_connection));

		calcCodes.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_code_hard_connection_timer));

		calcCodes.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_code_hard_standardroom));
		
		calcCodes.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_code_hard_tamperproofroom));
		
		calcCodes.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_code_hard_optionalroom));

		calcCodes.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_code_hard_floorsensor));
		
		calcCodes.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_code_hard_twaa));
		
		calcCodes.add(FloorHeating_Main.getInstance().getResources().getString(R.string.floor_code_hard_twak));
		
		// Two empty codes for the hardwired cost rows, then fifteen for the adapters, giving 44
		// entries in all for calc_page 0 or 1.
		calcCodes.add("");
		calcCodes.add("");
		
		calcCodes.add("");
		calcCodes.add("");
		calcCodes.add("");
		calcCodes.add("");
		calcCodes.add("");
		calcCodes.add("");
		calcCodes.add("");
		calcCodes.add("");
		calcCodes.add("");
		calcCodes.add("");
		calcCodes.add("");
		calcCodes.add("");
		calcCodes.add("");
		calcCodes.add("");
		calcCodes.add("");

		return calcCodes;
	}

	/**
	 * Stores the factor string values in an ArrayList
	 * @return factors String ArrayList
	 */
	public static ArrayList<String> makeFloorSettingsArray() {
		// Flattens the factors and email settings into 40 strings, in an order unlike the calc
		// lists. It adds 8 hardwired factors, then the twaaWire and twakWire factors, 12 other
		// wireless factors, 15 adapter factors, the hour factor at 37, cc_address at 38 and
		// email_template at 39. Anything that maps these entries back to fields has to use this
		// same order.
		ArrayList<String> prefValues = new ArrayList<String>();

		// String concatenation turns each value into text, so 12.5 gives "12.5" and the default 0d
		// gives "0.0".
		prefValues.add(calc_connectionBox_factor + "");
		prefValues.add(calc_connectionTimer_factor + "");
		prefValues.add(calc_standardRoom_factor + "");
		prefValues.add(calc_tamperProofRoom_factor + "");
		prefValues.add(calc_optionalRoom_factor + "");
		prefValues.add(calc_floorSensor_factor + "");
		prefValues.add(calc_twaa_factor + "");
		prefValues.add(calc_twak_factor + "");
		// twaaWire and twakWire are grouped with the hardwired factors here, although in the
		// factor list they sit in the wireless section.
		prefValues.add(calc_twaaWire_factor + "");
		prefValues.add(calc_twakWire_factor + "");

		prefValues.add(calc_master10_factor + "");
		prefValues.add(calc_master5_factor + "");
		prefValues.add(calc_wireStandardroom_factor + "");
		prefValues.add(calc_wireTamperproofroom_factor + "");
		prefValues.add(calc_thermoDigital_factor + "");
		prefValues.add(calc_thermoDigitalFloor_factor + "");
		prefValues.add(calc_remote_factor + "");
		prefValues.add(calc_repeater_factor + "");
		prefValues.add(calc_extraAntenna_factor + "");
		prefValues.add(calc_dewPointSensor_factor + "");
		prefValues.add(calc_relay_factor + "");
		prefValues.add(calc_pipeSensor_factor + "");

		// The primitive adapter factors get the same text form as the boxed ones, so 0d is again
		// "0.0".
		prefValues.add(calc_va78Adapter_factor +"");
		prefValues.add(calc_va32Adapter_factor + "");
		prefValues.add(calc_va50Adapter_factor + "");
		prefValues.add(calc_va70HAdapter_factor + "");
		prefValues.add(calc_va81HAdapter_factor + "");
		prefValues.add(calc_va04HAdapter_factor + "");
		prefValues.add(calc_va50HAdapter_factor + "");
		prefValues.add(calc_va10Adapter_factor + "");
		prefValues.add(calc_va16HAdapter_factor + "");
		prefValues.add(calc_va39HAdapter_factor + "");
		prefValues.add(calc_va80Adapter_factor + "");
		prefValues.add(calc_va26Adapter_factor + "");
		prefValues.add(calc_va02Adapter_factor + "");
		prefValues.add(calc_va72Adapter_factor + "");
		prefValues.add(calc_va59Adapter_factor + "");

		prefValues.add(calc_hour_factor + "");

		// Concatenating with an empty string leaves a String as it is, except that null becomes
		// "null".
		prefValues.add(cc_address + "");
		prefValues.add(email_template + "");
		
		return prefValues;
	}

	/**
	 * Returns the last value given to setStatementsScroll, or 0 before any call.
	 */
	public static int getStatementsScroll() {
		return floorHeatingMain_sales_statements_scroll;
	}
	
	/**
	 * Stores the value as given; no range check is made.
	 */
	public static void setStatementsScroll(int scroll) {
		floorHeatingMain_sales_statements_scroll = scroll;
	}
	
	/**
	 * Returns the last value given to setCurrentScroll, or 0 before any call.
	 */
	public static int getCurrentScroll() {
		return floorHeatingMain_currentScroll;
	}
	
	public static void setCurrentScroll(int scroll) {
		floorHeatingMain_currentScroll = scroll;
	}
	
	/**
	 * Returns the last value given to setCurrentNumber, or 0 before any call; these accessors
	 * leave the public old_currentNumber untouched.
	 */
	public static int getCurrentNumber() {
		return floorHeatingMain_currentNumber;
	}
	
	public static void setCurrentNumber(int number) {
		floorHeatingMain_currentNumber = number;
	}
	
}
