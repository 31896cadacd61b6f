/*
 * Receives show results for the second banner slot and feeds them into BannerAdHelper2's static
 * flags and stored preferences.
 */
package com.gallavik.ad;

import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;

class BannerAdHelper2ShowListener implements AdShowListener {
  @Override
  public void onShown() {
    LogUtils.d("BannerAdHelper2show.success");
    // Stops the watchdog and clears the loaded flag so the next show loads a new banner.
    BannerAdHelper2.AdIsOver = true;
    BannerAdHelper2.isLoaded.set(false);
  }

  @Override
  public void onClose() {
    LogUtils.d("BannerAdHelper2show.close");
    // Records the close time and a running close count under the second slot's own keys; hideAd
    // then destroys the banner and schedules a reload.
    SPUtils.put("BANNER2_SHOW_TIME",
        System.currentTimeMillis());
    BannerAdHelper2.hideAd();
    SPUtils.put("banner2_close_count",
        SPUtils.getInt("banner2_close_count", 0) + 1);
  }

  @Override
  public void onRewarded() {
    LogUtils.d("BannerAdHelper2show.rewarded");
  }

  @Override
  public void onError(String error) {
    LogUtils.e("BannerAdHelper2show.error,e=" + error);
    // Ending the watchdog here means a failed show is not retried.
    BannerAdHelper2.AdIsOver = true;
  }
}
