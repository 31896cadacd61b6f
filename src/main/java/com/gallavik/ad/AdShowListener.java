/*
 * Receives a shown ad's events: shown, closed, reward earned, or an error message.
 */
package com.gallavik.ad;

public interface AdShowListener {
    void onShown();

    void onClose();

    void onRewarded();

    void onError(String error);
}
