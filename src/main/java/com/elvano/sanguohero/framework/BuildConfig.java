package com.elvano.sanguohero.framework;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
