/*
 * Wraps the private SharedPreferences file "settings" behind an eagerly made singleton. init must
 * run before getBoolean, because preferences stays null until then.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings. The start hands it the application context once.
 */
public class SettingsStore
{
    private static final SettingsStore instance = new SettingsStore();
    private SharedPreferences preferences;

    public static SettingsStore getInstance()
    {
        return instance;
    }

    public void init(Context context)
    {
        // Calling init again replaces the preferences with those of the new context.
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue)
    {
        return preferences.getBoolean(key, defaultValue);
    }
}
