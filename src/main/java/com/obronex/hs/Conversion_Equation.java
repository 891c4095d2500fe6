/*
 * Solves one of two three-quantity equations on a form. The pressure mode links flow, Kv and
 * pressure, and the power mode links flow, power and temperature. Pressing calculate runs
 * checkFieldStates, which marks every field holding a value above zero, then derives the missing
 * quantity. Each result is rounded, copied into the matching inherited default by findChosenUnit,
 * and shown through the inherited unit formatter for the checked radio button. The switch button
 * clears the current mode with reset, flips type and rebuilds the labels and fields in showType.
 */
package com.obronex.hs;

import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

/**
 * Relies on inherited state: the unit radio buttons and the flow, power and temp fields assigned
 * in initialize, plus the flowDefault, pressureDefault, powerDefault and tempDefault values that
 * the formulas read.
 */
public class Conversion_Equation extends Conversion_Converter {
	private final static String TAG = "Conversion_Equation";
	private Resources res;

	/**
	 * Mode values for type. showType, calculate, checkFieldStates and reset all branch on them,
	 * and the switch button toggles between them.
	 */
	private final int TYPE_PRESSURE = 1;
	private final int TYPE_POWER = 2;
	private int type = TYPE_PRESSURE;

	private Button switchButton, resetButton, calculateButton;
	private TextView inputField1, inputField2, inputField3, typeTitle;
	private EditText valveField, pressureField;
	private RadioGroup flowGroup, pressureGroup, powerGroup, tempGroup;
	private LinearLayout pressureLayout, powerLayout, tempLayout;

	/**
	 * Presence flags. checkFieldStates sets each one when its field is above zero, and calculate
	 * reads them to pick the missing quantity. resetFlow and resetPowerFlow clear them after every
	 * calculation, so stale flags never carry into the next press.
	 */
	private boolean b_Q_m3_h = false, b_Kv = false, b_P = false;
	private boolean b_Q_a_h = false, b_W = false, b_T = false;

