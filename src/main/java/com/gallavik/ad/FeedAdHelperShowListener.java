/*
 * Turns FeedAdHelper's show events into state changes: it updates FeedAdHelper's loaded and
 * showing flags, records custom events, stores the spot show time, and hides FeedAdHelper5's other
 * ad on show and restores it on close.
 */
package com.gallavik.ad;

import com.gallavik.XlabHelper;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;

class FeedAdHelperShowListener implements AdShowListener {

  final int type;

  FeedAdHelperShowListener(int type) {
    this.type = type;
  }

  @Override
  public void onShown() {
    LogUtils.d("FeedAdHelper.show.onShown");
    // Clearing this makes FeedAdHelper.isAdLoaded false, so the next showAd loads again.
    FeedAdHelper.isLoaded.set(false);
    FeedAdHelper.isShowing = true;
    FeedAdHelper.insertIsShowing = true;

    XlabHelper.onEventCustom("AD_FEED_SHOW_SUCCESS");

    if (type == FeedAdHelper.TYPE_SPOT) {
      //插屏展示时间
      SPUtils.put("FEED_SHOW_TIME", System.currentTimeMillis());
    }

    FeedAdHelper5.hideOtherAd();
  }

  @Override
  public void onClose() {
    LogUtils.d("FeedAdHelper.show.onClose");
    FeedAdHelper.isShowing = false;
    FeedAdHelper.insertIsShowing = false;
    // hideAd() also destroys the ad and schedules an automatic reload.
    FeedAdHelper.hideAd();

    FeedAdHelper5.showOtherAd();
  }

  @Override
  public void onRewarded() {
    LogUtils.d("FeedAdHelper.show.onRewarded");
    // Clears the flags without destroying the ad; cleanup waits for onClose or hideAd.
    FeedAdHelper.isShowing = false;
    FeedAdHelper.insertIsShowing = false;
  }

  @Override
  public void onError(String info) {
    LogUtils.e("FeedAdHelper.show.onError" + info);
    // isLoaded is not touched here, but FeedAd's one-shot flag is already used up, so the next
    // showAd loads a new ad.
    FeedAdHelper.isShowing = false;
    FeedAdHelper.insertIsShowing = false;
    XlabHelper.onEventCustom("AD_FEED_SHOW_FAIL", "AD_PARA_MSG", info);
  }
}
