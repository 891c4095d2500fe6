/*
 * Shows a settings screen where the user edits the savings-calculation factors, an hour rate, a CC
 * address and an email template, and picks a currency from six radio buttons split over two
 * groups. createUI inflates the layout, binds every view, restores the currency choice from
 * General_ValueHolder, shows or hides rows by language and fills the fields from the static
 * LinkEco_ValueHolder. A currency click is applied and saved at once through setCurrency and
 * saveCurrency. Field edits only take effect in onPause, where saveSettings parses them back into
 * LinkEco_ValueHolder and writes them to a file.
 */
package com.obronex.hs;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.obronex.hs.elite.Credentials;
import com.obronex.hs.elite.Points;
import com.obronex.hs.elite.Webservice;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.LinkEco_ValueHolder;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

/**
 * Allows the user the tune settings regarding the application. It all allows
 * the user to re-calibrate the factors use in the savings calculations. It
 * also, gives the user the ability to change what currency to use.
 * 
 */
public class LinkEco_SettingsView extends Activity
{

	private RadioGroup languagegroup1; /* Holds the first group of currencies in the view */
	private RadioGroup languagegroup2; /* Holds the second group of currencies in the view */
	/**
	 * Cached in createUI; setCurrency reads currency strings through it, so createUI must have run
	 * before any currency click is handled.
	 */
	private Resources res;
	/**
	 * Root scroll view handed to Util for applying fonts and the currency text to the whole
	 * screen.
	 */
	private ScrollView topLayout;
	private RelativeLayout leftUnits; /* Holds the elements to the left of the list in the view */
	private RelativeLayout rightUnits; /* Holds the elements to the right of the list in the view */
	/**
	 * Each edit field is bound in createUI, filled by updateFactorValues, and read by both
	 * HasSettingsChanged and saveSettings, so a new field must be added in all four places.
	 */
	private EditText linkCCEdit;
	private EditText linkCCnsuEdit;
	private EditText livingConnectorEdit;
	private EditText ravRavlEdit;
	private EditText roomSensorEdit;
	private EditText underputzEdit;
	private EditText steckdosenEdit;
	private EditText signalverstarkerEdit;
	private EditText hydronicEdit;
	private EditText heizkorper;
	private EditText termoEdit;
	private EditText boilerEdit;
	private EditText hourRateEdit;
	private EditText ccAddressEdit;
	private EditText templateEdit;

	/**
	 * These two rows are only made visible for de_CH and fr_CH, but their values are still read
	 * and saved for every language.
	 */
	private EditText pnone_connectorEdit;
	private EditText pnone_butlerEdit;

	/**
	 * Euro, pound, dollar and dkk sit in languagegroup1; chf and sek sit in languagegroup2.
	 */
	private RadioButton currency_euro;
	private RadioButton currency_pound;
	private RadioButton currency_dollar;
	private RadioButton currency_dkk;
	private RadioButton currency_chf;
	private RadioButton currency_sek;


