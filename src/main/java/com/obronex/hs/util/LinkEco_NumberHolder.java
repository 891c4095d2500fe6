package com.obronex.hs.util;

/**
 * The NumberHolder is responsible for the active declaration of global numbers.
 */
public class LinkEco_NumberHolder {
	/** Current number of actions. */
	public static int currentNumber = 0;

	/** Values of calculator 1. */
	public static int calc1_units = 0;
	/**
	 * Separate from the same-named fields in LinkEco_ValueHolder; writing one does not update the
	 * other.
	 */
	public static int calc1_hours = 0;
	public static int calc1_discount = 0;
	public static int calc1_result = 0;

	public static int calc2_price = 0;
	public static int calc2_result = 0;

	public static int unitConstant = 1;
	public static int hourConstant = 1;
}
