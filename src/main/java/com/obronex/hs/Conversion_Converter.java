/*
 * Converts values within four groups (pressure, flow, power, temperature), each made of one text
 * field and a set of radio buttons. A field's TextWatcher reads the typed number in the unit of
 * the group's selected button (oldPressure, oldFlow, oldPower, oldTemp) and stores it in base
 * units in the matching Default field. Checking another button records it as the selection and
 * writes the stored base value, converted to that unit, back into the field through putInFields.
 * That write fires the watcher again, which recomputes the base value from the rounded text in the
 * new unit. The two directions therefore share state and depend on that order.
 */
package com.obronex.hs;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.text.DecimalFormat;

public class Conversion_Converter  extends Activity {
 
	public EditText 		pressureField;
	public EditText 		flowField;
	public EditText 		powerField;
	public EditText 		tempField;

	public RadioButton 	pressure_bar;
	public RadioButton 	pressure_kpa;
	public RadioButton 	pressure_pa;
	public RadioButton 	pressure_atm;
	public RadioButton 	pressure_psi;
	public RadioButton 	flow_m3h;
	public RadioButton 	flow_lh;
	public RadioButton 	flow_ls;
	public RadioButton 	flow_lm;
	public RadioButton 	flow_usgpm;
	public RadioButton 	power_watt;
	public RadioButton 	power_kWatt;
	public RadioButton 	power_tof;
	public RadioButton 	temp_c;
	public RadioButton 	temp_f;
	public RadioButton 	temp_k;
	
	/**
	 * Holds the unit each field's text is currently read in. Each starts at the first button of
	 * its group in initialize and is replaced whenever a button in that group is checked.
	 */
	public RadioButton		oldPressure;
	public RadioButton 	oldFlow;
	public RadioButton 	oldPower;
	public RadioButton 	oldTemp;
	
	// Current values in base units (bar, m3/h, W, °C)
	public double pressureDefault = 0.0;
	public double flowDefault = 0.0;
	public double powerDefault = 0.0;
	public double tempDefault = 0.0;
	// °F and K at 0 °C. Conversion_Equation sets both to 0: its temperature is a difference.
	public double fahrenheitAtZero = 32.0;
	public double kelvinAtZero = 273.15;

	@Override
	public void onCreate (Bundle savedInstanceState) { 
		initialize(savedInstanceState);
	}

	/**
	 * Activity's onCreate is called from here rather than from onCreate. Every view lookup must
	 * come before setListeners, which dereferences the fields and buttons found here.
	 */
	public void initialize(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.conversion_conversion_layout);
		
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
		Util.makeBottomLayout(this, true);
		
		
		pressure_bar = (RadioButton)this
				.findViewById(R.id.conversion_conversion_pressurebutton1);
		pressure_kpa = (RadioButton) this
				.findViewById(R.id.conversion_conversion_pressurebutton2);
		pressure_pa = (RadioButton) this
				.findViewById(R.id.conversion_conversion_pressurebutton3);
		pressure_atm = (RadioButton) this
				.findViewById(R.id.conversion_conversion_pressurebutton4);
		pressure_psi = (RadioButton) this
				.findViewById(R.id.conversion_conversion_pressurebutton5);
		oldPressure = pressure_bar;
		
		pressureField = (EditText) findViewById(R.id.conversion_conversion_pressurefield);
		
		flow_m3h = (RadioButton) this
				.findViewById(R.id.conversion_conversion_flowbutton1);
		flow_lh = (RadioButton) this
				.findViewById(R.id.conversion_conversion_flowbutton2);
		flow_ls = (RadioButton) this
				.findViewById(R.id.conversion_conversion_flowbutton3);
		flow_lm = (RadioButton) this
				.findViewById(R.id.conversion_conversion_flowbutton4);
		flow_usgpm = (RadioButton) this
				.findViewById(R.id.conversion_conversion_flowbutton5);
		oldFlow = flow_m3h;
		
		flowField = (EditText) findViewById(R.id.conversion_conversion_flowfield);
		
