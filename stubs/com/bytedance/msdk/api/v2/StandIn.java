// Stand-in internals shared by the ad SDK's stand-in classes: answers on the main looper and the
// placeholder ad view (a solid block with the word "AD" and a small close control).
package com.bytedance.msdk.api.v2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;

import java.util.function.Consumer;

public final class StandIn {
    /** How long a full-screen ad plays before it completes and closes. */
    public static final long PLAY_TIME_MS = 1000;

    private StandIn() {
    }

    public static void post(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }

    /** A load succeeds for a non-blank ad unit id and fails for a blank one. */
    public static void load(String adUnitId, Runnable onLoaded, Consumer<AdError> onFailed) {
        post(() -> {
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                onFailed.accept(new AdError(AdError.ERROR_CODE_AD_UNIT_ID_BLANK, "ad unit id is blank"));
            } else {
                onLoaded.run();
            }
        }, 0);
    }

    public static boolean isLive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** The ad's view: shown fires when it is first attached to a window. */
    public static View adView(Context context, int width, int height,
                              Runnable onShow, Runnable onClick, Runnable onClose) {
        Context ctx = context != null ? context : GMMediationAdSdk.getContext();
        FrameLayout view = new FrameLayout(ctx);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView block = new TextView(ctx);
        block.setText("AD");
        block.setTextColor(Color.WHITE);
        block.setBackgroundColor(Color.rgb(30, 136, 229));
        block.setGravity(Gravity.CENTER);
        block.setPadding(48, 48, 48, 48);
        block.setOnClickListener(v -> onClick.run());
        view.addView(block, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(ctx);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setPadding(12, 4, 12, 4);
        close.setOnClickListener(v -> onClose.run());
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
