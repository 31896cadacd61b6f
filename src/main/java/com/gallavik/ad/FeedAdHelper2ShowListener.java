/*
 * Turns FeedAdHelper2's show events into state changes: it updates FeedAdHelper2's flags and the
 * shared FeedAdHelper.insertIsShowing, records custom events, and hides or restores
 * FeedAdHelper5's other ad around the display.
 */
package com.gallavik.ad;

import com.gallavik.XlabHelper;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;

class FeedAdHelper2ShowListener implements AdShowListener {

  final int type;

  FeedAdHelper2ShowListener(int type) {
    this.type = type;
  }

  @Override
  public void onShown() {
    LogUtils.d("FeedAdHelper2.show.onShown");
    // Clearing this makes isAdLoaded false, so the next showAd starts a new load instead of
    // reusing the shown ad.
    FeedAdHelper2.isLoaded.set(false);
    FeedAdHelper2.isShowing = true;
    FeedAdHelper.insertIsShowing = true;

    XlabHelper.onEventCustom("AD_FEED2_SHOW_SUCCESS");

    // Only spot shows record the time; timer and refresh shows leave the stored value unchanged.
    if (type == FeedAdHelper.TYPE_SPOT) {
      //插屏展示时间
      SPUtils.put("FEED_SHOW_TIME", System.currentTimeMillis());
    }

    FeedAdHelper5.hideOtherAd();
  }

  @Override
  public void onClose() {
    LogUtils.d("FeedAdHelper2.show.onClose");
    FeedAdHelper2.isShowing = false;
    FeedAdHelper.insertIsShowing = false;
    // hideAd() destroys the ad and schedules an automatic reload.
    FeedAdHelper2.hideAd();

    FeedAdHelper5.showOtherAd();
  }

  @Override
  public void onRewarded() {
    LogUtils.d("FeedAdHelper2.show.onRewarded");
    // Clears the flags without destroying the ad; the ad stays until onClose or hideAd.
    FeedAdHelper2.isShowing = false;
    FeedAdHelper.insertIsShowing = false;
  }

  @Override
  public void onError(String info) {
    LogUtils.e("FeedAdHelper2.show.onError" + info);
    // isLoaded is left as is, but FeedAd's own flag was already used up by the show, so the next
    // showAd still loads again.
    FeedAdHelper2.isShowing = false;
    FeedAdHelper.insertIsShowing = false;
    XlabHelper.onEventCustom("AD_FEED2_SHOW_FAIL", "AD_PARA_MSG", info);
  }
}
