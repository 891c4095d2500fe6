/*
 * Activity subclass with no members, so it keeps all the default Activity behaviour.
 */
package com.obronex.burner.scanner;

import android.app.Activity;

public class BurnerScannerMain extends Activity {
	
}
