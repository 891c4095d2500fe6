/*
 * Implements an Android screen where the user edits floor-heating price factors, an hourly rate, a
 * CC address, an email template and a currency. createUI inflates the layout, binds every view,
 * checks the stored currency's radio button, shows the adapter section for the two Swiss locales
 * and fills the edit fields from the static FloorHeating_ValueHolder fields through
 * updateFactorValues. Whenever the screen pauses, saveSettings parses each field back into those
 * static fields, joins them into one "|"-separated string and writes it to a file. A currency
 * click is saved at once through setCurrency and saveCurrency. The screen and the rest of the
 * program share state only through the static fields of FloorHeating_ValueHolder and
 * General_ValueHolder.
 */
package com.obronex.hs;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obronex.hs.elite.Credentials;
import com.obronex.hs.elite.Points;
import com.obronex.hs.elite.Webservice;
import com.obronex.hs.util.FloorHeating_ValueHolder;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

/**
 * Each time createUI runs it inflates the layout again and rebinds all the view fields below, so
 * none of them may be used before createUI has run.
 */
public class FloorHeating_SettingsView extends Activity{
	
	/**
	 * Root scroll view of the layout; Util uses it to apply fonts and currency labels to the whole
	 * tree, and the disclaimer toggle scrolls it to the bottom.
	 */
	private ScrollView topLayout;
	
	/**
	 * Section titles whose visibility createUI switches for the de_CH and fr_CH languages.
	 */
	private TextView hardwiredTitle, adapterTitle;
		
	private LinearLayout hardwiredlayout, adapterLayout;
	private LinearLayout disclaimerButton;
	
	/**
	 * Each edit field mirrors exactly one FloorHeating_ValueHolder field, and the same pairing is
	 * repeated in HasValuesChanged, saveSettings and updateFactorValues, so a new field must be
	 * added to all three.
	 */
	private EditText connectionBoxEdit, standardRoomEdit, tamperProofRoomEdit, optionalRoomEdit, 
			floorSensorEdit, twaa230Edit, twak230Edit, twaa24Edit, twak24Edit, master10Edit,
			master5Edit, wiredStandardRoomEdit, wiredTamperProofRoomEdit,thermoDigitalEdit,
			thermoDigitalFloorEdit, remoteEdit, 
			repeaterEdit, externalAntennaEdit, dewPointSensorEdit, relayEdit,
			pipeSensorEdit, va78AdapterEdit, va32AdapterEdit, va50AdapterEdit, va70HAdapterEdit,
			va81HAdapterEdit, va04HAdapterEdit, va50HAdapterEdit, va10AdapterEdit, va16HAdapterEdit,
			va39HAdapterEdit, va80AdapterEdit, va26AdapterEdit, va02AdapterEdit, va72AdapterEdit, 
			va59AdapterEdit, hourRateEdit, ccAddressEdit, templateEdit;
	
	
	private TextView disclaimer;
	private ImageView disclaimerArrow;
	
	/**
	 * The currency buttons are split across these two groups, so each group alone cannot keep the
	 * choice exclusive; the click listeners clear the other group to keep a single button checked
	 * overall.
	 */
	private RadioGroup languagegroup1, languagegroup2;
	private RadioButton currency_euro, currency_pound, currency_dollar, currency_chf,
							currency_dkk, currency_sek, currency_pln;
		
	/**
	 * Assigned in createUI; setCurrency reads localized currency strings through it, so it must be
	 * set before any currency click can arrive.
	 */
	private Resources res;
	
private final String TAG = "FloorHeating_SettingsView";
	
	/**
	 * The whole screen is built here; no state is restored from savedInstanceState, because the
	 * values come from the static holders instead.
	 */
	public void onCreate(Bundle savedInstanceState){ 
		super.onCreate(savedInstanceState); 
		createUI();
	} 
	
	@Override
	public void onRestart(){
		createUI();
		super.onRestart();
	}
	
