package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for the Google Mobile Ads SDK, an ad service this project cannot have here: only
 * the members AdvertManager and the game activity use. It has no advert unless a test makes one
 * available with RewardedAd.setAdvertAvailable.
 */
public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back at once; the SDK calls back when initialisation ends.
        listener.onInitializationComplete(new com.google.android.gms.ads.initialization.InitializationStatus() { });
    }
}
