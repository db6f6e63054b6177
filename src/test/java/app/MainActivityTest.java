/*
 * Starts MainActivity through Robolectric with a signed-in token and waits for both start-up jobs
 * to finish. The test expects two preloads keyed to the fetched uuid and one show report for
 * interstitial type 1.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.config.AppConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends BackendTestCase {
    @Test
    public void startSetsTheAdJobsGoing() throws Exception {
        AppConfig.token = "token-alice";
        // setup runs onCreate, onStart and onResume, so all of MainActivity's start-up calls
        // happen here.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        List<IMediationPreloadRequestInfo> preloaded = TTAdSdk.getMediationManager().preloaded;
        // Both jobs run asynchronously, so the test waits for the two results together rather than
        // in turn.
        waitFor(() -> preloaded.size() == 2 && backend.reports.size() == 1);
        System.out.println("SDK stand-ins: started " + TTAdSdk.isInitSuccess() + " as " + TTAdSdk.config.getAppName()
                + ", preload for user " + preloaded.get(0).getAdSlot().getUserID() + "; reports: " + backend.reports);
        assertEquals("Fullscreen Ads", TTAdSdk.config.getAppName());
        assertEquals("u-1001", preloaded.get(0).getAdSlot().getUserID());
        assertTrue(backend.reports.get(0).startsWith("showed?class=10001&channel=0&type=1&"));
        // destroy runs onDestroy, which cancels the helper's timer before the activity goes away.
        controller.destroy();
    }
}
