package com.dormero.weifeng;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
