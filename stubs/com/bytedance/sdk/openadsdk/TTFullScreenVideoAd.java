// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here: only what the app calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    // The ad shown last, so that a run can click or close it as the user would.
    public static TTFullScreenVideoAd shown;
    public final String codeId;
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    // The network that served the ad and its eCPM, as the stand-in gives them.
    public static class ShowEcpm {
        /**
         * Fixed values here; Pangle reports the network and eCPM that actually served the ad.
         */
        public String getEcpm() {
            return "120";
        }

        public String getSdkName() {
            return "pangle";
        }
    }

    public static class MediationManager {
        public ShowEcpm getShowEcpm() {
            return new ShowEcpm();
        }
    }

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public MediationManager getMediationManager() {
        return new MediationManager();
    }

    /**
     * Plays nothing and only fires onAdShow, unlike Pangle.
     */
    public void showFullScreenVideoAd(Activity activity) {
        shown = this;
        listener.onAdShow();
    }

    public void click() {
        listener.onAdVideoBarClick();
    }

    public void close() {
        listener.onAdClose();
    }
}
