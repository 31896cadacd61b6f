/*
 * Reports an ad event as a custom event, with the type as the key and the message as the value.
 */
package com.gallavik.backstage;

import com.gallavik.XlabHelper;

public class uploadPlatform {
    public static void uploadAdData(String event, String type, String msg) {
        XlabHelper.onEventCustom(event, type, msg);
    }
}
