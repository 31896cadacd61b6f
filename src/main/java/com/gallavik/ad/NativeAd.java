/*
 * Wraps one native express ad from the mediation SDK behind the Ad interface. loadAd requests a
 * slot as wide as the screen, and also as tall when fullScreen is set. NativeAdLoadCallback stores
 * the first returned ad in mTTAd and sets isLoaded. showAd needs that loaded state: it records the
 * parent, attaches the show and dislike listeners, and calls render. On render success, a wrapper
 * view holding the express view is placed into the parent. A click or a dislike choice destroys
 * the ad and reports onClose, and destroy drops mTTAd so isLoaded() turns false.
 */
package com.gallavik.ad;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.gallavik.R;
import com.gallavik.utils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class NativeAd implements Ad {
    private static final String TAG = "NativeAd";

    /**
     * Package-private so NativeAdLoadCallback can assign it; null until a load succeeds and null
     * again after destroy.
     */
    GMNativeAd mTTAd;
    private ViewGroup mParent;

    /**
     * Set by NativeAdLoadCallback on a successful load and cleared on onAdShow, so an instance
     * counts as loaded only until it has been shown once.
     */
    final AtomicBoolean isLoaded = new AtomicBoolean();
    /**
     * Set by FeedAd for the splash: asks for an ad the size of the screen.
     */
    boolean fullScreen;

    @Override
    public void loadAd(Activity activity, ViewGroup parent, String placementId, AdLoadListener adLoadListener) {
        // The height is 0 unless fullScreen is set; e.g. on a 1080x2340 screen the slot asks for
        // 1080x0, or 1080x2340 when fullScreen is set.
        GMAdSlotNative slot = new GMAdSlotNative.Builder()
                .setImageAdSize(AdUtils.getScreenWidth(), fullScreen ? AdUtils.getScreenHeight() : 0)
                .build();
        new GMUnifiedNativeAd(activity, placementId).loadAd(slot, new NativeAdLoadCallback(this, adLoadListener));
    }

    @Override
    public void loadAndShowAd(Activity activity, String placementId, ViewGroup parent, AdLoadListener adLoadListener, AdShowListener adShowListener) {
        // loadAd itself does not use parent; it is captured here so the wrapped onLoaded can hand
        // it to showAd.
        loadAd(activity, parent, placementId, new AdLoadListener() {
            @Override
            public void onLoaded() {
                if (adLoadListener != null) {
                    adLoadListener.onLoaded();
                }
                // The show runs after the caller's onLoaded, so a caller that destroys the ad
                // inside onLoaded makes showAd report "not load".
                showAd(activity, parent, adShowListener);
            }

            @Override
            public void onTimeout() {
                if (adLoadListener != null) {
                    adLoadListener.onTimeout();
                }
            }

            @Override
            public void onError(String error) {
                if (adLoadListener != null) {
                    adLoadListener.onError(error);
                }
                // A failed load is the show's error too.
                if (adShowListener != null) {
                    adShowListener.onError(error);
                }
            }
        });
    }

    @Override
    public void showAd(Activity activity, ViewGroup parent, AdShowListener adShowListener) {
        // Without a loaded ad the failure goes to the show listener instead of calling render on a
        // missing ad.
        if (!isLoaded()) {
            if (adShowListener != null) {
                adShowListener.onError("not load");
            }
            return;
        }
        // Stored before render because onRenderSuccess reads mParent later, when the render
        // finishes.
        mParent = parent;
        bindShowListener(activity, adShowListener);
        bindDislikeListener(activity, adShowListener);
        // Both listeners are attached before render, because render outcomes arrive only through
        // them.
        mTTAd.render();
    }

    @Override
    public void showAd(Activity activity, ViewGroup parent, String placementId, AdShowListener adShowListener) {
        // No load listener is passed, so a failed load reaches the caller only as
        // adShowListener.onError.
        loadAndShowAd(activity, placementId, parent, null, adShowListener);
    }

    @Override
    public boolean isLoaded() {
        // isLoaded is not cleared by destroy, so the null check on mTTAd is what makes a destroyed
        // ad report false.
        return mTTAd != null && isLoaded.get();
    }


    @Override
    public void bindLoadListener(Activity activity, AdLoadListener adLoadListener) {
    }


    @Override
    public void bindShowListener(Activity activity, AdShowListener adShowListener) {
        mTTAd.setNativeAdListener(new GMNativeExpressAdListener() {
            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Only the message is passed to the caller; the code is logged.
                LogUtils.e("NativeAd onRenderFail msg: " + msg + ", code: " + code);
                if (adShowListener != null) {
                    adShowListener.onError(msg);
                }
            }

            @Override
            public void onRenderSuccess(float width, float height) {
                LogUtils.d("NativeAd onRenderSuccess");
                // Nothing is added to a finishing or destroyed activity, and in that case no
                // callback reports the missed show.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    if (mParent != null && mTTAd.getExpressView() != null) {
                        // AdUtils.getNativeView supplies the wrapper layout, which must contain
                        // R.id.fl_ad_container to receive the express view.
                        View view = AdUtils.getNativeView(TAG, activity, mParent, adShowListener);
                        LogUtils.d("NativeAdinflate=" + view);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER;
                        view.setLayoutParams(layoutParams);
                        mTTAd.getExpressView().setBackgroundColor(Color.WHITE);
                        FrameLayout flAdContainer = view.findViewById(R.id.fl_ad_container);
                        flAdContainer.addView(mTTAd.getExpressView());
                        // The parent is cleared first so it holds only this wrapper, replacing any
                        // earlier ad view.
                        mParent.removeAllViews();
                        mParent.addView(view);
                    }
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.d("NativeAd onAdClick");
                // A click ends the show: the ad is torn down and the caller gets onClose.
                destroy();
                if (adShowListener != null) {
                    adShowListener.onClose();
                }
            }

            @Override
            public void onAdShow() {
                LogUtils.d("NativeAd onAdShow");
                // Clearing the flag here makes isLoaded() false once the ad is on screen, so the
                // same instance cannot be shown again.
                isLoaded.set(false);
                if (adShowListener != null) {
                    adShowListener.onShown();
                }
            }
        });
    }

    @Override
    public void bindDislikeListener(Activity activity, AdShowListener adShowListener) {
        mTTAd.setDislikeCallback(activity, new GMDislikeCallback() {
            @Override
            public void onSelected(int position, String value) {
                LogUtils.d("NativeAd onSelected");
                // Choosing a dislike reason closes the ad the same way a click does; the cancel,
                // refuse and show callbacks only log.
                destroy();
                if (adShowListener != null) {
                    adShowListener.onClose();
                }
            }

            @Override
            public void onCancel() {
                LogUtils.d("NativeAd onCancel");
            }

            @Override
            public void onRefuse() {
                LogUtils.d("NativeAd onRefuse");
            }

            @Override
            public void onShow() {
                LogUtils.d("NativeAd onShow");
            }
        });
    }


    @Override
    public void destroy() {
        // Removes what the ad put into the parent; mParent itself keeps its reference.
        if (mParent != null) {
            mParent.removeAllViews();
        }
        if (mTTAd != null) {
            mTTAd.destroy();
            // With mTTAd null, isLoaded() is false and showAd rejects calls until a new load
            // assigns an ad.
            mTTAd = null;
        }
    }
}
