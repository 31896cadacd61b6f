/*
 * Receives show results for the first banner slot, updating BannerAdHelper's flags and sending
 * analytics events; onClose writes the close time and count that bannerCanShow reads.
 */
package com.gallavik.ad;

import com.gallavik.XlabHelper;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;

class BannerAdHelperShowListener implements AdShowListener {
  @Override
  public void onShown() {
    LogUtils.d("BannerAdHelper.show.success");
    // Clearing the loaded flag makes the next showAd start a new load; setting AdIsOver stops the
    // watchdog.
    BannerAdHelper.isLoaded.set(false);
    BannerAdHelper.AdIsOver = true;
    XlabHelper.onEventCustom("AD_BANNER_13_SHOW_SUCCESS");
  }

  @Override
  public void onClose() {
    LogUtils.d("BannerAdHelper.show.close");
    // hideAd runs before the preferences are written and schedules a reload after the configured
    // delay.
    BannerAdHelper.hideAd();
    SPUtils.put("BANNER_SHOW_TIME",
        System.currentTimeMillis());
    SPUtils.put("banner_close_count",
        SPUtils.getInt("banner_close_count", 0) + 1);
  }

  @Override
  public void onRewarded() {
    LogUtils.d("BannerAdHelper.show.rewarded");
  }

  @Override
  public void onError(String error) {
    LogUtils.e("BannerAdHelper.show.error,e=" + error);
    // The watchdog is stopped, so a failed show is reported rather than retried.
    BannerAdHelper.AdIsOver = true;
    XlabHelper.onEventCustom("AD_BANNER_14_SHOW_FAIL",
        "AD_PARA_MSG", error);
  }
}
