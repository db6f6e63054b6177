/*
 * Loads and shows one interstitial ad per preload call, using shared singleton state. preload
 * stores the context, ad type and callback, then asks the backend which ad unit to use. A reply
 * with a non-empty "aid" picks the unit: a "channel" of 3 sends it to the ExpressInterstitialAd
 * path, and any other channel to the TTAdSdk full-screen video path. Some failure codes fall back
 * to a fixed full-screen unit. Both paths show the ad as soon as it is ready, report shows and
 * clicks to the backend with the tracking id, and relay events to the Callback. The context must
 * be an Activity, because both paths cast it to show the ad.
 */
package ads.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import app.database.LocalStorage;
import app.network.ApiRequest;
import app.network.HttpCallback;
import app.util.StringUtils;
import app.config.AppConfig;

import java.util.Timer;
import java.util.TimerTask;

public class InterstitialAdHelper {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile InterstitialAdHelper instance = null;
    private ExpressInterstitialAd expressAd;
    /**
     * Callback, codeId, adType, context and trackingId are overwritten by each preload call.
     * Listeners from an earlier ad that is still open therefore report with the newer values.
     */
    private Callback callback;
    /**
     * Holds the backend "aid", or the fixed full-screen unit on a fallback failure.
     */
    private String codeId = "";
    private int adType = 0;
    private Context context;
    private Timer timer = null;
    /**
     * Stays "0" until a backend reply supplies "tid". A fallback load keeps whatever id an earlier
     * request stored.
     */
    private String trackingId = "0";
    /**
     * Milliseconds of readiness polling in the express path, advanced by 500 per timer tick.
     */
    private long runTime = 0;

    /**
     * The no-op defaults let callers override only the events they need. Only the express path
     * calls onShown.
     */
    public static class Callback {
        public void onFailed() {

        }

        public void onShown() {

        }

        public void onClosed() {

        }
    }

