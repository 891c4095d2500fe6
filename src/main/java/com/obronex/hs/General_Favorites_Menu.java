/*
 * Shows the user's favorite screens as a grid of buttons, each of which opens the activity class
 * it stands for. initialize reads the favorite list from the General_Category_Main singleton,
 * shows an empty-state text when there are none, and rebuilds the grid through a
 * General_GridMenuHandler. It runs from both onCreate and onRestart, so coming back to this screen
 * picks up favorites changed elsewhere. Each button's star removes its class from the favorites
 * and rebuilds the grid at once by calling onRestart.
 */
package com.obronex.hs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import com.obronex.hs.util.General_GridMenuHandler;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

/**
 * This view handles the favorites menu.
 */

public class General_Favorites_Menu extends Activity {
  /**
   * Rebuilt on every initialize, sized from the screen width and filling buttonTable.
   */
  private General_GridMenuHandler menuHandler;
  private TableLayout buttonTable;
  private TextView emptyText;
  /**
   * Activity classes to launch, fetched fresh from the singleton on each initialize.
   */
  private ArrayList<Class<?>> favoritesList;
  private LayoutInflater inflater;
  private DisplayMetrics metrics;

  @Override
  public void onCreate(Bundle savedInstance) {
    super.onCreate(savedInstance);
    setContentView(R.layout.general_main_layout);
    initialize();
  }

  public void onRestart() {
    super.onRestart();
    initialize();
  }

  public void onStart() {
    super.onStart();
    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
  }

  public void onStop() {
    super.onStop();
    FlurryAgent.onEndSession(this);
  }

  @SuppressWarnings("deprecation")
  public void initialize() {
    Window window = getWindow();
    window.setFormat(PixelFormat.RGBA_8888);

    inflater = getLayoutInflater();
    favoritesList = General_Category_Main.getInstance().getFavoriteList();

    // Display
    metrics = Util.getDisplayMetrics(this);

    // Views
    buttonTable = (TableLayout) findViewById(R.id.general_main_button_table);
    emptyText = (TextView) findViewById(R.id.general_favorites_empty);
    // Check that we have any items in the favorites
    if (favoritesList.size() == 0) {
      emptyText.setVisibility(View.VISIBLE);
    } else {
      emptyText.setVisibility(View.GONE);
    }

    // A new handler is made each pass, with at most 3 set through setMaxButtons and reset called
    // before any button is added.
    menuHandler = new General_GridMenuHandler(this, metrics.widthPixels, buttonTable);
    menuHandler.setMaxButtons(3);
    menuHandler.reset();

    // The bottom buttons
    Util.makeBottomLayout(this, true);

    // Create the icons
    for (int i = 0; i < favoritesList.size(); i++) {
      createButton(favoritesList.get(i));
    }
  }

  public void createButton(final Class<?> appClass) {
    // Inflated with no parent; the grid handler places the view when addButton is called.
    View buttonLayout = inflater.inflate(R.layout.general_menu_favbutton_layout, null);

    buttonLayout.setOnClickListener(new OnClickListener() {
      public void onClick(View arg0) {
        // The stored Class is the Intent target, so a tap opens that activity directly.
        Intent intent = new Intent(General_Favorites_Menu.this, appClass);
        General_Favorites_Menu.this.startActivity(intent);
      }
    });
    Util.setOnClickMarker(buttonLayout, true);

    Button favButton = (Button) buttonLayout.findViewById(R.id.general_menu_favbutton);

    // Change faveButton icon
    changeFavButtonIcon(favButton, appClass);

    favButton.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        // After removal, reset and onRestart run initialize again, so the list is re-read without
        // this class; removing the last one brings up the empty text.
        General_Category_Main.getInstance().removeFromFavorites(appClass);
        General_Favorites_Menu.this.menuHandler.reset();
        General_Favorites_Menu.this.onRestart();
      }
    });

    // Add the button to the grid menu.
    menuHandler.addButton(buttonLayout, General_ValueHolder.categoryImageTable.get(appClass), General_ValueHolder.categoryStringTable.get(appClass));
  }

  @SuppressWarnings("deprecation")
  private void changeFavButtonIcon(Button favButton, Class<?> appClass) {
    if (General_Category_Main.getInstance().isFavorite(appClass)) {
      favButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.favorite_active));
    } else {
      favButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.favorite_inactive));
    }
  }

}
