/*
 * Runs a price calculator screen in which each product quantity is shown as a SeekBar paired with
 * an EditText, with all values stored in static fields of LinkEco_ValueHolder. A text change saves
 * every field back to the holder, moves the sliders to match and recomputes the total, and a
 * slider change writes its progress into its text field, which starts that same chain. The sum
 * frame turns the rows whose quantity is above zero into an HTML table and hands it to
 * Util.sendEmail. initialize must run after the layout is set up, and the isInitialized and
 * firstCalculation flags decide when watchers save values and when alerts may appear.
 */
package com.obronex.hs;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obronex.hs.elite.Credentials;
import com.obronex.hs.elite.Points;
import com.obronex.hs.elite.Webservice;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.LinkEco_ValueHolder;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class LinkEco_Calculator1
		extends LinkEco_Scroll_Activity
{
	//##############
	//#
	//# Variables
	//#
	//##############
	private static final String TAG = "LinkEco_Calculator1";

	////////////////////////////
	// General Variables
	////////////////////////////
	private ScrollView unitScroll;
	private TextView resultText;
	private EditText discountText;
	private LinearLayout calcSumFrame;
	/**
	 * Gates the text watchers: while false, text set during setup is not saved back into
	 * LinkEco_ValueHolder, so half-restored fields cannot overwrite stored values.
	 */
	private Boolean isInitialized = false;
	/**
	 * Maps an EditText's view id to the watcher this class last attached to it, so a later
	 * initialize can remove that watcher before adding a new one instead of stacking them.
	 */
	private final SparseArray<TextWatcher> textWatchers = new SparseArray<TextWatcher>();
	/**
	 * Language the current layout was built for; onResume compares it with the shared language to
	 * decide whether the layout must be rebuilt.
	 */
	private String language = "en_EN";
	/**
	 * Set when the mail button sends an offer, and read once in onStop.
	 */
	private Boolean hasOpenedMail = false;
	/**
	 * While true, calculate does not show the "settings" alert when every factor is zero; onResume
	 * sets it and initialize clears it once the first calculation is done.
	 */
	private boolean firstCalculation = true;

	////////////////////////////
	// SeekBar Variables
	////////////////////////////
	private SeekBar linkCCBar;
	private SeekBar linkCCnsuBar;
	private SeekBar livingConnectorBar;
	private SeekBar ravRavlBar;
	private SeekBar phone_connectorBar;
	private SeekBar phone_butlerBar;
	private SeekBar unterputzHRBar;
	private SeekBar steckdosenPRBar;
	private SeekBar signalverstarkerBar;
	private SeekBar roomSensorBar;
	private SeekBar hydronicBar;
	private SeekBar termoBar;
	private SeekBar boilerBar;
	private SeekBar hoursBar;
	private SeekBar discountBar;

	////////////////////////////
	// Edittext Variables
	////////////////////////////
	private EditText startUpText;
	private EditText linkCCText;
	private EditText linkCCnsuText;
	private EditText livingConnectorText;
	private EditText ravRavlText;
	private EditText phone_connectorText;
	private EditText phone_butlerText;
	private EditText unterputzHRText;
	private EditText steckdosenPRText;
	private EditText signalverstarkerText;
	private EditText roomSensorText;
	private EditText hydronicText;
	private EditText termoText;
	private EditText boilerText;
	private EditText hoursText;
	
	////////////////////////////
	// Alert Variables
	////////////////////////////
	private AlertDialog alert;

	//##############
	//#
	//# Lifecycle
	//#
	//##############
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Set initial language variable
		language = General_ValueHolder.language;

		// unitScroll is null only before the first initialize, so a fresh activity builds its
		// layout here; onResume then runs initialize again without rebuilding because the language
		// matches.
		if (unitScroll == null)
		{
			initialize(true);
		}
		
		// Runs after initialize so the badge views it looks up already exist in the layout.
		SetLanguageSpecificSettings(); // Elite application feature may override normal xml flow if applicable.
	}

	/**
	 * Re-syncs the screen every time it returns to the foreground, rebuilding the layout only when
	 * the language stored at the last build differs from the shared language.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		// Check if the language is changed
		boolean languageChanged = Util.checkLanguage(this);
		if (languageChanged)
		{
			onRestart();
		}

		// A null language is replaced with "en_EN" before any comparison, because initialize calls
		// equals on General_ValueHolder.language and would throw on null.
		if (General_ValueHolder.language == null)
		{
			General_ValueHolder.language = "en_EN";
		}

		// Reset so the initialize below again suppresses the empty-factors alert during its own
		// calculate call.
		firstCalculation = true;
		// Check the language
		if (language.equals(General_ValueHolder.language))
		{
			// Language has not changed
			// Just update the GUI
			initialize(false);
		}
		else
		{
			// Language has changed
			// Update Layout
			initialize(true);

			// Update language variable
			language = General_ValueHolder.language;
		}
		// Clears focus so no EditText holds the cursor when the screen reappears.
		unitScroll.clearFocus();

	}

	//##################
	//#
	//# Initialization
	//#
	//##################
	
	/**
	 * Looks up the views, restores the saved values and sets up the listeners.
	 * 
	 * @param refreshAll whether the layout has to be set up again
	 */
	public void initialize(boolean refreshAll)
	{
		// A rebuild inflates a fresh layout, so isInitialized is dropped to keep the new watchers
		// from saving until all fields are filled.
		if (refreshAll)
		{
			// Setup the layout of the activity.
			super.setup(R.layout.calculator1_layout);
			isInitialized = false;
		}

		unitScroll = (ScrollView) findViewById(R.id.calc1_unit_scroll);
		startUpText = ((EditText) findViewById(R.id.calc1_startup_result));
		// The startup field has no slider, so it gets the null-bar branch of the watcher: values
		// capped at 9999999, leading zeros stripped and an empty field reset to "0".
		setEditTextChangeListener(null, startUpText);

		linkCCBar = (SeekBar) findViewById(R.id.calc1_linkccbar);
		linkCCText = ((EditText) findViewById(R.id.calc1_linkcc_result));
		setEditTextChangeListener(linkCCBar, linkCCText);
		// Each slider is set from the holder right after its watcher is attached; on the first
		// pass no SeekBar listener exists yet, so this does not touch the text field.
		linkCCBar.setProgress(LinkEco_ValueHolder.calc1_linkcc);

		linkCCnsuBar = (SeekBar) findViewById(R.id.calc1_linkcc_nsubar);
		linkCCnsuText = ((EditText) findViewById(R.id.calc1_linkcc_nsu_result));
		setEditTextChangeListener(linkCCnsuBar, linkCCnsuText);
		linkCCnsuBar.setProgress(LinkEco_ValueHolder.calc1_linkcc_nsu);

		livingConnectorBar = (SeekBar) findViewById(R.id.calc1_living_connectorbar);
		livingConnectorText = ((EditText) findViewById(R.id.calc1_living_connector_result));
		setEditTextChangeListener(livingConnectorBar, livingConnectorText);
		livingConnectorBar.setProgress(LinkEco_ValueHolder.calc1_living_connector);

		ravRavlBar = (SeekBar) findViewById(R.id.calc1_rav_ravlbar);
		ravRavlText = ((EditText) findViewById(R.id.calc1_rav_ravl_result));
		setEditTextChangeListener(ravRavlBar, ravRavlText);
		ravRavlBar.setProgress(LinkEco_ValueHolder.calc1_rav_ravl);

		phone_connectorBar = (SeekBar) findViewById(R.id.calc1_phone_connectorbar);
		phone_connectorText = ((EditText) findViewById(R.id.calc1_phone_connector_result));
		setEditTextChangeListener(phone_connectorBar, phone_connectorText);
		phone_connectorBar.setProgress(LinkEco_ValueHolder.calc1_phone_connector);

		phone_butlerBar = (SeekBar) findViewById(R.id.calc1_phone_butlerbar);
		phone_butlerText = ((EditText) findViewById(R.id.calc1_phone_butler_result));
		setEditTextChangeListener(phone_butlerBar, phone_butlerText);
		phone_butlerBar.setProgress(LinkEco_ValueHolder.calc1_phone_butler);

		unterputzHRBar = (SeekBar) findViewById(R.id.calc1_unterputz_hrbar);
		unterputzHRText = ((EditText) findViewById(R.id.calc1_unterputz_hr_result));
		setEditTextChangeListener(unterputzHRBar, unterputzHRText);
		unterputzHRBar.setProgress(LinkEco_ValueHolder.calc1_unterputz_hr);

		steckdosenPRBar = (SeekBar) findViewById(R.id.calc1_steckdosen_prbar);
		steckdosenPRText = ((EditText) findViewById(R.id.calc1_steckdosen_pr_result));
		setEditTextChangeListener(steckdosenPRBar, steckdosenPRText);
		steckdosenPRBar.setProgress(LinkEco_ValueHolder.calc1_steckdosen_pr);

		signalverstarkerBar = (SeekBar) findViewById(R.id.calc1_signalverstarkerbar);
		signalverstarkerText = ((EditText) findViewById(R.id.calc1_signalverstarker_result));
		setEditTextChangeListener(signalverstarkerBar, signalverstarkerText);
		signalverstarkerBar.setProgress(LinkEco_ValueHolder.calc1_signalverstarker);

		roomSensorBar = (SeekBar) findViewById(R.id.calc1_roomsensorbar);
		roomSensorText = ((EditText) findViewById(R.id.calc1_roomsensor_result));
		setEditTextChangeListener(roomSensorBar, roomSensorText);
		roomSensorBar.setProgress(LinkEco_ValueHolder.calc1_roomsensor);

		hydronicBar = (SeekBar) findViewById(R.id.calc1_hydronicbar);
		hydronicText = ((EditText) findViewById(R.id.calc1_hydronic_result));
		setEditTextChangeListener(hydronicBar, hydronicText);
		hydronicBar.setProgress(LinkEco_ValueHolder.calc1_hydronic);

		termoBar = (SeekBar) findViewById(R.id.calc1_termobar);
		termoText = ((EditText) findViewById(R.id.calc1_termo_result));
		setEditTextChangeListener(termoBar, termoText);
		termoBar.setProgress(LinkEco_ValueHolder.calc1_termo);

		boilerBar = (SeekBar) findViewById(R.id.calc1_boilerbar);
		boilerText = ((EditText) findViewById(R.id.calc1_boiler_result));
		setEditTextChangeListener(boilerBar, boilerText);
		boilerBar.setProgress(LinkEco_ValueHolder.calc1_boiler);

		hoursBar = (SeekBar) findViewById(R.id.calc1_hoursbar);
		hoursText = ((EditText) findViewById(R.id.calc1_hours_result));
		setEditTextChangeListener(hoursBar, hoursText);
		hoursBar.setProgress(LinkEco_ValueHolder.calc1_hours);

		discountBar = (SeekBar) findViewById(R.id.calc1_discountbar);
		discountText = ((EditText) findViewById(R.id.calc1_discount_result));
		setEditTextChangeListener(discountBar, discountText);
		discountBar.setProgress(LinkEco_ValueHolder.calc1_discount);

		// With no currentMain in the holder the calculator has nothing to work on, and the else
		// branch sends the user to the main category screen instead.
		if (LinkEco_ValueHolder.currentMain != null)
		{
			// Update TextViews, Bars and Results
			resultText = (TextView) findViewById(R.id.calc1_resultText);
			// Text fields are filled before the sliders and before isInitialized becomes true, so
			// on a rebuild the watchers ignore these writes; calculate then reads the holder
			// values directly.
			updateTextFields();
			updateSliders();
			isInitialized = true;
			calculate();

			// Set onClick Listener for the sum button
			calcSumFrame = (LinearLayout) findViewById(R.id.calcSumFrame);
			// The sum button saves all fields first so calc1_result holds the value shown in
			// resultText, then builds the mail only when that result is above zero and otherwise
			// shows the empty-calculator alert.
			calcSumFrame.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Save the values
					saveValues();

					// Check if resultsum is not zero
					if (LinkEco_ValueHolder.calc1_result > 0)
					{
						// Create mail
						String contents = "";

						// Get the arrays
						ArrayList<String> names = LinkEco_ValueHolder.makeCalc1NameArray();
						// The name, code, value and factor lists are read as parallel lists, with
						// index i describing the same product in each.
						ArrayList<String> codes = LinkEco_ValueHolder.makeCalc1CodeArray();
						ArrayList<Double> numbers = LinkEco_ValueHolder.makeCalc1ValueArray();
						ArrayList<Double> factors = LinkEco_ValueHolder.makeCalc1FactorArray();

						// Calculate length (shortest array)
						int length = names.size();
						// The loop runs to the shorter of the names and numbers lists; codes and
						// factors are indexed up to the same length, so they must be at least that
						// long.
						if (length > numbers.size())
						{
							length = numbers.size();
						}

						// Add all elements to the mail body
						float totalCost = 0;
						int discount = LinkEco_ValueHolder.calc1_discount;
						// The discount is turned into a multiplier, so a discount of 10 gives (100
						// - 10) / 100.0 = 0.9, and 0 gives 1.0, which skips the discount rows
						// below.
						double disc = (100 - discount) / 100.0;
						String currency = General_ValueHolder.currency;
						for (int i = 0; i < length; i++)
						{
							// Only products with a quantity above zero get a row, and only those
							// add to totalCost; for example 3 units at factor 25.0 add a row with
							// total 75.0.
							if (numbers.get(i) > 0)
							{
								// Calculated value
								float total = (float) (numbers.get(i) * factors.get(i));

								// Set row values
								contents += "<tr>";
								contents += "<td>" + names.get(i) + "</td>";
								contents += "<td>" + codes.get(i) + "</td>";
								contents += "<td>" + numbers.get(i) + "</td>";
								contents += "<td>" + factors.get(i) + "</td>";
								contents += "<td>" + total + " " + currency + "</td>";

								// Add total price
								totalCost += total;
							}
						}

						contents += "<tr>";
						contents += "<td>Total</td>";
						contents += "<td></td>";
						contents += "<td></td>";
						contents += "<td></td>";
						contents += "<td>" + totalCost + " " + currency + "</td>";

						// Set discount (if any)
						if (disc < 1)
						{
							// Set Discount
							contents += "<tr>";
							contents += "<td>Discount</td>";
							contents += "<td></td>";
							contents += "<td></td>";
							contents += "<td></td>";
							// The percentage is rebuilt from the multiplier, so 0.9 prints as 100
							// - 90.0 = 10.0%, and the discounted total is totalCost times 0.9.
							contents += "<td>" + (100 - (100 * disc)) + "%" + "</td>";

							// Set total
							contents += "<tr>";
							contents += "<td>Total discounted</td>";
							contents += "<td></td>";
							contents += "<td></td>";
							contents += "<td></td>";
							contents += "<td>" + totalCost * disc + " " + currency + "</td>";
						}

						// Send mail
						Util.sendEmail(LinkEco_Calculator1.this, makeEmail(getResources(), contents),
								"text/plain");

						// Log in flurry
						Util.makeFlurryEventWithLanguage("Obronex Living offer opened");

						// Close activities
						hasOpenedMail = true;

						// Add Elite point - but only once per day
						if( (General_ValueHolder.language.toLowerCase()).equals(("fr_FR").toLowerCase()) )
						{
							// Check if a point is not already received today
							if(com.obronex.hs.elite.Util.HasReceivedlivingOfferPointsToday(LinkEco_Calculator1.this) == false )
							{	
								// Register Point
								Webservice.RegistrerPoint(LinkEco_Calculator1.this, Points.pointType.Living__offer_sent_via_mail);
							}
						}
					}
					else
					{
						// Shows at most one empty-calculator alert at a time: a new one is created
						// only when none exists or the last one has been closed.
						if (alert == null || !alert.isShowing())
						{
							alert = Util.showTextAlert(LinkEco_Calculator1.this, null,
									getResources().getString(R.string.general_calculator_empty_alert),
									null);
						}
					}
				}
			});
			// Attaches the shared click marker from Util to the sum frame, passing false.
			Util.setOnClickMarker(calcSumFrame, false);

			// Make the button layout
			ImageButton[] navigationButtons = Util.makeBottomLayout_WithNavigation(this, true);
			// The bottom layout returns the navigation buttons with back at index 0 and forward at
			// index 1, and they are stored in the inherited fields used by setButtonActions.
			backButton = navigationButtons[0];
			forwardButton = navigationButtons[1];

			// Set the onclick listeners
			setButtonActions();

			// Set seekbar listeners
			setSeekBarListener(linkCCBar, linkCCText);
			// SeekBar listeners are attached only now, after the sliders were restored, so the
			// setProgress calls above did not rewrite the text fields on the first pass.
			setSeekBarListener(linkCCnsuBar, linkCCnsuText);
			setSeekBarListener(livingConnectorBar, livingConnectorText);
			setSeekBarListener(ravRavlBar, ravRavlText);
			setSeekBarListener(phone_connectorBar, phone_connectorText);
			setSeekBarListener(phone_butlerBar, phone_butlerText);
			setSeekBarListener(unterputzHRBar, unterputzHRText);
			setSeekBarListener(steckdosenPRBar, steckdosenPRText);
			setSeekBarListener(signalverstarkerBar, signalverstarkerText);
			setSeekBarListener(roomSensorBar, roomSensorText);
			setSeekBarListener(hydronicBar, hydronicText);
			setSeekBarListener(termoBar, termoText);
			setSeekBarListener(boilerBar, boilerText);
			setSeekBarListener(hoursBar, hoursText);
			setSeekBarListener(discountBar, discountText);

			// Do country specific
			// Switzerland (de and fr)
			if (General_ValueHolder.language.equals("de_CH")
					|| General_ValueHolder.language.equals("fr_CH"))
			{
				// Show some
				findViewById(R.id.calc1_phone_connector_frame).setVisibility(View.VISIBLE);
				findViewById(R.id.calc1_phone_connector_title).setVisibility(View.VISIBLE);
				findViewById(R.id.calc1_phone_butler_frame).setVisibility(View.VISIBLE);
				findViewById(R.id.calc1_phone_butler_title).setVisibility(View.VISIBLE);
				findViewById(R.id.calc1_discount_frame).setVisibility(View.VISIBLE);
				findViewById(R.id.calc1_discount_title).setVisibility(View.VISIBLE);

				// Hide some
				findViewById(R.id.calc1_rav_ravl_frame).setVisibility(View.GONE);
				findViewById(R.id.calc1_rav_ravl_title).setVisibility(View.GONE);
				findViewById(R.id.calc1_hydronic_frame).setVisibility(View.GONE);
				findViewById(R.id.calc1_hydronic_title).setVisibility(View.GONE);
				findViewById(R.id.calc1_stecdosen_pr_frame).setVisibility(View.GONE);
				findViewById(R.id.calc1_stecdosen_pr_title).setVisibility(View.GONE);
			}

			// Languages with discount
			if (General_ValueHolder.language.equals("fr_FR")
					|| General_ValueHolder.language.equals("nl")
					|| General_ValueHolder.language.equals("fi")
					|| General_ValueHolder.language.equals("se")
					|| General_ValueHolder.language.equals("en_EN")
					|| General_ValueHolder.language.equals("dk")
					|| General_ValueHolder.language.equals("pl"))
			{
				// Show some
				findViewById(R.id.calc1_discount_frame).setVisibility(View.VISIBLE);
				// These languages also get the discount row; the list matches the language codes
				// exactly, including case.
				findViewById(R.id.calc1_discount_title).setVisibility(View.VISIBLE);
			}

			// Netherlands
			if (General_ValueHolder.language.equals("nl"))
			{
				// Show some
				findViewById(R.id.calc1_boiler_frame).setVisibility(View.VISIBLE);
				// The boiler row is made visible only for "nl".
				findViewById(R.id.calc1_boiler_title).setVisibility(View.VISIBLE);
			}

			// Set currency
			Util.setCurrency(topLayout, General_ValueHolder.currency);

			// From here on calculate may show the settings alert when every factor is zero.
			firstCalculation = false;
		}
		else
		{
			// Show main screen
			Intent intent = new Intent(this, General_Category_Main.class);
			// Opens the main category screen because LinkEco_ValueHolder.currentMain is null.
			startActivity(intent);
		}
	}

	/**
	 * When an offer mail was opened, raises the shared isCloasingActivity flag once and clears the
	 * local flag so a later stop does not raise it again.
	 */
	@Override
	public void onStop()
	{
		if (hasOpenedMail)
		{
			LinkEco_ValueHolder.isCloasingActivity = true;
			hasOpenedMail = false;
		}

		super.onStop();
		// Ends the Flurry session for this activity after the superclass stop.
		FlurryAgent.onEndSession(this);
	}

	//############
	//#
	//# Listeners
	//#
	//############
	public void setSeekBarListener(final SeekBar bar, final EditText text)
	{
		// Dragging a slider writes its progress into the paired EditText; that text change runs
		// the watcher, which saves, syncs sliders and calculates, and calculate then runs once
		// more here.
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}

			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser)
			{
				text.setText(progress + "");
				calculate();
			}
		});
	}

	//##############
	//#
	//# Calculation
	//#
	//##############
	public void calculate()
	{
		// Check if any of the factors is not zero.
		// Otherwise show alert
		double check = 0;
		// Sums every product factor; if the sum is not above zero, no price can be formed, so no
		// result is written and the settings alert may be shown instead.
		check += LinkEco_ValueHolder.calc1_linkcc_factor;
		check += LinkEco_ValueHolder.calc1_linkcc_nsu_factor;
		check += LinkEco_ValueHolder.calc1_living_connector_factor;
		check += LinkEco_ValueHolder.calc1_rav_ravl_factor;
		check += LinkEco_ValueHolder.calc1_unterputz_hr_factor;
		check += LinkEco_ValueHolder.calc1_steckdosen_pr_factor;
		check += LinkEco_ValueHolder.calc1_signalverstarker_factor;
		check += LinkEco_ValueHolder.calc1_roomsensor_factor;
		check += LinkEco_ValueHolder.calc1_hydronic_factor;
		check += LinkEco_ValueHolder.calc1_termo_factor;
		check += LinkEco_ValueHolder.calc1_boiler_factor;
		check += LinkEco_ValueHolder.calc1_hours_factor;
		check += LinkEco_ValueHolder.calc1_phone_connector_factor;
		check += LinkEco_ValueHolder.calc1_phone_butler_factor;
		if(check > 0) 
		{
			Double result = 0.0;

			// Calculate startup fee and sum
			Double startup = (double) LinkEco_ValueHolder.calc1_startup;
			// Each line cost is quantity times factor from the holder, for example a calc1_linkcc
			// of 2 at factor 120.0 gives 240.0.
			Double linkCC = LinkEco_ValueHolder.calc1_linkcc * LinkEco_ValueHolder.calc1_linkcc_factor;
			Double linkCCnsu = LinkEco_ValueHolder.calc1_linkcc_nsu
					* LinkEco_ValueHolder.calc1_linkcc_nsu_factor;
			Double livingConnector = LinkEco_ValueHolder.calc1_living_connector
					* LinkEco_ValueHolder.calc1_living_connector_factor;
			Double ravRavl = LinkEco_ValueHolder.calc1_rav_ravl
					* LinkEco_ValueHolder.calc1_rav_ravl_factor;
			Double phone_connector = LinkEco_ValueHolder.calc1_phone_connector
					* LinkEco_ValueHolder.calc1_phone_connector_factor;
			Double phone_butler = LinkEco_ValueHolder.calc1_phone_butler
					* LinkEco_ValueHolder.calc1_phone_butler_factor;
			Double unterputzHr = LinkEco_ValueHolder.calc1_unterputz_hr
					* LinkEco_ValueHolder.calc1_unterputz_hr_factor;
			Double steckdosenPR = LinkEco_ValueHolder.calc1_steckdosen_pr
					* LinkEco_ValueHolder.calc1_steckdosen_pr_factor;
			Double signalverstarker = LinkEco_ValueHolder.calc1_signalverstarker
					* LinkEco_ValueHolder.calc1_signalverstarker_factor;
			Double roomSensor = LinkEco_ValueHolder.calc1_roomsensor
					* LinkEco_ValueHolder.calc1_roomsensor_factor;
			Double hydronic = LinkEco_ValueHolder.calc1_hydronic
					* LinkEco_ValueHolder.calc1_hydronic_factor;
			Double termo = LinkEco_ValueHolder.calc1_termo * LinkEco_ValueHolder.calc1_termo_factor;
			Double boiler = LinkEco_ValueHolder.calc1_boiler * LinkEco_ValueHolder.calc1_boiler_factor;
			Double hours = LinkEco_ValueHolder.calc1_hours * LinkEco_ValueHolder.calc1_hours_factor;

			// Make discount calculation
			int discount = LinkEco_ValueHolder.calc1_discount;
			// disc stays a whole percentage: with discount 10, disc is 90, so a discountable sum
			// of 1000 plus phone items of 100 gives 1000 * 90 / 100 + 100 = 1000.
			double disc = (100 - discount);

			// Calculate all discountable items (phone items are not discounted)
			Double sum = startup + linkCC + linkCCnsu + livingConnector + ravRavl + unterputzHr + steckdosenPR +
					signalverstarker + roomSensor + hydronic + termo + boiler + hours;

			// New results
			result = (sum * disc / 100) + phone_connector + phone_butler;

			// Set result text
			resultText.setText(result + "");


		}
		else
			{
				if(alert == null || !alert.isShowing()) 
				{
					// The alert is skipped during the calculate call made inside initialize, and
					// also while an earlier alert is still showing.
					if(!firstCalculation)
					{
						alert = Util.showTextAlert(this, null,
								getResources().getString(R.string.general_calculator_settings_alert),
								null);
					}
				}
			}
	}

	//#########
	//#
	//# Update
	//#
	//#########
	public void updateSliders()
	{
		// Moves every slider to its stored value; once SeekBar listeners are attached, each change
		// also rewrites its text field through onProgressChanged.
		linkCCBar.setProgress(LinkEco_ValueHolder.calc1_linkcc);
		linkCCnsuBar.setProgress(LinkEco_ValueHolder.calc1_linkcc_nsu);
		livingConnectorBar.setProgress(LinkEco_ValueHolder.calc1_living_connector);
		ravRavlBar.setProgress(LinkEco_ValueHolder.calc1_rav_ravl);
		phone_connectorBar.setProgress(LinkEco_ValueHolder.calc1_phone_connector);
		phone_butlerBar.setProgress(LinkEco_ValueHolder.calc1_phone_butler);
		unterputzHRBar.setProgress(LinkEco_ValueHolder.calc1_unterputz_hr);
		steckdosenPRBar.setProgress(LinkEco_ValueHolder.calc1_steckdosen_pr);
		signalverstarkerBar.setProgress(LinkEco_ValueHolder.calc1_signalverstarker);
		roomSensorBar.setProgress(LinkEco_ValueHolder.calc1_roomsensor);
		hydronicBar.setProgress(LinkEco_ValueHolder.calc1_hydronic);
		termoBar.setProgress(LinkEco_ValueHolder.calc1_termo);
		boilerBar.setProgress(LinkEco_ValueHolder.calc1_boiler);
		hoursBar.setProgress(LinkEco_ValueHolder.calc1_hours);
		discountBar.setProgress(LinkEco_ValueHolder.calc1_discount);
	}

	/**
	 * Writes every stored quantity, the startup value and the discount into their text fields as
	 * plain integer strings.
	 */
	public void updateTextFields()
	{
		startUpText.setText(LinkEco_ValueHolder.calc1_startup + "");
		linkCCText.setText(LinkEco_ValueHolder.calc1_linkcc + "");
		linkCCnsuText.setText(LinkEco_ValueHolder.calc1_linkcc_nsu + "");
		livingConnectorText.setText(LinkEco_ValueHolder.calc1_living_connector + "");
		ravRavlText.setText(LinkEco_ValueHolder.calc1_rav_ravl + "");
		phone_connectorText.setText(LinkEco_ValueHolder.calc1_phone_connector + "");
		phone_butlerText.setText(LinkEco_ValueHolder.calc1_phone_butler + "");
		unterputzHRText.setText(LinkEco_ValueHolder.calc1_unterputz_hr + "");
		steckdosenPRText.setText(LinkEco_ValueHolder.calc1_steckdosen_pr + "");
		signalverstarkerText.setText(LinkEco_ValueHolder.calc1_signalverstarker + "");
		roomSensorText.setText(LinkEco_ValueHolder.calc1_roomsensor + "");
		hydronicText.setText(LinkEco_ValueHolder.calc1_hydronic + "");
		termoText.setText(LinkEco_ValueHolder.calc1_termo + "");
		boilerText.setText(LinkEco_ValueHolder.calc1_boiler + "");
		hoursText.setText(LinkEco_ValueHolder.calc1_hours + "");
		discountText.setText(LinkEco_ValueHolder.calc1_discount + "");
	}

	//#########
	//#
	//# Saving 
	//#
	//#########
	public void saveValues()
	{
		// Parses each text field through Util.checkDoubleValue and truncates it to int, so "12.7"
		// is stored as 12; the result is read back from resultText and is kept as a double.
		LinkEco_ValueHolder.calc1_scroll_position = unitScroll.getScrollY();
		LinkEco_ValueHolder.calc1_startup = (int) Util.checkDoubleValue(startUpText.getText().toString());
		LinkEco_ValueHolder.calc1_linkcc = (int) Util.checkDoubleValue(linkCCText.getText().toString());
		LinkEco_ValueHolder.calc1_linkcc_nsu = (int) Util.checkDoubleValue(linkCCnsuText.getText().toString());
		LinkEco_ValueHolder.calc1_living_connector = (int) Util.checkDoubleValue(livingConnectorText.getText().toString());
		LinkEco_ValueHolder.calc1_rav_ravl = (int) Util.checkDoubleValue(ravRavlText.getText().toString());
		LinkEco_ValueHolder.calc1_phone_connector = (int) Util.checkDoubleValue(phone_connectorText.getText().toString());
		LinkEco_ValueHolder.calc1_phone_butler = (int) Util.checkDoubleValue(phone_butlerText.getText().toString());
		LinkEco_ValueHolder.calc1_unterputz_hr = (int) Util.checkDoubleValue(unterputzHRText.getText().toString());
		LinkEco_ValueHolder.calc1_steckdosen_pr = (int) Util.checkDoubleValue(steckdosenPRText.getText().toString());
		LinkEco_ValueHolder.calc1_signalverstarker = (int) Util.checkDoubleValue(signalverstarkerText.getText().toString());
		LinkEco_ValueHolder.calc1_roomsensor = (int) Util.checkDoubleValue(roomSensorText.getText().toString());
		LinkEco_ValueHolder.calc1_hydronic = (int) Util.checkDoubleValue(hydronicText.getText().toString());
		LinkEco_ValueHolder.calc1_termo = (int) Util.checkDoubleValue(termoText.getText().toString());
		LinkEco_ValueHolder.calc1_boiler = (int) Util.checkDoubleValue(boilerText.getText().toString());
		LinkEco_ValueHolder.calc1_hours = (int) Util.checkDoubleValue(hoursText.getText().toString());
		LinkEco_ValueHolder.calc1_discount = (int) Util.checkDoubleValue(discountText.getText().toString());
		// calc1_result mirrors the last shown total, so it stays stale if calculate skipped
		// writing resultText because every factor was zero.
		LinkEco_ValueHolder.calc1_result = Util.checkDoubleValue(resultText.getText().toString());
	}

	//#######
	//#
	//# Misc 
	//#
	//#######
	public void setCurserRight(EditText edit)
	{
		// Puts the caret after the last character so typing continues at the end after the field
		// is changed.
		Editable etext = edit.getText();
		int position = etext.length();
		Selection.setSelection(etext, position);
	}

	/**
	 * Attaches one watcher per field: onTextChanged saves, syncs sliders and recalculates once
	 * setup is done, and afterTextChanged keeps the text within the slider maximum or the fixed
	 * cap.
	 */
	public void setEditTextChangeListener(final SeekBar bar, final EditText target)
	{
		TextWatcher textChangedWatcher = new TextWatcher()
		{
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Saving before updateSliders matters: the sliders are set from the holder, so the
				// value just typed must already be stored there.
				if (isInitialized)
				{
					// Calculate saving
					saveValues();
					updateSliders();
					calculate();

					// Set Curser to the right
					setCurserRight(target);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			public void afterTextChanged(Editable s)
			{
				// For fields paired with a slider, a number above the slider's maximum is replaced
				// by the maximum; for example, with a max of 20, typing 35 turns the text into
				// "20", which fires the watcher again with a valid value.
				if (s.length() > 0 && bar != null)
				{
					// Check value of text field
					int number = Integer.parseInt(s.toString());
					if (number > bar.getMax())
					{
						int result = bar.getMax();
						target.setText(result + "");
					}
				}

				else
					if (s.length() > 0)
					{
						// Check value of text field
						int number = Integer.parseInt(s.toString());
						// Fields without a slider are capped at 9999999, and a leading zero on a
						// non-zero number is stripped, so "007" becomes "7".
						if (number > 9999999)
						{
							int result = 9999999;
							target.setText(result + "");
						}
						else
							if (s.toString().charAt(0) == '0' && number != 0)
							{
								target.setText("" + number);
							}
					}
					else
					{
						// An empty startup field is reset to "0", which runs the watcher again;
						// fields with a slider are not reset here.
						target.setText("0");
					}
			}
		};
		// Looks up the watcher registered under this view id and removes it from the view before
		// adding the new one, so only the latest watcher added here stays attached.
		TextWatcher previous = textWatchers.get(target.getId());
		if (previous != null)
			target.removeTextChangedListener(previous);
		target.addTextChangedListener(textChangedWatcher);
		textWatchers.put(target.getId(), textChangedWatcher);
	}

	/**
	 * Wraps the row HTML from the sum button in a page with a UTF-8 meta tag, the shared email
	 * template text and a table whose header row uses the localized column titles.
	 */
	public static String makeEmail(Resources res, String contents)
	{
		String html = "";
		html += "<head>";
		html +=
				"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">";
		html += "</head>";
		html += LinkEco_ValueHolder.email_template + "<br /><br />";
		html += "<table>";

		// Row description
		html += "<tr>";
		html += "<td><b>" + res.getString(R.string.product_description) + "</b></td>";
		html += "<td>" + res.getString(R.string.product_code) + "</td>";
		html += "<td>" + res.getString(R.string.product_quantity) + "</td>";
		html += "<td>" + res.getString(R.string.product_rateprice) + "</td>";
		html += "<td>" + res.getString(R.string.product_total) + "</td>";
		html += "</tr>";

		// contents holds the product, total and discount rows built by the sum button in the same
		// five-column order as this header.
		html += contents;

		// Close tags
		html += "</table><br>";

		return html;
	}

	@Override
	public void closeWithAnimation(Boolean fromBackButton)
	{
		// Saves every field before the superclass closes the screen, so values typed since the
		// last change reach the holder.
		saveValues();
		super.closeWithAnimation(fromBackButton);
	}
	/**
	 * Logs the given reason followed by a subset of the stored quantities and the discount, one
	 * value per line, under TAG.
	 */
	@SuppressWarnings("unused")
	public void debugPrintAllValues(String reason)
	{
		Log.d(TAG, reason);
		Log.d(TAG, "" + LinkEco_ValueHolder.calc1_startup);
		Log.d(TAG, "" + LinkEco_ValueHolder.calc1_linkcc);
		Log.d(TAG, "" + LinkEco_ValueHolder.calc1_linkcc_nsu);
		Log.d(TAG, "" + LinkEco_ValueHolder.calc1_living_connector);
		Log.d(TAG, "" + LinkEco_ValueHolder.calc1_rav_ravl);
		Log.d(TAG, "" + LinkEco_ValueHolder.calc1_unterputz_hr);
		Log.d(TAG, "" + LinkEco_ValueHolder.calc1_steckdosen_pr);
		Log.d(TAG, "" + LinkEco_ValueHolder.calc1_roomsensor);
		Log.d(TAG, "" + LinkEco_ValueHolder.calc1_hours);
		Log.d(TAG, "" + LinkEco_ValueHolder.calc1_discount);
	}
	
	/**
	 * Shows the points badge only for "fr_FR", compared ignoring case, and only while Credentials
	 * reports a logged-in user; in every other case both badge views are set to INVISIBLE.
	 */
	private void SetLanguageSpecificSettings()
	{ 
		try
		{
			// Point system for Elite features.
			TextView eliteTextview 	= (TextView) findViewById(R.id.Elite_textview_pointbadge);
			ImageView eliteImageview= (ImageView) findViewById(R.id.Elite_imageview_pointbadge);
			// The badge views may be missing from the layout, so nothing is changed unless both
			// lookups return a view, and any exception in this method is caught and ignored.
			if(eliteTextview != null && eliteImageview != null)
			{
				// French Elite member
				if( (General_ValueHolder.language.toLowerCase()).equals(("fr_FR").toLowerCase()) )
				{
					// Check activation for Elite module to support displaying of points.
					if(Credentials.IsloggedIn() == true )
					{
						// Make visible
						eliteTextview.setVisibility(View.VISIBLE);
						eliteImageview.setVisibility(View.VISIBLE);
					}else{
						// Make Invisible
						eliteTextview.setVisibility(View.INVISIBLE);
						eliteImageview.setVisibility(View.INVISIBLE);					
					}
				}else{
					// Make Invisible
					eliteTextview.setVisibility(View.INVISIBLE);
					eliteImageview.setVisibility(View.INVISIBLE);
				}
			}// end if 
		}catch(Exception ex)
		{
		}
	}
}
