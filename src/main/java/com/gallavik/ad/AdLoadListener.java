/*
 * Receives a load's outcome: loaded, timed out, or failed with a message.
 */
package com.gallavik.ad;

public interface AdLoadListener {
    void onLoaded();

    void onTimeout();

    void onError(String error);
}
