/*
 * Implements each BurnerScannerListener callback as an empty method, so a subclass can override
 * only the events it needs.
 */
package com.obronex.burner.scanner;

public class BurnerScannerHandler implements BurnerScannerListener {

	@Override
	public void registerDetecting() {
		
	}

	@Override
	public void registerNotDetecting() {
		
	}

	@Override
	public void registerFoundCode(String code) {
		
	}

	@Override
	public void registerTimeout() {
	
	}

	@Override
	public void debug(String message) {
		
	}

	
}
