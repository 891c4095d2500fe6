/*
 * Language picker built from a radio group with one button per supported language code. createUI
 * inflates the layout, attaches one shared listener to every button and checks the button that
 * matches General_ValueHolder.language. On a tap, setLanguage maps the checked button to a code,
 * Util.saveLanguage stores it, and onRestart runs createUI again to rebuild the whole screen.
 * createUI and setLanguage must agree on the codes: a stored code that createUI does not test for
 * shows as English when the screen is built again.
 */
package com.obronex.hs;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

public class Global_SettingsView extends Activity {

  /**
   * One field per language option; all are looked up again each time createUI runs.
   */
  private RadioButton language_en, language_en_uk, language_dk, language_de, language_ch, language_nl, language_fr, language_fi, language_pl, language_se, language_ch_fr;
  private RadioGroup languagegroup;
  private ScrollView topLayout;

  @Override
  public void onCreate(Bundle savedInstance) {
    super.onCreate(savedInstance);
    createUI();
  }

  public void onRestart() {
    super.onRestart();
    createUI();
  }

  public void onStart() {
    super.onStart();
    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
  }

  public void onStop() {
    super.onStop();
    FlurryAgent.onEndSession(this);
  }

  public void createUI() {
    // Setting the content view here means every onRestart replaces the whole view tree, which is
    // why all the views below are looked up again.
    setContentView(R.layout.global_settings_layout);
    Window window = getWindow();
    window.setFormat(PixelFormat.RGBA_8888);

    // Top layout
    topLayout = (ScrollView) findViewById(R.id.global_settings_itemLayout);

    // Language
    languagegroup = (RadioGroup) findViewById(R.id.global_settings_languageGroup);
    language_en = (RadioButton) findViewById(R.id.global_settings_language_en);
    language_en_uk = (RadioButton) findViewById(R.id.global_settings_language_uk);
    language_de = (RadioButton) findViewById(R.id.global_settings_language_de);
    language_ch = (RadioButton) findViewById(R.id.global_settings_language_ch);
    language_dk = (RadioButton) findViewById(R.id.global_settings_language_dk);
    language_nl = (RadioButton) findViewById(R.id.global_settings_language_nl);
    language_fr = (RadioButton) findViewById(R.id.global_settings_language_fr);
    language_fi = (RadioButton) findViewById(R.id.global_settings_language_fi);
    language_pl = (RadioButton) findViewById(R.id.global_settings_language_pl);
    language_se = (RadioButton) findViewById(R.id.global_settings_language_se);
    language_ch_fr = (RadioButton) findViewById(R.id.global_settings_language_ch_fr);

    // The order matters: setLanguage must update the shared value before saveLanguage stores it,
    // and only then is the screen rebuilt.
    OnClickListener languageListener = new OnClickListener() {
      public void onClick(View v) {
        setLanguage();
        Util.saveLanguage(Global_SettingsView.this);
        Global_SettingsView.this.onRestart();
      }
    };
    language_en.setOnClickListener(languageListener);
    language_en_uk.setOnClickListener(languageListener);
    language_de.setOnClickListener(languageListener);
    language_ch.setOnClickListener(languageListener);
    language_dk.setOnClickListener(languageListener);
    language_nl.setOnClickListener(languageListener);
    language_fr.setOnClickListener(languageListener);
    language_fi.setOnClickListener(languageListener);
    language_pl.setOnClickListener(languageListener);
    language_se.setOnClickListener(languageListener);
    language_ch_fr.setOnClickListener(languageListener);

    // Language
    languagegroup.clearCheck();
    // Codes are compared exactly. "en_EN", which setLanguage writes for English, has no branch of
    // its own and falls to the final else, as does any unknown code.
    if (General_ValueHolder.language.equals("dk")) {
      language_dk.setChecked(true);
    } else if (General_ValueHolder.language.equals("en_GB")) {
      language_en_uk.setChecked(true);
    } else if (General_ValueHolder.language.equals("de_DE")) {
      language_de.setChecked(true);
    } else if (General_ValueHolder.language.equals("de_CH")) {
      language_ch.setChecked(true);
    } else if (General_ValueHolder.language.equals("nl")) {
      language_nl.setChecked(true);
    } else if (General_ValueHolder.language.equals("fr_FR")) {
      language_fr.setChecked(true);
    } else if (General_ValueHolder.language.equals("fi")) {
      language_fi.setChecked(true);
    } else if (General_ValueHolder.language.equals("pl")) {
      language_pl.setChecked(true);
    } else if (General_ValueHolder.language.equals("se")) {
      language_se.setChecked(true);
    } else if (General_ValueHolder.language.equals("fr_CH")) {
      language_ch_fr.setChecked(true);
    } else {
      language_en.setChecked(true);
    }

    Util.setFontForAll(this, topLayout);
    // Called at the end of every build, including the rebuild after a language change.
    Util.stopLoadingDialog();
  }

  /**
   * Reads the checked id from the group and compares it with each button's id in turn. For
   * example, checking the Finnish button stores "fi". When nothing is checked the group reports
   * -1, no branch matches and the result is "en_EN". The codes mix short forms such as "dk" and
   * "se" with region forms such as "de_CH", and createUI tests for these same spellings.
   */
  public void setLanguage() {
    if (languagegroup.getCheckedRadioButtonId() == language_en.getId()) {
      // Both the English option and the fallback write "en_EN".
      General_ValueHolder.language = "en_EN";
    } else if (languagegroup.getCheckedRadioButtonId() == language_en_uk.getId()) {
      General_ValueHolder.language = "en_GB";
    } else if (languagegroup.getCheckedRadioButtonId() == language_de.getId()) {
      General_ValueHolder.language = "de_DE";
    } else if (languagegroup.getCheckedRadioButtonId() == language_ch.getId()) {
      General_ValueHolder.language = "de_CH";
    } else if (languagegroup.getCheckedRadioButtonId() == language_dk.getId()) {
      General_ValueHolder.language = "dk";
    } else if (languagegroup.getCheckedRadioButtonId() == language_nl.getId()) {
      General_ValueHolder.language = "nl";
    } else if (languagegroup.getCheckedRadioButtonId() == language_fr.getId()) {
      General_ValueHolder.language = "fr_FR";
    } else if (languagegroup.getCheckedRadioButtonId() == language_fi.getId()) {
      General_ValueHolder.language = "fi";
    } else if (languagegroup.getCheckedRadioButtonId() == language_pl.getId()) {
      General_ValueHolder.language = "pl";
    } else if (languagegroup.getCheckedRadioButtonId() == language_se.getId()) {
      General_ValueHolder.language = "se";
    } else if (languagegroup.getCheckedRadioButtonId() == language_ch_fr.getId()) {
      General_ValueHolder.language = "fr_CH";
    } else {
      General_ValueHolder.language = "en_EN";
    }
  }
}
