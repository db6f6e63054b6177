/*
 * Starts the ad stack in a fixed order: stored settings, the ad SDK, the user-keyed preload
 * refresh, then a request for interstitial placement 1; onDestroy stops the helper's pending
 * timer.
 */
package app;

import android.app.Activity;
import android.os.Bundle;

import ads.fullscreen.AdSdkHolder;
import ads.fullscreen.InterstitialAdHelper;
import app.util.SettingsStore;

/**
 * The launcher: sets up the ad SDK, refreshes the preload and asks for an interstitial.
 */
public class MainActivity extends Activity
{
    // The interstitial placement asked for at start.
    static final int START_AD_TYPE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before AdSdkHolder.init, which reads the stored showAccess setting, because
        // SettingsStore reads fail until init has run.
        SettingsStore.getInstance().init(getApplicationContext());
        AdSdkHolder.init(this);
        AdSdkHolder.refreshPreload(this);
        InterstitialAdHelper.getInstance().preload(this, START_AD_TYPE, new InterstitialAdHelper.Callback());
    }

    @Override
    protected void onDestroy()
    {
        InterstitialAdHelper.getInstance().cancelTimer();
        super.onDestroy();
    }
}
