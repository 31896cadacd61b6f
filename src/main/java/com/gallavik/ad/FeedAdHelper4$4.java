package com.gallavik.ad;

import com.gallavik.XlabHelper;
import com.gallavik.backstage.jsondata.FeedBannerConfig;
import com.gallavik.backstage.uploadPlatform;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;

import org.json.JSONObject;

/**
 * Every callback clears isLoaded, so a shown ad is not reported ready again. Each also sets
 * isCallBack, which stops the pending show timeout from logging a failure.
 */
class FeedAdHelper4$4 implements AdShowListener {
    final int gravity;
    final int type;
    final int horizontalMargin;
    final int verticalMargin;
    final String paras;
    final JSONObject jsonObject;

    FeedAdHelper4$4(int gravity, int type, int horizontalMargin, int verticalMargin, String paras, JSONObject jsonObject) {
        this.gravity = gravity;
        this.type = type;
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
        this.paras = paras;
        this.jsonObject = jsonObject;
    }

    @Override
    public void onShown() {
        LogUtils.d("FeedBannerAdHelper.show.onShown");
        FeedAdHelper4.isLoaded.set(false);
        FeedAdHelper4.isCallBack = true;
        FeedBannerConfig.setShowTime(System.currentTimeMillis());
        FeedBannerConfig.setIsShowing(true);
        FeedAdHelper4.otherShowing(this.gravity);
        XlabHelper.onEventCustom("AD_FEED_BANNER_03_SHOW_SUCCESS");
        // Only spot shows record FEED_SHOW_TIME; timer and refresh shows leave it unchanged.
        if (this.type == FeedAdHelper4.TYPE_SPOT) {
            SPUtils.put("FEED_SHOW_TIME", System.currentTimeMillis());
        }
        FeedAdHelper4.hideOtherAd();
    }

    @Override
    public void onClose() {
        LogUtils.d("FeedBannerAdHelper.show.onClose");
        FeedAdHelper4.isLoaded.set(false);
        FeedAdHelper4.isCallBack = true;
        FeedBannerConfig.setIsShowing(false);
        // hideAd() also schedules a fresh load after the load-again cooldown.
        FeedAdHelper4.hideAd();
    }

    @Override
    public void onRewarded() {
        LogUtils.d("FeedBannerAdHelper.show.onRewarded");
        FeedAdHelper4.isLoaded.set(false);
        FeedAdHelper4.isCallBack = true;
        // A reward keeps the banner marked as showing.
        FeedBannerConfig.setIsShowing(true);
    }

    @Override
    public void onError(String message) {
        LogUtils.e("FeedBannerAdHelper.show.onError" + message);
        FeedAdHelper4.isLoaded.set(false);
        FeedAdHelper4.isCallBack = true;
        FeedBannerConfig.setIsShowing(false);
        uploadPlatform.uploadAdData("FeedBanner", "Show error", message);
        XlabHelper.onEventCustom("AD_FEED_BANNER_14_SHOW_FAIL", "AD_PARA_MSG", message);
        // When the message contains this text, a load with a new id is started and shown when
        // ready. Any other error goes to tryShowAgain, which retries only if isNeedTryShowAgain is
        // set. message must not be null here.
        if (message.contains("need load and show ad")) {
            FeedAdHelper4.loadAd(true, true, this.gravity, this.horizontalMargin, this.verticalMargin, this.type, this.paras);
        } else {
            FeedAdHelper4.tryShowAgain(this.jsonObject, FeedAdHelper4.isNeedTryShowAgain, message, this.gravity, this.horizontalMargin, this.verticalMargin, this.type, this.paras, true);
        }
    }
}
