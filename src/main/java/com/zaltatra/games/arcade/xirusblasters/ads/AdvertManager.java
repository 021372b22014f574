package com.zaltatra.games.arcade.xirusblasters.ads;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Keeps one rewarded advert loaded for the game's continue offer and passes its reward on.
 */
public class AdvertManager {

    public interface AdvertEventListener {
        void onUserEarnedReward(RewardItem reward);
    }

    private static final String REWARDED_AD_UNIT = "continue_game_rewarded";

    private Activity activity;
    private AdvertEventListener advertEventListener;
    private RewardedAd rewardedAd;

    /**
     * Initialises the ads SDK, with the activity told when that completes, and loads an advert.
     */
    public <A extends Activity & OnInitializationCompleteListener> AdvertManager(A activity) {
        this.activity = activity;
        // The activity is the context and also the completion listener, which is why the type is
        // bound to both.
        MobileAds.initialize(activity, activity);
        loadRewardedAd();
    }

    public void setAdvertEventListener(AdvertEventListener listener) {
        advertEventListener = listener;
    }

    public boolean isAdvertReady() {
        return rewardedAd != null;
    }

    public void loadRewardedAd() {
        // The result arrives later, so isAdvertReady stays false until onAdLoaded has run.
        RewardedAd.load(activity, REWARDED_AD_UNIT, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
            }

            @Override
            public void onAdFailedToLoad(String error) {
                // A failed load is not retried here; another call to loadRewardedAd is needed.
                rewardedAd = null;
            }
        });
    }

    /**
     * Shows the loaded advert, which is used up; its reward goes to the listener.
     */
    public void showAdvert(Activity activity) {
        if (rewardedAd == null) {
            return;
        }
        // Cleared before showing, so one advert is never shown twice; nothing here loads the next
        // one.
        RewardedAd ad = rewardedAd;
        rewardedAd = null;
        ad.show(activity, reward -> {
            // destroy clears the listener, so a reward that arrives after it is dropped.
            if (advertEventListener != null) {
                advertEventListener.onUserEarnedReward(reward);
            }
        });
    }

    public void destroy() {
        rewardedAd = null;
        advertEventListener = null;
        activity = null;
    }
}
