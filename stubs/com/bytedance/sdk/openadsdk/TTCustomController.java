// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here: only what the app calls.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;

/**
 * An interface here; Pangle's is an abstract class with default methods.
 */
public interface TTCustomController {
    LocationProvider getTTLocation();
    IMediationPrivacyConfig getMediationPrivacyConfig();
    String getDevImei();
    String getDevOaid();
    boolean isCanUseLocation();
    boolean isCanUsePhoneState();
    boolean isCanUseWriteExternal();
    boolean isCanUseAndroidId();
    String getAndroidId();
    boolean isCanUseWifiState();
    String getMacAddress();
    boolean isCanUsePermissionRecordAudio();
    boolean alist();
}
