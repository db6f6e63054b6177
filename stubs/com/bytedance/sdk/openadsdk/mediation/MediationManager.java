// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here: only what the app calls.
package com.bytedance.sdk.openadsdk.mediation;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class MediationManager {
    // Every preload request given, in order, so that a run can read them.
    public final List<IMediationPreloadRequestInfo> preloaded = new ArrayList<>();

    /**
     * Only records the requests; Pangle sends them, using parallel and requestsPerAd.
     */
    public void preload(Activity activity, List<IMediationPreloadRequestInfo> requests, int parallel, int requestsPerAd) {
        preloaded.addAll(requests);
    }
}
