package com.gallavik.ad;

import com.gallavik.XlabHelper;
import com.gallavik.backstage.jsondata.AdConfig;
import com.gallavik.backstage.jsondata.HalfInterConfig;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ThreadUtils;

/**
 * Show callbacks for the half-screen interstitial. They keep HalfInterConfig and the helper's own
 * flags in step.
 */
class HalfInterShowListener implements AdShowListener {
    @Override
    public void onShown() {
        long showTime = System.currentTimeMillis();
        LogUtils.d("HalfInterAdHelper.show. success,ShownTime=" + showTime);
        // Clearing this flag lets the next loadAd request a fresh ad.
        HalfInterstitialAdHelper.isLoaded.set(false);
        HalfInterConfig.setIsShowing(true);
        HalfInterConfig.setShowTime(showTime);
        // Both the config flag and the helper's isShowing are set; showAd refuses while either is
        // true, and every other callback clears both.
        HalfInterstitialAdHelper.isShowing = true;
        // The show time is also stored in preferences as a long under its own key.
        SPUtils.put("HITL_SHOW_TIME", System.currentTimeMillis());
        XlabHelper.onEventCustom("AD_HALFSCREEN_13_SHOW_SUCCESS");
    }

    @Override
    public void onClose() {
        LogUtils.d("HalfInterAdHelper.show. close");
        HalfInterConfig.setIsShowing(false);
        HalfInterstitialAdHelper.isShowing = false;

        // Reloads after the configured cooldown rather than at once.
        ThreadUtils.runOnUiThreadDelayed(() -> {
            HalfInterstitialAdHelper.loadAd();
        }, AdConfig.getLoadAgainCD());

    }

    @Override
    public void onRewarded() {
        LogUtils.d("HalfInterAdHelper.show. rewarded");
        HalfInterConfig.setIsShowing(false);
        HalfInterstitialAdHelper.isShowing = false;
    }

    @Override
    public void onError(String e) {
        LogUtils.e("HalfInterAdHelper.show. error,e=" + e);
        // An error clears the showing and loaded flags but does not start a reload; the next
        // showAd loads again.
        HalfInterstitialAdHelper.isLoaded.set(false);
        HalfInterConfig.setIsShowing(false);
        HalfInterstitialAdHelper.isShowing = false;

        XlabHelper.onEventCustom("AD_HALFSCREEN_14_SHOW_FAIL", "AD_PARA_MSG", e);
    }


}
