/*
 * Receives show results from the NativeAd that NativeAdHelper shows and writes them back into the
 * helper's static fields and NativeConfig. Every callback sets isCallBack, which stops
 * checkShowTimeout from reporting a timeout, and clears isLoaded. A successful show marks the ad
 * as showing and may hide other ads. A close calls hideAd, which also reloads later; an error
 * hides the ad without a reload.
 */
package com.gallavik.ad;

import com.gallavik.XlabHelper;
import com.gallavik.backstage.jsondata.NativeConfig;
import com.gallavik.utils.LogUtils;

class NativeAdHelperShowListener implements AdShowListener {
    @Override
    public void onShown() {
        long ShownTime = System.currentTimeMillis();
        LogUtils.d("NativeAdHelper.show.success,ShownTime=" + ShownTime);
        NativeAdHelper.isCallBack = true;
        NativeAdHelper.isLoaded.set(false);
        NativeConfig.setIsShowing(true);
        NativeConfig.setShowTime(ShownTime);
        // Re-enables the one-time "not loaded" event in NativeAdHelper.showAd for the next failed
        // show.
        NativeAdHelper.isFirstError = true;
        NativeAdHelper.lastMsg = "";
        XlabHelper.onEventCustom("AD_NATIVE_13_SHOW_SUCCESS");
        NativeAdHelper.hideOtherAd();
    }

    @Override
    public void onClose() {
        LogUtils.d("NativeAdHelper.show.close");
        NativeAdHelper.isCallBack = true;
        NativeAdHelper.isLoaded.set(false);
        //点击关闭按钮
        NativeAdHelper.hideAd();
        NativeConfig.setIsShowing(false);
        NativeAdHelper.showOtherAd();
    }

    @Override
    public void onRewarded() {
        LogUtils.d("NativeAdHelper.show.rewarded");
        NativeAdHelper.isCallBack = true;
        NativeAdHelper.isLoaded.set(false);
        NativeConfig.setIsShowing(false);
        NativeAdHelper.showOtherAd();
    }

    @Override
    public void onError(String e) {
        LogUtils.e("NativeAdHelper.show.error,e=" + e);
        NativeAdHelper.isCallBack = true;
        NativeAdHelper.isLoaded.set(false);
        NativeConfig.setIsShowing(false);
        NativeAdHelper.lastMsg = e;
        XlabHelper.onEventCustom("AD_NATIVE_14_SHOW_FAIL", "AD_PARA_MSG", NativeAdHelper.lastMsg);
        NativeAdHelper.hideAd(false);
    }


}
