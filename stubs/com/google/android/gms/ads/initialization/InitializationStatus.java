package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads SDK, an ad service this project cannot have here: only
 * the members AdvertManager and the game activity use. It has no advert unless a test makes one
 * available with RewardedAd.setAdvertAvailable.
 */
public interface InitializationStatus {
}
