package com.obronex.hs;

/**
 * Marker for the external PFM5000 app (cz.svtechnics.android.PFM5000). The Balancing valves menu
 * shows it as an entry that advertises the app in the store; it is never started itself.
 */
public final class PFM5000 {
}
