package com.gallavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.gallavik.ad.AdShowListener;
import com.unity3d.player.UnityPlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

/** What the host does in the tests: the game screen, time passing, the events seen. */
public final class Host {
    private Host() {
    }

    public static ActivityController<UnityPlayerActivity> game() {
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    /** Lets ms of main-looper time pass, running what falls due. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Launches the activity that the code last started, as the system would. */
    public static ActivityController<Activity> launchStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static String nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** How often the custom event was reported, with its key=value when given. */
    public static int events(String event) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Xlab")) {
            if (item.msg.equals("event " + event) || item.msg.startsWith("event " + event + " ")) {
                n++;
            }
        }
        return n;
    }

    /** A show listener that writes its calls down: shown, close, rewarded, or the error. */
    public static AdShowListener recorder(List<String> calls) {
        return new AdShowListener() {
            @Override
            public void onShown() {
                calls.add("shown");
            }

            @Override
            public void onClose() {
                calls.add("close");
            }

            @Override
            public void onRewarded() {
                calls.add("rewarded");
            }

            @Override
            public void onError(String error) {
                calls.add(error);
            }
        };
    }

    /** How many log lines hold the fragment. */
    public static int logged(String fragment) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Xlab")) {
            if (item.msg.contains(fragment)) {
                n++;
            }
        }
        return n;
    }

    /** The stand-in's placeholder ad view under root: its "AD" block and close control. */
    public static View adBlock(View root) {
        return find(root, "AD");
    }

    public static View closeControl(View root) {
        return find(root, "X");
    }

    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView
                && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
