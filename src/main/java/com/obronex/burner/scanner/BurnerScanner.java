/*
 * Turns a stream of timed red and black colour samples from a blinking light into a numeric code.
 * Each register_hit call measures how long the current colour has lasted, and when the colour
 * changes it classifies that run: a red or black run of 0.3–0.7 s is a small blink, and a black
 * run of 1.4–1.6 s is a long pause. The first long pause opens a sequence and the next one closes
 * it. The count of small red blinks between the two pauses is reported as the code unless it is 1
 * or 7, and a run of any other length clears the sequence. Listeners also hear when detection
 * starts or stops, and when 45 seconds pass with no sequence open.
 */
package com.obronex.burner.scanner;

import java.util.ArrayList;

public class BurnerScanner {

	// Blocking system
	private int BLOCK_LONG_BLACK = 1;
	private int BLOCK_SMALL_RED = 2;
	private int BLOCK_SMALL_BLACK = 3;

	// Colors 
	private int COLOR_RED = 100;
	/**
	 * Hits are matched against these two values only; any other value becomes the current colour
	 * when a run changes, and it then matches neither branch, so later hits only run the timeout
	 * check.
	 */
	private int COLOR_BLACK = 0;

	// General status
	private long SYSTEM_MAX_DETECT_TIME = 45;
	/**
	 * Start of the 45 s timeout window, in seconds; it is set on the first hit and moved forward
	 * only when the timeout fires.
	 */
	private Double system_starttime = null;
	/**
	 * Null means no hit has been seen since the last reset. The value moves only when the colour
	 * changes, so each elapsed time covers a whole colour run.
	 */
	private Double current_sequence_starttime = null;
	private Long current_sequence_color = null;
	private boolean is_detecting_sequence = false;
	private boolean is_detecting_small = false;
	/**
	 * Blocks of the open sequence in order: a leading BLOCK_LONG_BLACK followed by small red and
	 * small black blinks.
	 */
	private ArrayList<Integer> detections_array;
	private Integer last_block = null;

	// Event handling
	private ArrayList<BurnerScannerListener> listeners = null;

	private static BurnerScanner instance;
	public static BurnerScanner getInstance() {
		if(instance == null) {
			instance = new BurnerScanner();
		}
		return instance;
	}

	public BurnerScanner() {
		this.listeners = new ArrayList<BurnerScannerListener>();
		this.reset();
	}
	
	public void addListener(BurnerScannerListener listener) {
		this.listeners.add(listener);
	}

	/**
	 * The bounds are exclusive: 1.5 s qualifies, while exactly 1.4 or 1.6 does not.
	 */
	private boolean is_long_pause(double elapsed_time) {
		if (elapsed_time > 1.4 && elapsed_time < 1.6)
		{
			return true;
		}

		return false;
	}

	/**
	 * The bounds are exclusive: 0.5 s is a blink, while exactly 0.3 or 0.7 is not.
	 */
	private boolean is_small_blink(double elapsed_time) {
		if (elapsed_time > 0.3 && elapsed_time < 0.7)
		{
			return true;
		}

		return false;
	}

	/**
	 * Leaves system_starttime and the listeners untouched, but because the run start becomes null,
	 * the next hit reseeds the timeout window as well.
	 */
	public void reset()
	{
		current_sequence_starttime = null;
		current_sequence_color = null;
		detections_array = new ArrayList<Integer>();
		is_detecting_sequence = false;
		is_detecting_small = false;
		last_block = null;
	}


