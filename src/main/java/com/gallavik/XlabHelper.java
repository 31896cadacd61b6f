package com.gallavik;

import com.gallavik.utils.LogUtils;

/**
 * Custom analytics events. No analytics SDK is part of this library, so they go to the log.
 */
public class XlabHelper {
    public static void onEventCustom(String name) {
        LogUtils.d("event " + name);
    }

    public static void onEventCustom(String name, String key, String value) {
        LogUtils.d("event " + name + " " + key + "=" + value);
    }
}
