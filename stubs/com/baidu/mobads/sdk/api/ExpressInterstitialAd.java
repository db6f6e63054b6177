// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api), which cannot be had here: only what the app calls.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

public class ExpressInterstitialAd {
    // The ad loaded last, so that a run can click or close it as the user would.
    public static volatile ExpressInterstitialAd loaded;
    // A loaded ad takes this long to cache before it is ready to show.
    static final long CACHE_MILLIS = 200;
    public final String codeId;
    private ExpressInterstitialListener listener;
    private long loadedAt = -1;

    public ExpressInterstitialAd(Context context, String codeId) {
        this.codeId = codeId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (codeId == null || codeId.isEmpty()) {
            listener.onNoAd(-1, "empty code id");
            return;
        }
        loadedAt = System.currentTimeMillis();
        loaded = this;
        listener.onADLoaded();
    }

    public boolean isReady() {
        return loadedAt >= 0 && System.currentTimeMillis() - loadedAt >= CACHE_MILLIS;
    }

    /**
     * Only fires onADExposed here, whereas the Baidu SDK's show puts the ad on screen.
     */
    public void show(Activity activity) {
        listener.onADExposed();
    }

    public String getECPMLevel() {
        return "A";
    }

    public void click() {
        listener.onAdClick();
    }

    public void close() {
        listener.onAdClose();
    }
}
