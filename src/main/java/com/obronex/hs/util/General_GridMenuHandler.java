package com.obronex.hs.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obronex.hs.R;

/**
 * The General_GridMenuHandler is used for dynamically generating a gridmenu in
 * a tablayout. It will generate a number of rows based on the amount of items
 * that are added to the menu.
 */
public class General_GridMenuHandler {
	/** Maximum number of rows that is allowed. 0 = unlimited. */
	private int maxRows = 0;

	/** Maximum number of buttons in each row. Default: 4. */
	private int maxButtons = 4;

	/** Padding in px on the left and right side of the button. Default: 15px. */
	private int paddingButtonsSide = 15;
	
	/** Padding in px to the top and bottom of each button. Default: 1px. */
	private int paddingButtonsTopBot = 1;
	
	/** Padding in px around the whole row. Default: 5px. */
	private int paddingRows = 5;
	
	/** Size of the textfont. Default: 12px. */
	private float textSize = 12;
	
	/** Color of the shadow under the text. Default: 0: no shadow. */
	private int shadowColor = 0;
	
	/** Static size of the button for the favorites ball button. */
	private final int fav_button_size = 3;
	
	/** The maximum size of an item. No button will be bigger than this. */
	private int maxItemSize;
	
	/** The maximum size of an favorite button. */
	private int maxFavButtonSize;

	/** The width of the whole tablet screen. */
	private int screenWidth;

	/** Context of the current activity. */
	private Context con;

	/** The TableLayout where all the grid menu is present. */
	public TableLayout buttonTable;

	/**
	 * The construction of the General_GridMenuHandler for dynamically generating
	 * menu's in a gridformat. After the generation of the object, you can use
	 * it to add rows and buttons to a TableLayout.
	 * 
	 * @param con_ The context of the current activity
	 * @param screenWidth_ The width of the whole tablet screen
	 * @param buttonTable_ The TableLayout where all the grid menu is present
	 */
	public General_GridMenuHandler(Context con_, int screenWidth_,
			TableLayout buttonTable_) {
		con = con_;
		screenWidth = screenWidth_;
		buttonTable = buttonTable_;
		// Must come after screenWidth is assigned, because the item sizes are derived from it;
		// maxButtons is still 4 at this point.
		calculateNumbers();
	}

	/**
	 * Adds a button to the grid menu. This method is used for pictures
	 * 
	 * @param button The button layout of the object
	 * @param buttonIcon The drawable of the button that will be used for the background picture
	 * @param title The title of the button
	 */
	public void addButton(View button, Drawable buttonIcon, String title) {
		// Exact class match: a Button subclass takes the else branch and must then contain a
		// general_menu_image child.
		if (button.getClass().equals(Button.class)) {
			button.setBackgroundDrawable(buttonIcon);
		} else {
			View buttonPart = button.findViewById(R.id.general_menu_image);
			buttonPart.setBackgroundDrawable(buttonIcon);
		}
		addButton(button, title);
	}

	/**
	 * Adds a button to the grid menu. This method is used for text-only buttons
	 * 
	 * @param button The button layout of the object
	 * @param title The title of the button
	 */
	public void addButton(View button, String title) {
	
			// Set the padding for each button
			TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
					maxItemSize, maxItemSize);
			layoutParams.setMargins(paddingButtonsSide, paddingButtonsTopBot,
					paddingButtonsSide, paddingButtonsTopBot);
			// A plain Button gets the square size itself. Any other view is treated as a composite
			// layout and must contain general_menu_image, general_menu_favbutton and
			// general_menu_title.
			if (button.getClass().equals(Button.class)) {
				button.setLayoutParams(layoutParams);
				
			} else {
				View buttonPart = button.findViewById(R.id.general_menu_image);
				buttonPart.setLayoutParams(layoutParams);							
				
				Button favButton = (Button) button.findViewById(R.id.general_menu_favbutton);
				// The favourite button is a square one third of the item size.
				LinearLayout.LayoutParams favLayout = new LinearLayout.LayoutParams(maxFavButtonSize, maxFavButtonSize);
				favButton.setLayoutParams(favLayout);
				
				TextView buttonText;
				// A null title blanks the text and leaves the title's width as inflated. Shadow
				// and text size are applied either way.
				if (title != null) {
					buttonText = (TextView) button
					.findViewById(R.id.general_menu_title);
					// The title is parsed as HTML, so tags are rendered and characters like < or &
					// are read as markup.
					buttonText.setText(Html.fromHtml(title));
					TableRow.LayoutParams textLayout = new TableRow.LayoutParams(
							maxItemSize, TableRow.LayoutParams.WRAP_CONTENT);
					buttonText.setLayoutParams(textLayout);
				}else{
					buttonText = (TextView) button
					.findViewById(R.id.general_menu_title);
					buttonText.setText("");
				}
				// Set the shadow and size of the text inside the button
				if(shadowColor != 0) {
					buttonText.setShadowLayer(2.0f, 0, 1.0f, shadowColor);
				}
				buttonText.setTextSize(textSize);
			}

