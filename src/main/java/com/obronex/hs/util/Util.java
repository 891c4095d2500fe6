/*
 * Static helpers shared by the app's screens: private file storage, email intents with files
 * written to external storage as attachments, parsing of numbers and bar-separated text, recursive
 * font and currency changes over view trees, bottom bar building, language persistence and small
 * dialogs. Language state lives in General_ValueHolder.language. loadLanguage fills it from the
 * "savedlanguage" file, saveLanguage applies it to the Resources configuration and writes it back,
 * and checkLanguage chooses between the two. The email overloads all end in the eight-argument
 * sendEmail. The static dialog field links startLoadingDialog to stopLoadingDialog.
 */
package com.obronex.hs.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.VideoView;

import com.obronex.hs.General_Category_Main;
import com.obronex.hs.R;
import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Util {
	/**
	 * Holds only the most recent dialog from startLoadingDialog; each new call replaces the
	 * reference.
	 */
	public static ProgressDialog dialog;
	public static final String LOADING_TEXT = "Loading";

	public static void saveFileOutput(String filename, String data, Context caller) {
		try{
			// MODE_PRIVATE replaces any earlier content of the app-private file. Any failure is
			// only printed, so callers get no signal.
			FileOutputStream fos = caller.openFileOutput(filename, Context.MODE_PRIVATE);
			// Encoded with the platform default charset, which loadFileInput also uses when
			// decoding.
			fos.write(data.getBytes());
			fos.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the whole file as a String, or null when the file is missing or reading fails;
	 * loadLanguage treats null as no saved language.
	 */
	public static String loadFileInput(String filename, Context caller) {
		String s = null;
		try{
			FileInputStream fInStream = caller.openFileInput(filename);
			byte[] data = new byte[fInStream.available()];
			fInStream.read(data);
			fInStream.close();
			s = new String(data);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return s;
	}


	/**
	 * Writes mailText to mail.txt at the external storage root and passes it as an extra
	 * attachment next to the file built from text. templateOffer is false, so the given subject is
	 * used when it is non-empty.
	 */
	public static void sendProjectEmail(Context caller, String text, String type, String fileName, String subject, String mailText) {
		File[] files = new File[1];
		try {
			File file = new File(Environment.getExternalStorageDirectory() + "/mail.txt");
			FileOutputStream filecon = new FileOutputStream(file);
			filecon.write(mailText.getBytes());
			filecon.close();
			files[0] = file;
		} catch (Exception e) {
			e.printStackTrace();
			// If this write fails, no extra attachment is passed, but the main text file is still
			// attempted.
			files = null;
		}

		sendEmail(caller, text, null, false, type, fileName, subject, files);
	}

	public static void sendEmail(Context caller, String text, String type) {
		// No receiver, template offer (CC and subject taken from resources), file name from
		// mail_offer_filename and no extra files.
		sendEmail(caller, text, null, true, type, caller.getResources().getString(R.string.mail_offer_filename), "", null);
	}
	
	/**
	 * Basic send email method
	 * 
	 * @param caller
	 * @param text
	 * @param receiver
	 * @param templateOffer
	 */
	public static void sendEmail(Context caller, String text, String receiver, boolean templateOffer) {
		String type = "plain/text";
		
		// Like sendEmail(caller, text, type), with type fixed to "plain/text", to the given receiver.
		sendEmail(caller, text, receiver, templateOffer, type, caller.getResources().getString(R.string.mail_offer_filename), "", null);
	}
	
	/**
	 * Will send email
	 * 
	 * @param caller requires context 
	 * @param text string to append
	 * @param receiver human
	 * @param templateOffer needs template
	 * @param type type of text/plain or other..
	 * @param fileName filename
	 * @param subject email subject
	 * @param extraFiles none-txt files
	 */
	public static void sendEmail(Context caller, String text, String receiver, boolean templateOffer, String type, String fileName, String subject, File[] extraFiles) {

		// SEND_MULTIPLE lets EXTRA_STREAM carry a list of several file URIs.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
		emailIntent.setType(type);
		if(receiver != null) {
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { receiver });
		}
		if(templateOffer) {
			// The CC address depends on the caller's type: a FloorHeating_Calculator uses
			// FloorHeating_ValueHolder's address, and every other caller uses
			// LinkEco_ValueHolder's.
			String[] cc = new String[]{caller instanceof com.obronex.hs.FloorHeating_Calculator ? FloorHeating_ValueHolder.cc_address : LinkEco_ValueHolder.cc_address};
			emailIntent.putExtra(android.content.Intent.EXTRA_CC, cc);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, caller.getResources().getString(R.string.email_subject));
		} else if(subject.length() > 0) {
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		}
		File file = null;
		try {
			// Overwrites fileName in external storage root, in UTF-8 as the offer HTML declares.
			file = new File(Environment.getExternalStorageDirectory() + "/" + fileName);
			FileOutputStream filecon = new FileOutputStream(file);
			filecon.write(text.getBytes("UTF-8"));
			filecon.close();
		} catch(Exception e) {
			e.printStackTrace();
			file = null;
		}
		
		ArrayList<Uri> uris = new ArrayList<Uri>();
		// A failed write leaves file null, so the path is not attached.
		if(file != null) {
			Uri file1 = Uri.parse("file://" + file.getPath());
			uris.add(file1);
		}
		
		if(extraFiles != null) {
			for(File cur : extraFiles) {
				Uri f = Uri.parse("file://" + cur.getPath());
				uris.add(f);
			}
		}
		
		// The attachment branch runs whenever the text file was written. The HTML body branch runs
		// only when nothing is attached. Example: the write fails and extraFiles is null, so uris
		// is empty and text is rendered from HTML into EXTRA_TEXT.
		if(uris.size() > 0) {
			emailIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, uris);
			caller.startActivity(Intent.createChooser(emailIntent, "Send your email in:"));
		} else {
			Log.w("HTML TEXT", Html.fromHtml(text).toString());
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(text));
			caller.startActivity(Intent.createChooser(emailIntent, "Send your email in:"));
		}
	}
	
	/**
	 * for sending feedback without template
	 * 
	 * @param caller
	 * @param receiver
	 * @param title
	 * @param subject
	 */
	public static void sendEmailFeedBack(Context caller, String receiver, String title, String subject) {
		// A mailto URI with the receiver as address, so the chooser offers only apps that handle
		// mailto. Only the subject is set, with no body.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts("mailto", receiver, null));
    	emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
    	
    	// Send it off to the Activity-Chooser
        caller.startActivity(Intent.createChooser(emailIntent, title));
	}

	/**
	 * Extract strings from one string based on |
	 * @param input long string with | in
	 * @return list of strings without |
	 */
	public static ArrayList<String> extractStrings(String input) {
		// Each returned item is the text before a bar, and text after the last bar is dropped.
		// Example: "a|b|c" gives [a, b], "a||" gives [a, ""], and input with no bar gives an empty
		// list. A null input throws.
		ArrayList<String> results = new ArrayList<String>();
		String tempString = input;
		int end;
		while(tempString.contains("|")) {
			end = tempString.indexOf("|");
			String item = tempString.substring(0, end);
			results.add(item);
			tempString = tempString.substring(end+1);
		}

		return results;
	}

	/**
	 * Empty text and unparsable text both give 0, and only the second logs a warning. Null throws,
	 * because value.length() is called and only NumberFormatException is caught.
	 */
	public static double checkDoubleValue(String value) {
		double d = 0;
		try {
			if(value.length() > 0) {
				d = Double.parseDouble(value);
			}
		} catch(NumberFormatException e) {
			Log.w("Util", "checkDoubleValue - Not a double " + value);
		}

		return d;
	}

	/**
	 * Unlike checkDoubleValue, text that is not a plain integer, such as "3.5", throws
	 * NumberFormatException to the caller; only empty text gives 0.
	 */
	public static int checkIntValue(String value) {
		if(value.length() > 0) {
			return Integer.parseInt(value);
		} 
		return 0;
	}

	/**
	 * Returns a VideoView that is not attached to any layout, with its controller anchored to it.
	 * The caller adds it to a layout and starts playback.
	 */
	public static VideoView createVideoView(final Context activity, String mediaUrl) {
		VideoView mediaplayer = new VideoView(activity);
		MediaController mediaController = new MediaController(activity);
		mediaController.setAnchorView(mediaplayer);
		mediaplayer.setMediaController(mediaController);
		Uri media = Uri.parse(mediaUrl);
		mediaplayer.setVideoURI(media); 

		return mediaplayer;
	}

	/**
	 * Get the current display metrics from activity
	 * 
	 * @param activity
	 * @return
	 */
	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	public static void setFontForAll(Context con, ViewGroup target) {
		// All four typefaces are loaded from assets again on every call, including each recursive
		// call.
		Typeface font = Typeface.createFromAsset(con.getAssets(), "MyriadPro-Regular.otf");
		Typeface boldItalicFont = Typeface.createFromAsset(con.getAssets(), "MyriadPro-BoldIt.otf");
		Typeface boldFont = Typeface.createFromAsset(con.getAssets(), "MyriadPro-Bold.otf");
		Typeface italicFont = Typeface.createFromAsset(con.getAssets(), "MyriadPro-It.otf");
		
		// Brand phrases, checked in this order; only the first one found in a text is italicized.
		ArrayList<String> substringArray = new ArrayList<String>();
		substringArray.add("living by Obronex");
		substringArray.add("living eco");
		substringArray.add("Obronex Link");
		substringArray.add("living connect");
		
		// Recursion covers classes whose direct superclass is ViewGroup, such as LinearLayout,
		// plus the containers listed by exact class. ListeningScrollView and ScrollView have other
		// superclasses, so they must be listed.
		for(int i=0;i<target.getChildCount();i++) {
			if(target.getChildAt(i).getClass().getSuperclass().equals(ViewGroup.class) || 
					target.getChildAt(i).getClass().equals(ListeningScrollView.class) || 
					target.getChildAt(i).getClass().equals(ScrollView.class) || 
					target.getChildAt(i).getClass().equals(RadioGroup.class) || 
					target.getChildAt(i).getClass().equals(TableLayout.class) || 
					target.getChildAt(i).getClass().equals(TableRow.class)) {
				ViewGroup v = (ViewGroup) target.getChildAt(i);
				setFontForAll(con, v);
			} else if(target.getChildAt(i).getClass().equals(TextView.class) || 
					target.getChildAt(i).getClass().getSuperclass().equals(TextView.class)) {
				TextView textview = (TextView) target.getChildAt(i);
				textview.setTypeface(font);
				// Only plain String texts are restyled; Spanned texts keep just the regular font.
				if(textview.getText().getClass().equals(String.class)) {
					String text  = (String) textview.getText();
					if(textview.getTypeface().getStyle() == Typeface.BOLD_ITALIC) {
						textview.setTypeface(boldItalicFont);
						Log.d("Util", "BOLD_ITALIC " + text);
					} else if(text.startsWith("<b>") && text.endsWith("</b>")) {
						textview.setTypeface(boldFont);
						Log.d("Util", "BOLD " + text);
					} else if(text.startsWith("<i>") && text.endsWith("</i>")) {
						textview.setTypeface(italicFont);
						Log.d("Util", "ITALIC " + text);
					}
					
					//italicize brand names or render HTML markup
					for(int j=0;j<substringArray.size();j++) {
						if(text.contains(substringArray.get(j))) {
							textview.setText(makeSubstringType(text, substringArray.get(j), 'i'));
							break;
						} else if(text.contains("</") || text.contains("&#") || text.contains("\\n")) {
							textview.setText(loadHTMLTags(text));
						}
					}
				}
			} else if(target.getChildAt(i).getClass().equals(EditText.class)) {
				((EditText)target.getChildAt(i)).setTypeface(font);
			} else if(target.getChildAt(i).getClass().equals(RadioButton.class)) {
				((RadioButton)target.getChildAt(i)).setTypeface(font);
			}
		}
	}
	
	/**
	 * Make specific substring to bold text or italic text.
	 * 
	 * @param text
	 * @param substring
	 * @param type
	 * @return
	 */
	public static Spanned makeSubstringType(String text, String substring, char type) {
		// substring is used as a regex by replaceAll, and the whole result is parsed as HTML, so
		// any other markup in text is rendered too.
		String newString = new String("<"+type+">" + substring + "</"+type+">");
		Spanned newText = Html.fromHtml(text.replaceAll(substring, newString));
		return newText;
	}
	
	public static Spanned loadHTMLTags(String text) {
		Spanned newText = Html.fromHtml(text);
		return newText;
	}

	public static void startLoadingDialog(Context con, String text) {
		// Shown with no title; the reference is kept so that stopLoadingDialog can dismiss it.
		dialog = ProgressDialog.show(con, null, text, false);
	}

	public static void stopLoadingDialog() {
		if(dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Dims the background while pressed. With targetChild, the first child of the first child is
	 * dimmed instead, so target must then be a ViewGroup whose first child is also a ViewGroup.
	 */
	public static void setOnClickMarker(final View target, final boolean targetChild) {
		target.setOnTouchListener(new View.OnTouchListener() { 
			@Override
			public boolean onTouch(View v, MotionEvent event) {  
				View buttonView;
				if(targetChild) {
					buttonView = ((ViewGroup)((ViewGroup)target).getChildAt(0)).getChildAt(0);
				} else {
					buttonView = target;
				}
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					//make button white and transparent
					Drawable image = buttonView.getBackground(); 
					// An image background gets alpha 75 of 255. A ColorDrawable, or no background
					// at all, is replaced by the color_semi resource.
					if(image != null && !image.getClass().equals(ColorDrawable.class)) {
						image.setAlpha(75);
						buttonView.setBackgroundDrawable(image);
					} else {
						buttonView.setBackgroundResource(R.color.color_semi);
					}
				} else if (event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL || event.getAction()==MotionEvent.ACTION_OUTSIDE) {
					//make button normal again
					Drawable image = buttonView.getBackground(); 
					if(image != null && !image.getClass().equals(ColorDrawable.class)) {
						image.setAlpha(255);
						buttonView.setBackgroundDrawable(image);
					} else {
						// On release, color backgrounds become transparent rather than going back
						// to their earlier color.
						buttonView.setBackgroundColor(Color.TRANSPARENT);
					}
				}
				// Returning false leaves the event unconsumed, so click listeners on the view
				// still fire.
				return false; 
			} 
		}); 
	}

	/**
	 * Fills the caller's global_bottombar holder with the shared bar and returns the view that
	 * lookups run on. With withMenuButton, it also shows a menu button that returns to the main
	 * screen.
	 */
	public static ViewGroup makeBottomLayout(final Activity caller, boolean withMenuButton) {
		LinearLayout bottomBarHolder = (LinearLayout) caller.findViewById(R.id.global_bottombar);
		// inflate with a root attaches the bar and returns the holder; a bar from an earlier call is
		// removed first, so one bar shows however often a screen calls this.
		if(bottomBarHolder != null)
			bottomBarHolder.removeAllViews();
		// With a non-null root, inflate returns the holder itself, and the bar's buttons are found
		// inside it.
		ViewGroup bottomLayout = (ViewGroup)caller.getLayoutInflater().inflate(R.layout.global_bottombar_layout, bottomBarHolder);
		
		if(withMenuButton) {
			ImageButton menuButton = (ImageButton) bottomLayout.findViewById(R.id.global_bottombar_menubutton);
			menuButton.setVisibility(View.VISIBLE);
			menuButton.setOnClickListener(new View.OnClickListener( ) {
				public void onClick(View v) {
					// Favourites are saved on the shared main instance before going back to the
					// main screen. This activity then finishes. getInstance must be non-null here.
					General_Category_Main.getInstance().saveFavorites();
					Intent intent = new Intent(caller, General_Category_Main.class);
					caller.startActivity(intent);
					caller.finish();
				}
			});
		}
		
		return bottomLayout;
	}
	
	/**
	 * Shows the settings button, hidden by default, and returns it so the caller can attach its
	 * own listener.
	 */
	public static ImageButton makeBottomLayout_WithSettingsButton(Activity caller, boolean withMenuButton) {
		ViewGroup bottomLayout = makeBottomLayout(caller, withMenuButton);
		ImageButton settingsButton = (ImageButton) bottomLayout.findViewById(R.id.global_bottombar_settingsbutton);
		settingsButton.setVisibility(View.VISIBLE);
		
		return settingsButton;
	}
	
	/**
	 * Shows the plus button in the bottom bar
	 * 
	 * @param caller
	 * @param withMenuButton
	 * @return
	 */
	public static Button makeBottomLayout_WithLeftButton(Activity caller, boolean withMenuButton) {
		ViewGroup bottomLayout = makeBottomLayout(caller, withMenuButton);
		Button plusButton = (Button)bottomLayout.findViewById(R.id.global_bottombar_plusbutton);
		plusButton.setVisibility(View.VISIBLE);
		
		return plusButton;
	}
	
	/**
	 * This method shows the left and right navigation buttons in the bottom bar
	 * 
	 * @param caller
	 * @param withMenuButton
	 * @return
	 */
	public static ImageButton[] makeBottomLayout_WithNavigation(Activity caller, boolean withMenuButton) {
		ViewGroup bottomLayout = makeBottomLayout(caller, withMenuButton);
		// Index 0 is the left button and index 1 the right one.
		ImageButton[] buttonarray = new ImageButton[2];
		
		ImageButton leftButton = (ImageButton)bottomLayout.findViewById(R.id.global_bottombar_leftButton);
		leftButton.setVisibility(View.VISIBLE);
		buttonarray[0] = leftButton;
		
		ImageButton rightButton = (ImageButton)bottomLayout.findViewById(R.id.global_bottombar_rightButton);
		rightButton.setVisibility(View.VISIBLE);
		buttonarray[1] = rightButton;
		
		return buttonarray;
	}
	
	

	/**
	 * This method updates currency signs after the new currency has been chosen.
	 * 
	 * @param target
	 * @param newCurrency
	 */
	public static void setCurrency(View target, String newCurrency) {
		// Does nothing until the main instance exists, because the currency strings come from its
		// resources.
		if(General_Category_Main.getInstance() != null) {
			Resources res = General_Category_Main.getInstance().getResources();
			// Only exact TextView instances change, and only when their whole text equals one of
			// the currency strings; text with a number in front stays unchanged.
			if(target.getClass() == TextView.class) {
				boolean changed = false;
				String orgText = ((TextView) target).getText().toString();
				String text = orgText;
				if(orgText.equals(res.getString(R.string.currency_euro)) || orgText.equals(res.getString(R.string.currency_pound)) || orgText.equals(res.getString(R.string.currency_dollar)) || 
						orgText.equals(res.getString(R.string.currency_pound)) || orgText.equals(res.getString(R.string.currency_dkk)) || orgText.equals(res.getString(R.string.currency_chf)) || 
						orgText.equals(res.getString(R.string.currency_sek)) || orgText.equals(res.getString(R.string.currency_pln))) {
					text = newCurrency;
					changed = true;
				}
				if(changed) {
					((TextView) target).setText(text);
				}
			} else if(target.getClass() == LinearLayout.class || target.getClass() == ViewGroup.class  || target.getClass() == ScrollView.class || 
					target.getClass() == FrameLayout.class || target.getClass() == RelativeLayout.class || target.getClass() == ListeningScrollView.class || 
					target.getClass() == ScrollView.class || target.getClass() == TableLayout.class || target.getClass() == TableRow.class) {
				ViewGroup tar = (ViewGroup) target;
				for(int i=0;i<tar.getChildCount();i++) {
					setCurrency(tar.getChildAt(i), newCurrency);
				}
			}
		}
	}

	/**
	 * This method loads saved language from file, and if not saved use default language (phone language)
	 * 
	 * @param con
	 */
	public static void loadLanguage(Activity con) {
		Resources res = con.getResources();
		Configuration conf = res.getConfiguration();

		// null means no language has been saved yet.
		String loaded = Util.loadFileInput("savedlanguage", con);
		if(loaded != null) {
			General_ValueHolder.language = loaded;
			try {
				String language_code = conf.locale.toString();
				Log.d("Util", "Loaded: " + loaded + " vs language_code " + language_code);
				// If the saved code differs from the current locale string, for example a saved
				// "de_CH" against "en_US", saveLanguage reapplies the saved language.
				if(General_ValueHolder.language != null && !language_code.equals(General_ValueHolder.language)) {
					Util.saveLanguage(con);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// On first run the phone locale string, for example "en_US", is kept in memory but not
			// written to the file.
			General_ValueHolder.language  = conf.locale.toString();
		}
	}

	/**
	 * This method saves new selected language to the phone.
	 * 
	 * @param con
	 */
	public static void saveLanguage(Activity con) {
		try{
			Resources res = con.getResources();
			Configuration conf = res.getConfiguration();
			// Longer codes are read as language_COUNTRY: "de_CH" gives language "de" and, from
			// index 3, country "CH". Only then is the default Locale also changed.
			if(General_ValueHolder.language.length() > 2) { //means with country
				String lang = General_ValueHolder.language.substring(0, 2);
				String country = General_ValueHolder.language.substring(3, General_ValueHolder.language.length());
				conf.locale = new Locale(lang, country);
				Locale.setDefault(conf.locale);
			} else {
				conf.locale = new Locale(General_ValueHolder.language);
			}
			DisplayMetrics metrics = new DisplayMetrics();
			con.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Applies the locale to this Resources object. The language is saved only after it has
			// been applied.
			res.updateConfiguration(conf, metrics);

			Util.saveFileOutput("savedlanguage", General_ValueHolder.language, con);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method makes new event to Flurry with specific name
	 * 
	 * @param eventName
	 */
	public static void makeFlurryEventWithLanguage(String eventName) {
		Map<String, String> parameters = new HashMap<String, String>();
		// Each event carries the current language code as its Language parameter.
		parameters.put("Language", General_ValueHolder.getLanguageCode());

		FlurryAgent.onEvent(eventName, parameters);
	}

	/**
	 * This method reapplies a Swiss language that does not match the resources, or loads languages for the first time
	 * 
	 * @param activity
	 * @return true if language was loaded or reapplied
	 */
	public static boolean checkLanguage(Activity activity) {
		// Reapplies the language only when it is de_CH or fr_CH and the resources' language_test
		// string differs from it. Otherwise a set language returns false, and a null language is
		// loaded, returning true.
		boolean b = true;
		if(General_ValueHolder.language != null) {
			Resources res = activity.getResources();
			if(!res.getString(R.string.language_test).equals(General_ValueHolder.language)
					&& (General_ValueHolder.language.equals("de_CH") || General_ValueHolder.language.equals("fr_CH"))) {
				Util.saveLanguage(activity);
			} else {
				b = false;
			}
		} else {
			Util.loadLanguage(activity);
		}

		return b;
	}

	/**
	 * Builds a DecimalFormat pattern from decimals: 2 gives "#.##", so 3.14159 becomes "3.14" and
	 * then 3.14. The comma replace covers locales that print "3,14". If anything throws, the input
	 * is returned unchanged.
	 */
	public static double getDecimalDouble(double number, int decimals) {
		String format = "#";
		if(decimals > 0) {
			format = format+".";
			for(int i=0;i<decimals;i++) {
				format = format+"#";
			}
		}
		DecimalFormat twoDForm;
		try {
			twoDForm = new DecimalFormat(format);
			number = Double.valueOf(twoDForm.format(number).replace(",", "."));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return number;
	}

	public static String readRawTextFile(Context ctx, int resId)
	{
		InputStream inputStream = ctx.getResources().openRawResource(resId);

		InputStreamReader inputreader = new InputStreamReader(inputStream);
		BufferedReader buffreader = new BufferedReader(inputreader);
		String line;
		StringBuilder text = new StringBuilder();

		try {
			// A newline is appended after every line, including the last one.
			while (( line = buffreader.readLine()) != null) {
				text.append(line);
				text.append('\n');
			}
		} catch (IOException e) {
			// A read error returns null, and the finally block still closes the reader.
			return null;
		} finally {
			try {
				buffreader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return text.toString();
	}

	/**
	 * Shows the dialog at once. Pressing Ok sends the handler an empty message whose what is the
	 * neutral button's id. The title is set only when it is non-empty.
	 */
	public static AlertDialog showTextAlert(Context con, String title, String text, final Handler handler) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(con);
		alertbox.setMessage(text);
		alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				if(handler != null) {
					handler.sendEmptyMessage(arg1);
				}
			}
		});
		if(title != null && title.length() > 0) {
			alertbox.setTitle(title);
		}
		AlertDialog dialog = alertbox.show();
		return dialog;
	}

}
