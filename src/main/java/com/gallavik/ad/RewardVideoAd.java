/*
 * Wraps one rewarded video from the SDK behind the Ad interface. loadAd waits until AdSDK reports
 * it is initialised, then requests a muted video in the current screen orientation; only the
 * cached callback marks the video as loaded. showAd needs mTTAd ready with the flag set. It
 * installs a listener that turns the SDK's show, close, reward and failure events into
 * AdShowListener calls, and then plays the video. destroy drops mTTAd, which makes isLoaded()
 * false.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.gallavik.promo.PromoSDK;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class RewardVideoAd implements Ad {
    private GMRewardAd mTTAd;
    /**
     * Set when the video is cached and cleared once it is shown, so one load serves one showing.
     */
    private final AtomicBoolean isLoaded = new AtomicBoolean();

    @Override
    public void loadAd(Activity activity, ViewGroup parent, String placementId, AdLoadListener adLoadListener) {
        // The load is retried every 1000 until AdSDK reports it is initialised, with no limit.
        if (!AdSDK.isInit()) {
            ThreadUtils.runOnUiThreadDelayed(() -> loadAd(activity, parent, placementId, adLoadListener), 1000);
            return;
        }

        // Each load replaces mTTAd, so this class keeps no reference to the earlier ad.
        mTTAd = new GMRewardAd(activity, placementId);
        int orientation = AdUtils.isPortrait() ? 1 : 2;
        // The user ID is the value stored under "oaid", or an empty string when none is stored.
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setUserID(SPUtils.getString("oaid", "")) //用户id
                .setOrientation(orientation) //期望视频的播放方向：1 竖屏，2 横屏
                .build();
        mTTAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                LogUtils.e("onRewardVideoLoadFail onError adError: " + adError);
                if (adLoadListener != null) {
                    adLoadListener.onError(adError.message);
                }
            }

            @Override
            public void onRewardVideoAdLoad() {
                // Only logs; the ad counts as loaded once the video is cached.
                LogUtils.d("RewardVideoAd onRewardVideoAdLoad");
            }

            @Override
            public void onRewardVideoCached() {
                LogUtils.d("RewardVideoAd onRewardVideoCached");
                // The flag is set before onLoaded, so a show started from the listener passes
                // isLoaded().
                isLoaded.set(true);
                if (adLoadListener != null) {
                    adLoadListener.onLoaded();
                }
            }
        });
    }

    @Override
    public void loadAndShowAd(Activity activity, String placementId, ViewGroup parent, AdLoadListener adLoadListener, AdShowListener adShowListener) {
        loadAd(activity, parent, placementId, new AdLoadListener() {
            @Override
            public void onLoaded() {
                if (adLoadListener != null) {
                    adLoadListener.onLoaded();
                }
                // Shows as soon as the video is cached.
                showAd(activity, parent, adShowListener);
            }

            @Override
            public void onError(String msg) {
                if (adLoadListener != null) {
                    adLoadListener.onError(msg);
                }
                // A failed load is the show's error too.
                if (adShowListener != null) {
                    adShowListener.onError(msg);
                }
            }

            @Override
            public void onTimeout() {
                if (adLoadListener != null) {
                    adLoadListener.onTimeout();
                }
            }
        });
    }

    @Override
    public void showAd(Activity activity, ViewGroup parent, AdShowListener adShowListener) {
        // Without a cached, ready ad the caller gets "not load" and no SDK call is made.
        if (!isLoaded()) {
            if (adShowListener != null) {
                adShowListener.onError("not load");
            }
            return;
        }

        bindShowListener(activity, adShowListener);

        // All show results come from this listener, because bindShowListener has no body here.
        mTTAd.setRewardAdListener(new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                // 广告展示回调
                LogUtils.d("RewardVideoAd onRewardedAdShow");
                isLoaded.set(false);
                if (adShowListener != null) {
                    adShowListener.onShown();
                }
                PromoSDK.onWatchAppAd();
            }

            @Override
            public void onRewardedAdShowFail(AdError adError) {
                // 广告展示失败回调
                LogUtils.e("RewardVideoAd onRewardedAdShowFail adError: " + adError);
                // destroy drops mTTAd before the caller is told, so isLoaded() is already false
                // inside onError.
                destroy();
                if (adShowListener != null) {
                    adShowListener.onError(adError.message);
                }
            }

            @Override
            public void onRewardClick() {
                // 点击广告回调
                LogUtils.d("RewardVideoAd onRewardClick");
            }

            @Override
            public void onRewardedAdClosed() {
                // 广告关闭回调
                LogUtils.d("RewardVideoAd onRewardedAdClosed");
                // After close, the caller must load again before another video can play.
                destroy();
                if (adShowListener != null) {
                    adShowListener.onClose();
                }
            }

            @Override
            public void onVideoComplete() {
                // 视频播放完成回调
                LogUtils.d("RewardVideoAd onVideoComplete");
            }

            @Override
            public void onVideoError() {
                // 视频播放失败回调
                LogUtils.e("RewardVideoAd onVideoError");
                destroy();
                if (adShowListener != null) {
                    // The error message passed on is an empty string.
                    adShowListener.onError("");
                }
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                // 奖励触发时触发该回调
                LogUtils.d("RewardVideoAd onRewardVerify");
                if (adShowListener != null) {
                    // The reward arrives separately from onClose, so a caller can receive both
                    // onRewarded and onClose for one show.
                    adShowListener.onRewarded();
                }
            }

            @Override
            public void onSkippedVideo() {
                // 视频播放期间用户点击跳过回调
                LogUtils.d("RewardVideoAd onSkippedVideo");
                // A skip is reported as onError with "onSkippedVideo", but unlike the other
                // failures it does not destroy the ad.
                if (adShowListener != null) {
                    adShowListener.onError("onSkippedVideo");
                }
            }
        });
        //展示广告
        mTTAd.showRewardAd(activity);
    }

    @Override
    public boolean isLoaded() {
        // isReady is the SDK's own readiness check; all three conditions must hold.
        return mTTAd != null && mTTAd.isReady() && isLoaded.get();
    }

    @Override
    public void bindLoadListener(Activity activity, AdLoadListener adLoadListener) {

    }

    @Override
    public void bindShowListener(Activity activity, AdShowListener adShowListener) {

    }

    @Override
    public void bindDislikeListener(Activity activity, AdShowListener adShowListener) {

    }

    @Override
    public void showAd(Activity activity, ViewGroup parent, String placementId, AdShowListener adShowListener) {
        // Loads and then shows; no load listener is passed, so failures reach the caller only
        // through adShowListener.onError.
        loadAndShowAd(activity, placementId, parent, null, adShowListener);
    }

    @Override
    public void destroy() {
        // Only the reference is dropped; no SDK method is called here.
        if (mTTAd != null) {
            mTTAd = null;
        }
    }
}
