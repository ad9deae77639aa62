package com.garmevel.android.nowinmylife;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
