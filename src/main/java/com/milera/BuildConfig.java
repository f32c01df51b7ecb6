package com.milera;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
