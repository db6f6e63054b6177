/*
 * Starts the mediation ad SDK once per process and preloads ads tagged with the current user's
 * uuid. Unless the stored "showAccess" setting is true, a custom controller is installed that
 * gives the SDK no device identifiers or location and asks for limited personalised ads.
 * getAdManager hands the SDK's manager to InterstitialAdHelper, so init must run before any ad is
 * loaded. refreshPreload takes the uuid from the cached AppConfig profile or from a profile fetch,
 * and preloads only when it differs from the last uuid used. The static flags and uuid are shared
 * by every caller.
 */
package ads.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.ArrayMap;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.MediationPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.qq.e.R;

import app.profile.ProfileUpdater;
import app.network.HttpCallback;
import app.util.SettingsStore;
import app.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class AdSdkHolder {
    /**
     * Guards initSdk so init and start run at most once. It is set once start has been requested,
     * not when the start callback reports success, so a failed start is never retried.
     */
    private static boolean initialized = false;
    /**
     * Last uuid passed to preloadAds. It starts empty, so the first real uuid always counts as new
     * and triggers a preload.
     */
    private static String uuid = "";
    /**
     * Set by the first refreshPreload call that passes the enabled check. Only the disabled branch
     * clears it, so later calls return early until preloading is turned off in AppConfig.
     */
    private static boolean preloading = false;

    static String getUuid() {
        return uuid;
    }

    /**
     * Turns mediation on and debug logging off, and reads the app name from the string resource.
     */
    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("YOUR_PANGLE_APP_ID")
                .appName(context.getString(R.string.app_name))
                .debug(false)
                .useMediation(true)
                .build();
    }

    private static void initSdk(Context context) {
        if (!initialized) {
            TTAdConfig config = buildConfig(context);

            // When the setting is missing or false, the restrictive controller below is attached;
            // when it is true, the SDK keeps its default controller.
            boolean showAccess = SettingsStore.getInstance().getBoolean("showAccess", false);
            if (!showAccess) {
                // Every override here refuses access or returns null: no location, IMEI, OAID,
                // Android ID or MAC address, and no use of phone state, Wi-Fi state, external
                // storage or audio recording.
                config.setCustomController(new TTCustomController() {
                    @Override
                    public LocationProvider getTTLocation() {
                        return null;
                    }

                    @Override
                    @Nullable
                    public IMediationPrivacyConfig getMediationPrivacyConfig() {
                        // Asks the mediation layer to limit personalised ads and turns off
                        // programmatic recommendation and OAID use. The null lists supply no
                        // custom app or IMEI lists.
                        return new MediationPrivacyConfig() {
                            @Override
                            public boolean isLimitPersonalAds() {
                                return true;
                            }

                            @Override
                            public boolean isProgrammaticRecommend() {
                                return false;
                            }

                            @Override
                            @Nullable
                            public List<String> getCustomAppList() {
                                return null;
                            }

                            @Override
                            @Nullable
                            public List<String> getCustomDevImeis() {
                                return null;
                            }

                            @Override
                            public boolean isCanUseOaid() {
                                return false;
                            }
                        };
                    }

                    @Override
                    @Nullable
                    public String getDevImei() {
                        return null;
                    }

                    @Override
                    @Nullable
                    public String getDevOaid() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    @Nullable
                    public String getAndroidId() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }

                    @Override
                    @Nullable
                    public String getMacAddress() {
                        return null;
                    }

                    @Override
                    public boolean isCanUsePermissionRecordAudio() {
                        return false;
                    }

                    @Override
                    public boolean alist() {
                        return false;
                    }
                });
            }

            // init must come before start. The start callback only logs: isInitSuccess on success,
            // and the code and message on failure.
            TTAdSdk.init(context, config);
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    Log.i("TTAdManagerHolder", "success: " + TTAdSdk.isInitSuccess());
                }

                @Override
                public void fail(int code, String msg) {
                    Log.i("TTAdManagerHolder", "fail:  code = " + code + " msg = " + msg);
                }
            });
            initialized = true;
        }
    }

    /**
     * Returns the manager without checking that init ran, so callers depend on init having been
     * called first.
     */
    public static TTAdManager getAdManager() {

        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        initSdk(context);

    }

    public static void refreshPreload(final Activity activity) {
        try {
            // When preloading is disabled, the flag is cleared so that a later enabled call can
            // pass the next guard.
            if(!AppConfig.adPreloadEnabled){
                preloading = false;
                return ;
            }
            if (preloading) return;
            preloading = true;

            // String.valueOf turns a missing uuid into "null". Example: a cached uuid 42 with a
            // stored "42" returns with no preload; a stored "" is replaced by "42", and the slots
            // are preloaded.
            if (AppConfig.profile != null) {
                if (uuid.equals(String.valueOf(AppConfig.profile.get("uuid")))) return;
                uuid = String.valueOf(AppConfig.profile.get("uuid"));
                preloadAds(activity, uuid);
                return;
            }

            // Without a cached profile, the profile is fetched. Only onSuccess is overridden here,
            // so a failed fetch issues no preload from this callback.
            ProfileUpdater profileUpdater = new ProfileUpdater(activity, new HttpCallback() {
                @Override
                public void onSuccess(ArrayMap<String, Object> resultData) {
                    if (uuid.equals(String.valueOf(resultData.get("uuid")))) {
                        return;
                    }

                    uuid = String.valueOf(resultData.get("uuid"));
                    preloadAds(activity, uuid);
                }
            });
            profileUpdater.update();
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so callers never see a failure.
            e.printStackTrace();
        }
    }

    /**
     * Builds two preload requests. The first slot carries the uuid as its user ID; the second slot
     * has no user ID.
     */
    private static void preloadAds(Activity activity, String uuid) {
        try {
            List<IMediationPreloadRequestInfo> preloadInfoList = new ArrayList<>();

            AdSlot preloadSlot = new AdSlot.Builder()
                    .setCodeId("YOUR_PRELOAD_CODE_ID")
                    .setOrientation(1)
                    .setUserID(uuid)
                    .build();
            List<String> preloadCodeIds = new ArrayList<>();
            preloadCodeIds.add("YOUR_PRELOAD_CODE_ID");
            preloadInfoList.add(new MediationPreloadRequestInfo(
                    7, preloadSlot, preloadCodeIds));

            AdSlot fullScreenSlot = new AdSlot.Builder()
                    .setCodeId("YOUR_FULLSCREEN_CODE_ID")
                    .setOrientation(1)
                    .build();
            List<String> fullScreenCodeIds = new ArrayList<>();
            fullScreenCodeIds.add("YOUR_FULLSCREEN_CODE_ID");
            preloadInfoList.add(new MediationPreloadRequestInfo(
                    8, fullScreenSlot, fullScreenCodeIds));

            // Errors from building or sending the list are printed only. By this point the caller
            // has already stored the new uuid, so a failed preload is not retried for the same
            // user.
            TTAdSdk.getMediationManager().preload(activity, preloadInfoList, 2, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
