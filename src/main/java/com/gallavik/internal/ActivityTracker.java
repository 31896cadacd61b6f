package com.gallavik.internal;

import android.app.Activity;
import android.content.Intent;

public class ActivityTracker {
    /**
     * Starts the named activity and finishes the current one.
     */
    public static void gotoGame(Activity activity, String name) {
        Intent intent = new Intent();
        intent.setClassName(activity, name);
        activity.startActivity(intent);
        activity.finish();
    }
}