	/**
	 * Factor shared by calcQPowerFlow, calcT and calcW.
	 */
	private final double M = 0.86;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversion_equation_layout);
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
		// The temperature here is a difference, so °F and K take no offset.
		fahrenheitAtZero = 0;
		kelvinAtZero = 0;
		// The flags start cleared before any view exists, because calculate needs them false until
		// checkFieldStates runs.
		resetFlow();
		resetPowerFlow();
		initialize();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The analytics session opened here is ended in onStop, so one session covers each visible
		// period.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	public void initialize() {
		Util.makeBottomLayout(this, true);

		res = getResources();

		pressureLayout = (LinearLayout) findViewById(R.id.conversion_equation_pressurelayout);
		powerLayout = (LinearLayout) findViewById(R.id.conversion_equation_powerlayout);
		tempLayout = (LinearLayout) findViewById(R.id.conversion_equation_templayout);

		typeTitle = (TextView) findViewById(R.id.conversion_equation_typetitle);

		flowGroup = (RadioGroup) findViewById(R.id.conversion_equation_flowgroup);
		flow_m3h = (RadioButton) findViewById(R.id.conversion_equation_flowbutton1);
		flow_lh = (RadioButton) findViewById(R.id.conversion_equation_flowbutton2);
		flow_ls = (RadioButton) findViewById(R.id.conversion_equation_flowbutton3);
		flow_lm = (RadioButton) findViewById(R.id.conversion_equation_flowbutton4);
		flow_usgpm = (RadioButton) findViewById(R.id.conversion_equation_flowbutton5);

		pressureGroup = (RadioGroup) findViewById(R.id.conversion_equation_pressuregroup);
		pressure_bar = (RadioButton) findViewById(R.id.conversion_equation_pressurebutton1);
		pressure_kpa = (RadioButton) findViewById(R.id.conversion_equation_pressurebutton2);
		pressure_pa = (RadioButton) findViewById(R.id.conversion_equation_pressurebutton3);
		pressure_atm = (RadioButton) findViewById(R.id.conversion_equation_pressurebutton4);
		pressure_psi = (RadioButton) findViewById(R.id.conversion_equation_pressurebutton5);

		powerGroup = (RadioGroup) findViewById(R.id.conversion_equation_powergroup);
		power_watt = (RadioButton) findViewById(R.id.conversion_equation_powerbutton1);
		power_kWatt = (RadioButton) findViewById(R.id.conversion_equation_powerbutton2);
		power_tof = (RadioButton) findViewById(R.id.conversion_equation_powerbutton3);

		tempGroup = (RadioGroup) findViewById(R.id.conversion_equation_tempgroup);
		temp_c = (RadioButton) findViewById(R.id.conversion_equation_tempbutton1);
		temp_f = (RadioButton) findViewById(R.id.conversion_equation_tempbutton2);
		temp_k = (RadioButton) findViewById(R.id.conversion_equation_tempbutton3);

		inputField1 = (TextView) findViewById(R.id.conversion_equation_input1);
		inputField2 = (TextView) findViewById(R.id.conversion_equation_input2);
		inputField3 = (TextView) findViewById(R.id.conversion_equation_input3);

		flowField = (EditText) findViewById(R.id.conversion_equation_flowfield);
		valveField = (EditText) findViewById(R.id.conversion_equation_valve_powerfield);
		pressureField = (EditText) findViewById(R.id.conversion_equation_pressure_tempfield);
		// Both modes share two edit texts. The second field serves as Kv or power and the third as
		// pressure or temperature, so the power and temp listeners and the reference checks in
		// findChosenUnit all see these same two views.
		powerField = valveField;
		tempField = pressureField;

		calculateButton = (Button) findViewById(R.id.conversion_equation_calculatebutton);		
		calculateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				calculate();
			}
		});
		Util.setOnClickMarker(calculateButton, false);
		
		resetButton = (Button) findViewById(R.id.conversion_equation_resetbutton);
		resetButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				reset();
			}
		});
		Util.setOnClickMarker(resetButton, false);
		
		switchButton = (Button) findViewById(R.id.conversion_equation_switch);
		switchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// reset runs before type flips, so it clears the fields and defaults of the mode
				// being left. showType then selects the new mode's default units and labels.
				reset();
				if (type == TYPE_POWER)
					type = TYPE_PRESSURE;
				else
					type = TYPE_POWER;

				showType();
			}
		});

		// This runs before the unit listeners below are attached, so its setChecked calls at
		// start-up do not reach them. Later calls from the switch button do reach them.
		showType();

		// Each unit group shares one listener from the inherited factory, bound to the field whose
		// value it converts.
		setFlowEditTextChangeListener(flowField);
		CompoundButton.OnCheckedChangeListener flowListener = createFlowListener(flowField);
		flow_m3h.setOnCheckedChangeListener(flowListener);
		flow_lh.setOnCheckedChangeListener(flowListener);
		flow_ls.setOnCheckedChangeListener(flowListener);
		flow_lm.setOnCheckedChangeListener(flowListener);
		flow_usgpm.setOnCheckedChangeListener(flowListener);

		setPressureEditTextChangeListener(pressureField);
		CompoundButton.OnCheckedChangeListener pressureListener = createPressureListener(pressureField);
		pressure_bar.setOnCheckedChangeListener(pressureListener);
		pressure_kpa.setOnCheckedChangeListener(pressureListener);
		pressure_pa.setOnCheckedChangeListener(pressureListener);
		pressure_atm.setOnCheckedChangeListener(pressureListener);
		pressure_psi.setOnCheckedChangeListener(pressureListener);

		setPowerEditTextChangeListener(powerField);
		CompoundButton.OnCheckedChangeListener powerListener = createPowerListener(powerField);
		power_watt.setOnCheckedChangeListener(powerListener);
		power_kWatt.setOnCheckedChangeListener(powerListener);
		power_tof.setOnCheckedChangeListener(powerListener);

		setTempEditTextChangeListener(tempField);
		CompoundButton.OnCheckedChangeListener tempListener = createTempListener(tempField);
		temp_c.setOnCheckedChangeListener(tempListener);
		temp_f.setOnCheckedChangeListener(tempListener);
		temp_k.setOnCheckedChangeListener(tempListener);
	}

	@Override
	public void setListeners() {

	}
	
	/**
	 * Shows the pressure layout or the power and temperature layouts, checks each group's first
	 * unit, sets the switch label to 1 or 2 with its drawable, loads that mode's input captions
	 * and empties all three fields.
	 */
	public void showType() {
		if (type == TYPE_PRESSURE) {
			pressureLayout.setVisibility(LinearLayout.VISIBLE);
			powerLayout.setVisibility(LinearLayout.GONE);
			tempLayout.setVisibility(LinearLayout.GONE);

			flow_m3h.setChecked(true);
			pressure_bar.setChecked(true);

			switchButton.setText("1");
			switchButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			switchButton.setBackgroundDrawable(res.getDrawable(R.drawable.switch_left));
			typeTitle.setText(res.getText(R.string.conversion_equation_variables1));
			inputField1.setText(res.getString(R.string.conversion_equation_input1_type1));
			inputField2.setText(res.getString(R.string.conversion_equation_input2_type1));
			inputField3.setText(res.getString(R.string.conversion_equation_input3_type1));

			flowField.setText("");
			valveField.setText("");
			pressureField.setText("");
		} else {
			pressureLayout.setVisibility(LinearLayout.GONE);
			powerLayout.setVisibility(LinearLayout.VISIBLE);
			tempLayout.setVisibility(LinearLayout.VISIBLE);

			flow_m3h.setChecked(true);
			power_watt.setChecked(true);
			temp_c.setChecked(true);

			switchButton.setText("2");
			switchButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			switchButton.setBackgroundDrawable(res.getDrawable(R.drawable.switch_right));
			typeTitle.setText(res.getText(R.string.conversion_equation_variables2));
			inputField1.setText(res.getString(R.string.conversion_equation_input1_type2));
			inputField2.setText(res.getString(R.string.conversion_equation_input2_type2));
			inputField3.setText(res.getString(R.string.conversion_equation_input3_type2));

			flowField.setText("");
			valveField.setText("");
			pressureField.setText("");
		}
	}

	private void resetFlow() {
		b_Q_m3_h = false;
		b_Kv = false;
		b_P = false;
	}

	private void resetPowerFlow() {
		b_Q_a_h = false;
		b_W = false;
		b_T = false;
	}
	
	/**
	 * Derives whichever quantity is missing, treating any value of zero or less as empty. If the
	 * second and third fields are both filled, flow is recalculated even when a flow was typed. If
	 * only flow and one other field are filled, the remaining field is derived. Any other
	 * combination changes nothing. Example in pressure mode: flow empty, Kv 2 and pressure 4 leads
	 * to calcQFlow.
	 */
	private void calculate() {
		if (type == TYPE_PRESSURE) {
			checkFieldStates();

			if (b_Kv && b_P) {
				calcQFlow();
			} else if (b_Q_m3_h) {
				if (b_Kv) {
					calcP();
				} else if (b_P) {
					calcKv();
				}
			}

			// Clearing the flags here makes the next press re-read every field from scratch.
			resetFlow();
		} else {
			checkFieldStates();

			if (b_W && b_T) {
				calcQPowerFlow();
			} else if (b_Q_a_h) {
				if (b_W) {
					calcT();
				} else if (b_T) {
					calcW();
				}
			}

			resetPowerFlow();
		}
	}

	/**
	 * Flow = Kv × √pressureDefault, using the inherited pressure value rather than the raw field
	 * text. With Kv 2 and pressureDefault 4 this gives 2 × 2 = 4. The result is rounded to 4
	 * decimals, stored as flowDefault by findChosenUnit, and then passed with the checked flow
	 * button to setFlowText.
	 */
	private void calcQFlow() {
		double a_temp = getDouble(valveField) * Math.sqrt(pressureDefault);
		String temp = "" + Util.getDecimalDouble(a_temp, 4);
		flowField.setText(temp);

		findChosenUnit(flowField);

		RadioButton selected = null;
		// Scans every child and keeps the last checked one. Each child is cast to RadioButton, so
		// the group must hold only radio buttons.
		for (int i = 0; i < flowGroup.getChildCount(); i++) {
			RadioButton tempButton = (RadioButton) flowGroup.getChildAt(i);
			if (tempButton.isChecked()) {
				selected = tempButton;
			}
		}
		setFlowText(selected, true, flowField);
	}

	/**
	 * Pressure = (flowDefault / Kv)², with Kv read raw from the field. With flowDefault 10 and Kv
	 * 5 this gives 100 / 25 = 4.0. The result then takes the same store-and-format path as
	 * calcQFlow, using the pressure group.
	 */
	private void calcP() {
		double a_temp = flowDefault * flowDefault / (getDouble(valveField) * getDouble(valveField));
		String temp = "" + Util.getDecimalDouble(a_temp, 4);
		pressureField.setText(temp);

		findChosenUnit(pressureField);

		RadioButton selected = null;
		for (int i = 0; i < pressureGroup.getChildCount(); i++) {
			RadioButton tempButton = (RadioButton) pressureGroup.getChildAt(i);
			if (tempButton.isChecked()) {
				selected = tempButton;
			}
		}
		setPressureText(selected, true, pressureField);
	}

	/**
	 * Kv = flowDefault / √pressureDefault. With flowDefault 6 and pressureDefault 9 this gives 6 /
	 * 3 = 2.0. Kv has no unit group, so the rounded value goes straight into the field with no
	 * findChosenUnit or formatter step.
	 */
	private void calcKv() {
		if (getDouble(pressureField) == 0) {
			Log.d(TAG, "Pressure must not be 0!");
		}
		double a_temp = flowDefault / Math.sqrt(pressureDefault);
		String temp = "" + Util.getDecimalDouble(a_temp, 4);
		valveField.setText(temp);
	}

	/**
	 * Computes flow from powerDefault and tempDefault, then follows the same store-and-format path
	 * as calcQFlow on the flow group.
	 */
	public void calcQPowerFlow() {
		if (getDouble(tempField) == 0) {
			Log.d(TAG, "Temperature must not be 0!");
		}
		// Flow = M * power / temperature in l/h, divided by 1000 for m3/h. With powerDefault 1000
		// and tempDefault 20 this gives 0.86 * 1000 / 20 = 43 l/h = 0.043 m3/h.
		double a_temp = (M * powerDefault) / tempDefault / 1000;
		String temp = "" + Util.getDecimalDouble(a_temp, 4);
		flowField.setText(temp);

		findChosenUnit(flowField);

		RadioButton selected = null;
		for (int i = 0; i < flowGroup.getChildCount(); i++) {
			RadioButton tempButton = (RadioButton) flowGroup.getChildAt(i);
			if (tempButton.isChecked()) {
				selected = tempButton;
			}
		}
		setFlowText(selected, true, flowField);
	}

	/**
	 * Writes the derived temperature into tempField, which is the third field, stores it as
	 * tempDefault and formats it with the checked temperature button.
	 */
	public void calcT() {
		if (getDouble(flowField) == 0) {
			Log.d(TAG, "flow must not be 0!");
		}
		// Temperature = M * power / flow in l/h. With powerDefault 1000 and flowDefault 0.043
		// (m3/h) this gives 860 / 0.043 / 1000 = 20.0.
		double a_temp = (M * powerDefault) / flowDefault / 1000;
		String temp = "" + Util.getDecimalDouble(a_temp, 4);
		tempField.setText(temp);

		findChosenUnit(tempField); 

		RadioButton selected = null;
		for (int i = 0; i < tempGroup.getChildCount(); i++) {
			RadioButton tempButton = (RadioButton) tempGroup.getChildAt(i);
			if (tempButton.isChecked()) {
				selected = tempButton;
			}
		}
		setTempText(selected, true, tempField);
	}

	/**
	 * Writes the derived power into powerField, which is the second field, stores it as
	 * powerDefault and formats it with the checked power button.
	 */
	public void calcW() {
		// Power = flow in l/h * temperature / M. With flowDefault 0.043 (m3/h) and tempDefault 20
		// this gives 43 * 20 / 0.86 = 1000.0.
		double a_temp = (flowDefault * 1000 * tempDefault) / M;
		String temp = "" + Util.getDecimalDouble(a_temp, 4);
		powerField.setText(temp);

		findChosenUnit(powerField);

		RadioButton selected = null;
		for (int i = 0; i < powerGroup.getChildCount(); i++) {
			RadioButton tempButton = (RadioButton) powerGroup.getChildAt(i);
			if (tempButton.isChecked()) {
				selected = tempButton;
			}
		}
		setPowerText(selected, true, powerField);
	}

	/**
	 * Only sets flags and never clears them, so it depends on calculate clearing them afterwards.
	 * Zero and negative entries count as missing. In power mode it reads the same two views as in
	 * pressure mode, through their power and temp aliases.
	 */
	private void checkFieldStates() {
		double inputFlow = getDouble(flowField);
		if (type == TYPE_PRESSURE) {
			double inputValve = getDouble(valveField);
			double inputPressure = getDouble(pressureField);

			if (inputFlow > 0)
				b_Q_m3_h = true;
			if (inputValve > 0)
				b_Kv = true;
			if (inputPressure > 0)
				b_P = true;

		} else {
			double inputPower = getDouble(powerField);
			double inputTemp = getDouble(tempField);

			if (inputFlow > 0)
				b_Q_a_h = true;
			if (inputPower > 0)
				b_W = true;
			if (inputTemp > 0)
				b_T = true;
		}
	}

	/**
	 * Empties the active mode's flags and its three fields, and zeroes three of the inherited
	 * defaults chosen by mode. Because the fields are shared, either branch empties the same three
	 * views.
	 */
	public void reset() {
		if (type == TYPE_PRESSURE) {
			resetFlow();
			flowField.setText("");
			valveField.setText("");
			pressureField.setText("");
			
			flowDefault = 0;
			powerDefault = 0;
			pressureDefault = 0;
		} else {
			resetPowerFlow();
			flowField.setText("");
			powerField.setText("");
			tempField.setText("");
			
			flowDefault = 0;
			powerDefault = 0;
			tempDefault = 0;
		}
		
	}

	/**
	 * Copies the field's current number into the default matching that view, so later formulas
	 * read the freshly computed result.
	 */
	public void findChosenUnit(EditText textField) {
		
		double temp = getDouble(textField);
		// These are reference comparisons made as separate ifs, not else-ifs. Because of the
		// aliasing, passing pressureField sets both pressureDefault and tempDefault, and passing
		// valveField sets powerDefault.
		if(textField == flowField)
			flowDefault = temp;
		if(textField == pressureField)
			pressureDefault = temp;
		if(textField == powerField)
			powerDefault = temp;
		if(textField == tempField)
			tempDefault = temp;
	
	}

}
