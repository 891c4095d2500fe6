package com.obronex.hs;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