		power_watt = (RadioButton) this
				.findViewById(R.id.conversion_conversion_powerbutton1);
		power_kWatt = (RadioButton) this
				.findViewById(R.id.conversion_conversion_powerbutton2);
		power_tof = (RadioButton) this
				.findViewById(R.id.conversion_conversion_powerbutton3);
		oldPower = power_watt;
		
		powerField = (EditText) findViewById(R.id.conversion_conversion_powerfield);
		
		temp_c = (RadioButton) this
				.findViewById(R.id.conversion_conversion_tempbutton1);
		temp_f = (RadioButton) this
				.findViewById(R.id.conversion_conversion_tempbutton2);
		temp_k = (RadioButton) this
				.findViewById(R.id.conversion_conversion_tempbutton3);
		oldTemp = temp_c;
		
		tempField = (EditText) findViewById(R.id.conversion_conversion_tempfield);
		
		// Polish uses the smaller caption size for the temperature label: 11 instead of 17.
		if (!General_ValueHolder.language.toLowerCase().equals("pl".toLowerCase())) {
			((TextView)findViewById(R.id.conversion_conversion_temerature)).setTextSize(17);
		} else {
			((TextView)findViewById(R.id.conversion_conversion_temerature)).setTextSize(11);
		}
		
		setListeners();

	}
	
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	/**
	 * One listener object per group is shared by all of that group's buttons. It tells them apart
	 * by comparing the button passed in with these fields.
	 */
	public void setListeners() {
		setPressureEditTextChangeListener(pressureField);
		setFlowEditTextChangeListener(flowField);
		setPowerEditTextChangeListener(powerField);
		setTempEditTextChangeListener(tempField);
		
		OnCheckedChangeListener presListener = createPressureListener(pressureField);
		pressure_bar.setOnCheckedChangeListener(presListener);
		pressure_kpa.setOnCheckedChangeListener(presListener);
		pressure_pa.setOnCheckedChangeListener(presListener);
		pressure_atm.setOnCheckedChangeListener(presListener);
		pressure_psi.setOnCheckedChangeListener(presListener);
		
		OnCheckedChangeListener flowListener = createFlowListener(flowField);
		flow_m3h.setOnCheckedChangeListener(flowListener);
		flow_lh.setOnCheckedChangeListener(flowListener);
		flow_ls.setOnCheckedChangeListener(flowListener);
		flow_lm.setOnCheckedChangeListener(flowListener);
		flow_usgpm.setOnCheckedChangeListener(flowListener);
		
		OnCheckedChangeListener powerListener = createPowerListener(powerField);
		power_watt.setOnCheckedChangeListener(powerListener);
		power_kWatt.setOnCheckedChangeListener(powerListener);
		power_tof.setOnCheckedChangeListener(powerListener);
		
		OnCheckedChangeListener tempListener = createTempListener(tempField);
		temp_c.setOnCheckedChangeListener(tempListener);
		temp_f.setOnCheckedChangeListener(tempListener);
		temp_k.setOnCheckedChangeListener(tempListener);
	}
	
	public void setPressureEditTextChangeListener(EditText target) {
		TextWatcher textChangedWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// An empty field is skipped, so clearing the text keeps the last stored pressure.
				// Text that fails to parse is stored as 0 via getDouble. Example: 250 typed with
				// kPa selected stores 250 * 0.01 = 2.5 bar.
				if (s.length() > 0) {
					double temp = getDouble(s.toString());
					if (oldPressure == pressure_kpa) {
						pressureDefault = temp * 0.01;
					} else if (oldPressure == pressure_pa){
						pressureDefault = temp * 0.00001;
					} else if (oldPressure == pressure_atm){
						pressureDefault = temp * 1.01325;
					} else if (oldPressure == pressure_psi){
						pressureDefault = temp * 0.068947573;
					} else {
						pressureDefault = temp;
					}
				}
			}
		};
		target.addTextChangedListener( textChangedWatcher );
	}
	
	public void setFlowEditTextChangeListener(EditText target) {
		TextWatcher textChangedWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Same rules as pressure, converting into m³/h. Example: 500 with l/h selected
				// stores 500 * 0.001 = 0.5.
				if (s.length() > 0) {
					double temp = getDouble(s.toString());
					if (oldFlow == flow_lh) {
						flowDefault = temp * 0.001;
					} else if (oldFlow == flow_lm){
						flowDefault = temp * 0.06;
					} else if (oldFlow == flow_ls){
						flowDefault = temp * 3.6;
					} else if (oldFlow == flow_usgpm){
						flowDefault = temp * 0.227;
					} else {
						flowDefault = temp;
					}
				}
			}
		};
		target.addTextChangedListener( textChangedWatcher );
	}
	
	public void setPowerEditTextChangeListener(EditText target) {
		TextWatcher textChangedWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Same rules, converting into watts. Example: 2 with kW selected stores 2 * 1000.0
				// = 2000.
				if (s.length() > 0) {
					double temp = getDouble(s.toString());
					if (oldPower == power_kWatt) {
						powerDefault = temp * 1000.0;
					} else if (oldPower == power_tof){
						powerDefault = temp * 3516.852842067;
					} else {
						powerDefault = temp;
					}
				}
			}
		};
		target.addTextChangedListener( textChangedWatcher );
	}
	
	public void setTempEditTextChangeListener(EditText target) {
		TextWatcher textChangedWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// temp_f and temp_k are shifted by their value at 0 °C, and temp_f is then divided
				// by 1.8. temp_c is stored as typed.
				if (s.length() > 0) {
					try{ 
						double temp = getDouble(s.toString());
						// With the default offsets, 212 typed under temp_f gives (212 - 32) / 1.8
						// = 100. 300 typed under temp_k gives 300 - 273.15 = 26.85.
						if (oldTemp == temp_f) {
							tempDefault = (temp - fahrenheitAtZero) / 1.8;
						} else if (oldTemp == temp_k) {
							tempDefault = temp - kelvinAtZero;
						} else {
							tempDefault = temp;
						}
					}catch (Exception e){
					  Log.d("Obronex HS " + String.valueOf(Conversion_Converter.class), "Number formatting NumberFormatException in setTempEditTextChangeListener");
					}
				}
			}
		};
		target.addTextChangedListener( textChangedWatcher );
	}
	
	/**
	 * Rounds to at most four decimals with DecimalFormat. It then swaps a comma decimal separator,
	 * which some locales produce, for a dot so Double.valueOf can parse it, and writes the
	 * double's string form. Example: 36.25749 is shown as 36.2575, and 2 is shown as 2.0. Setting
	 * the text fires the field's watcher, so the base value is recomputed from this rounded text.
	 * A failure is only logged and leaves the field unchanged.
	 */
	public void putInFields(EditText field, double value) {
		try {
			DecimalFormat twoDForm = new DecimalFormat("#.####");

			double result = Double.valueOf(twoDForm.format(value).replace(",", "."));
			field.setText(""+ result);
		} catch (Exception e) {
			  Log.d("Obronex HS " + String.valueOf(Conversion_Converter.class), "Number formatting NumberFormatException in putInFields");
		}
	}
	
	/**
	 * Acts only when a button becomes checked. The unchecked event from the previously selected
	 * button is ignored, so each switch converts once.
	 */
	public OnCheckedChangeListener createPressureListener(final EditText field) {
		final OnCheckedChangeListener presListener = new CompoundButton.OnCheckedChangeListener()  {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					setPressureText(buttonView, isChecked, field);
				}
			}
		};
		
		return presListener;
	}
	
	public void setPressureText(CompoundButton buttonView, boolean isChecked, EditText field) {
		// The selection is stored before the text is written, because putInFields fires the
		// watcher, which must read the new text in the new unit. Example: 2.5 bar shown under psi
		// becomes 2.5 * 14.503 = 36.2575.
		oldPressure = (RadioButton)buttonView;
		if(buttonView == pressure_pa){
			putInFields(field, pressureDefault * 100000);
		} else if(buttonView == pressure_kpa){
			putInFields(field, pressureDefault * 100);
		} else if(buttonView == pressure_atm){
			putInFields(field, pressureDefault * 0.987);
		} else if(buttonView == pressure_psi){
			putInFields(field, pressureDefault * 14.503);
		} else {
			putInFields(field, pressureDefault * 1);
		}
	}
	
	public OnCheckedChangeListener createFlowListener(final EditText field) {
		final OnCheckedChangeListener flowListener = new CompoundButton.OnCheckedChangeListener()  {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					setFlowText(buttonView, isChecked, field);
				}
			}
		};
		
		return flowListener;
	}
	
	public void setFlowText(CompoundButton buttonView, boolean isChecked, EditText field) {
		// Converts the base m³/h into the chosen unit. Example: 0.5 under l/h shows 0.5 * 1000 =
		// 500.0.
		oldFlow = (RadioButton)buttonView;
		if(buttonView == flow_ls){
			putInFields(field, flowDefault * 0.278);
		} else if(buttonView == flow_lm){
			putInFields(field, flowDefault * 16.666);
		} else if(buttonView == flow_lh){
			putInFields(field, flowDefault * 1000);
		} else if(buttonView == flow_usgpm){
			putInFields(field, flowDefault * 4.400);
		} else {
			putInFields(field, flowDefault * 1);
		}
	}

	public OnCheckedChangeListener createPowerListener(final EditText field) {
		final OnCheckedChangeListener powerListener = new CompoundButton.OnCheckedChangeListener()  {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					setPowerText(buttonView, isChecked, field);
				}
			}
		};
		
		return powerListener;
	}
	
	public void setPowerText(CompoundButton buttonView, boolean isChecked, EditText field) {
		// Converts the base watts into the chosen unit. Example: 2000 under kW shows 2000 * 0.001
		// = 2.0.
		oldPower = (RadioButton)buttonView;
		if(buttonView == power_kWatt){
			putInFields(field, powerDefault * 0.001);
		} else if(buttonView == power_tof){
			putInFields(field, powerDefault * 0.000284345);
		} else {
			putInFields(field, powerDefault * 1);
		}
	}

	public OnCheckedChangeListener createTempListener(final EditText field) {
		final OnCheckedChangeListener tempListener = new CompoundButton.OnCheckedChangeListener()  {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					setTempText(buttonView, isChecked, field);
				}
			}
		};
		
		return tempListener;
	}
	
	public void setTempText(CompoundButton buttonView, boolean isChecked, EditText field) {
		// oldTemp is set first. temp_f shows tempDefault times 1.8, temp_f and temp_k add their
		// value at 0 °C, and temp_c shows it unchanged.
		oldTemp = (RadioButton)buttonView;
		if(buttonView == temp_f){
			// Example: 100 °C shown under temp_f is 100 * 1.8 + 32 = 212.
			putInFields(field, tempDefault * 1.8 + fahrenheitAtZero);
		} else if(buttonView == temp_k){
			putInFields(field, tempDefault + kelvinAtZero);
		} else {
			putInFields(field, tempDefault * 1);
		}
	}

	/**
	 * Reads the view's text and parses it with the String overload. Any exception, including one
	 * from a null view, leaves the result at 0.
	 */
	public double getDouble(TextView textview) {
		double result = 0;
		try {
			String text = textview.getText().toString();
			result = getDouble(text);
		} catch (Exception e) {}
			
		return result;
	}
	
	/**
	 * Returns 0 for text that Double.parseDouble rejects, such as a lone minus sign or a dot. A
	 * half-typed number is therefore stored as 0 until it parses, and the failure is only logged.
	 */
	public double getDouble(String text) {
		double result = 0;
		try {
			result = Double.parseDouble(text);
		} catch (Exception e) {
		  Log.d("Obronex HS " + String.valueOf(Conversion_Converter.class), "Number formatting NumberFormatException in getDouble");
	   }
		
		return result;
	}
 }
