/*
 * Plays one session under Robolectric: the game activity is built and resumed, then
 * InterstitialAdHelper, HalfInterstitialAdHelper and a RewardVideoAd are asked to show in turn.
 * Between steps the main looper's clock is moved forward, so that work the ad code schedules can
 * run and be printed. The Application named in @Config runs Xlab.init before the test body, and
 * the helpers depend on that.
 */
package com.gallavik.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gallavik.ad.AdShowListener;
import com.gallavik.ad.HalfInterstitialAdHelper;
import com.gallavik.ad.InterstitialAdHelper;
import com.gallavik.ad.RewardVideoAd;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The host's part, run under Robolectric: the game's Application starts the library, the Unity
 * activity stand-in is the game screen, and the game's scripts call the helpers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class GameExample {

    /**
     * Moves the main looper's clock forward by ms and runs every task due within that time.
     * Without this call, ad work posted or delayed to the main thread would not run during the
     * test.
     */
    private static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playTheGame() {
        // setup() takes the activity through create, start and resume. That lets
        // ActivityLifecycleTracker record it as the current activity the helpers show on.
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

        // Time passes in two steps, 100 ms and then 2000 ms, so the static adCallBackFlag can be
        // read after a short wait and again after a long one.
        InterstitialAdHelper.showAd(false);
        play(100);
        System.out.println("interstitial shown, adCallBackFlag=" + InterstitialAdHelper.adCallBackFlag);
        play(2000);
        System.out.println("interstitial closed, adCallBackFlag=" + InterstitialAdHelper.adCallBackFlag);

        HalfInterstitialAdHelper.showAd(false);
        play(100);
        System.out.println("half-screen interstitial shown");
        play(2000);
        System.out.println("half-screen interstitial closed");

        RewardVideoAd reward = new RewardVideoAd();
        // Passes a null parent and takes the ad unit id from Config under AS_AD_ID_REWARD_VIDEO.
        reward.showAd(game, null, com.gallavik.Config.getId("AS_AD_ID_REWARD_VIDEO"), new AdShowListener() {
            @Override
            public void onShown() {
                System.out.println("reward video shown");
            }

            @Override
            public void onClose() {
                System.out.println("reward video closed");
            }

            @Override
            public void onRewarded() {
                System.out.println("reward video rewarded: give the player the prize");
            }

            @Override
            public void onError(String error) {
                System.out.println("reward video error: " + error);
            }
        });
        // Gives any listener callback that the ad delivers on the main looper within 2000 ms the
        // chance to run before the test ends.
        play(2000);
    }
}
