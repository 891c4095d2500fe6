/*
 * Computes a flow Q = P^a · Kv for a chosen valve table and shows it in one of four units.
 * General_Finder parses three raw resources once in onCreate into lists of string rows; onResume
 * picks the table flagged by b_msv_BD, b_msv_O or b_msv_F2, sizes the slider from it and reads Kv
 * and the exponent for the current row. Pressure p comes from the rotary thumb (onTouch) or its
 * text field, Kv from the slider or its text field; each change ends in calc, which stores Q_flow,
 * then convertQ, which formats it for the unit label. The table flags, column index and valve
 * label are public or have setters, and getInstance hands out the last created activity; onResume
 * reads them, so they must be set before the screen resumes to take effect.
 */
package com.obronex.hs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.obronex.hs.parser.General_Finder;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Also acts as the touch listener for the pressure thumb, the scroll area and the top layout, all
 * routed to onTouch.
 */
public class LENO_Calculator extends Activity implements OnTouchListener {

    private static final String TAG = "LENO_Calculator";
    /**
     * Assigned in each onCreate; getInstance returns whichever instance was created last.
     */
    private static LENO_Calculator instance;

    private Resources res;
    private EditText P_selection_textfield;
    private ImageView valveImage;
    private TextView selectText;
    private ScrollView pressureScroll;
    private RelativeLayout topLayout;
    private SeekBar Kv_selection_slider;
    private EditText Kv_selection_textfield;
    private ImageView pressureArrow;
    private ImageView pressureThumb;
    /**
     * When true, calc raises a prompt to pick a valve and onResume shows the placeholder image;
     * onCreate sets it true and this class never sets it false.
     */
    public boolean noShowLenoValve;
    private TextView QLabel;
    private Button changeValveButton;
    private Button shuffleButton;
    private ArrayList<String> shuffleArray;
    private int shuffleCount = 0;
    private TextView unitsLabel;
    private TextView typeLabel;
    private TextView valveNumberMin;
    private TextView valveNumber;

    /**
     * Rows of the three valve tables, read cell by cell through finder.getValue(array, row,
     * column); column 0 supplies the slider end labels and the returned valve text.
     */
    public ArrayList<String[]> msv_BD_Array, msv_O_Array, msv_F2_Array;
    /**
     * MSV_column_size holds the row count of the active table, set from array.size() in
     * setUpKvHandle, and bounds the searches; MSV_column_index is the column read for Kv and is
     * not assigned in this class.
     */
    public int MSV_column_size, MSV_column_index;

    private General_Finder finder;

    private int bd_row = 0, bd_column = 0;
    private int O_row = 0, O_column = 0;
    private int f2_row = 0, f2_column = 0;
    /**
     * Bounds for a typed Kv, taken from column 0 of the last and the first rows the slider can
     * reach.
     */
    private double maxKvHandle;
    private double minKvHandle;
    /**
     * Lowest slider progress used for lookups; onSliderChanged lifts smaller progress to it, so
     * with a value of 1 row 0 is never read through the slider.
     */
    private int sliderMinValue = 0;

    /**
     * None is assigned in this class, so all start false; if several were set, a successful BD
     * read returns first, otherwise O and then F2 overwrite Kv and exponent in that order.
     */
    public boolean b_msv_BD;
    public boolean b_msv_F2;
    public boolean b_msv_O;

    /**
     * p starts at 0.2, which puts the dial at 54°; the touch path keeps it within 0–1 and the text
     * path caps it at 1.0. Q_flow is the last calc result before convertQ scales it.
     */
    private double exponent, Kv, p = 0.2, Q_flow = 0;
    private AlertDialog alert;
    /**
     * US symbols with '.' as separator keep formatted numbers parseable by Double.valueOf whatever
     * the device locale.
     */
    private DecimalFormatSymbols decimalSymbols;

