/*
 * Drives InterstitialAdHelper.preload through each answer the backend can give. These are a
 * full-screen video, an express ad polled until ready, refusals, an empty aid and an unreachable
 * server. The test counts callback hooks and the show and click reports the backend records.
 */
package ads.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.BackendTestCase;
import app.database.LocalStorage;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdHelperTest extends BackendTestCase {
    /**
     * Atomics let the waitFor lambdas read counts that the callbacks bump.
     */
    private final AtomicInteger failed = new AtomicInteger();
    private final AtomicInteger shown = new AtomicInteger();
    private final AtomicInteger closed = new AtomicInteger();
    private final InterstitialAdHelper.Callback callback = new InterstitialAdHelper.Callback() {
        @Override
        public void onFailed() {
            failed.incrementAndGet();
        }

        @Override
        public void onShown() {
            shown.incrementAndGet();
        }

        @Override
        public void onClosed() {
            closed.incrementAndGet();
        }
    };
    private Activity activity;
    private InterstitialAdHelper helper;

    @Before
    public void startSdk() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK must be started in every test because BackendTestCase resets its started flag.
        AdSdkHolder.init(activity);
        // BackendTestCase nulls the instance field beforehand, so each test gets a fresh helper.
        helper = InterstitialAdHelper.getInstance();
    }

    @Test
    public void fullScreenVideoShowsReportsAndRecordsTheBinding() throws Exception {
        LocalStorage storage = LocalStorage.getInstance(activity);
        // The test expects a successful show to clear this binding key and write
        // BaiduCustomerInterstitial as platform|ecpm|digits instead.
        storage.put("BaiduCustomerInterstitialBindding", "1");
        helper.preload(activity, 1, callback);
        waitFor(() -> backend.reports.size() == 1);
        // t1 is the first tracking id the backend hands out in this test; the report carries
        // class, channel, type, ecpm, tid and platformname.
        assertEquals("showed?class=10001&channel=0&type=1&ecpm=120&tid=t1&platformname=pangle", backend.reports.get(0));
        assertEquals("fs-1001", TTFullScreenVideoAd.shown.codeId);
        assertNull(storage.get("BaiduCustomerInterstitialBindding"));
        assertTrue(storage.get("BaiduCustomerInterstitial").matches("pangle\\|120\\|\\d+"));

        // A click must add a second report, and a close must reach onClosed exactly once.
        TTFullScreenVideoAd.shown.click();
        TTFullScreenVideoAd.shown.close();
        waitFor(() -> backend.reports.size() == 2);
        assertEquals("clicked?class=10001&channel=0&type=1&ecpm=120&tid=t1&platformname=pangle", backend.reports.get(1));
        assertEquals(1, closed.get());
    }

    @Test
    public void channelThreeShowsTheExpressAdWithinThePolling() throws Exception {
        // Placement 2 loads an express ad, which is reported only after the helper's polling finds
        // it ready. The ready delay is CACHE_MILLIS, 200 ms.
        helper.preload(activity, 2, callback);
        waitFor(() -> backend.reports.size() == 1);
        assertEquals(1, shown.get());
        // ecpm A is the level the express ad reports, and platformname is empty for this path.
        assertEquals("showed?class=10001&channel=0&type=2&ecpm=A&tid=t1&platformname=", backend.reports.get(0));
        assertEquals("bd-2002", ExpressInterstitialAd.loaded.codeId);
    }

    @Test
    public void cancelTimerStopsAPendingPoll() throws Exception {
        helper.preload(activity, 2, callback);
        // Waits only for the load, which happens before the 200 ms ready point, so the poll is
        // still pending when it is cancelled.
        waitFor(() -> ExpressInterstitialAd.loaded != null);
        helper.cancelTimer();
        // settle runs about 0.8 s, well past the 200 ms ready delay, so a surviving poll would
        // have shown the ad.
        settle();
        assertEquals(0, shown.get());
        assertTrue(backend.reports.isEmpty());
    }

    @Test
    public void refusalsAndFailures() throws Exception {
        // 40303: quiet.
        helper.preload(activity, 3, callback);
        settle();
        assertEquals(0, failed.get());
        assertNull(ShadowToast.getLatestToast());
        // 40304: its message as a toast, and onFailed.
        helper.preload(activity, 4, callback);
        waitFor(() -> failed.get() == 1);
        assertEquals("Daily ad limit reached", ShadowToast.getTextOfLatestToast());
        // An empty aid: onFailed, nothing loaded.
        helper.preload(activity, 5, callback);
        waitFor(() -> failed.get() == 2);
        assertNull(TTFullScreenVideoAd.shown);
        // A callback that keeps the default failure hook: no crash.
        helper.preload(activity, 5, new InterstitialAdHelper.Callback());
        settle();
        // An unreachable server: the fixed full-screen code id.
        System.setProperty("api.server", "http://127.0.0.1:1");
        helper.preload(activity, 1, callback);
        waitFor(() -> TTFullScreenVideoAd.shown != null);
        assertEquals("YOUR_FULLSCREEN_CODE_ID", TTFullScreenVideoAd.shown.codeId);
    }
}
