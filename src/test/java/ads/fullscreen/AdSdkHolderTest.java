/*
 * Checks AdSdkHolder's start-up and preload refresh against the state recorded by TTAdSdk. init
 * must start the SDK once, with the app name and a privacy controller, unless the stored
 * showAccess setting is true. refreshPreload must request two preloads per user uuid, taken from
 * the cached profile or fetched from the backend.
 */
package ads.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.ArrayMap;

import app.BackendTestCase;
import app.config.AppConfig;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdSdkHolderTest extends BackendTestCase {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * This is a live reference to the list that BackendTestCase clears before each test, so every
     * test counts from zero.
     */
    private final List<IMediationPreloadRequestInfo> preloaded = TTAdSdk.getMediationManager().preloaded;

    @Test
    public void initStartsTheSdkOnceWithTheAppNameAndPrivacyController() {
        AdSdkHolder.init(activity);
        TTAdConfig config = TTAdSdk.config;
        assertEquals("Fullscreen Ads", config.getAppName());
        assertTrue(config.getCustomController().getMediationPrivacyConfig().isLimitPersonalAds());
        assertTrue(TTAdSdk.isInitSuccess());
        AdSdkHolder.init(activity);
        // The same config object after a second init shows the SDK was not started twice.
        assertSame(config, TTAdSdk.config);
        assertNotNull(AdSdkHolder.getAdManager());
    }

    @Test
    public void storedShowAccessLeavesTheSdkDefaults() {
        // commit writes the setting synchronously, so init already sees it.
        activity.getApplicationContext().getSharedPreferences("settings", 0).edit().putBoolean("showAccess", true).commit();
        AdSdkHolder.init(activity);
        // A null controller means the SDK keeps its own privacy defaults.
        assertNull(TTAdSdk.config.getCustomController());
    }

    @Test
    public void cachedProfilePreloadsOncePerUuid() {
        AppConfig.profile = new ArrayMap<>();
        AppConfig.profile.put("uuid", "u-7");
        AdSdkHolder.refreshPreload(activity);
        assertEquals(2, preloaded.size());
        assertEquals("u-7", preloaded.get(0).getAdSlot().getUserID());

        // Turning preload off and on again with an unchanged uuid must add nothing, so the count
        // stays at 2.
        AppConfig.adPreloadEnabled = false;
        AdSdkHolder.refreshPreload(activity);
        AppConfig.adPreloadEnabled = true;
        AdSdkHolder.refreshPreload(activity);
        assertEquals(2, preloaded.size());
    }

    @Test
    public void withoutCachedProfileTheRefreshedUuidIsPreloaded() throws Exception {
        // With no cached profile the uuid comes from an asynchronous profile request. waitFor
        // pumps the main looper until the reply has been handled.
        AppConfig.token = "token-alice";
        AdSdkHolder.refreshPreload(activity);
        waitFor(() -> preloaded.size() == 2);
        assertEquals("u-1001", preloaded.get(0).getAdSlot().getUserID());
    }
}
