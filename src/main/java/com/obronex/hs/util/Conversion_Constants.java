/*
 * Unit factors for flow, expressed against cubic metres per hour, and for pressure, expressed
 * against bar; multiplying a value by its unit's factor gives the base unit, for example 2 L/s
 * times 3.6 gives 7.2 m³/h.
 */
package com.obronex.hs.util;

public class Conversion_Constants {

	// Flow
	public static final double FLOW_M3H = 1;
	public static final double FLOW_LS = 3.6;
	public static final double FLOW_LM = 0.06;
	public static final double FLOW_LH = 0.001;
	public static final double FLOW_USGPM = 0.227;
	// Pressure
	public static final double PRESSURE_BAR = 1;
	public static final double PRESSURE_PA = 1e-05;
	public static final double PRESSURE_PSI = 0.068947573;
	public static final double PRESSURE_KPA = 0.01;
	public static final double PRESSURE_ATM = 1.01325;
}
