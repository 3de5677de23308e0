package com.torlarix.airmediamanage;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