    public static InterstitialAdHelper getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdHelper.class) {
                if (instance == null)
                    instance = new InterstitialAdHelper();
            }
        }
        return instance;
    }

    public void preload(Context context, final int adType, final Callback callback) {
        this.context = context;
        this.adType = adType;
        this.callback = callback;
        new ApiRequest(context, new HttpCallback() {
            @Override
            public void onFailure(ArrayMap<String, Object> resultData, Context context) {
                // A missing code becomes -1; a non-numeric code makes parseInt throw. Example:
                // 40303 does nothing and calls no callback; 40304 runs the parent handling and
                // then onFailed; any other code, including -1, loads the fixed full-screen unit.
                int code = -1;
                if (resultData.containsKey("code")) {
                    code = Integer.parseInt(String.valueOf(resultData.get("code")));
                }
                if (code != 40303) {
                    if (code == 40304) {
                        super.onFailure(resultData, context);
                        if (callback != null) {
                            callback.onFailed();
                        }
                        return;
                    }

                    codeId = "YOUR_FULLSCREEN_CODE_ID";
                    loadFullScreenAd();
                }
            }

            @Override
            public void onSuccess(ArrayMap<String, Object> resultData) {
                // Example: aid "12", tid "9", channel "3" loads the express ad; channel "1" or no
                // channel loads the full-screen ad; an empty aid calls onFailed. tid is read
                // unchecked, so a missing tid becomes "null".
                if (resultData.containsKey("aid") && !StringUtils.isEmpty(String.valueOf(resultData.get("aid")))) {
                    trackingId = String.valueOf(resultData.get("tid"));
                    codeId = String.valueOf(resultData.get("aid"));
                    if (resultData.containsKey("channel") && Integer.parseInt(String.valueOf(resultData.get("channel"))) == 3) {
                        loadExpressAd();
                    } else {
                        loadFullScreenAd();
                    }
                    return;
                }
                if (callback != null) {
                    callback.onFailed();
                }
            }
        }, "GET").send("https://ads-api.example/api/v2/ads/action/load?minor=2&class=10001&channel=0&type=" + adType, null);
    }

    /**
     * Clears AppConfig.fullScreenFlag before each load. It uses the manager from AdSdkHolder, so
     * that SDK must be initialised.
     */
    private void loadFullScreenAd() {
        AppConfig.fullScreenFlag = false;
        //创建TTAdNative对象,用于调用广告请求接口
        TTAdNative adNative = AdSdkHolder.getAdManager().createAdNative(context);
        //创建全屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setOrientation(1)
                .build();
        // A load error reaches the caller only as onFailed, without the code or message.
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The listener is attached before showFullScreenVideoAd is called, so the show
                // event reaches it.
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // Reports the show with the ecpm and SDK name from the mediation manager's
                        // show record.
                        new ApiRequest(context, null, "GET").send("https://ads-api.example/api/v2/ads/action/showed?class=10001&channel=" + AppConfig.channel + "&type=" + adType + "&ecpm=" + ad.getMediationManager().getShowEcpm().getEcpm() + "&tid=" + trackingId + "&platformname=" + ad.getMediationManager().getShowEcpm().getSdkName(), null);

                        try {
                            // When a binding entry exists, it is consumed and replaced by
                            // "sdkName|ecpm|timeMillis", so only the first show after binding is
                            // recorded. Storage errors are printed, not rethrown.
                            if (!StringUtils.isEmpty(LocalStorage.getInstance(context).get("BaiduCustomerInterstitialBindding"))) {
                                LocalStorage.getInstance(context).delete("BaiduCustomerInterstitialBindding");
                                LocalStorage.getInstance(context).put("BaiduCustomerInterstitial", ad.getMediationManager().getShowEcpm().getSdkName() + "|" + ad.getMediationManager().getShowEcpm().getEcpm() + "|" + System.currentTimeMillis());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        new ApiRequest(context, null, "GET").send("https://ads-api.example/api/v2/ads/action/clicked?class=10001&channel=" + AppConfig.channel + "&type=" + adType + "&ecpm=" + ad.getMediationManager().getShowEcpm().getEcpm() + "&tid=" + trackingId + "&platformname=" + ad.getMediationManager().getShowEcpm().getSdkName(), null);
                    }

                    @Override
                    public void onAdClose() {
                        // This path calls onClosed but never onShown; its show is only reported to
                        // the backend.
                        if (callback != null) {
                            callback.onClosed();
                        }

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                // Shows the ad as soon as it loads. The cast throws ClassCastException if the
                // stored context is not an Activity.
                ad.showFullScreenVideoAd((Activity) context);
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }
        });
    }

    private void loadExpressAd() {
        // Resetting runTime and cancelling any leftover timer gives this load its own polling
        // window.
        runTime = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        expressAd = new ExpressInterstitialAd(context, codeId);
        //设置广告监听器
        expressAd.setLoadListener(new ExpressInterstitialListener() {
            //广告加载成功，可在此回调中进行广告展示
            @Override
            public void onADLoaded() {
                // Polls every 500 ms, starting at once. Ticks at runTime 0 through 2500 make six
                // readiness checks; the tick at 3000 cancels the timer without showing. A ready ad
                // is shown once and the timer is cancelled. These ticks run on the Timer's own
                // thread.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (runTime >= 3000) {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            return;
                        }

                        if (expressAd != null && expressAd.isReady()) {
                            expressAd.show((Activity) context);
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        }
                        runTime += 500;
                    }
                }, 0, 500);
            }

            @Override
            public void onAdCacheSuccess() {
                //缓存回调
            }

            @Override
            public void onLpClosed() {
                //页面关闭
            }

            //广告曝光时回调
            @Override
            public void onADExposed() {
                if (callback != null) {
                    callback.onShown();
                }

                // A null ECPM level is sent as empty, and the platform name is always empty on
                // this path.
                String ecpmLevel = expressAd.getECPMLevel() != null ? expressAd.getECPMLevel() : "";
                new ApiRequest(context, null, "GET").send("https://ads-api.example/api/v2/ads/action/showed?class=10001&channel=" + AppConfig.channel + "&type=" + adType + "&ecpm=" + ecpmLevel + "&tid=" + trackingId + "&platformname=", null);
            }

            //广告被点击
            @Override
            public void onAdClick() {
                String ecpmLevel = expressAd.getECPMLevel() != null ? expressAd.getECPMLevel() : "";
                new ApiRequest(context, null, "GET").send("https://ads-api.example/api/v2/ads/action/clicked?class=10001&channel=" + AppConfig.channel + "&type=" + adType + "&ecpm=" + ecpmLevel + "&tid=" + trackingId + "&platformname=", null);
            }

            //广告曝光失败
            @Override
            public void onADExposureFailed() {
                // Exposure failure, no-ad and load failure each map to onFailed, without any code.
                if (callback != null) {
                    callback.onFailed();
                }
            }

            //广告关闭
            @Override
            public void onAdClose() {
                if (callback != null) {
                    callback.onClosed();
                }
            }

            //广告加载失败
            @Override
            public void onNoAd(int code, String msg) {
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onAdFailed(int code, String msg) {
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onAdCacheFailed() {
                //缓存回调
            }

            @Override
            public void onVideoDownloadSuccess() {
                //视频素材下载完成
            }

            @Override
            public void onVideoDownloadFailed() {
                //视频素材下载失败
            }
        });
        expressAd.load();
    }

    /**
     * Stops pending readiness polling, so an ad that becomes ready later is not shown.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
