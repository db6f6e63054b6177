/*
 * Each test's @Before resets statics by reflection, reopens the settings and starts a fresh
 * BackendStub on a free port, putting its URL into api.server. @After stops it. waitFor and settle
 * pump the Robolectric main looper, where ApiRequest posts its callbacks; without pumping those
 * callbacks would never run on the test thread.
 */
package app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ads.fullscreen.AdSdkHolder;
import ads.fullscreen.InterstitialAdHelper;
import app.config.AppConfig;
import app.database.LocalStorage;
import app.util.SettingsStore;
import backend.BackendStub;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the backend stand-in on a free port for each test, points ApiRequest at it, and clears the
 * process-wide state that the app and the SDK stand-ins keep, so that no test depends on another.
 */
public abstract class BackendTestCase {
    protected BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        AppConfig.token = "";
        AppConfig.profile = null;
        AppConfig.profileRequested = false;
        AppConfig.adPreloadEnabled = true;
        // These fields are private, so getDeclaredField and setAccessible are needed to reach
        // them.
        setStatic(AdSdkHolder.class, "initialized", false);
        setStatic(AdSdkHolder.class, "uuid", "");
        setStatic(AdSdkHolder.class, "preloading", false);
        // Nulling the instances makes the next getInstance build new objects, so LocalStorage
        // opens its database against this test's application.
        setStatic(InterstitialAdHelper.class, "instance", null);
        setStatic(LocalStorage.class, "instance", null);
        setStatic(TTAdSdk.class, "started", false);
        TTAdSdk.config = null;
        TTAdSdk.getMediationManager().preloaded.clear();
        TTFullScreenVideoAd.shown = null;
        ExpressInterstitialAd.loaded = null;
        // Robolectric gives each test a new application, so the settings must be reopened against
        // it.
        SettingsStore.getInstance().init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, so runs don't clash over a fixed one.
        backend = new BackendStub(0);
        // This also overrides any api.server that an earlier test changed, such as the unreachable
        // port 1.
        System.setProperty("api.server", backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round idles the main looper, checks the condition and sleeps 10 ms, giving request
        // threads time to finish, for at most 5 s.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("condition not met in 5 s");
    }

    /** Runs the main looper for a while, for checks that nothing happened. */
    protected static void settle() throws InterruptedException {
        // 80 rounds of 10 ms is about 0.8 s, long enough for a 200 ms ready delay to pass if a
        // poll were still live.
        for (int i = 0; i < 80; i++, Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
