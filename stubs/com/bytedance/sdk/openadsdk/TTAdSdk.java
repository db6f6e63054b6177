// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here: only what the app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.MediationManager;

public class TTAdSdk {
    // The config that init was given, so that a run can read it.
    public static TTAdConfig config;
    private static boolean started;
    private static final MediationManager mediationManager = new MediationManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Only stores the config here; Pangle's init also sets up the SDK.
     */
    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    /**
     * Succeeds whenever init has run, unlike Pangle.
     */
    public static void start(Callback callback) {
        started = config != null;
        if (started) {
            callback.success();
        } else {
            callback.fail(4000, "init has not run");
        }
    }

    public static boolean isInitSuccess() {
        return started;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    public static MediationManager getMediationManager() {
        return mediationManager;
    }
}