	// **************************************************************************//
	// ***********************Override Method****************************//
	// **************************************************************************//
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		createUI();
	}

	@Override
	public void onRestart()
	{
		// The whole view is rebuilt, so values and language changes made elsewhere show when the
		// activity comes back from being stopped.
		createUI();
		super.onRestart();
	}

	@Override
	public void onPause()
	{
		// Saving on every pause is the only point where field edits reach LinkEco_ValueHolder and
		// the saved file.
		saveSettings();
		super.onPause();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// The analytics session is opened here and closed in onStop, so it spans the time the
		// screen is visible.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}


	/**
	 * Sets the content view of this activity. Also sets up the currency
	 * selection and the layout of the view.
	 */
	public void createUI()
	{
		// setContentView replaces the whole view hierarchy, so every view reference below must be
		// fetched again after this call.
		setContentView(R.layout.settings_layout);
		this.topLayout = (ScrollView)findViewById(R.id.settings_itemLayout);


		/* Holds if the language have been changed */
		boolean languageChanged = Util.checkLanguage(this);
		// When Util.checkLanguage reports a change, the screen is rebuilt through onRestart, which
		// calls createUI again; once that returns, this call carries on and binds the views a
		// second time.
		if(languageChanged)
		{
			onRestart();
		}
		this.res = this.getResources();

		// Shows or hides the points badge before the rest of the screen is set up.
		SetLanguageSpecificSettings();

		/* Setup currency */
		languagegroup1 = (RadioGroup)findViewById(R.id.settings_currencyGroup1);
		languagegroup2 = (RadioGroup)findViewById(R.id.settings_currencyGroup2);
		currency_euro = (RadioButton)findViewById(R.id.settings_currency_euro);
		currency_pound = (RadioButton)findViewById(R.id.settings_currency_pound);
		currency_dollar = (RadioButton)findViewById(R.id.settings_currency_dollar);
		currency_dkk = (RadioButton)findViewById(R.id.settings_currency_dkk);
		currency_chf = (RadioButton)findViewById(R.id.settings_currency_chf);
		currency_sek = (RadioButton)findViewById(R.id.settings_currency_sek);

		// A RadioGroup only keeps one button checked within itself, so each listener clears the
		// other group. For example, with euro checked, tapping chf sets chf through languagegroup2
		// and then clears languagegroup1.
		View.OnClickListener languageListener1 = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// When the button in this group has just been clicked, the group reports that
				// button's id, which setCurrency maps to a currency string.
				setCurrency(languagegroup1.getCheckedRadioButtonId());
				languagegroup2.clearCheck();
			}
		};

		View.OnClickListener languageListener2 = new View.OnClickListener()
		{
			public void onClick(View v)
			{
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

		// Both groups are cleared first so that no stale check survives the restore below.
		languagegroup1.clearCheck();
		languagegroup2.clearCheck();
		// The stored currency is compared with each currency resource string. A string that
		// matches none of them checks euro but leaves the stored value as it is. A null value
		// stores the euro string without checking any button.
		if(General_ValueHolder.currency != null)
		{

			if(General_ValueHolder.currency.equals(res.getString(R.string.currency_euro)))
			{
				currency_euro.setChecked(true);

			}
			else if(General_ValueHolder.currency.equals(res
					.getString(R.string.currency_pound)))
			{
				currency_pound.setChecked(true);
			}
			else if(General_ValueHolder.currency.equals(res
					.getString(R.string.currency_dollar)))
			{
				currency_dollar.setChecked(true);
			}
			else if(General_ValueHolder.currency.equals(res
					.getString(R.string.currency_dkk)))
			{
				currency_dkk.setChecked(true);
			}
			else if(General_ValueHolder.currency.equals(res
					.getString(R.string.currency_chf)))
			{
				currency_chf.setChecked(true);
			}
			else if(General_ValueHolder.currency.equals(res
					.getString(R.string.currency_sek)))
			{
				currency_sek.setChecked(true);
			}
			else
			{
				currency_euro.setChecked(true);
			}
		}
		else
		{
			General_ValueHolder.currency = res
					.getString(R.string.currency_euro);
		}

		/* Gets each element of the view */
		leftUnits =
				(RelativeLayout)findViewById(R.id.settings_unitsLeft);
		rightUnits =
				(RelativeLayout)findViewById(R.id.settings_unitsRight);
		linkCCEdit = (EditText)findViewById(R.id.settings_linkcc_edit);
		linkCCnsuEdit =
				(EditText)findViewById(R.id.settings_linkcc_nsu_edit);
		livingConnectorEdit =
				(EditText)findViewById(R.id.settings_livingconnector_edit);
		ravRavlEdit = (EditText)findViewById(R.id.settings_rav_ravl_edit);
		roomSensorEdit =
				(EditText)findViewById(R.id.settings_roomsensor_edit);
		underputzEdit = (EditText)findViewById(R.id.settings_underputz_edit);
		steckdosenEdit =
				(EditText)findViewById(R.id.settings_steckdosen_edit);
		signalverstarkerEdit =
				(EditText)findViewById(R.id.settings_signalverstarker_edit);
		hydronicEdit = (EditText)findViewById(R.id.settings_hydronic_edit);
		heizkorper = (EditText)findViewById(R.id.settings_heizkorper_edit);
		termoEdit = (EditText)findViewById(R.id.settings_thermo_edit);
		boilerEdit = (EditText)findViewById(R.id.settings_boiler_edit);
		pnone_connectorEdit =
				(EditText)findViewById(R.id.settings_phone_connector_edit);
		pnone_butlerEdit =
				(EditText)findViewById(R.id.settings_phone_butler_edit);
		hourRateEdit =
				(EditText)findViewById(R.id.settings_houryrate_edit);
		ccAddressEdit =
				(EditText)findViewById(R.id.settings_ccaddress_edit);
		templateEdit =
				(EditText)findViewById(R.id.settings_template_edit);

		// Each side panel is given half of LinkEco_ValueHolder.screen_width by integer division
		// and the full height; a width of 1081 gives 540 to each side.
		leftUnits.setLayoutParams(new LinearLayout.LayoutParams(
				LinkEco_ValueHolder.screen_width / 2,
				LinearLayout.LayoutParams.MATCH_PARENT));
		rightUnits.setLayoutParams(new LinearLayout.LayoutParams(
				LinkEco_ValueHolder.screen_width / 2,
				LinearLayout.LayoutParams.MATCH_PARENT));


		// For de_CH and fr_CH the phone connector and phone butler rows are shown and the
		// steckdosen and hydronic rows are hidden. For nl the boiler row is shown. Every other
		// language keeps the visibility set in the layout.
		if(General_ValueHolder.language.equals("de_CH")||General_ValueHolder.language.equals("fr_CH"))
		{
			(findViewById(R.id.settings_phone_connector_title)).setVisibility(View.VISIBLE);
			(pnone_connectorEdit).setVisibility(View.VISIBLE);
			(findViewById(R.id.settings_phone_connector_currency)).setVisibility(View.VISIBLE);

			(findViewById(R.id.settings_phone_butler_title)).setVisibility(View.VISIBLE);
			(pnone_butlerEdit).setVisibility(View.VISIBLE);
			(findViewById(R.id.settings_phone_butler_currency)).setVisibility(View.VISIBLE);

			(findViewById(R.id.settings_steckdosen_title)).setVisibility(View.GONE);
			(steckdosenEdit).setVisibility(View.GONE);
			(findViewById(R.id.settings_steckdosen_currency)).setVisibility(View.GONE);

			(findViewById(R.id.settings_hydronic_title)).setVisibility(View.GONE);
			(hydronicEdit).setVisibility(View.GONE);
			(findViewById(R.id.settings_hydronic_currency)).setVisibility(View.GONE);

		}
		else if(General_ValueHolder.language.equals("nl"))
		{
			(findViewById(R.id.settings_boiler_title)).setVisibility(View.VISIBLE);
			(boilerEdit).setVisibility(View.VISIBLE);
			(findViewById(R.id.settings_boiler_currency)).setVisibility(View.VISIBLE);
		}



		// The fields are filled before the fonts are applied and the loading dialog is closed. The
		// currency text is applied last, once the currency is known to be non-null.
		updateFactorValues();
		Util.setFontForAll(this, topLayout);
		Util.stopLoadingDialog();
		if(General_ValueHolder.currency != null)
		{
			Util.setCurrency(topLayout, General_ValueHolder.currency);
		}
	}

	/**
	 * Sets the currency based on the radio button the user have chosen,
	 * saves it and updates the currency shown on the view.
	 * @param viewID The ID of the checked currency radio button
	 */
	public void setCurrency(int viewID)
	{
		// Maps a button id to its currency resource string. Any other id falls back to euro; for
		// example, -1 is what a group reports when none of its buttons is checked.
		if(viewID == this.currency_euro.getId())
		{
			General_ValueHolder.currency = this.res
					.getString(R.string.currency_euro);
		}
		else if(viewID == this.currency_pound.getId())
		{
			General_ValueHolder.currency =
					this.res.getString(R.string.currency_pound);
		}
		else if(viewID == this.currency_dollar.getId())
		{
			General_ValueHolder.currency = this.res
					.getString(R.string.currency_dollar);
		}
		else if(viewID == this.currency_dkk.getId())
		{
			General_ValueHolder.currency =
					this.res.getString(R.string.currency_dkk);
		}
		else if(viewID == this.currency_chf.getId())
		{
			General_ValueHolder.currency =
					this.res.getString(R.string.currency_chf);
		}
		else if(viewID == this.currency_sek.getId())
		{
			General_ValueHolder.currency =
					this.res.getString(R.string.currency_sek);
		}
		else
		{
			General_ValueHolder.currency = res
					.getString(R.string.currency_euro);
		}
		// The choice is saved and the currency labels are refreshed straight away, without waiting
		// for onPause.
		saveCurrency();
		Util.setCurrency(this.topLayout, General_ValueHolder.currency);
	}

	/**
	 * Saves the currency such it can be accessed again later
	 */
	public void saveCurrency()
	{
		// The whole currency string is written under the name savedcurrency.
		Util.saveFileOutput("savedcurrency",
				General_ValueHolder.currency, this);

		// The language is compared with fr_FR ignoring case; only then is a point registered with
		// Webservice, and this happens on every currency click.
		if(General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase()))
		{
			Webservice.RegistrerPoint(this, Points.pointType.Living_Danfossinsert_save_prices_settings);
		}
	}

	/**
	 * Compares each value in LinkEco_ValueHolder with its field, parsed by the same
	 * Util.checkDoubleValue that saveSettings uses, and returns true at the first difference. The
	 * doubles are compared exactly, so a stored 1.5 shown as "1.5" counts as unchanged. This must
	 * run before saveSettings overwrites the holder, or it would always find the values equal.
	 */
	private Boolean HasSettingsChanged()
	{
		if(LinkEco_ValueHolder.calc1_linkcc_factor != Util.checkDoubleValue(linkCCEdit.getText().toString()))
		{
			return true;
		}


		if(LinkEco_ValueHolder.calc1_linkcc_nsu_factor != Util.checkDoubleValue(linkCCnsuEdit.getText().toString()))
		{
			return true;
		}

		if(LinkEco_ValueHolder.calc1_living_connector_factor != Util.checkDoubleValue(livingConnectorEdit.getText().toString()))
		{
			return true;
		}

		if(LinkEco_ValueHolder.calc1_roomsensor_factor != Util.checkDoubleValue(roomSensorEdit.getText().toString()))
		{
			return true;
		}

		if(LinkEco_ValueHolder.calc1_rav_ravl_factor != Util.checkDoubleValue(ravRavlEdit.getText().toString()))
		{
			return true;
		}

		if(LinkEco_ValueHolder.calc1_unterputz_hr_factor != Util.checkDoubleValue(underputzEdit.getText().toString()))
		{
			return true;
		}

		if(LinkEco_ValueHolder.calc1_steckdosen_pr_factor != Util.checkDoubleValue(steckdosenEdit.getText().toString()))
		{
			return true;
		}

		if(LinkEco_ValueHolder.calc1_signalverstarker_factor != Util.checkDoubleValue(signalverstarkerEdit.getText().toString()))
		{
			return true;
		}

		if(LinkEco_ValueHolder.calc1_hydronic_factor != Util.checkDoubleValue(hydronicEdit.getText().toString()))
		{
			return true;
		}

		if(LinkEco_ValueHolder.calc3_heizkorper_factor != Util.checkDoubleValue(heizkorper.getText().toString()))
		{
			return true;
		}

		if(LinkEco_ValueHolder.calc1_termo_factor != Util.checkDoubleValue(termoEdit.getText().toString()))
		{
			return true;
		}

		if(LinkEco_ValueHolder.calc1_boiler_factor != Util.checkDoubleValue(boilerEdit.getText().toString()))
		{
			return true;
		}

		if(LinkEco_ValueHolder.calc1_hours_factor != Util.checkDoubleValue(hourRateEdit.getText().toString()))
		{
			return true;
		}

		// The two text settings are compared as strings with equals, so cc_address and
		// email_template must not be null here.
		if(!LinkEco_ValueHolder.cc_address.equals(ccAddressEdit.getText().toString()))
		{
			return true;
		}

		if(!LinkEco_ValueHolder.email_template.equals(templateEdit.getText().toString()))
		{
			return true;
		}

		if(LinkEco_ValueHolder.calc1_phone_connector_factor != Util.checkDoubleValue(pnone_connectorEdit.getText().toString()))
		{
			return true;
		}

		if(LinkEco_ValueHolder.calc1_phone_butler_factor != Util.checkDoubleValue(pnone_butlerEdit.getText().toString()))
		{
			return true;
		}
		return false;
	}

	/**
	 * Saves the settings the user have set up. These values are saves as a
	 * file on the phone such it can be accessed later.
	 */
	public void saveSettings()
	{
		// The change flag is captured first, because the assignments below make the holder equal
		// to the fields.
		Boolean Changed = HasSettingsChanged();

		// Every field is written back whether or not it changed, each parsed through
		// Util.checkDoubleValue.
		LinkEco_ValueHolder.calc1_linkcc_factor =
				Util.checkDoubleValue(linkCCEdit.getText().toString());
		LinkEco_ValueHolder.calc1_linkcc_nsu_factor =
				Util.checkDoubleValue(linkCCnsuEdit.getText().toString());
		LinkEco_ValueHolder.calc1_living_connector_factor =
				Util.checkDoubleValue(livingConnectorEdit.getText()
						.toString());
		LinkEco_ValueHolder.calc1_roomsensor_factor =
				Util.checkDoubleValue(roomSensorEdit.getText().toString());
		LinkEco_ValueHolder.calc1_rav_ravl_factor =
				Util.checkDoubleValue(ravRavlEdit.getText().toString());
		LinkEco_ValueHolder.calc1_unterputz_hr_factor =
				Util.checkDoubleValue(underputzEdit.getText().toString());
		LinkEco_ValueHolder.calc1_steckdosen_pr_factor =
				Util.checkDoubleValue(steckdosenEdit.getText().toString());
		LinkEco_ValueHolder.calc1_signalverstarker_factor =
				Util.checkDoubleValue(signalverstarkerEdit.getText()
						.toString());
		LinkEco_ValueHolder.calc1_hydronic_factor =
				Util.checkDoubleValue(hydronicEdit.getText().toString());
		LinkEco_ValueHolder.calc3_heizkorper_factor =
				Util.checkDoubleValue(heizkorper.getText().toString());
		LinkEco_ValueHolder.calc1_termo_factor =
				Util.checkDoubleValue(termoEdit.getText().toString());
		LinkEco_ValueHolder.calc1_boiler_factor =
				Util.checkDoubleValue(boilerEdit.getText().toString());
		LinkEco_ValueHolder.calc1_hours_factor =
				Util.checkDoubleValue(hourRateEdit.getText().toString());
		LinkEco_ValueHolder.cc_address =
				ccAddressEdit.getText().toString();
		LinkEco_ValueHolder.email_template =
				templateEdit.getText().toString();





		LinkEco_ValueHolder.calc1_phone_connector_factor =
				Util.checkDoubleValue(pnone_connectorEdit.getText().toString());
		LinkEco_ValueHolder.calc1_phone_butler_factor =
				Util.checkDoubleValue(pnone_butlerEdit.getText().toString());


		// Every entry from makeSettingsArray is followed by "|", so ["1.0","2.5"] becomes
		// "1.0|2.5|" with a trailing separator, and an empty list gives an empty string.
		ArrayList<String> factors =
				LinkEco_ValueHolder.makeSettingsArray();
		String saveValues = "";
		for(int i = 0; i < factors.size(); i++)
		{
			saveValues += factors.get(i) + "|";
		}
		// The saved file is overwritten on every pause, even when nothing changed.
		Util.saveFileOutput("savedfactors", saveValues, this);

		// A point is registered only when something changed and the language is fr_FR, ignoring
		// case.
		if(Changed)
		{
			if(General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase()))
			{
				Webservice.RegistrerPoint(this, Points.pointType.Living_Danfossinsert_save_prices_settings);
			}
		}
	}

	/**
	 * Updates the factor values on the view. This is done based on the values
	 * from the LinkEco_ValueHolder.
	 */
	public void updateFactorValues()
	{
		// Adding "" turns each double into Java's default text for it, so a factor of 2 is shown
		// as "2.0", which parses back to the same value.
		linkCCEdit.setText(LinkEco_ValueHolder.calc1_linkcc_factor
				+ "");
		linkCCnsuEdit
				.setText(LinkEco_ValueHolder.calc1_linkcc_nsu_factor + "");
		livingConnectorEdit
				.setText(LinkEco_ValueHolder.calc1_living_connector_factor
						+ "");
		roomSensorEdit
				.setText(LinkEco_ValueHolder.calc1_roomsensor_factor + "");
		ravRavlEdit.setText(LinkEco_ValueHolder.calc1_rav_ravl_factor
				+ "");
		underputzEdit
				.setText(LinkEco_ValueHolder.calc1_unterputz_hr_factor + "");
		steckdosenEdit
				.setText(LinkEco_ValueHolder.calc1_steckdosen_pr_factor + "");
		signalverstarkerEdit
				.setText(LinkEco_ValueHolder.calc1_signalverstarker_factor
						+ "");
		hydronicEdit
				.setText(LinkEco_ValueHolder.calc1_hydronic_factor + "");
		heizkorper
				.setText(LinkEco_ValueHolder.calc3_heizkorper_factor + "");
		termoEdit.setText(LinkEco_ValueHolder.calc1_termo_factor + "");
		boilerEdit.setText(LinkEco_ValueHolder.calc1_boiler_factor + "");

		pnone_connectorEdit.setText(LinkEco_ValueHolder.calc1_phone_connector_factor + "");
		pnone_butlerEdit.setText(LinkEco_ValueHolder.calc1_phone_butler_factor + "");

		hourRateEdit.setText(LinkEco_ValueHolder.calc1_hours_factor + "");
		ccAddressEdit.setText(LinkEco_ValueHolder.cc_address);
		// When the stored template is empty, the field keeps whatever text the layout gives it.
		// saveSettings will then store that text, and HasSettingsChanged will report it as a
		// change.
		if(LinkEco_ValueHolder.email_template.length() > 0)
		{
			templateEdit.setText(LinkEco_ValueHolder.email_template);
		}
	}


	/**
	 * The points badge is visible only when the language is fr_FR, ignoring case, and
	 * Credentials.IsloggedIn() is true. Otherwise it is made invisible, which keeps its space in
	 * the layout. Any exception, such as a missing frame, is caught and ignored, so the badge
	 * keeps its layout visibility.
	 */
	private void SetLanguageSpecificSettings()
	{
		try
		{
			FrameLayout frame = (FrameLayout) this.findViewById(R.id.Elite_framelayout_pointbadge);
			if(General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase()))
			{
				if(Credentials.IsloggedIn())
				{
					frame.setVisibility(View.VISIBLE);
				}
				else
				{
					frame.setVisibility(View.INVISIBLE);
				}
			}
			else
			{
				frame.setVisibility(View.INVISIBLE);
			}
		}
		catch(Exception ex)
		{

		}
	}
}
