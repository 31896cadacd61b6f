package com.gallavik.utils;

import android.graphics.Rect;
import android.view.View;

public class ViewUtils {
    /**
     * True when the view is not shown or only part of it is visible on screen.
     */
    public static boolean isViewCovered(View view) {
        Rect rect = new Rect();
        return !view.isShown() || !view.getGlobalVisibleRect(rect)
                || rect.width() < view.getWidth() || rect.height() < view.getHeight();
    }
}
