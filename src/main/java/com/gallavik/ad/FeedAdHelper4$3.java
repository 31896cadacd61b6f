package com.gallavik.ad;

import com.gallavik.backstage.jsondata.FeedBannerConfig;
import com.gallavik.utils.LogUtils;

import org.json.JSONObject;

class FeedAdHelper4$3 implements Runnable {
    final JSONObject jsonObject;
    final int gravity;
    final int horizontalMargin;
    final int verticalMargin;
    final int type;
    final String paras;
    final boolean isTry;

    FeedAdHelper4$3(JSONObject jsonObject, int gravity, int horizontalMargin, int verticalMargin, int type, String paras, boolean isTry) {
        this.jsonObject = jsonObject;
        this.gravity = gravity;
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
        this.type = type;
        this.paras = paras;
        this.isTry = isTry;
    }

    @Override
    public void run() {
        LogUtils.d("FeedBannerAdHelper.show ad,refresh " + FeedBannerConfig.getIsShowing());
        // A refresh acts only while the banner is still showing and the current config equals the
        // one this task was created with. Otherwise it does nothing. A loaded ad is shown again;
        // otherwise a new id is loaded, and its load shows it.
        if (FeedBannerConfig.getIsShowing() && FeedAdHelper4.mJSONObject.equals(this.jsonObject))
            if (FeedAdHelper4.isAdLoaded()) {
                LogUtils.d("FeedBannerAdHelper.show ad,refresh show");
                FeedAdHelper4.showAd(this.jsonObject, this.gravity, this.horizontalMargin, this.verticalMargin, this.type, this.paras, this.isTry);
            } else {
                LogUtils.d("FeedBannerAdHelper.show ad,refresh load");
                FeedAdHelper4.loadAd(true, false, this.jsonObject, this.gravity, this.horizontalMargin, this.verticalMargin, this.type, this.paras, true);
            }
    }
}
