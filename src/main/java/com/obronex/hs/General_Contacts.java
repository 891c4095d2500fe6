/*
 * Shows contact details for two contacts, each with website, email and phone buttons, plus a
 * collapsible terms section and a feedback row. onCreate does all the wiring: website taps open
 * WebViewer inside the app, email taps go through Util.sendEmail, and phone taps open the system
 * dialer. The terms row shows or hides the EULA text and swaps its arrow icon to match. onStart
 * and onStop open and close an analytics session around each time the screen is visible.
 */
package com.obronex.hs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

public class General_Contacts extends Activity {
  /**
   * These are kept as fields, but they are only used inside onCreate to attach listeners.
   */
  private Button contact1_website, contact2_website, contact1_email, contact2_email, contact1_phone, contact2_phone;
  private LinearLayout contact_terms;
  private ImageView contact_terms_arrow;
  /**
   * EULA text whose visibility is the only state the terms toggle reads; it starts hidden.
   */
  private TextView contact_eula;

  @SuppressWarnings("deprecation")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.general_contact_layout);
    Window window = getWindow();
    // A 32-bit window format, set after the content view is in place.
    window.setFormat(PixelFormat.RGBA_8888);

    RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.general_contacts_toplayout);

    contact1_website = (Button) findViewById(R.id.general_contacts_1_website_button);
    contact1_email = (Button) findViewById(R.id.general_contacts_1_email_button);
    contact1_phone = (Button) findViewById(R.id.general_contacts_1_phone_button);

    contact2_website = (Button) findViewById(R.id.general_contacts_2_website_button);
    contact2_email = (Button) findViewById(R.id.general_contacts_2_email_button);
    contact2_phone = (Button) findViewById(R.id.general_contacts_2_phone_button);

    final LinearLayout general_contact_terms_linear = (LinearLayout) findViewById(R.id.general_contact_terms_linear);
    contact_terms_arrow = (ImageView) findViewById(R.id.general_contact_terms_image);
    contact_eula = (TextView) findViewById(R.id.general_contact_eula);

    LinearLayout general_contact_feedback_linear = (LinearLayout) findViewById(R.id.general_contact_feedback_linear);

    // Hiding the text here means the first tap on the terms row takes the expand branch, and the
    // right arrow set below matches this collapsed start.
    contact_eula.setVisibility(View.GONE);
    // Both drawables are loaded once and captured as finals by the toggle listener, so every tap
    // swaps between the same two instances.
    final Drawable arrowRight = getResources().getDrawable(R.drawable.pil_hojre);
    final Drawable arrowDown = getResources().getDrawable(R.drawable.pil_ned);
    contact_terms_arrow.setImageDrawable(arrowRight);

    contact1_website.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        String url = "http://" + getResources().getString(R.string.contact_1_website);
        Intent intent = new Intent(General_Contacts.this, WebViewer.class);
        // WebViewer receives the page address in the "url_path" extra.
        intent.putExtra("url_path", url);
        General_Contacts.this.startActivity(intent);
      }
    });
    // Called after each listener is attached, with false for every view on this screen.
    Util.setOnClickMarker(contact1_website, false);

    contact1_email.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        String receiver = getResources().getString(R.string.contact_1_email);
        // The first string argument is passed empty; only the receiver comes from resources.
        Util.sendEmail(General_Contacts.this, "", receiver, false);
      }
    });
    Util.setOnClickMarker(contact1_email, false);

    contact1_phone.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        // The resource may carry a "Tel:" display prefix, and replace strips every occurrence so
        // only the number is left; "Tel:12345678" becomes "12345678".
        String phoneNumber = getResources().getString(R.string.contact_1_phone).replace("Tel:", "");

        // fromParts escapes the number as the scheme-specific part, and ACTION_DIAL only pre-fills
        // the dialer without placing the call.
        Uri uri = Uri.fromParts("tel", phoneNumber, null);
        Intent callIntent = new Intent(Intent.ACTION_DIAL, uri);
        // NEW_TASK starts the dialer in its own task instead of stacking it on this activity.
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        General_Contacts.this.startActivity(callIntent);
      }
    });
    Util.setOnClickMarker(contact1_phone, false);

    // The second contact repeats the same website, email and dial pattern using the contact_2
    // resources.
    contact2_website.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        String url = "http://" + getResources().getString(R.string.contact_2_website);
        Intent intent = new Intent(General_Contacts.this, WebViewer.class);
        intent.putExtra("url_path", url);
        General_Contacts.this.startActivity(intent);
      }
    });
    Util.setOnClickMarker(contact2_website, false);

    contact2_email.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        String receiver = getResources().getString(R.string.contact_2_email);
        Util.sendEmail(General_Contacts.this, "", receiver, false);
      }
    });
    Util.setOnClickMarker(contact2_email, false);

    contact2_phone.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        String phoneNumber = getResources().getString(R.string.contact_2_phone).replace("Tel:", "");
        Uri uri = Uri.fromParts("tel", phoneNumber, null);
        Intent callIntent = new Intent(Intent.ACTION_DIAL, uri);
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        General_Contacts.this.startActivity(callIntent);
      }
    });
    Util.setOnClickMarker(contact2_phone, false);

    general_contact_terms_linear.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        Log.d("Geeral_Contacts", "Images: " + arrowRight + ", " + arrowDown);
        // VISIBLE collapses the text and shows the right arrow; any other state (GONE or
        // INVISIBLE) expands it and shows the down arrow.
        if (contact_eula.getVisibility() == View.VISIBLE) {
          contact_eula.setVisibility(View.GONE);
          contact_terms_arrow.setImageDrawable(arrowRight);
        } else {
          contact_eula.setVisibility(View.VISIBLE);
          contact_terms_arrow.setImageDrawable(arrowDown);

        }
      }
    });
    Util.setOnClickMarker(general_contact_terms_linear, false);

    general_contact_feedback_linear.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        // The subject ends with the current language code from General_ValueHolder, so feedback
        // can be grouped by UI language.
        Util.sendEmailFeedBack(General_Contacts.this, "feedback@example.com", "Feedback HS Installer", "Feedback HS Installer App - " + General_ValueHolder.getLanguageCode());
      }
    });
    Util.setOnClickMarker(general_contact_feedback_linear, false);

    // The shared bottom bar is added first, then fonts are applied across the views under
    // topLayout.
    Util.makeBottomLayout(this, true);
    Util.setFontForAll(this, topLayout);
  }

  public void onStart() {
    super.onStart();
    // Starting the session here and ending it in onStop makes each visible period one session.
    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
  }

  public void onStop() {
    super.onStop();
    FlurryAgent.onEndSession(this);
  }

}
