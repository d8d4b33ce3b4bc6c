package com.ixtafen.makephoto;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
