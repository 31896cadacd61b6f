// Stand-in for the ad SDK's native express ad: its express view is a placeholder view whose close
// control goes to the dislike callback; render() answers onRenderSuccess on the main looper.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.StandIn;

public class GMNativeAd {
    private final int width;
    private final int height;
    private GMNativeExpressAdListener listener;
    private GMDislikeCallback dislikeCallback;
    private View expressView;

    GMNativeAd(Context context, int width, int height) {
        this.width = width;
        this.height = height;
        expressView = StandIn.adView(context, width, height, () -> {
            if (listener != null) {
                listener.onAdShow();
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClick();
            }
        }, () -> {
            // Calls onSelected directly, with no dislike dialog as in the SDK.
            if (dislikeCallback != null) {
                dislikeCallback.onSelected(0, "close");
            }
        });
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback dislikeCallback) {
        this.dislikeCallback = dislikeCallback;
    }

    public View getExpressView() {
        return expressView;
    }

    /**
     * Always answers onRenderSuccess with the constructed size; the SDK can report a render
     * failure.
     */
    public void render() {
        StandIn.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(width, height);
            }
        }, 0);
    }

    public void destroy() {
        if (expressView != null && expressView.getParent() != null) {
            ((ViewGroup) expressView.getParent()).removeView(expressView);
        }
        expressView = null;
        listener = null;
        dislikeCallback = null;
    }
}
