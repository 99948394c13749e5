package com.gallevo.stickheroman;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
