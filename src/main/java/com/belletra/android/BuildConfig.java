package com.belletra.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
