/*
 * Show callbacks for InterstitialAdHelper: they keep InterConfig's showing flag and show time
 * current and clear the helper's loaded flag when the ad appears. They set adCallBackFlag to 2
 * after close or reward and to 3 after an error, and only close schedules a reload after the
 * configured cooldown.
 */
package com.gallavik.ad;

import com.gallavik.XlabHelper;
import com.gallavik.backstage.jsondata.AdConfig;
import com.gallavik.backstage.jsondata.InterConfig;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

class InterShowListener implements AdShowListener {
    @Override
    public void onShown() {
        long showTime = System.currentTimeMillis();
        LogUtils.d("InterstitialAdHelper.show.success,ShownTime=" + showTime);
        // Cleared on show so the next showAd loads a new ad instead of reusing this one.
        InterstitialAdHelper.isLoaded.set(false);
        InterConfig.setIsShowing(true);
        InterConfig.setShowTime(showTime);
        XlabHelper.onEventCustom("AD_FULLSCREEN_13_SHOW_SUCCESS");
    }

    @Override
    public void onClose() {
        LogUtils.d("InterstitialAdHelper.show. close");
        InterConfig.setIsShowing(false);

        // The reload waits for AdConfig's cooldown, but the flag below is set at once.
        ThreadUtils.runOnUiThreadDelayed(() -> {
            InterstitialAdHelper.loadAd();
        }, AdConfig.getLoadAgainCD());
        InterstitialAdHelper.adCallBackFlag = 2;

    }

    @Override
    public void onRewarded() {
        LogUtils.d("InterstitialAdHelper.show. rewarded");
        InterConfig.setIsShowing(false);

        // A reward ends the show with no reload; the next showAd starts one.
        InterstitialAdHelper.adCallBackFlag = 2;
    }

    @Override
    public void onError(String e) {
        LogUtils.e("InterstitialAdHelper.show. error,e=" + e);
        // The ad is spent, so the next showAd loads again.
        InterstitialAdHelper.isLoaded.set(false);
        InterConfig.setIsShowing(false);

        XlabHelper.onEventCustom("AD_FULLSCREEN_14_SHOW_FAIL", "AD_PARA_MSG", e);
        // 3 marks a failed show, the same value the helper uses for a failed load or a blocked
        // show.
        InterstitialAdHelper.adCallBackFlag = 3;
    }


}
