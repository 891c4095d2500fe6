/*
 * Declares an empty class that has no fields or methods.
 */
package com.obronex.hs.burner;

public class Utility {
}