    private boolean fromValveEdit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leno_calculator_layout);

        Util.makeFlurryEventWithLanguage("LENO: Measuring opened");
        instance = this;

        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);

        res = getResources();
        decimalSymbols = new DecimalFormatSymbols(Locale.US);
        decimalSymbols.setDecimalSeparator('.');

        finder = new General_Finder();
        topLayout = (RelativeLayout) findViewById(R.id.leno_main_toplayout);
        Kv_selection_slider = (SeekBar) findViewById(R.id.leno_valve_bar);
        // Any progress change, including setProgress calls from code, recalculates Q through
        // onSliderChanged.
        Kv_selection_slider.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            // Set up listener
            public void onProgressChanged(SeekBar slider, int progress,
                                          boolean fromTouch) {
                onSliderChanged(slider);
            }

            public void onStartTrackingTouch(SeekBar slider) {

            }

            public void onStopTrackingTouch(SeekBar slider) {

            }
        });
        Kv_selection_textfield = (EditText) findViewById(R.id.leno_valve_edit);
        Kv_selection_textfield.setOnEditorActionListener(new OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to Search, Done or an Enter key-down; returning false at the end leaves
                // the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    try {
                        double temp = Double.parseDouble(v.getText().toString());
                        // Entries above maxKvHandle or below minKvHandle raise a warning toast;
                        // only the in-range branch moves the slider.
                        if (temp > maxKvHandle) {
                            makeToast(res.getString(R.string.leno_valve_warning_high));
                            temp = maxKvHandle;
                        } else if (temp < minKvHandle) {
                            makeToast(res.getString(R.string.leno_valve_warning_low));
                            temp = minKvHandle;
                        } else {
                            int index = 0;
                            // Both spellings are needed because a whole number becomes text like
                            // "2.0": stringtemp is "2.0" and stringNodecimal "2", while 2.5 gives
                            // "2.5" for both. BD is searched with the decimal form only; F2
                            // retries with the whole-number form when the first search returns 0.
                            String stringtemp = "" + temp;
                            String stringNodecimal = temp == (long) temp ? "" + (long) temp : stringtemp;
                            if (b_msv_BD) {
                                index = finder.findIndexFromvalue(msv_BD_Array, stringtemp, 0, MSV_column_size);
                            }
                            if (b_msv_F2) {
                                index = finder.findIndexFromvalue(msv_F2_Array, stringtemp, 0, MSV_column_size);
                                if (index == 0) {
                                    index = finder.findIndexFromvalue(msv_F2_Array, stringNodecimal, 0, MSV_column_size);
                                }
                            }
                            // setProgress fires onProgressChanged, which reads the row and
                            // recalculates; when no table flag is set the index stays 0.
                            Kv_selection_slider.setProgress(index);
                            Log.d(TAG, "AfterTextChanged: " + index);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        valveNumberMin = (TextView) findViewById(R.id.leno_valveNumberMin);
        valveNumber = (TextView) findViewById(R.id.leno_valveNumberMax);
        pressureArrow = (ImageView) findViewById(R.id.leno_pressureslider_arrow);
        pressureThumb = (ImageView) findViewById(R.id.leno_pressureslider_thumb);
        pressureThumb.setOnTouchListener(this);
        topLayout.setOnTouchListener(this);
        pressureScroll = (ScrollView) findViewById(R.id.leno_pressure_scroll);
        pressureScroll.setOnTouchListener(this);
        QLabel = (TextView) findViewById(R.id.leno_flow_result);
        unitsLabel = (TextView) findViewById(R.id.leno_units_lable);
        typeLabel = (TextView) findViewById(R.id.leno_type_label);
        P_selection_textfield = (EditText) findViewById(R.id.leno_pressure_edit);
        P_selection_textfield.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    try {
                        double tempP = Double.parseDouble(v.getText().toString());
                        // Values at or below 0.03 only warn and are kept; values above 1.0 are
                        // capped and written back to the field.
                        if (tempP <= 0.03) {
                            makeToast(res.getString(R.string.leno_calculator_pressure_warning));
                        }
                        if (tempP > 1.0) {
                            makeToast(res.getString(R.string.leno_calculator_pressure_warning_high));
                            tempP = 1.0;
                            P_selection_textfield.setText("" + tempP);
                        }
                        p = tempP;
                        // The dial angle scales at 270° per unit of pressure, so p = 0.5 turns it
                        // to 135°.
                        rotate((int) (270 * tempP));
                        calc(Kv, p, exponent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

        valveImage = (ImageView) findViewById(R.id.leno_valve_image);
        selectText = (TextView) findViewById(R.id.leno_select_text);

        changeValveButton = (Button) findViewById(R.id.leno_changevalve_button);
        changeValveButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(LENO_Calculator.this, LENO_ValveSelector.class);
                startActivity(intent);

            }
        });
        Util.setOnClickMarker(changeValveButton, false);

        // Unit labels cycled by the shuffle button; convertQ matches the label against these exact
        // strings.
        shuffleArray = new ArrayList<String>();
        shuffleArray.add("l/s");
        shuffleArray.add("l/h");
        shuffleArray.add("USgpm");
        shuffleArray.add("m3/h");
        shuffleButton = (Button) findViewById(R.id.leno_shuffle_button);
        shuffleButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // shuffleCount indexes the next unit: presses show l/s, l/h, USgpm, m3/h, then the
                // count of 4 wraps to 0 and l/s shows again.
                if (shuffleCount > 3) {
                    shuffleCount = 0;
                }
                unitsLabel.setText(shuffleArray.get(shuffleCount));
                // The label must change before convertQ, which picks the factor from the label
                // text.
                convertQ();
                shuffleCount++;
            }
        });

        Util.setOnClickMarker(shuffleButton, false);

        msv_BD_Array = new ArrayList<String[]>();
        msv_O_Array = new ArrayList<String[]>();
        msv_F2_Array = new ArrayList<String[]>();

        // Tables are parsed once per activity creation; onResume only reads them.
        finder.parseFiles(res, R.raw.msv_bd_b, msv_BD_Array);
        finder.parseFiles(res, R.raw.msv_o, msv_O_Array);
        finder.parseFiles(res, R.raw.msv_f2, msv_F2_Array);

        finder.array2DSize(msv_BD_Array, bd_row, bd_column);
        finder.array2DSize(msv_O_Array, O_row, O_column);
        finder.array2DSize(msv_F2_Array, f2_row, f2_column);

        Util.makeBottomLayout(LENO_Calculator.this, true);
        Util.setFontForAll(LENO_Calculator.this, topLayout);

        // No valve is chosen yet, so the first calc raises the selection prompt.
        noShowLenoValve = true;
        rotate((int) (270 * p));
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

    @Override
    public void onResume() {
        super.onResume();

        // Disabled by default; only BD and F2 enable it, while the O branch reads the fixed rows 1
        // and 2 and shows NA for the valve.
        Kv_selection_slider.setEnabled(false);

        if (b_msv_O) {
            getCalculationValues(1, MSV_column_index);
            Kv_selection_textfield.setText("NA");
            valveNumber.setText("NA");
            calc(Kv, p, exponent);
        }

        if (b_msv_BD) {
            setUpKvHandle(msv_BD_Array);
            Kv_selection_slider.setEnabled(true);
        }

        if (b_msv_F2) {
            setUpKvHandle(msv_F2_Array);
            Kv_selection_slider.setEnabled(true);
        }

        // Refreshes the pressure field from p on every resume.
        P_selection_textfield.setText("" + p);

        if (noShowLenoValve) {
            valveImage.setImageDrawable(res.getDrawable(R.drawable.leno_novalve));
            selectText.setVisibility(View.VISIBLE);
        } else {
            // The asset name comes from the type label with spaces and dashes removed, commas
            // turned into underscores and the text lower-cased, so "Ab-c, 15" loads
            // "valve_abc_15.png".
            String valve = typeLabel.getText().toString().replace(" ", "").replace("-", "").replace(",", "_").toLowerCase();

            Log.d("Leno_Calculator", "Try loading image valve_" +
                    valve + ".png");
            // inDensity of DENSITY_DEFAULT (160) with the device density as target makes the
            // decoder scale the image, e.g. by 2 on a 320 dpi screen.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inScaled = true;
            opts.inDensity = DisplayMetrics.DENSITY_DEFAULT;
            Rect padding = new Rect();

            // Get the device pixel density
            opts.inTargetDensity = getResources().getDisplayMetrics().densityDpi;

            Bitmap img = null;
            try {
                InputStream valveStream = getAssets().open("valve_" + valve + ".png");
                try {
                    img = BitmapFactory.decodeStream(valveStream, padding, opts);
                } finally {
                    valveStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A missing asset (IOException) or an undecodable file falls back to the generic valve
            // drawable.
            if (img != null) {
                valveImage.setImageBitmap(img);
            } else {
                valveImage.setImageDrawable(res.getDrawable(R.drawable.leno_valve));
            }
            selectText.setVisibility(View.GONE);
        }
    }

    /**
     * This method does the calcualtion, makes the new flow which sets the new calculated flow.
     *
     * @param slider
     */
    public void onSliderChanged(SeekBar slider) {
        // The clamp applies to the lookup only; the slider thumb itself may still sit below
        // sliderMinValue.
        int value = slider.getProgress();
        if (value < sliderMinValue) {
            value = sliderMinValue;
        }
        String stringVal = getCalculationValues(value, MSV_column_index);
        // A zero Kv shows "NA"; an empty returned text, as from the O table, leaves the field
        // unchanged.
        if (Kv == 0) {
            Kv_selection_textfield.setText("NA");
        } else if (stringVal.length() > 0 && !fromValveEdit) {
            Kv_selection_textfield.setText(stringVal);
        }
        // fromValveEdit suppresses at most one text update and is cleared on every call.
        fromValveEdit = false;
        calc(Kv, p, exponent);
    }

    /**
     * This method returns the Values from a given row and column
     *
     * @param row
     * @param column
     * @return returns the current valve.
     */
    private String getCalculationValues(int row, int column) {
        // Sets Kv and exponent as side effects. For BD the exponent is in the given column and Kv
        // in the next one, and the first-column text is returned at once. A BD parse failure is
        // logged and keeps any value already assigned, and so is an F2 one (a "-" or header cell,
        // read when a new slider maximum calls back). O parse failures reach the caller.
        String currentValve = "";
        if (b_msv_BD) {
            try {
                exponent = Double.parseDouble(finder.getValue(msv_BD_Array, row, column));
                Kv = Double.parseDouble(finder.getValue(msv_BD_Array, row, column + 1));
                return finder.getValue(msv_BD_Array, row, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // In the O table Kv and exponent share the column, the exponent one row below Kv; onResume
        // passes row 1, so rows 1 and 2 are read.
        if (b_msv_O) {
            exponent = Double.parseDouble(finder.getValue(msv_O_Array, row + 1, column));
            Kv = Double.parseDouble(finder.getValue(msv_O_Array, row, column));
        }

        if (b_msv_F2) {
            // F2 rows carry no exponent; 1.0 makes Q grow linearly with pressure.
            exponent = 1.0;
            try {
                Kv = Double.parseDouble(finder.getValue(msv_F2_Array, row, column));
                currentValve = finder.getValue(msv_F2_Array, row, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Empty for O, and for F2 when reading the Kv cell fails before currentValve is set.
        return currentValve;

    }

    /**
     * Sizes the slider from the table: searches column MSV_column_index for a "#N/A" row and, for
     * F2, a "-" row, sets the end labels and Kv bounds from column 0, then moves the slider to its
     * start and recalculates.
     */
    private void setUpKvHandle(ArrayList<String[]> array) {
        MSV_column_size = array.size();
        int index = -1;
        int minIndex = -1;
        if (b_msv_BD || b_msv_F2) {
            // The search spans rows up to MSV_column_size; a result of -1 or 0 is treated as no
            // "#N/A" row.
            index = finder.findIndexwithConvertedString(array, "#N/A", MSV_column_index, MSV_column_size, true);
        }
        // For F2 the "-" search is limited to rows before the "#N/A" row; the row after the found
        // "-" becomes the lowest reachable one.
        if (b_msv_F2) {
            if (index == 0) {
                minIndex = finder.findIndexwithConvertedString(array, "-", MSV_column_index, MSV_column_size, false);
            } else {
                minIndex = finder.findIndexwithConvertedString(array, "-", MSV_column_index, index - 1, false);
            }
        }
        // Without a "#N/A" row the slider spans the whole table, e.g. 20 rows give max 19; with
        // one at row 12 the max is 11 and the top label reads row 11.
        if (index == -1 || index == 0) {
            Kv_selection_slider.setMax(MSV_column_size - 1);
            String val = finder.getValue(array, MSV_column_size - 1, 0);
            valveNumber.setText(val);
            // The column-0 text of that row must parse as a number, or the exception leaves
            // onResume.
            maxKvHandle = Double.parseDouble(val);
        } else {
            Kv_selection_slider.setMax(index - 1);
            String val = finder.getValue(array, index - 1, 0);
            valveNumber.setText(val);
            maxKvHandle = Double.parseDouble(val);
        }
        // Example: a "-" found at row 3 puts the minimum at row 4; progress is set to 3 and
        // onSliderChanged lifts the lookup to row 4. Without it, progress 0 is lifted to row 1 and
        // the lower label reads 0.
        if (b_msv_F2 && minIndex >= 0) {
            sliderMinValue = minIndex + 1;
            String val = finder.getValue(array, minIndex + 1, 0);
            valveNumberMin.setText(val);
            minKvHandle = Double.parseDouble(val);
            Kv_selection_slider.setProgress(minIndex);
            onSliderChanged(Kv_selection_slider);
        } else {
            sliderMinValue = 1;
            valveNumberMin.setText("0");
            minKvHandle = 0;
            Kv_selection_slider.setProgress(0);
            // Called directly because setProgress fires no change when the progress is already at
            // that value.
            onSliderChanged(Kv_selection_slider);
        }
    }

    public void calc(double a_Kv, double a_P, double a_a) {
        // The prompt is raised only when no dialog from an earlier call is still showing, so
        // repeated calls while dragging do not stack dialogs.
        if (noShowLenoValve && (alert == null || !alert.isShowing())) {
            alert = Util.showTextAlert(this, null, getResources().getString(R.string.leno_calculator_select_text), null);
        }

        // Example: P 0.2, exponent 0.5 and Kv 10 give 0.2^0.5 × 10 ≈ 4.472; with F2's exponent 1.0
        // the same inputs give 2.0.
        Q_flow = Math.pow(a_P, a_a) * a_Kv;
        convertQ();
    }

    public void convertQ() {
        // The current result text is the fallback, so an unknown unit label reformats the value
        // already shown.
        String temp = (String) QLabel.getText();
        if (unitsLabel.getText().equals("l/s")) {
            // Q_flow is scaled per label by 0.278, 1000 or 4.4, or left as is for m3/h; in l/s,
            // 4.472 × 0.278 = 1.243216.
            temp = "" + (Q_flow * 0.278);
        }
        if (unitsLabel.getText().equals("l/h")) {
            temp = "" + (Q_flow * 1000.0);
        }
        if (unitsLabel.getText().equals("USgpm")) {
            temp = "" + (Q_flow * 4.4);
        }
        if (unitsLabel.getText().equals("m3/h")) {
            temp = "" + Q_flow;
        }
        // Rounded to four, then two decimals: 1.243216 becomes 1.2432 and then 1.24. The comma
        // replace lets a comma-formatted label text parse.
        Double result = fourDecimalDouble(Double.parseDouble(temp.replace(",", ".")));
        QLabel.setText("" + twoDecimalDouble(result));
    }

    public static LENO_Calculator getInstance() {
        return instance;
    }

    /**
     * Returns the type label text before its first comma; the text must contain a comma, as an
     * indexOf of -1 makes subSequence throw.
     */
    public String getCurrentValve() {
        String text = (String) typeLabel.getText();
        String result = (String) text.subSequence(0, text.indexOf(","));
        return result;
    }

    /**
     * Skips the comma and the one character after it, so "Abc, 15" gives "15"; a comma as the last
     * character gives "".
     */
    public String getCurrentValveEnd() {
        String text = (String) typeLabel.getText();
        String result = "";
        if (text.length() >= text.indexOf(",") + 2) {
            result = (String) text.subSequence(text.indexOf(",") + 2, text.length());
        }
        return result;
    }

    public void setCurrentValve(String text) {
        typeLabel.setText(text);
    }

    /**
     * DecimalFormat rounds half-even by default and the string is parsed back; if formatting or
     * parsing fails the input is returned unrounded.
     */
    public double fourDecimalDouble(Double number) {
        double result;
        try {
            DecimalFormat twoDForm = new DecimalFormat("#.####", decimalSymbols);
            result = Double.valueOf(twoDForm.format(number));
        } catch (Exception e) {
            Log.e(TAG, "Could not parse double #.####: |" + number + "|");
            result = number;
        }
        return result;
    }

    /**
     * Same round trip with two decimals; half-even rounding turns 0.125 into 0.12.
     */
    public double twoDecimalDouble(Double number) {
        double result = 0;
        try {
            String temp = "" + number;
            DecimalFormat twoDForm = new DecimalFormat("#.##", decimalSymbols);
            if (temp.contains(",")) {
                double intermediate = Double.parseDouble(temp.replace(",", "."));
                result = Double.valueOf(twoDForm.format(intermediate));
            } else {
                result = Double.valueOf(twoDForm.format(number));
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not parse double #.##: |" + number + "|");
            result = number;
        }
        return result;
    }

    public void makeToast(String message) {
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(this, message, duration);
        toast.show();
    }

    /**
     * A 1 ms animation from and to the same angle, kept by setFillAfter, turns the arrow and thumb
     * about their centres; it changes only how they are drawn, not their layout bounds.
     */
    public void rotate(int angle) {
        RotateAnimation ra = new RotateAnimation(angle, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(1);
        ra.setFillAfter(true);
        pressureArrow.startAnimation(ra);
        pressureThumb.startAnimation(ra);
    }

    /**
     * Touches above the top third or right of 66% of the pressure scroll's width return false so
     * other handling, such as scrolling, proceeds; every touch inside that region is consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int eventaction = event.getAction();
        boolean handled = false;

        if (event.getY() > pressureScroll.getHeight() / 3 && event.getX() < pressureScroll.getWidth() * 0.66) {
            switch (eventaction) {

                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    double x = event.getX();
                    double y;

                    // Correction of the Y-axis if you are within the pressure scroll region
                    if (v == pressureThumb) {
                        y = event.getY();
                    } else {
                        y = event.getY() - pressureScroll.getHeight() / 2;
                    }

                    double centerX = pressureThumb.getWidth() / 2;
                    double centerY = pressureThumb.getHeight() / 2;
                    double distX = centerX - x;
                    double distY = centerY - y;
                    // atan2 of the centre minus the touch point gives 0° for a touch straight left
                    // of the thumb centre and 90° straight above it, since Y grows downward.
                    double rad = Math.atan2(distY, distX);

                    // Truncated to whole degrees before the wrap, so -30.7 becomes -30 and then
                    // 330.
                    double angle = (int) (180 * rad / Math.PI);
                    if (angle < 0)
                        angle = 360 + angle;

                    // 226–310° is a dead zone below the centre where the dial does not move.
                    if (angle >= 226 && angle <= 310) {
                        // Don't rotate
                    } else {
                        // p = (angle + 45) / 265: 0° gives 0.17, 220° gives 1.0, 225° gives 1.02,
                        // which the clamp lowers to 1.0; angles over 310 are first taken as
                        // negative, so 330° gives 15/265 ≈ 0.06 and 311° a negative value clamped
                        // to 0.
                        p = (angle + 45) / 265;
                        p = twoDecimalDouble(p);

                        if (angle > 310) {
                            p = ((angle - 360) + 45) / 265;
                            p = twoDecimalDouble(p);
                        }
                        // The dial turns to angle + 45 even in the wrapped case, e.g. 375° for
                        // 330°, which draws like 15°.
                        rotate((int) (angle + 45));
                        if (p > 1) {
                            p = 1.0;
                        }
                        if (p <= 0.0) {

                            p = 0.0;
                        }
                        P_selection_textfield.setText("" + p);
                        calc(Kv, p, exponent);
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // The warning comes only on release, so dragging through low pressure raises
                    // no toast on each move.
                    if (p <= 0.03) {
                        makeToast(res.getString(R.string.leno_calculator_pressure_warning));
                    }
                    break;
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Decodes an asset by file name without density scaling; returns null when it cannot be opened
     * or decoded.
     */
    public Bitmap getBitmapFromAsset(String strName) {
        AssetManager assetManager = getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
