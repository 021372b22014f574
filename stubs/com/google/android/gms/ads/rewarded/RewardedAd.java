package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Stand-in for the Google Mobile Ads SDK, an ad service this project cannot have here: only
 * the members AdvertManager and the game activity use. It has no advert unless a test makes one
 * available with RewardedAd.setAdvertAvailable.
 * A shown advert plays at once and grants its reward.
 */
public class RewardedAd {

    private static boolean advertAvailable = false;

    /** For tests only: whether the next load finds an advert. */
    public static void setAdvertAvailable(boolean available) {
        advertAvailable = available;
    }

    /**
     * Answers at once from the flag; the SDK loads and calls back later.
     */
    public static void load(Context context, String adUnitId, RewardedAdLoadCallback callback) {
        if (advertAvailable) {
            callback.onAdLoaded(new RewardedAd());
        } else {
            callback.onAdFailedToLoad("No fill");
        }
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        listener.onUserEarnedReward(new RewardItem() { });
    }
}