	/**
	 * l_t_time is in milliseconds and t_hit is the sampled colour. Elapsed times are differences
	 * from stored earlier times, so a hit that arrives out of order gives a negative duration that
	 * matches no class.
	 */
	public void register_hit(long l_t_time, long t_hit)
	{
		Double t_time = l_t_time / 1000.0;
		
		// The first hit only seeds the run and the timeout window; it is never classified.
		if (current_sequence_starttime == null)
		{

			current_sequence_starttime = t_time;
			current_sequence_color = new Long(t_hit);
			system_starttime = t_time;
			return;
		}

		// Do we have a global overall timeout?
		double system_elapsed_time = t_time - system_starttime;
		// The timeout is skipped while a sequence is open. When it fires, only the window
		// restarts, so the current colour run keeps its start time.
		if (system_elapsed_time > SYSTEM_MAX_DETECT_TIME && is_detecting_sequence == false)
		{
			system_starttime = t_time;

            if (listeners != null) {
				for(BurnerScannerListener bsl : listeners) {
					bsl.debug("FAILURE " + SYSTEM_MAX_DETECT_TIME + " seconds has passed");
                    bsl.registerTimeout();
				}
			}

			return;
		}

		double elapsed_time = t_time - (double)current_sequence_starttime;

		// Current is red.
		if (current_sequence_color.longValue() == COLOR_RED)
		{
			  // Still red
			if (t_hit == current_sequence_color.longValue())
			{
			  // A red run longer than 0.7 s can no longer be a blink, so the sequence is dropped.
			  // Listeners hear this only if a sequence had been open.
			  if (elapsed_time > 0.7)
			  {
				  boolean was_detecting_sequence = is_detecting_sequence;
				  is_detecting_sequence = false;
				  is_detecting_small = false;
				  last_block = null;
				  detections_array = new ArrayList<Integer>();

				  if (was_detecting_sequence && listeners != null) {
					  for(BurnerScannerListener bsl : listeners) {
						  bsl.registerNotDetecting();
					  }
				  }
			  }
			}
			else // Color turned black
			{
			  current_sequence_color = new Long(t_hit);
			  current_sequence_starttime = t_time;

			  // Example: red from 10.0 s to 10.5 s gives an elapsed time of 0.5, which is a small
			  // red blink.
			  if (is_small_blink(elapsed_time))
			  {
					
			      // Past 20 blocks the blink is reported as a constant code instead of being
			      // added. The array is left as it is, so each later small red blink repeats that
			      // report.
			      if (detections_array.size() > 20) {
						if (listeners != null) {
							for(BurnerScannerListener bsl : listeners) {
								bsl.registerNotDetecting();
								bsl.registerFoundCode("constant");
							}
						}
			      }
			      else {
			          // Small reds are recorded even before a sequence is open, but the next long
			          // pause starts a fresh array and discards them.
			          detections_array.add(BLOCK_SMALL_RED);
				      last_block = new Integer(BLOCK_SMALL_RED);
				      is_detecting_small = true;

				      if (listeners != null) {
							for(BurnerScannerListener bsl : listeners) {
								bsl.registerDetecting();
							}
				      }
			      }
			  }
			  else  // RED was not a small blink
			  {
			      detections_array = new ArrayList<Integer>();
				  is_detecting_sequence = false;
				  is_detecting_small = false;
				  last_block = null;

				  if (listeners != null) {
						for(BurnerScannerListener bsl : listeners) {
							bsl.registerNotDetecting();
						}
				  }
			  }
			}
	    }
		// Current is black, and new is red (or maybe black again)
        else if (current_sequence_color.longValue() == COLOR_BLACK)
        {
			// Still black?
			if (t_hit == current_sequence_color.longValue())
			{
			  // Black lasting over 1.6 s is past the long-pause window, so any open sequence or
			  // partial blinks are dropped.
			  if (elapsed_time > 1.6)
			  {
				  if (is_detecting_sequence || is_detecting_small)
				  {
				      detections_array = new ArrayList<Integer>();
					  is_detecting_sequence = false;
					  is_detecting_small = false;
					  last_block = null;

					  if (listeners != null) {
							for(BurnerScannerListener bsl : listeners) {
								bsl.registerNotDetecting();
							}
					  }
				  }
			  }
			}
			else  // Color turned red
			{
			  current_sequence_color = new Long(t_hit);
			  current_sequence_starttime = t_time;

              // Detected a long block pause:
			  if (is_long_pause(elapsed_time))
			  {
                  // A second long pause closes the sequence. Example: long pause, red, black, red,
                  // black, red, then 1.5 s of black gives reds = 3 and the code "3"; small blacks
                  // are not counted.
                  if (is_detecting_sequence)
                  {
					  int reds = 0;

					  for(int i = 0;i < detections_array.size();i++)
					  {
						  if (detections_array.get(i).equals(BLOCK_SMALL_RED)) {
							  reds++;
						  }
					  }

                      // One or seven reds: start over without reporting a code
					  if (reds == 1 || reds == 7)
					  {
                          detections_array = new ArrayList<Integer>();
						  is_detecting_sequence = false;
						  is_detecting_small = false;
						  last_block = null;

						  if (listeners != null) {
								for(BurnerScannerListener bsl : listeners) {
									bsl.registerNotDetecting();
								}
						  }
					  }
                      else // Otherwise report the number of reds and start over
                      {
                          detections_array = new ArrayList<Integer>();
						  is_detecting_sequence = false;
						  is_detecting_small = false;
						  last_block = null;

						  if (listeners != null) {
								for(BurnerScannerListener bsl : listeners) {
									bsl.registerNotDetecting();
									bsl.registerFoundCode(""+reds);
								}
						  }
					  }
                  }
                  else // Block pause WITHOUT starting sequence
                  {
					  // Opens a sequence with the pause as its first block.
					  detections_array = new ArrayList<Integer>();
                      detections_array.add(new Integer(BLOCK_LONG_BLACK));
				      is_detecting_sequence = true;
				      is_detecting_small = true;
	                  last_block = BLOCK_LONG_BLACK;

					  if (listeners != null) {
							for(BurnerScannerListener bsl : listeners) {
								bsl.registerDetecting();
							}
					  }
                  }
			  }
			  else if (is_small_blink(elapsed_time)) // Small blink
			  {
					detections_array.add(new Integer(BLOCK_SMALL_BLACK));
				    last_block = BLOCK_SMALL_BLACK;
				    is_detecting_small = true;

					if (listeners != null) {
						for(BurnerScannerListener bsl : listeners) {
							bsl.registerDetecting();
						}
					}
			  }
              else // Black was neither a long pause nor a small blink
              {
					// Any other black length, such as 1.0 s, falls between the blink and pause
					// windows and breaks the sequence.
					detections_array = new ArrayList<Integer>();
					is_detecting_sequence = false;
					is_detecting_small = false;
					last_block = null;

					if (listeners != null) {
						for(BurnerScannerListener bsl : listeners) {
							bsl.registerNotDetecting();
						}
					}
              }
			}
		}
	}
}
