/*
 * Ad that wraps two SDK formats: interstitial-full when the stored "use_interstitial_type" is 0,
 * and full-video for any other value. loadAd and isLoaded re-read that setting into a static
 * field, and the show paths use the field's last value, so the most recent read decides which
 * object is shown. The load callbacks set isLoaded when the ad is cached, and the show listeners
 * clear it and call destroy on close or error. The static field is shared by every instance,
 * including those held by both interstitial helpers.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.gallavik.Constants;
import com.gallavik.XlabHelper;
import com.gallavik.utils.SPUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class FullscreenVideoAd implements Ad {
    private static final String TAG = "InterstitialAd.";
    /**
     * 全屏视频广告
     */
    private GMFullVideoAd mTTAd;

    /**
     * 插屏广告
     */
    private GMInterstitialFullAd mIFAd;
    /**
     * 0:插屏，其他:全屏视频
     */
    private static int isFullscreenVideoAd;
    /**
     * Set by the load callbacks on cache and cleared by the show listeners; destroy leaves it
     * unchanged.
     */
    final AtomicBoolean isLoaded = new AtomicBoolean();

    @Override
    public void loadAd(Activity activity, ViewGroup parent, String adId, AdLoadListener adLoadListener) {
        // A missing setting counts as 0, the interstitial-full path.
        isFullscreenVideoAd = SPUtils.getInt("use_interstitial_type", 0);
        if (isFullscreenVideoAd == 0) {
            loadNewAd(activity, parent, adId, adLoadListener);
        } else {
            loadOldAd(activity, parent, adId, adLoadListener);
        }
    }

    public void loadOldAd(Activity activity, ViewGroup parent, String adId, AdLoadListener adLoadListener) {
        mTTAd = new GMFullVideoAd(activity, adId);

        // Registered with a null show listener while loading; showOldAd replaces it with the
        // caller's listener at show time.
        mTTAd.setFullVideoAdListener(new FullscreenVideoShowListener(this, null));

        GMAdSlotFullVideo slot = new GMAdSlotFullVideo.Builder()
                .setOrientation(Constants.SCREEN_ORIENTATION)//必填参数，期望视频的播放方向：GMAdConstant.HORIZONTAL 或 GMAdConstant.VERTICAL
                .setBidNotify(true)
                .setUserID("demo_user")
                .build();

        mTTAd.loadAd(slot, new FullscreenVideoLoadCallback(this, adLoadListener));
    }

    public void loadNewAd(Activity activity, ViewGroup parent, String adId, AdLoadListener adLoadListener) {
        mIFAd = new GMInterstitialFullAd(activity, adId);

        // Same pattern as the full-video path: a placeholder listener now, the caller's listener
        // when shown.
        mIFAd.setAdInterstitialFullListener(new FullscreenInterstitialShowListener(this, null));

        GMAdSlotInterstitialFull slot = new GMAdSlotInterstitialFull.Builder()
                .setOrientation(Constants.SCREEN_ORIENTATION)//必填参数，期望视频的播放方向：GMAdConstant.HORIZONTAL 或 GMAdConstant.VERTICAL
                .setBidNotify(true)
                .setUserID("demo_user")
                .build();

        mIFAd.loadAd(slot, new FullscreenInterstitialLoadCallback(this, adLoadListener));
    }

    @Override
    public void showAd(Activity activity, ViewGroup parent, String adId, AdShowListener adShowListener) {
        // Not a plain show: it loads a fresh ad and shows it when loaded, with no outside load
        // listener.
        loadAndShowAd(activity, adId, parent, null, adShowListener);
    }

    @Override
    public void loadAndShowAd(Activity activity, String adId, ViewGroup parent, AdLoadListener adLoadListener, AdShowListener adShowListener) {
        if (isFullscreenVideoAd == 0) {
            // FullscreenVideoAdLoadListener calls showAd on this object as soon as the load
            // succeeds, and reports a load error to the show listener as well.
            adLoadListener = new FullscreenVideoAdLoadListener(this, adLoadListener, activity, parent, adShowListener);
            //加载广告
            loadNewAd(activity, parent, adId, adLoadListener);
        } else {
            adLoadListener = new FullscreenVideoAdLoadListener(this, adLoadListener, activity, parent, adShowListener);
            //加载广告
            loadOldAd(activity, parent, adId, adLoadListener);
        }
    }

    @Override
    public void showAd(Activity activity, ViewGroup parent, AdShowListener adShowListener) {
        // If the activity or the chosen SDK object is null, or the activity is finishing or
        // destroyed, nothing is shown and no listener method is called.
        if (isFullscreenVideoAd == 0) {
            showNewAd(activity, parent, adShowListener);
        } else {
            showOldAd(activity, parent, adShowListener);
        }
    }

    public void showOldAd(Activity activity, ViewGroup parent, AdShowListener adShowListener) {
        if (null == activity) {
            return;
        }

        if (mTTAd != null) {
            mTTAd.setFullVideoAdListener(new FullscreenVideoShowListener(this, adShowListener));
            if (!activity.isFinishing() && !activity.isFinishing()
                    && !activity.isDestroyed()) {
                mTTAd.showFullAd(activity);
            }
        }
    }

    public void showNewAd(Activity activity, ViewGroup parent, AdShowListener adShowListener) {
        if (null == activity) {
            return;
        }

        if (mIFAd != null) {
            mIFAd.setAdInterstitialFullListener(new FullscreenInterstitialShowListener(this, adShowListener));
            if (!activity.isFinishing() && !activity.isFinishing()
                    && !activity.isDestroyed()) {
                mIFAd.showAd(activity);
            }
        }
    }

    @Override
    public boolean isLoaded() {
        // Also refreshes the static type, so a later show follows the format this check used.
        isFullscreenVideoAd = SPUtils.getInt("use_interstitial_type", 0);
        if (isFullscreenVideoAd == 0) {
            return mIFAd != null && mIFAd.isReady() && isLoaded.get();
        } else {
            return mTTAd != null && mTTAd.isReady() && isLoaded.get();
        }
    }

    @Override
    public void bindLoadListener(Activity activity, AdLoadListener adLoadListener) {
    }

    @Override
    public void bindShowListener(Activity activity, AdShowListener adShowListener) {
    }

    @Override
    public void bindDislikeListener(final Activity activity, final AdShowListener adShowListener) {
    }

    @Override
    public void destroy() {
        // Only drops the references; isLoaded and the stored type stay as they are.
        if (mTTAd != null) {
            mTTAd = null;
        }
        if (mIFAd != null) {
            mIFAd = null;
        }
    }

    public static void adEvent(String nameTag) {
        XlabHelper.onEventCustom(nameTag);
    }
}
