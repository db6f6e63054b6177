/*
 * Checks ProfileUpdater.update against the backend. With a known token the fetched data becomes
 * AppConfig.profile and goes to onSuccess. With no token nothing is sent. With an unknown token
 * the 40100 refusal reaches onFailure unchanged and no profile is stored.
 */
package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;

import app.BackendTestCase;
import app.config.AppConfig;
import app.network.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileUpdaterTest extends BackendTestCase {
    private final List<ArrayMap<String, Object>> told = new ArrayList<>();
    private final List<ArrayMap<String, Object>> failed = new ArrayList<>();

    /**
     * A new activity is built on each call, and the listener records replies instead of toasting.
     */
    private void update() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ProfileUpdater(activity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> resultData) {
                told.add(resultData);
            }

            @Override
            public void onFailure(ArrayMap<String, Object> resultData, Context context) {
                failed.add(resultData);
            }
        }).update();
    }

    @Test
    public void fetchesAndStoresTheProfile() throws Exception {
        AppConfig.token = "token-alice";
        update();
        waitFor(() -> !told.isEmpty());
        assertEquals("u-1001", AppConfig.profile.get("uuid"));
        // assertSame requires that the stored profile is the very map handed to onSuccess, not a
        // copy.
        assertSame(AppConfig.profile, told.get(0));
        assertTrue(AppConfig.profileRequested);
    }

    @Test
    public void withoutTokenNothingIsSentAndARefusalReachesTheListener() throws Exception {
        update();
        settle();
        // With an empty token no request is made, so the requested flag stays false.
        assertFalse(AppConfig.profileRequested);

        AppConfig.token = "token-unknown";
        update();
        waitFor(() -> !failed.isEmpty());
        // JSONObject parses a small number as Integer, so boxed 40100 compares equal.
        assertEquals(40100, failed.get(0).get("code"));
        // The flag is set as soon as a request goes out, even if it is refused.
        assertTrue(AppConfig.profileRequested);
        assertNull(AppConfig.profile);
        assertTrue(told.isEmpty());
        assertNull(ShadowToast.getLatestToast());
    }
}
