/*
 * Holds the sign-in token, the cached profile and a few flags as public statics that any class
 * reads and writes directly, with no locking.
 */
package app.config;

import android.util.ArrayMap;

/**
 * Process-wide settings and state, shared as plain statics.
 */
public class AppConfig
{
    // The signed-in user's token; empty when nobody is signed in.
    public static String token = "";
    // The cached user profile, or null until it has been fetched.
    public static ArrayMap<String,Object> profile = null;
    public static boolean profileRequested = false;
    public static boolean adPreloadEnabled = true;
    public static boolean fullScreenFlag = false;
    public static int channel = 0;
}
