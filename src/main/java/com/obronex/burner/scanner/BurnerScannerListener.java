/*
 * Callbacks fired by BurnerScanner when a sequence starts, breaks, yields a code or times out,
 * plus debug text.
 */
package com.obronex.burner.scanner;

public interface BurnerScannerListener {
	public void registerDetecting();
	public void registerNotDetecting();
	public void registerFoundCode(String code);
	public void registerTimeout();
	
	public void debug(String message);
}
