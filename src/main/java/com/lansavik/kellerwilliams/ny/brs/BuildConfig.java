package com.lansavik.kellerwilliams.ny.brs;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
