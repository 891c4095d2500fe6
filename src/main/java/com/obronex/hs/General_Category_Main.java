package com.obronex.hs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.obronex.burner.scanner.CameraView2;
import com.obronex.burner.scanner.MainActivity;
import com.obronex.hs.burner.Burner_Videoview_controls;
import com.obronex.hs.burner.Burner_Videoview_ignition;
import com.obronex.hs.burner.Burner_Videoview_nozzles;
import com.obronex.hs.burner.Burner_Videoview_preheaters;
import com.obronex.hs.burner.Burner_Videoview_pumps;
import com.obronex.hs.burner.Burner_menu;
import com.obronex.hs.dynamicvalue.Dynamic_Value_info;
import com.obronex.hs.dynamicvalue.Dynamic_Value_movies;
import com.obronex.hs.dynamicvalue.Dynamic_Valve_menu;
import com.obronex.hs.elite.Credentials;
import com.obronex.hs.util.General_GridMenuHandler;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class General_Category_Main extends Activity
{
	private DisplayMetrics metrics;

	// Buttons
	private Button rssButton;
	private Button contactButton;
	private Button favoritesButton;
	private Button languageButton;

	// Table layout with all buttons
	private TableLayout buttonTable;

	// Handler of the table rows and colomns
	private General_GridMenuHandler menuHandler;

	// Strings for the favorites and video warnings
	private final String WARNING_FILENAME = "global_main_video_warning_filename";
	private final String favoritesFileName = "favfilename";

	// Resources to find all image and strings
	private Resources res;

	// Arraylist with all favorites
	private ArrayList<Class<?>> favoritesList;

	private LayoutInflater inflater;

	private RelativeLayout topLayout;

	// Instance holder
	private static General_Category_Main instance;

	// ////////////////////////////////////////////////////////////////////////
	// Method called when activity is created
	// ////////////////////////////////////////////////////////////////////////
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// res must be assigned before loadCurrency, which reads the euro fallback string from it
		// when no saved currency exists.
		res = getResources();

		// Load language
		Util.loadLanguage(this);
		loadCurrency();

		// Set the layout
		setContentView(R.layout.general_category_main_layout);
		// This requests a 32-bit RGBA window surface.
		getWindow().setFormat(PixelFormat.RGBA_8888);

		// Set the instance
		instance = this;

		// Get the inflater used to make layouts from
		inflater = getLayoutInflater();

		// Get the top layout
		topLayout = (RelativeLayout) findViewById(R.id.general_category_main_topLayout);

		// Locate all buttons and set onClickListener
		rssButton = (Button) findViewById(R.id.general_category_main_rssbutton);
		contactButton = (Button) findViewById(R.id.general_category_main_contactbutton);
		favoritesButton = (Button) findViewById(R.id.general_category_main_favbutton);
		languageButton = (Button) findViewById(R.id.general_category_main_languagebutton);

		rssButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Util.makeFlurryEventWithLanguage("News clicked");
				Intent intent = new Intent(General_Category_Main.this, RSS_MainView.class);
				General_Category_Main.this.startActivity(intent);
			}
		});
		Util.setOnClickMarker(rssButton, false);
		contactButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Util.makeFlurryEventWithLanguage("Contacts clicked");
				Intent intent = new Intent(General_Category_Main.this, General_Contacts.class);
				General_Category_Main.this.startActivity(intent);
			}
		});
		Util.setOnClickMarker(contactButton, false);
		favoritesButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Util.makeFlurryEventWithLanguage("Favorites clicked");
				Intent intent = new Intent(General_Category_Main.this, General_Favorites_Menu.class);
				General_Category_Main.this.startActivity(intent);
			}
		});
		Util.setOnClickMarker(favoritesButton, false);
		languageButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Util.makeFlurryEventWithLanguage("Language clicked");
				Intent intent = new Intent(General_Category_Main.this, Global_SettingsView.class);
				General_Category_Main.this.startActivity(intent);
			}
		});
		Util.setOnClickMarker(languageButton, false);

		// If the favoritesList doesn't exist create an instance of it
		if (favoritesList == null)
		{
			favoritesList = new ArrayList<Class<?>>();
			Log.e("General_Category_Main", "Recreate favorites list!");
		}

		// Get pixels for determining of the amount of colomns and rows
		metrics = Util.getDisplayMetrics(this);

		// Locate the button table and make an instance of grid menu handler
		buttonTable = (TableLayout) findViewById(R.id.general_category_main_button_table);
		menuHandler = new General_GridMenuHandler(this, metrics.widthPixels, buttonTable);
		menuHandler.setPaddingButtonsSide(10);
		menuHandler.setMaxButtons(3);

		Util.makeBottomLayout(this, false);
		// Create favorites and buttons
		loadFavorites();
		createAllButtons();
		Util.setFontForAll(this, topLayout);

		String showWarning = Util.loadFileInput(WARNING_FILENAME, this);
		// A null result means the file was never written, so the warning shows on first launch.
		// Any stored value other than "true" suppresses it.
		if ((showWarning == null) || showWarning.equals("true"))
		{
			// Create the alertdialog to warn the user about the
			// videos compatibility
			showVideoAlert();
		}

		AddBanner();
		CameraView2.loadLibrary();
	}

	private WebView banner = null;

	public void AddBanner()
	{

		banner = (WebView) findViewById(R.id.webView_banner);
		String url;
		String language = General_ValueHolder.getLanguageCode2();

		// 0 is a fully transparent ARGB color, so the page shows over the activity background.
		banner.setBackgroundColor(0);

		// The banner page is picked by language code, e.g. "de" loads .../de/banner.html.
		url = "http://banner-host.example/external/flash/hsinstaller/" + language + "/banner.html";

		banner.getSettings().setUserAgentString("Android");
		banner.loadUrl(url);

		// Hide the banner if it would overlap the buttons above the contact button
		ViewTreeObserver vto = banner.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener()
		{
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout()
			{
				// The listener removes itself on its first call, so the overlap check runs once
				// per AddBanner call. Since AddBanner also runs in every onResume, the check is
				// redone after each resume.
				banner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int[] location = new int[2];

				// Screen positions are only valid after layout, which is why this measuring
				// happens in a global layout callback rather than straight after loadUrl.
				banner.getLocationOnScreen(location);
				int yBottom = location[1];
				int bannerBottom = yBottom + banner.getHeight();

				contactButton.getLocationOnScreen(location);
				int contactButtonY = location[1];

				menuHandler.buttonTable.getLocationOnScreen(location);
				int menuHandlerY = location[1] + menuHandler.buttonTable.getHeight();

				// The banner is hidden when the table's bottom edge plus one banner height would
				// pass the contact button's top. For example, a table ending at y=900 with a 100
				// px banner gives 1000, so with the contact button at y=950 the banner goes
				// invisible.
				int totalY = menuHandlerY + banner.getHeight();

				if (totalY > contactButtonY)
				{
					banner.setVisibility(View.INVISIBLE);
				}
				else
				{
					banner.setVisibility(View.VISIBLE);
				}

			}
		});

	}

	// ////////////////////////////////////////////////////////////////////////
	// Method called when the application is resumed to use a new language
	// ////////////////////////////////////////////////////////////////////////
	@Override
	public void onRestart()
	{
		super.onRestart();
		Util.loadLanguage(this);
	}

	// ////////////////////////////////////////////////////////////////////////
	// Called when the application has started, logs language to flurry
	// ////////////////////////////////////////////////////////////////////////
	@Override
	public void onStart()
	{
		super.onStart();

		// Start Flurry session
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		Util.makeFlurryEventWithLanguage("GENERAL language used");
	}

	// ////////////////////////////////////////////////////////////////////////
	// Called when the application has stopped
	// ////////////////////////////////////////////////////////////////////////
	@Override
	public void onStop()
	{
		super.onStop();

		// Stop the Flurry session
		FlurryAgent.onEndSession(this);
		Util.stopLoadingDialog();
	}

	// ////////////////////////////////////////////////////////////////////////
	// Called when the application has resumed
	// ////////////////////////////////////////////////////////////////////////
	@Override
	public void onResume()
	{
		super.onResume();

		boolean languageChanged = Util.checkLanguage(this);

		if (languageChanged)
		{
			// After a language change the language is reloaded before the buttons are rebuilt, so
			// the rebuilt titles and language-dependent entries use the new setting.
			onRestart();
		}

		// Reset and remake all the buttons
		menuHandler.reset();
		createAllButtons();

		AddBanner();
	}

	// ////////////////////////////////////////////////////////////////////////
	// Called when the application gets paused
	// ////////////////////////////////////////////////////////////////////////
	@Override
	public void onPause()
	{
		super.onPause();
		// Save favorites
		saveFavorites();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = true;

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back sends the task to the background instead of finishing this activity. That keeps
			// the instance returned by getInstance alive. Returning true consumes the key, and
			// other keys return false for default handling.
			moveTaskToBack(true);
		}
		else
		{
			ret = false;
		}

		return ret;
	}

	// ////////////////////////////////////////////////////////////////////////
	// Creates all the buttons shown in the button table, some button will only
	// be
	// added if a certain condition is true. Basically for different languages.
	// ////////////////////////////////////////////////////////////////////////
	public void createAllButtons()
	{
		// Apps visible in all languages

		// Linkeco Start page
		Drawable linkeco_icon = res.getDrawable(R.drawable.linkeco_icon);
		General_ValueHolder.categoryImageTable.put(LinkEco_StartPage.class, linkeco_icon);
		General_ValueHolder.categoryStringTable.put(LinkEco_StartPage.class, res.getString(R.string.linkeco_name));

		// LENO
		Drawable leno_icon = res.getDrawable(R.drawable.leno_icon); // Click button on LENO
		General_ValueHolder.categoryImageTable.put(LENO_Main.class, leno_icon);
		General_ValueHolder.categoryStringTable.put(LENO_Main.class, res.getString(R.string.leno_title)); // For the LENO

		// RNA
		Drawable rna_icon = res.getDrawable(R.drawable.rna_icon); // Click button on RNA
		General_ValueHolder.categoryImageTable.put(RAN_Main.class, rna_icon);
		General_ValueHolder.categoryStringTable.put(RAN_Main.class, res.getString(R.string.ran_name)); // For RNA

		// Conversion
		Drawable conversion = res.getDrawable(R.drawable.converter_icon); // Button of conversion
		General_ValueHolder.categoryImageTable.put(Conversion_Main.class, conversion);
		General_ValueHolder.categoryStringTable.put(Conversion_Main.class, res.getString(R.string.conversion_name)); // Name
																														// of
																														// conversion

		// PFM5000
		Drawable pfm5000 = res.getDrawable(R.drawable.pfm5000); // Icon of PFM5000
		General_ValueHolder.categoryImageTable.put(PFM5000.class, pfm5000);
		General_ValueHolder.categoryStringTable.put(PFM5000.class, res.getString(R.string.item_name_pfm5000)); // Name
																												// of
																												// PFM5000

		// Floorheating app (Start screen)
		Drawable floorHeating = res.getDrawable(R.drawable.floorheating_blueicon); // Button of first floorheating part
		General_ValueHolder.categoryImageTable.put(FloorHeating_StartPage.class, floorHeating);
		General_ValueHolder.categoryStringTable.put(FloorHeating_StartPage.class, res.getString(R.string.floor_main_title)); // Name
																																			// of
																																			// first
																																			// floorheating
																																			// page

		// Used both on floor and balancing depending on language
		Drawable floor_heating_Icon = res.getDrawable(R.drawable.floorheating_icon); // Floorheating icon
		Drawable hydronic_and_balancing_Icon = res.getDrawable(R.drawable.balancing_icon); // Balancing icon
		Drawable residential_Icon = res.getDrawable(R.drawable.burner_icon); // Residential icon

		// Only the classes added to this list become buttons, in the order they are added. The
		// burner, scanner and dynamic valve entries further down are only registered in the image
		// and string tables.
		ArrayList<Class<?>> classList = new ArrayList<Class<?>>();
		Log.d("General_Category_Main", "Language: " + General_ValueHolder.language.toLowerCase());

		// Balancing
		General_ValueHolder.categoryImageTable.put(BalancingValves_AppsOverview.class, hydronic_and_balancing_Icon);
		General_ValueHolder.categoryStringTable
				.put(BalancingValves_AppsOverview.class, res.getString(R.string.general_main_balancing));
		classList.add(BalancingValves_AppsOverview.class);

		// Floorheating
		General_ValueHolder.categoryImageTable.put(FloorHeating_AppsOverview.class, floor_heating_Icon);
		General_ValueHolder.categoryStringTable
				.put(FloorHeating_AppsOverview.class, res.getString(R.string.floor_overview));
		classList.add(FloorHeating_AppsOverview.class);

		// Linkeco/Thermostats
		if (!General_ValueHolder.language.toLowerCase().equals("en_GB".toLowerCase())) // If the language/country is not
																																									// en_GB
		{
			General_ValueHolder.categoryImageTable.put(RadiatorThermostats_AppsOverview.class, residential_Icon);
			General_ValueHolder.categoryStringTable.put(RadiatorThermostats_AppsOverview.class, res.getString(R.string.general_main_thermostats));
			classList.add(RadiatorThermostats_AppsOverview.class);
		}
		else if (General_ValueHolder.language.toLowerCase().equals("en_GB".toLowerCase())) // If the language/country is
																																												// en_GB
		{
			General_ValueHolder.categoryImageTable.put(LinkEco_MainLink2_UK.class, residential_Icon);
			General_ValueHolder.categoryStringTable.put(LinkEco_MainLink2_UK.class, res.getString(R.string.general_main_thermostats));
			classList.add(LinkEco_MainLink2_UK.class);
		}

		// If the language/country is fr_FR (France)
		Drawable Elite_icon = res.getDrawable(R.drawable.elite_main_menu_elite);

		// French users get one Elite entry. Whether it is the logged-in or logged-out screen
		// depends on the stored credentials, and both share an icon and title.
		if (General_ValueHolder.language.toLowerCase().equals("fr_FR".toLowerCase()))
		{
			Credentials.InitializePreferences(getBaseContext());
			if (Credentials.IsloggedIn())
			{

				General_ValueHolder.categoryImageTable.put(Elite_Menu_LoggedIn.class, Elite_icon);
				General_ValueHolder.categoryStringTable.put(Elite_Menu_LoggedIn.class, res.getString(R.string.General_Category_Main_Elite));
				classList.add(Elite_Menu_LoggedIn.class);

			}
			else
			{
				General_ValueHolder.categoryImageTable.put(Elite_Menu_LoggedOut.class, Elite_icon);
				General_ValueHolder.categoryStringTable.put(Elite_Menu_LoggedOut.class, res.getString(R.string.General_Category_Main_Elite));
				classList.add(Elite_Menu_LoggedOut.class);

			}
		}

		// Apps only visible in certain languages
		// Burner: the if-statement is false if
		// Finnish OR Dutch OR Swedish OR English-for-the-UK is active
		if (!General_ValueHolder.language.toLowerCase().equals("fi".toLowerCase())
				&& !General_ValueHolder.language.toLowerCase().equals("nl".toLowerCase())
				&& !General_ValueHolder.language.toLowerCase().equals("se".toLowerCase())
				&& !General_ValueHolder.language.toLowerCase().equals("en_GB".toLowerCase()))
		{
			Drawable burner_icon = res.getDrawable(R.drawable.burner_menu_icon);
			General_ValueHolder.categoryImageTable.put(Burner_menu.class, burner_icon);
			General_ValueHolder.categoryStringTable.put(Burner_menu.class, res.getString(R.string.mm_burner));
			classList.add(Burner_menu.class);

			Drawable icon_burner_0 = res.getDrawable(R.drawable.burner_menu_camera);
			General_ValueHolder.categoryImageTable.put(MainActivity.class, icon_burner_0);
			General_ValueHolder.categoryStringTable.put(MainActivity.class, res.getString(R.string.burnerscanner));

			Drawable icon_burner_1 = res.getDrawable(R.drawable.burner_movie_icon);
			General_ValueHolder.categoryImageTable.put(Burner_Videoview_nozzles.class, icon_burner_1);
			General_ValueHolder.categoryStringTable.put(Burner_Videoview_nozzles.class, res.getString(R.string.burner_1));

			Drawable icon_burner_2 = res.getDrawable(R.drawable.burner_movie_icon);
			General_ValueHolder.categoryImageTable.put(Burner_Videoview_pumps.class, icon_burner_2);
			General_ValueHolder.categoryStringTable.put(Burner_Videoview_pumps.class, res.getString(R.string.burner_2));

			Drawable icon_burner_3 = res.getDrawable(R.drawable.burner_movie_icon);
			General_ValueHolder.categoryImageTable.put(Burner_Videoview_controls.class, icon_burner_3);
			General_ValueHolder.categoryStringTable.put(Burner_Videoview_controls.class, res.getString(R.string.burner_3));

			Drawable icon_burner_4 = res.getDrawable(R.drawable.burner_movie_icon);
			General_ValueHolder.categoryImageTable.put(Burner_Videoview_preheaters.class, icon_burner_4);
			General_ValueHolder.categoryStringTable.put(Burner_Videoview_preheaters.class, res.getString(R.string.burner_4));

			Drawable icon_burner_5 = res.getDrawable(R.drawable.burner_movie_icon);
			General_ValueHolder.categoryImageTable.put(Burner_Videoview_ignition.class, icon_burner_5);
			General_ValueHolder.categoryStringTable.put(Burner_Videoview_ignition.class, res.getString(R.string.burner_5));
		}

		// Dynamic_Valve: the if-statement is false if
		// Finnish OR Swedish is active
		if (!General_ValueHolder.language.toLowerCase().equals("fi".toLowerCase())
				&& !General_ValueHolder.language.toLowerCase().equals("se".toLowerCase()))
		{
			Drawable icon_dynamic_value = res.getDrawable(R.drawable.dynamicvalue_icon); // dynmicvalue icon
			General_ValueHolder.categoryImageTable.put(Dynamic_Valve_menu.class, icon_dynamic_value);
			General_ValueHolder.categoryStringTable.put(Dynamic_Valve_menu.class, res.getString(R.string.dynamicvale_icon));

			Drawable icon_dynamic_value_movies = res.getDrawable(R.drawable.dynamicvalue_movies);
			General_ValueHolder.categoryImageTable.put(Dynamic_Value_movies.class, icon_dynamic_value_movies);
			General_ValueHolder.categoryStringTable.put(Dynamic_Value_movies.class, res.getString(R.string.icon_dynamic_value_movies));

			Drawable icon_dynamic_value_info = res.getDrawable(R.drawable.dynamicvalue_info);
			General_ValueHolder.categoryImageTable.put(Dynamic_Value_info.class, icon_dynamic_value_info);
			General_ValueHolder.categoryStringTable.put(Dynamic_Value_info.class, res.getString(R.string.icon_dynamic_value_info));
		}

		// Add all buttons to the menu handler
		for (int i = 0; i < classList.size(); i++)
		{
			createButton(classList.get(i));
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// Method that creates a new button to the button table
	// ////////////////////////////////////////////////////////////////////////
	private void createButton(final Class<?> appClass)
	{
		// Create menu button
		View buttonLayout = inflater.inflate(R.layout.general_menu_favbutton_layout, null);
		((Button) buttonLayout.findViewById(R.id.general_menu_favbutton)).setVisibility(Button.GONE);

		buttonLayout.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (appClass == BalancingValves_AppsOverview.class)
				{
					Util.makeFlurryEventWithLanguage("Balancing valves clicked");
				}
				else if (appClass == RadiatorThermostats_AppsOverview.class)
				{
					Util.makeFlurryEventWithLanguage("Radiator thermostats clicked");
				}

				// The loading dialog is shown before the activity starts, and onStop closes it
				// once this screen is no longer visible.
				Util.startLoadingDialog(General_Category_Main.this, res.getString(R.string.loading));
				Thread thread = new Thread(new Runnable()
				{
					public void run()
					{
						// Switch intent
						Intent intent = new Intent(General_Category_Main.this, appClass);
						General_Category_Main.this.startActivity(intent);
					}
				});
				thread.start();
			}
		});

		// Add button to the button table
		Util.setOnClickMarker(buttonLayout, true);
		// The icon and title are looked up by class, so each class passed here must already have
		// been put into both tables.
		menuHandler.addButton(buttonLayout, General_ValueHolder.categoryImageTable.get(appClass), General_ValueHolder.categoryStringTable.get(appClass));
	}

	// ////////////////////////////////////////////////////////////////////////
	// Saves all the current favoritesList assets to a file.
	// ////////////////////////////////////////////////////////////////////////
	public void saveFavorites()
	{
		String output = "";

		// Add all class names of the pages
		for (int i = 0; i < favoritesList.size(); i++)
		{
			// Each entry is written as the class name followed by ';', e.g. "a.b.C;d.e.F;". Every
			// entry, the last included, ends with ';', which loadFavorites needs to pick it up. An
			// empty list writes an empty string.
			output += favoritesList.get(i).getName() + ";";
		}

		// Write the output to the file
		Util.saveFileOutput(favoritesFileName, output, this);
	}

	// ////////////////////////////////////////////////////////////////////////
	// Loads all favorites from a previous session
	// ////////////////////////////////////////////////////////////////////////
	private void loadFavorites()
	{
		// Load all favorites from file
		String favoriteString = Util.loadFileInput(favoritesFileName, this);

		// Write out all content
		if (favoriteString != null)
		{
			// Read all favoriteStrings and split them up
			String classString = "";
			// The string is consumed one char at a time, and each ';' ends one class name. Text
			// after the last ';' is never turned into a class, so only entries written with their
			// trailing separator are loaded.
			while (favoriteString.length() > 0)
			{
				// Get one char
				char c = favoriteString.charAt(0);
				// If it's a separator
				if (c == ';')
				{
					Class<?> classToAdd;

					try
					{
						// This strips any "class " prefix, so entries in Class.toString() form
						// ("class a.b.C") load the same as plain getName() names. Names that no
						// longer resolve are logged and skipped instead of stopping the load.
						classToAdd = Class.forName(classString.replace("class ", ""));
						// Add the current build classString to a class and add it to the favoritesList
						favoritesList.add(classToAdd);
					}
					catch (ClassNotFoundException e)
					{
						e.printStackTrace();
					}

					// Reset the class string
					classString = "";
					favoriteString = favoriteString.substring(1);
				}
				// If it's not a separator add this char to the class string
				else
				{
					classString += c;
					favoriteString = favoriteString.substring(1);
				}
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// If favorite clicked and it's not favorited add it to the list
	// ////////////////////////////////////////////////////////////////////////
	public void addToFavorites(Class<?> favorite)
	{
		// If the favorite doesn't already exist
		if (!favoritesList.contains(favorite))
		{
			// Add this favorite to the favorite list
			favoritesList.add(favorite);
		}
		else
		{
			// Remove it from favorites and recreate buttons to show this
			favoritesList.remove(favorite);
			// Removing an existing favorite also rebuilds the menu, which makes this a toggle.
			// removeFromFavorites below only changes the list.
			menuHandler.reset();
			createAllButtons();
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// If unfavorite is clicked then remove the favorite from the list
	// ////////////////////////////////////////////////////////////////////////
	public void removeFromFavorites(Class<?> target)
	{
		favoritesList.remove(target);
	}

	// ////////////////////////////////////////////////////////////////////////
	// Returns the current favoritesList
	// ////////////////////////////////////////////////////////////////////////
	public ArrayList<Class<?>> getFavoriteList()
	{
		return favoritesList;
	}

	// ////////////////////////////////////////////////////////////////////////
	// Check if the page is in the favoritesList or not
	// ////////////////////////////////////////////////////////////////////////
	public boolean isFavorite(Class<?> classToCheck)
	{
		return favoritesList.contains(classToCheck);
	}

	// ////////////////////////////////////////////////////////////////////////
	// Returns the instance of this activity so other classes can access it.
	// ////////////////////////////////////////////////////////////////////////
	public static General_Category_Main getInstance()
	{
		return instance;
	}

	// ////////////////////////////////////////////////////////////////////////
	// Reads from a saved file to see if a currency have been previously selected,
	// otherwise if there are no file set currency to a default
	// ////////////////////////////////////////////////////////////////////////
	public void loadCurrency()
	{
		// Read the saved currency
		String loaded = Util.loadFileInput("savedcurrency", this);
		if (loaded != null)
		{
			General_ValueHolder.currency = loaded;
		}
		else
		{
			Log.d("General_Category_main", "Value holder: " + General_ValueHolder.currency);
			// The euro string is only the fallback when nothing has been saved under
			// "savedcurrency" yet.
			General_ValueHolder.currency = res.getString(R.string.currency_euro); // take from string resource
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// Shows an alertdialog warning to user that the videos might not be compatible with the phone.
	// That the warning has been shown is saved to a file.
	// ////////////////////////////////////////////////////////////////////////
	public void showVideoAlert()
	{
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setMessage(getResources().getString(R.string.general_video_alert));

		alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface arg0, int arg1)
			{
			}
		});
		alertbox.show();

		// Write out that the warning has been shown to the user
		Util.saveFileOutput(WARNING_FILENAME, "false", this);
	}
}
