package com.netease.g5.kxd.dangle;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
