package com.obronex.hs.util;

/**
 * Static variables for RAN calculator
 */
public class RAN_ValueHolder {
	//radiator type (string) and capacity (int)
	public static String radiator_type = null;
	/**
	 * Static fields are shared by every screen and keep their values until the process ends.
	 */
	public static int 	radiator_capacity = 0;
	
	//flow
	public static double radiator_flow = 0;
	
	//presetting
	public static double radiator_presetting = 0;
	
}
