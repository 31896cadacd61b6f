/*
 * Keeps one static reference to the foreground activity. Lifecycle callbacks registered in init
 * set it, and Xlab.getActivity and getTopFragment read it. It is null before init, from the
 * current activity's pause until the next resume, and once that activity is destroyed.
 */
package com.gallavik.internal;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Bundle;

import java.util.List;

/**
 * Tracks the resumed activity, which the helpers show their ads on.
 */
public class ActivityLifecycleTracker {
    private static Activity currentActivity;

    /**
     * Call this once with the Application before anything reads the current activity. A second
     * call registers a second set of callbacks, which do the same work.
     */
    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The reference is set on resume rather than on create or start, so only an
                // activity in the foreground counts.
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // The identity check stops a pause of some other activity from clearing the
                // current one. For example, if B is current and A pauses, currentActivity stays B.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The same check on destroy, so a destroyed current activity is not kept
                // referenced here.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * The last fragment added to the current activity, or null.
     */
    public static Fragment getTopFragment() {
        if (currentActivity == null) {
            return null;
        }
        List<Fragment> fragments = currentActivity.getFragmentManager().getFragments();
        // Takes the list's last item; for example, [a, b] gives b, and an empty list gives null.
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }
}