	@Override
	public void onPause(){
		// Saving happens before super.onPause so the holders and the file are current whenever the
		// screen leaves the foreground, including when it is being finished.
		saveSettings();
		super.onPause();
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // Opens an analytics session that onStop closes, so each visible period of the screen
	    // counts as one session.
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
		 
	@Override
	public void onStop() {
	    super.onStop();
	    FlurryAgent.onEndSession(this);
	}
	
	
	
	public void createUI(){
		
		// Replaces the whole view hierarchy, which is why every findViewById below runs again on
		// each call.
		setContentView(R.layout.floorheating_settings_layout);
		topLayout = (ScrollView)findViewById(R.id.floor_settings_itemLayout);
	
		// When Util.checkLanguage reports true, onRestart rebuilds the screen through createUI
		// before this call goes on with the rest of the setup.
		boolean shouldRestart = Util.checkLanguage(this);
		if(shouldRestart){
			onRestart();
		}
		
		
		// res has to be set before the currency listeners are attached, since setCurrency resolves
		// currency names through it.
		res = getResources();
		SetLanguageSpecificSettings();
		
		//Currency
		languagegroup1 = (RadioGroup)findViewById(R.id.floor_settings_currencyGroup1);
		languagegroup2 = (RadioGroup)findViewById(R.id.floor_settings_currencyGroup2);
		currency_euro = (RadioButton)findViewById(R.id.floor_settings_currency_euro);
		currency_pound = (RadioButton)findViewById(R.id.floor_settings_currency_pound);
		currency_dollar = (RadioButton)findViewById(R.id.floor_settings_currency_dollar);	
		currency_dkk = (RadioButton)findViewById(R.id.floor_settings_currency_dkk);
		currency_chf = (RadioButton)findViewById(R.id.floor_settings_currency_chf);
		currency_sek = (RadioButton)findViewById(R.id.floor_settings_currency_sek);		
		currency_pln = (RadioButton)findViewById(R.id.floor_settings_currency_pln);
		
		
		//setting onclick listeners
		OnClickListener languageListener1 = new OnClickListener(){	
			@Override
			public void onClick(View v) {
				// The chosen button's id is read from its own group first; clearing the other
				// group afterwards leaves only this choice checked.
				setCurrency(languagegroup1.getCheckedRadioButtonId());
				languagegroup2.clearCheck();				
			}			
		};
		
		OnClickListener languageListener2 = new OnClickListener(){	
			@Override
			public void onClick(View v) {
				setCurrency(languagegroup2.getCheckedRadioButtonId());
				languagegroup1.clearCheck();				
			}			
		};	
		
		currency_euro.setOnClickListener(languageListener1);
		currency_pound.setOnClickListener(languageListener1);
		currency_dollar.setOnClickListener(languageListener1);
		currency_dollar.setOnClickListener(languageListener1);
		currency_dkk.setOnClickListener(languageListener1);
		
		currency_chf.setOnClickListener(languageListener2);
		currency_sek.setOnClickListener(languageListener2);
		currency_pln.setOnClickListener(languageListener2);
		
		// Both groups are cleared before one button is checked, so after a rebuild only the stored
		// currency shows as selected.
		languagegroup1.clearCheck();
		languagegroup2.clearCheck();
		
		// The stored currency is matched against the localized resource strings; for example, a
		// stored value equal to R.string.currency_sek checks the SEK button, while null or any
		// unmatched text falls back to euro.
		if(General_ValueHolder.currency == null){
			currency_euro.setChecked(true);
		}else if(General_ValueHolder.currency.equals(res.getString(R.string.currency_euro))){
			currency_euro.setChecked(true);
		}else if(General_ValueHolder.currency.equals(res.getString(R.string.currency_pound))){
			currency_pound.setChecked(true);
		}else if(General_ValueHolder.currency.equals(res.getString(R.string.currency_dollar))){
			currency_dollar.setChecked(true);
		}else if(General_ValueHolder.currency.equals(res.getString(R.string.currency_dkk))){
			currency_dkk.setChecked(true);
		}else if(General_ValueHolder.currency.equals(res.getString(R.string.currency_chf))){
			currency_chf.setChecked(true);
		}else if(General_ValueHolder.currency.equals(res.getString(R.string.currency_sek))){
			currency_sek.setChecked(true);
		}else if(General_ValueHolder.currency.equals(res.getString(R.string.currency_pln))){
			currency_pln.setChecked(true);
		}else{
			currency_euro.setChecked(true);
		}		
		
		hardwiredTitle = (TextView)findViewById(R.id.floor_settings_hardwired_title);
		hardwiredlayout = (LinearLayout)findViewById(R.id.floor_settings_hardwired_layout);
		connectionBoxEdit = (EditText)findViewById(R.id.floor_settings_connectionbox_edit);
		standardRoomEdit = (EditText)findViewById(R.id.floor_settings_standardroom_edit);
		optionalRoomEdit = (EditText)findViewById(R.id.floor_settings_optionalroom_edit);
		tamperProofRoomEdit = (EditText)findViewById(R.id.floor_settings_tamperproofroom_edit);
		floorSensorEdit = (EditText)findViewById(R.id.floor_settings_floorsensor_edit);
		twaa230Edit = (EditText)findViewById(R.id.floor_settings_twa_twaa230_edit);
		twak230Edit =  (EditText)findViewById(R.id.floor_settings_twa_twak230_edit);
		twaa24Edit =  (EditText)findViewById(R.id.floor_settings_twa_twaa24_edit);
		twak24Edit =  (EditText)findViewById(R.id.floor_settings_twa_twak24_edit);
		master10Edit = (EditText)findViewById(R.id.floor_settings_wireless_master10_edit);
		master5Edit = (EditText)findViewById(R.id.floor_settings_wireless_master5_edit);
		wiredStandardRoomEdit = (EditText)findViewById(R.id.floor_settings_wireless_standardroom_edit);
		wiredTamperProofRoomEdit = (EditText)findViewById(R.id.floor_settings_wireless_tamperproofroom_edit);
		thermoDigitalEdit = (EditText)findViewById(R.id.floor_settings_wireless_thermodigital_edit);
		thermoDigitalFloorEdit = (EditText)findViewById(R.id.floor_settings_wireless_thermodigitalfloor_edit);
		remoteEdit = (EditText)findViewById(R.id.floor_settings_wireless_remote_edit);
		repeaterEdit = (EditText)findViewById(R.id.floor_settings_wireless_repeater_edit);
		externalAntennaEdit = (EditText)findViewById(R.id.floor_settings_wireless_extantenna_edit);
		dewPointSensorEdit = (EditText)findViewById(R.id.floor_settings_wireless_dewpointsensor_edit);
		relayEdit = (EditText)findViewById(R.id.floor_settings_wireless_relay_edit);
		pipeSensorEdit = (EditText)findViewById(R.id.floor_settings_wireless_pipesensor_edit);
		va78AdapterEdit = (EditText)findViewById(R.id.floor_settings_adapter_va78_edit);
		va32AdapterEdit = (EditText)findViewById(R.id.floor_settings_adapter_va32_edit);
		va50AdapterEdit = (EditText)findViewById(R.id.floor_settings_adapter_va50_edit);
		va70HAdapterEdit = (EditText)findViewById(R.id.floor_settings_adapter_va70H_edit);
		va81HAdapterEdit = (EditText)findViewById(R.id.floor_settings_adapter_va81H_edit);
		va04HAdapterEdit = (EditText)findViewById(R.id.floor_settings_adapter_va04H_edit);
		va50HAdapterEdit = (EditText)findViewById(R.id.floor_settings_adapter_va50H_edit);
		va10AdapterEdit = (EditText)findViewById(R.id.floor_settings_adapter_va10_edit);
		va16HAdapterEdit = (EditText)findViewById(R.id.floor_settings_adapter_va16H_edit);
		va39HAdapterEdit = (EditText)findViewById(R.id.floor_settings_adapter_va39H_edit);
		va80AdapterEdit = (EditText)findViewById(R.id.floor_settings_adapter_va80_edit);
		va26AdapterEdit = (EditText)findViewById(R.id.floor_settings_adapter_va26_edit);
		va02AdapterEdit = (EditText)findViewById(R.id.floor_settings_adapter_va02_edit);
		va72AdapterEdit =  (EditText)findViewById(R.id.floor_settings_adapter_va72_edit);
		va59AdapterEdit =  (EditText)findViewById(R.id.floor_settings_adapter_va59_edit);
		
		adapterTitle = (TextView)findViewById(R.id.floor_settings_adapter_title);
		adapterLayout = (LinearLayout)findViewById(R.id.floor_settings_adapter_layout);
				
		hourRateEdit = (EditText)findViewById(R.id.floor_settings_houryrate_edit);
		
		ccAddressEdit = (EditText)findViewById(R.id.floor_settings_ccaddress_edit);
		templateEdit = (EditText)findViewById(R.id.floor_settings_template_edit);
		
		
		
		// The disclaimer starts collapsed with the right-pointing arrow and is expanded or
		// collapsed by tapping its title row.
		disclaimerButton = (LinearLayout)findViewById(R.id.floor_settings_disclaimer_title);
		disclaimerArrow = (ImageView)findViewById(R.id.floor_settings_disclaimer_image);
		disclaimer = (TextView) findViewById(R.id.floor_settings_disclaimer);
	
		disclaimer.setVisibility(View.GONE);
		
		final Drawable arrowRight = getResources().getDrawable(R.drawable.pil_hojre);
		final Drawable arrowDown = getResources().getDrawable(R.drawable.pil_ned);
		
		disclaimerArrow.setImageDrawable(arrowRight);
		
		
		disclaimerButton.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(disclaimer.getVisibility() == View.VISIBLE){
					disclaimer.setVisibility(View.GONE);
					disclaimerArrow.setImageDrawable(arrowRight);
				}else{
					disclaimer.setVisibility(View.VISIBLE);					
					disclaimerArrow.setImageDrawable(arrowDown);
					// The scroll is posted rather than run at once, so it happens after the layout
					// pass has measured the newly visible disclaimer and can reach the true
					// bottom.
					topLayout.post(new Runnable() {
			            @Override
			            public void run() {
			            	topLayout.fullScroll(View.FOCUS_DOWN);
			            }
			        });
				}				
			}
		});
		
		Util.setOnClickMarker(disclaimerButton, false);
	
		
		// General_ValueHolder.language must be non-null here. For de_CH and fr_CH the hardwired
		// section and the twa units column are hidden and the adapter section with its dividers is
		// shown; other languages keep the layout's defaults.
		if(General_ValueHolder.language.equals("de_CH") || General_ValueHolder.language.equals("fr_CH")){
			
			hardwiredTitle.setVisibility(View.GONE);
			hardwiredlayout.setVisibility(View.GONE);
						
			findViewById(R.id.floor_settings_adapter_divider1).setVisibility(View.VISIBLE);
			findViewById(R.id.floor_settings_adapter_divider2).setVisibility(View.VISIBLE);
			findViewById(R.id.floor_settings_twa_unitsRight).setVisibility(View.GONE);
			
			adapterTitle.setVisibility(View.VISIBLE);
			adapterLayout.setVisibility(View.VISIBLE);			
		}
		
		
		// The fields are filled only after every edit view above has been bound, since
		// updateFactorValues writes into all of them.
		updateFactorValues();
		

		
		// Fonts are applied after all visibility changes, across the whole tree. Currency labels
		// are applied only when a currency is stored; with null, the euro button is checked but no
		// label text is changed.
		Util.setFontForAll(this, topLayout);
		Util.stopLoadingDialog();
		if(General_ValueHolder.currency != null){
			Util.setCurrency(topLayout, General_ValueHolder.currency);
		}	
	}
	
	
	
	/**
	 * Maps a radio button id to its localized currency string. An id matching no button, such as
	 * the -1 that getCheckedRadioButtonId returns when nothing is checked, falls back to euro.
	 */
	public void setCurrency(int id){
		
		if(id == currency_euro.getId()){
			General_ValueHolder.currency = res.getString(R.string.currency_euro);
		}else if(id == currency_pound.getId()){
			General_ValueHolder.currency = res.getString(R.string.currency_pound);
		}else if(id == currency_dollar.getId()){
			General_ValueHolder.currency = res.getString(R.string.currency_dollar);
		}else if(id == currency_dkk.getId()){
			General_ValueHolder.currency = res.getString(R.string.currency_dkk);
		}else if(id == currency_chf.getId()){
			General_ValueHolder.currency = res.getString(R.string.currency_chf);
		}else if(id == currency_sek.getId()){
			General_ValueHolder.currency = res.getString(R.string.currency_sek);
		}else if(id == currency_pln.getId()){
			General_ValueHolder.currency = res.getString(R.string.currency_pln);
		}else{
			General_ValueHolder.currency = res.getString(R.string.currency_euro);
		}
		
		
		Log.d(TAG, "Currency: " + General_ValueHolder.currency);
		
		// The new currency is saved to its file first and then pushed to every currency label in
		// the scroll view, so the screen and the stored value agree.
		saveCurrency();
		Util.setCurrency(topLayout, General_ValueHolder.currency);
	}
	
	
	/**
	 * Writes the currency to its own file, separate from the factor file that saveSettings writes.
	 * For fr_FR a point is registered on every currency click, without the change check that
	 * saveSettings applies.
	 */
	public void saveCurrency(){
		Util.saveFileOutput("savedcurrency", General_ValueHolder.currency, this);
		
		// Both sides are lowercased, so any casing of fr_FR, for example "FR_fr", still matches.
		if(General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase())){
        	Webservice.RegistrerPoint(this, Points.pointType.CF2_insert_save_prices_settings);
		}
		
	}
	
	/**
	 * Shows the point badge frame only when the language is fr_FR and Credentials reports a
	 * logged-in user, and hides it otherwise. Any exception, for example from a null language or a
	 * layout without the frame, is swallowed and leaves the frame as inflated.
	 */
	private void SetLanguageSpecificSettings(){
		try{
			FrameLayout frame = (FrameLayout)findViewById(R.id.Elite_framelayout_pointbadge);
			if(General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase())){
				
				if(Credentials.IsloggedIn() == true){
					frame.setVisibility(View.VISIBLE);
				}else{
					frame.setVisibility(View.GONE);
				}
			}else{
				frame.setVisibility(View.GONE);
			}
		}catch(Exception e){}		
	}
	
	
	/**
	 * Compares each holder value with the value Util.checkDoubleValue parses from the matching
	 * field and returns true at the first difference. For example, a holder value of 12.5 against
	 * field text "13" gives true. It must run before saveSettings overwrites the holders, because
	 * afterwards every comparison matches.
	 */
	private Boolean HasValuesChanged(){
		
		
		if(FloorHeating_ValueHolder.calc_connectionBox_factor != Util.checkDoubleValue(connectionBoxEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_standardRoom_factor != Util.checkDoubleValue(standardRoomEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_tamperProofRoom_factor != Util.checkDoubleValue(tamperProofRoomEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_optionalRoom_factor != Util.checkDoubleValue(optionalRoomEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_floorSensor_factor != Util.checkDoubleValue(floorSensorEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_twaa_factor != Util.checkDoubleValue(twaa230Edit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_twak_factor != Util.checkDoubleValue(twak230Edit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_twaaWire_factor != Util.checkDoubleValue(twaa24Edit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_twakWire_factor != Util.checkDoubleValue(twak24Edit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_master10_factor != Util.checkDoubleValue(master10Edit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_master5_factor != Util.checkDoubleValue(master5Edit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_wireStandardroom_factor != Util.checkDoubleValue(wiredStandardRoomEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_wireTamperproofroom_factor != Util.checkDoubleValue(wiredTamperProofRoomEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_thermoDigital_factor != Util.checkDoubleValue(thermoDigitalEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_thermoDigitalFloor_factor != Util.checkDoubleValue(thermoDigitalFloorEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_remote_factor != Util.checkDoubleValue(remoteEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_repeater_factor != Util.checkDoubleValue(repeaterEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_extraAntenna_factor !=  Util.checkDoubleValue(externalAntennaEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_dewPointSensor_factor != Util.checkDoubleValue(dewPointSensorEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_relay_factor != Util.checkDoubleValue(relayEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_pipeSensor_factor != Util.checkDoubleValue(pipeSensorEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_va78Adapter_factor != Util.checkDoubleValue(va78AdapterEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_va32Adapter_factor != Util.checkDoubleValue(va32AdapterEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_va50Adapter_factor != Util.checkDoubleValue(va50AdapterEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_va70HAdapter_factor != Util.checkDoubleValue(va70HAdapterEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_va81HAdapter_factor != Util.checkDoubleValue(va81HAdapterEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_va04HAdapter_factor != Util.checkDoubleValue(va04HAdapterEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_va50HAdapter_factor != Util.checkDoubleValue(va50HAdapterEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_va10Adapter_factor != Util.checkDoubleValue(va10AdapterEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_va16HAdapter_factor != Util.checkDoubleValue(va16HAdapterEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_va39HAdapter_factor != Util.checkDoubleValue(va39HAdapterEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_va80Adapter_factor != Util.checkDoubleValue(va80AdapterEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_va26Adapter_factor != Util.checkDoubleValue(va26AdapterEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_va02Adapter_factor != Util.checkDoubleValue(va02AdapterEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_va72Adapter_factor != Util.checkDoubleValue(va72AdapterEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_va59Adapter_factor != Util.checkDoubleValue(va59AdapterEdit.getText().toString()))
			return true;
		
		if(FloorHeating_ValueHolder.calc_hour_factor != Util.checkDoubleValue(hourRateEdit.getText().toString()))
			return true;
		
		// The String comparisons call equals on the holder values, so cc_address and
		// email_template must be non-null when this runs.
		if(FloorHeating_ValueHolder.cc_address.equals(ccAddressEdit.getText().toString()) == false)
			return true;
		
		if(FloorHeating_ValueHolder.email_template.equals(templateEdit.getText().toString()) == false)
			return true;
		
		
		return false;
	}
	
	/**
	 * Copies every edit field into FloorHeating_ValueHolder, writes them all to the factor file
	 * and, only when something changed, registers a point for fr_FR users.
	 */
	public void saveSettings(){
		
		// Change detection comes first because the assignments below replace the values it
		// compares against.
		Boolean changed = HasValuesChanged();

		// Each field passes through Util.checkDoubleValue both here and in HasValuesChanged, so
		// both methods see the same parsed number for the same text.
		FloorHeating_ValueHolder.calc_connectionBox_factor = Util.checkDoubleValue(connectionBoxEdit.getText().toString());
		FloorHeating_ValueHolder.calc_standardRoom_factor = Util.checkDoubleValue(standardRoomEdit.getText().toString());
		FloorHeating_ValueHolder.calc_tamperProofRoom_factor = Util.checkDoubleValue(tamperProofRoomEdit.getText().toString());
		FloorHeating_ValueHolder.calc_optionalRoom_factor = Util.checkDoubleValue(optionalRoomEdit.getText().toString());
		FloorHeating_ValueHolder.calc_floorSensor_factor = Util.checkDoubleValue(floorSensorEdit.getText().toString());
		FloorHeating_ValueHolder.calc_twaa_factor = Util.checkDoubleValue(twaa230Edit.getText().toString());
		FloorHeating_ValueHolder.calc_twak_factor = Util.checkDoubleValue(twak230Edit.getText().toString());
		FloorHeating_ValueHolder.calc_twaaWire_factor = Util.checkDoubleValue(twaa24Edit.getText().toString());
		FloorHeating_ValueHolder.calc_twakWire_factor = Util.checkDoubleValue(twak24Edit.getText().toString());
		FloorHeating_ValueHolder.calc_master10_factor = Util.checkDoubleValue(master10Edit.getText().toString());
		FloorHeating_ValueHolder.calc_master5_factor = Util.checkDoubleValue(master5Edit.getText().toString());
		FloorHeating_ValueHolder.calc_wireStandardroom_factor = Util.checkDoubleValue(wiredStandardRoomEdit.getText().toString());
		FloorHeating_ValueHolder.calc_wireTamperproofroom_factor = Util.checkDoubleValue(wiredTamperProofRoomEdit.getText().toString());
		FloorHeating_ValueHolder.calc_thermoDigital_factor =  Util.checkDoubleValue(thermoDigitalEdit.getText().toString());
		FloorHeating_ValueHolder.calc_thermoDigitalFloor_factor =  Util.checkDoubleValue(thermoDigitalFloorEdit.getText().toString());
		FloorHeating_ValueHolder.calc_remote_factor =  Util.checkDoubleValue(remoteEdit.getText().toString());
		FloorHeating_ValueHolder.calc_repeater_factor =  Util.checkDoubleValue(repeaterEdit.getText().toString());
		FloorHeating_ValueHolder.calc_extraAntenna_factor =  Util.checkDoubleValue(externalAntennaEdit.getText().toString());
		FloorHeating_ValueHolder.calc_dewPointSensor_factor =  Util.checkDoubleValue(dewPointSensorEdit.getText().toString());
		FloorHeating_ValueHolder.calc_relay_factor =  Util.checkDoubleValue(relayEdit.getText().toString());
		FloorHeating_ValueHolder.calc_pipeSensor_factor =  Util.checkDoubleValue(pipeSensorEdit.getText().toString());
		FloorHeating_ValueHolder.calc_va78Adapter_factor =  Util.checkDoubleValue(va78AdapterEdit.getText().toString());
		FloorHeating_ValueHolder.calc_va32Adapter_factor =  Util.checkDoubleValue(va32AdapterEdit.getText().toString());
		FloorHeating_ValueHolder.calc_va50Adapter_factor =  Util.checkDoubleValue(va50AdapterEdit.getText().toString());
		FloorHeating_ValueHolder.calc_va70HAdapter_factor =  Util.checkDoubleValue(va70HAdapterEdit.getText().toString());
		FloorHeating_ValueHolder.calc_va81HAdapter_factor =  Util.checkDoubleValue(va81HAdapterEdit.getText().toString());
		FloorHeating_ValueHolder.calc_va04HAdapter_factor =  Util.checkDoubleValue(va04HAdapterEdit.getText().toString());
		FloorHeating_ValueHolder.calc_va50HAdapter_factor =  Util.checkDoubleValue(va50HAdapterEdit.getText().toString());
		FloorHeating_ValueHolder.calc_va10Adapter_factor =  Util.checkDoubleValue(va10AdapterEdit.getText().toString());
		FloorHeating_ValueHolder.calc_va16HAdapter_factor =  Util.checkDoubleValue(va16HAdapterEdit.getText().toString());
		FloorHeating_ValueHolder.calc_va39HAdapter_factor =  Util.checkDoubleValue(va39HAdapterEdit.getText().toString());
		FloorHeating_ValueHolder.calc_va80Adapter_factor =  Util.checkDoubleValue(va80AdapterEdit.getText().toString());
		FloorHeating_ValueHolder.calc_va26Adapter_factor =  Util.checkDoubleValue(va26AdapterEdit.getText().toString());
		FloorHeating_ValueHolder.calc_va02Adapter_factor =  Util.checkDoubleValue(va02AdapterEdit.getText().toString());
		FloorHeating_ValueHolder.calc_va72Adapter_factor =  Util.checkDoubleValue(va72AdapterEdit.getText().toString());
		FloorHeating_ValueHolder.calc_va59Adapter_factor =  Util.checkDoubleValue(va59AdapterEdit.getText().toString());
		FloorHeating_ValueHolder.calc_hour_factor = Util.checkDoubleValue(hourRateEdit.getText().toString());
		
		
		FloorHeating_ValueHolder.cc_address = ccAddressEdit.getText().toString();
		FloorHeating_ValueHolder.email_template = templateEdit.getText().toString();
		
		// Serializes the holder through makeFloorSettingsArray, the single source of field order
		// for the saved file.
		ArrayList<String> factors =  FloorHeating_ValueHolder.makeFloorSettingsArray();
		String saveValues = "";
		// Every entry, including the last, is followed by "|"; for example ["1.0", "2.5"] becomes
		// "1.0|2.5|", and an empty list gives an empty string.
		for(int i=0; i<factors.size(); i++)
			saveValues += factors.get(i) + "|";
		
		// The file is rewritten on every pause, whether or not anything changed; only the point
		// registration below depends on the change flag.
		Util.saveFileOutput("floorHeating_savedfactors", saveValues, this);
		
		if(changed == true){
			if(General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase())){
	        	Webservice.RegistrerPoint(this, Points.pointType.CF2_insert_save_prices_settings);
			}
		}

	}
	
	/**
	 * Writes each holder value into its edit field. The string concatenation turns each number
	 * into its default text form, which is what HasValuesChanged later parses back.
	 */
	public void updateFactorValues(){
			
		connectionBoxEdit.setText("" +  FloorHeating_ValueHolder.calc_connectionBox_factor);
		standardRoomEdit.setText("" +  FloorHeating_ValueHolder.calc_standardRoom_factor);
		tamperProofRoomEdit.setText("" +  FloorHeating_ValueHolder.calc_tamperProofRoom_factor);
		optionalRoomEdit.setText("" +  FloorHeating_ValueHolder.calc_optionalRoom_factor);
		floorSensorEdit.setText("" +  FloorHeating_ValueHolder.calc_floorSensor_factor);
		twaa230Edit.setText("" +  FloorHeating_ValueHolder.calc_twaa_factor);
		twak230Edit.setText("" +  FloorHeating_ValueHolder.calc_twak_factor);
		twaa24Edit.setText("" +  FloorHeating_ValueHolder.calc_twaaWire_factor);
		twak24Edit.setText("" +  FloorHeating_ValueHolder.calc_twakWire_factor);
		master10Edit.setText("" +  FloorHeating_ValueHolder.calc_master10_factor);
		master5Edit.setText("" +  FloorHeating_ValueHolder.calc_master5_factor);
		wiredStandardRoomEdit.setText("" +  FloorHeating_ValueHolder.calc_wireStandardroom_factor);
		wiredTamperProofRoomEdit.setText("" +  FloorHeating_ValueHolder.calc_wireTamperproofroom_factor);
		thermoDigitalEdit.setText("" +  FloorHeating_ValueHolder.calc_thermoDigital_factor);
		thermoDigitalFloorEdit.setText("" +  FloorHeating_ValueHolder.calc_thermoDigitalFloor_factor);
		remoteEdit.setText("" +  FloorHeating_ValueHolder.calc_remote_factor);
		repeaterEdit.setText("" +  FloorHeating_ValueHolder.calc_repeater_factor);
		externalAntennaEdit.setText("" +  FloorHeating_ValueHolder.calc_extraAntenna_factor);
		dewPointSensorEdit.setText("" +  FloorHeating_ValueHolder.calc_dewPointSensor_factor);
		relayEdit.setText("" +  FloorHeating_ValueHolder.calc_relay_factor);
		pipeSensorEdit.setText("" +  FloorHeating_ValueHolder.calc_pipeSensor_factor);
		va78AdapterEdit.setText("" +  FloorHeating_ValueHolder.calc_va78Adapter_factor);
		va32AdapterEdit.setText("" +  FloorHeating_ValueHolder.calc_va32Adapter_factor);
		va50AdapterEdit.setText("" +  FloorHeating_ValueHolder.calc_va50Adapter_factor);
		va70HAdapterEdit.setText("" +  FloorHeating_ValueHolder.calc_va70HAdapter_factor);
		va81HAdapterEdit.setText("" +  FloorHeating_ValueHolder.calc_va81HAdapter_factor);
		va04HAdapterEdit.setText("" +  FloorHeating_ValueHolder.calc_va04HAdapter_factor);
		va50HAdapterEdit.setText("" +  FloorHeating_ValueHolder.calc_va50HAdapter_factor);
		va10AdapterEdit.setText("" +  FloorHeating_ValueHolder.calc_va10Adapter_factor);
		va16HAdapterEdit.setText("" +  FloorHeating_ValueHolder.calc_va16HAdapter_factor);
		va39HAdapterEdit.setText("" +  FloorHeating_ValueHolder.calc_va39HAdapter_factor);
		va80AdapterEdit.setText("" +  FloorHeating_ValueHolder.calc_va80Adapter_factor);
		va26AdapterEdit.setText("" +  FloorHeating_ValueHolder.calc_va26Adapter_factor);
		va02AdapterEdit.setText("" +  FloorHeating_ValueHolder.calc_va02Adapter_factor);
		va72AdapterEdit.setText("" +  FloorHeating_ValueHolder.calc_va72Adapter_factor);
		va59AdapterEdit.setText("" +  FloorHeating_ValueHolder.calc_va59Adapter_factor);
		hourRateEdit.setText("" +  FloorHeating_ValueHolder.calc_hour_factor);
		
		ccAddressEdit.setText(FloorHeating_ValueHolder.cc_address);
		
		// The template is written only when it is non-empty, so an empty stored template leaves
		// whatever text or hint the layout gives the field; email_template must be non-null here.
		if(FloorHeating_ValueHolder.email_template.length() > 0){
			templateEdit.setText(FloorHeating_ValueHolder.email_template);			
		}
				
	}
	
}
