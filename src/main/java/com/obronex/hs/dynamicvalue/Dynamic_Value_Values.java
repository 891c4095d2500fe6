/*
 * Shared static paging state that keeps separate scroll offsets and page numbers for two main
 * screens, choosing the pair by whether currentMain is a LinkEco_MainEco. currentMain must be set
 * before any getter or setter is called.
 */
package com.obronex.hs.dynamicvalue;

import com.obronex.hs.LinkEco_MainEco;
import com.obronex.hs.util.LinkEco_MainInterface;

public class Dynamic_Value_Values {
	public static int old_currentNumber = 0;
	
	private static int eco_currentScroll = 0;
	private static int eco_currentNumber = 0;
	private static int link_currentScroll = 0;
	private static int link_currentNumber = 0;

	public static Boolean isDoingPageShift = false;
	public static Boolean isDoingPageShift_fromView = false;
	public static Boolean isCloasingActivity = false;

	public static LinkEco_MainInterface currentMain = null;

	public static int getCurrentScroll() {
		return currentMain.getClass().equals(LinkEco_MainEco.class) ? eco_currentScroll : link_currentScroll;
	}

	public static void setCurrentScroll(int currentScroll) {
		if (currentMain.getClass().equals(LinkEco_MainEco.class)) {
			eco_currentScroll = currentScroll;
		} else {
			link_currentScroll = currentScroll;
		}
	}

	public static int getCurrentNumber() {
		return currentMain.getClass().equals(LinkEco_MainEco.class) ? eco_currentNumber : link_currentNumber;
	}

	public static void setCurrentNumber(int currentNumber) {
		if (currentMain.getClass().equals(LinkEco_MainEco.class)) {
			eco_currentNumber = currentNumber;
		} else {
			link_currentNumber = currentNumber;
		}
	}
}
