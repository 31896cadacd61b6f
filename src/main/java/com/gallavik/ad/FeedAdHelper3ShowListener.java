/*
 * Turns FeedAdHelper3's show events into state changes: it clears the slot's loaded flag, decides
 * whether the slot counts as showing, records custom events, stores the spot show time and hides
 * the slot on close.
 */
package com.gallavik.ad;

import com.gallavik.XlabHelper;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;

class FeedAdHelper3ShowListener implements AdShowListener {

  final int gravity;
  final int type;

  FeedAdHelper3ShowListener(int gravity, int type) {
    this.gravity = gravity;
    this.type = type;
  }

  @Override
  public void onShown() {
    LogUtils.d("FeedAdHelper3.show.onShown");
    FeedAdHelper3.isLoaded.set(false);
    // Leaving isShowing false lets a later FeedAdHelper3.showAd pass its showing check while this
    // ad is still on screen.
    if (gravity == 101 && FeedAdHelper3.iMore == 1) {
      // with gravity 101 and iMore set, the ad is not counted as showing
      FeedAdHelper3.isShowing = false;
    } else {
      FeedAdHelper3.isShowing = true;
    }

    XlabHelper.onEventCustom("AD_FEED_SQUARE_13_SHOW_SUCCESS");

    // Only spot shows record the time in the stored value.
    if (type == FeedAdHelper3.TYPE_SPOT) {
      //插屏展示时间
      SPUtils.put("FEED_SHOW_TIME", System.currentTimeMillis());
    }
  }

  @Override
  public void onClose() {
    LogUtils.d("FeedAdHelper3.show.onClose");
    FeedAdHelper3.isShowing = false;
    // hideAd destroys the ad, detaches the container and schedules a reload.
    FeedAdHelper3.hideAd();
  }

  @Override
  public void onRewarded() {
    LogUtils.d("FeedAdHelper3.show.onRewarded");
    FeedAdHelper3.isShowing = false;
  }

  @Override
  public void onError(String info) {
    LogUtils.e("FeedAdHelper3.show.onError " + info);
    // With the flag cleared, FeedAdHelper3.showAd sends later requests to FeedAdHelper4 or
    // FeedAdHelper5 until a new load succeeds.
    FeedAdHelper3.isLoaded.set(false);
    FeedAdHelper3.isShowing = false;
    XlabHelper.onEventCustom("AD_FEED_SQUARE_14_SHOW_FAIL", "AD_PARA_MSG", info);
  }
}
