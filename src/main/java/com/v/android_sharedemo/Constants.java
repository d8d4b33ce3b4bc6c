/*
 * Holds the Android package names of four sharing apps, used to check that each is installed and
 * to send share intents to one app.
 */
package com.v.android_sharedemo;

public class Constants {
    /**
     * googleplus
     */
    public static final String PKGNAME_GOOGLEPLUS = "com.google.android.apps.plus";

    /**
     * instagram
     */
    public static final String PKGNAME_INSTAGRAM = "com.instagram.android";

    /**
     * twitter
     */
    public static final String PKGNAME_TWITTER = "com.twitter.android";
    /**
     * facebook
     */
    public static final String PKGNAME_FACEBOOK = "com.facebook.katana";
}
