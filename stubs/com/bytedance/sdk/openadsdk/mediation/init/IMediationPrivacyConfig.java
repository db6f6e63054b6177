// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here: only what the app calls.
package com.bytedance.sdk.openadsdk.mediation.init;

import java.util.List;

public interface IMediationPrivacyConfig {
    boolean isLimitPersonalAds();
    boolean isProgrammaticRecommend();
    List<String> getCustomAppList();
    List<String> getCustomDevImeis();
    boolean isCanUseOaid();
}