			// If any button is present, add the button to the last row, else add
			// a new and add the button to it

			if (buttonTable.getChildCount() > 0 && (buttonTable.getChildCount() <= maxRows || maxRows == 0)) {
				TableRow lastRow = (TableRow) buttonTable.getChildAt(buttonTable
						.getChildCount() - 1);
				if (lastRow.getChildCount() < maxButtons) {
					lastRow.addView(button);

				} else if (buttonTable.getChildCount() < maxRows || maxRows == 0) {
					// Only continue in a new row if another row is allowed
					addRow();
					// The layout setup runs again on the same view. The new row is empty, so the
					// call ends one level down.
					addButton(button, title);
				}
			} else if (buttonTable.getChildCount() == 0) {
				// Relies on maxRows being 0 or more, so that addRow really creates the first row
				// and the recursive call takes the branch above.
				addRow();
				addButton(button, title);
			}
	}

	/**
	 * This method will add a row to the menu. If the number of rows exceed the
	 * maximum number of rows, the row will not be added.
	 */
	public void addRow() {
		if(buttonTable.getChildCount() < maxRows || maxRows == 0) {
			TableRow newTable = new TableRow(con);
			newTable.setPadding(paddingRows, paddingRows, paddingRows, paddingRows);
			buttonTable.addView(newTable);
		}
	}
	
	/**
	 * This method will recalculate the sizes of any element in the grid menu.
	 * This will be automatically called by certain methods. But in certain
	 * cases you might want to use this to recalculate sizes.
	 */
	public void calculateNumbers() {
		// Example with the defaults on a 1280px screen: 1280 / 4 - 5 * 2 - 15 * 2 = 280px.
		// maxButtons must not be 0, and a narrow screen or large paddings give a negative size.
		maxItemSize = (screenWidth / maxButtons) - (paddingRows * 2) - (paddingButtonsSide * 2);
		// Integer division truncates: 280 / 3 = 93px.
		maxFavButtonSize = (int)(maxItemSize / 3);
	}

	/**
	 * Set the maximum number of rows that is allowed.
	 * 0 = unlimited
	 *
	 * @param newMax New maximum number of rows
	 */
	public void setMaxRows(int newMax) {
		maxRows = newMax;
	}

	public int getMaxRows() {
		return maxRows;
	}

	/**
	 * Set the maximum number of items in a row. The size will be recalculated
	 * automatically.
	 *
	 * @param newMax New maximum number of items
	 */
	public void setMaxButtons(int newMax) {
		// Only buttons added afterwards get the new size; existing views keep their layout params.
		maxButtons = newMax;
		calculateNumbers();
	}

	public int getMaxButtons() {
		return maxButtons;
	}

	/**
	 * Set the padding in pixels on the left and right side of the button. The
	 * maximum button size will be recalculated.
	 *
	 * @param padding New padding in pixels
	 */
	public void setPaddingButtonsSide(int padding) {
		paddingButtonsSide = padding;
		calculateNumbers();
	}

	public int getPaddingButtonsSide() {
		return paddingButtonsSide;
	}

	/**
	 * Set the padding in pixels above and below the buttons.
	 *
	 * @param padding New padding in pixels
	 */
	public void setPaddingButtonsTopBot(int padding) {
		// No recalculation, since the vertical margin does not enter maxItemSize.
		paddingButtonsTopBot = padding;
	}

	public int getPaddingButtonsTopBot() {
		return paddingButtonsTopBot;
	}
	
	
	/**
	 * Set the padding in pixels around every row. The
	 * maximum button size will be recalculated.
	 *
	 * @param padding New padding in pixels
	 */
	public void setPaddingRows(int padding) {
		paddingRows = padding;
		calculateNumbers();
	}

	public int getPaddingRows() {
		return paddingRows;
	}
	
	/**
	 * Set the size of the textfont in the buttons
	 * 
	 * @param textSize New size of the textfont
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}
	
	public float getTextSize() {
		return this.textSize;
	}
	
	/**
	 * Set the color of the shadow, set it to 0 to disable the shadow
	 * 
	 * @param color New color of the shadow
	 */
	public void setShadowColor(int color) {
		shadowColor = color;
	}
	
	public int getShadowColor() {
		return this.shadowColor;
	}
	
	/**
	 * This method will remove all rows with its buttons.
	 */
	public void reset() {
		// Each child is cast to ViewGroup, so the table must hold only rows.
		for(int i = 0; i < buttonTable.getChildCount(); i++) {
			((ViewGroup)buttonTable.getChildAt(i)).removeAllViews();
		}
		buttonTable.removeAllViews();
	}
}
