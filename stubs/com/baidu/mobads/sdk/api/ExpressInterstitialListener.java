// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api), which cannot be had here: only what the app calls.
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADLoaded();

    void onAdCacheSuccess();

    void onLpClosed();

    void onADExposed();

    void onAdClick();

    void onADExposureFailed();

    void onAdClose();

    void onNoAd(int code, String msg);

    void onAdFailed(int code, String msg);

    void onAdCacheFailed();

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();
}
