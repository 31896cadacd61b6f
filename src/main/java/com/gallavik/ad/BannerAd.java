/*
 * Wraps one GMBannerAd from the ad SDK so callers can load a 320 by 50 dp banner and later place
 * its view in a parent layout. loadAd creates the SDK ad and hands the result to
 * BannerAdLoadCallback, which stores the banner view in bannerAdTemp and sets isLoaded. showAd
 * then binds the show and dislike callbacks and adds that view to the parent. loadAndShowAd chains
 * both steps through BannerAdLoadListener. A close from either callback runs destroy, which
 * empties the parent and drops the SDK ad, so each instance serves one banner.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SizeUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class BannerAd implements Ad {
  /**
   * Null before loadAd and after destroy; the bind methods call it directly, so they need a prior
   * loadAd.
   */
  GMBannerAd mTTAd;
  /**
   * Set true by BannerAdLoadCallback once the SDK reports a load and reset on onAdShow, so a
   * loaded banner answers isLoaded() as true only until it is shown.
   */
  final AtomicBoolean isLoaded = new AtomicBoolean();
  /**
   * Remembered by showAd so destroy can empty the container the banner view went into.
   */
  private ViewGroup mParent;
  private static final String TAG = "BannerAd.";
  View bannerAdTemp;// 获取运营位的view

  private void loadAdTask(Activity activity, ViewGroup parent, String adUnitId,
      AdLoadListener adLoadListener) {
    loadAd(activity, parent, adUnitId, adLoadListener);
  }

  /**
   * Shared close path for the dislike callback: tears the banner down first, then tells the
   * caller; the view argument is not read.
   */
  private void onCloseClick(AdShowListener showListener, View view) {
    destroy();
    if (showListener != null) {
      showListener.onClose();
    }
  }

  @Override
  public void loadAndShowAd(Activity activity, String adUnitId, ViewGroup parent,
      AdLoadListener adLoadListener, AdShowListener adShowListener) {
    // The wrapping listener forwards load events to adLoadListener and, on success, calls showAd
    // with this parent and adShowListener.
    loadAdTask(activity, parent, adUnitId,
        new BannerAdLoadListener(this, adLoadListener, activity, parent, adShowListener));
  }

  @Override
  public void loadAd(Activity activity, ViewGroup parent, String adUnitId,
      AdLoadListener adLoadListener) {
    mTTAd = new GMBannerAd(activity, adUnitId);
    // The slot asks for 320 by 50 dp, converted to pixels.
    GMAdSlotBanner slot = new GMAdSlotBanner.Builder()
        .setImageAdSize(SizeUtils.dp2px(320), SizeUtils.dp2px(50))
        .build();
    mTTAd.loadAd(slot, new BannerAdLoadCallback(this, adLoadListener));
  }

  @Override
  public void showAd(Activity activity, ViewGroup parent,
      AdShowListener showListener) {
    // Refuses before a successful load, after the banner has shown once, or after destroy, since
    // isLoaded() checks both mTTAd and the flag.
    if (!isLoaded()) {
      if (showListener != null) {
        showListener.onError("not load");
      }
      return;
    }
    // Stored before the view is added so a later close or dislike can remove it.
    mParent = parent;
    bindShowListener(activity, showListener);
    bindDislikeListener(activity, showListener);
    parent.addView(bannerAdTemp);
  }

  @Override
  public void showAd(Activity activity, ViewGroup parent, String adUnitId,
      AdShowListener adShowListener) {
    // Starts a fresh load with no load listener; the banner is shown as soon as it loads.
    loadAndShowAd(activity, adUnitId, parent, null, adShowListener);
  }

  @Override
  public boolean isLoaded() {
    return mTTAd != null && isLoaded.get();
  }

  @Override
  public void bindLoadListener(Activity activity,
      AdLoadListener adLoadListener) {

  }

  @Override
  public void bindDislikeListener(Activity activity,
      AdShowListener adShowListener) {
    mTTAd.setDislikeCallback(activity, new GMDislikeCallback() {
      @Override
      public void onSelected(int position, String value) {
        LogUtils.d(TAG + "onSelected");
        // Choosing a dislike option closes the banner the same way as a close from the SDK;
        // cancel, refuse and show only log.
        onCloseClick(adShowListener, bannerAdTemp);
      }

      @Override
      public void onCancel() {
        LogUtils.d(TAG + "onCancel");
      }

      @Override
      public void onRefuse() {
        LogUtils.d(TAG + "onRefuse");
      }

      @Override
      public void onShow() {
        LogUtils.d(TAG + "onShow");
      }
    });
  }

  @Override
  public void bindShowListener(Activity activity, AdShowListener adShowListener) {
    // An exception while registering is only logged, leaving the banner without show callbacks.
    try {
      mTTAd.setAdBannerListener(new GMBannerAdListener() {
        
        @Override
        public void onAdOpened() {
          LogUtils.d(TAG + "onAdOpened");
        }
        
        @Override
        public void onAdLeftApplication() {
          LogUtils.d(TAG + "onAdLeftApplication");
        }
        
        @Override
        public void onAdClosed() {
          LogUtils.d(TAG + "onAdClosed");
          destroy();
          if (adShowListener != null) {
            adShowListener.onClose();
          }
        }
        
        @Override
        public void onAdClicked() {
          LogUtils.d(TAG + "onAdClicked");
        }
        
        @Override
        public void onAdShow() {
          LogUtils.d(TAG + "onAdShow");
          // Clearing the flag here makes a second showAd on this instance report "not load".
          isLoaded.set(false);
          if (adShowListener != null) {
            adShowListener.onShown();
          }
        }
        
        @Override
        public void onAdShowFail(AdError adError) {
          LogUtils.e(TAG + "onAdShowFail adError: " + adError);
          if (adShowListener != null) {
            // The SDK error's message becomes the show error; the banner is not destroyed.
            adShowListener.onError(adError.message);
          }
        }
      });
    } catch (Exception e) {
      LogUtils.d(TAG + "bindShowListener error,e=" + e);
    }
  }

  @Override
  public void destroy() {
    LogUtils.d(TAG + "destroy");
    // Removes every child of the stored parent, not just the banner view.
    if (mParent != null) {
      mParent.removeAllViews();
    }
    if (mTTAd != null) {
      mTTAd.destroy();
      // Nulling the reference makes isLoaded() false even though the flag itself is not reset.
      mTTAd = null;
    }
  }
}
