/*
 * Wraps one private SharedPreferences file holding the best score and level, the game layout
 * option, a first-use timestamp, and purchase and donation fields. Getters fall back to 0, false
 * or null for absent keys. Each setter writes its keys through one editor and commits
 * synchronously.
 */
package com.zaltatra.games.arcade.xirusblasters;

import android.content.Context;
import android.content.SharedPreferences;

public class XyrusPrefsManager {

    public static final String PREFS_FILE = "xirus_prefs_file";
    public static final String PREFS_SCORE = "high_score";
    public static final String PREFS_LEVEL = "highest_level";
    public static final String KEY_FIRSTTIME_DATE = "key_firsttime_date";
    public static final String KEY_PURCHASE_COMPLETE = "key_purchase_complete";
    public static final String KEY_PURCHASE_TOKEN = "key_purchase_token";
    public static final String KEY_PURCHASE_DATE = "key_purchase_date";
    public static final String KEY_DONATION_TOTAL = "key_donation_total";
    public static final String PREFS_LAYOUT = "game_layout";

    /**
     * Used only by setHighScoreLevelData, and onDestroy clears it, so that method must be called
     * before onDestroy.
     */
    private Context context;

    public SharedPreferences appPrefs;

    public XyrusPrefsManager(Context ctx) {

        context = ctx;
        appPrefs = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    public void onDestroy() {
        context = null;
    }

    public int getDonationTotal() {
        return appPrefs.getInt(KEY_DONATION_TOTAL, 0);
    }

    /**
     * Reads, adds and writes the stored total, where an absent total counts as 0. Example: a
     * stored 5 plus an amount of 3 stores and returns 8.
     */
    public int increaseDonationTotal(int amount) {

        int newTotalDonation = getDonationTotal();

        newTotalDonation += amount;

        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putInt(KEY_DONATION_TOTAL, newTotalDonation);
        editor.commit();

        return newTotalDonation;
    }

    public long getPurchaseData() {
        return appPrefs.getLong(KEY_PURCHASE_DATE, 0l);
    }

    /**
     * Score and level are always written as a pair. The file fetched by name here is the same one
     * appPrefs reads.
     */
    public void setHighScoreLevelData(int score, int level) {

        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(PREFS_SCORE, score);
        editor.putInt(PREFS_LEVEL, level);
        editor.commit();
    }

    public int getHighestScore() {

        return appPrefs.getInt(PREFS_SCORE, 0);
    }

    public int getHighestLevel() {

        return appPrefs.getInt(PREFS_LEVEL, 0);
    }

    /**
     * 0 marks an unset timestamp. The first call stores the current time in milliseconds since the
     * epoch, and later calls return that same stored value.
     */
    public long getFirstUsageTime() {

        long firstTimeData = appPrefs.getLong(KEY_FIRSTTIME_DATE, 0l);

        if(firstTimeData == 0) {
            firstTimeData = System.currentTimeMillis();
            SharedPreferences.Editor editor = appPrefs.edit();
            editor.putLong(KEY_FIRSTTIME_DATE, firstTimeData);
            editor.commit();
        }

        return firstTimeData;
    }

    /**
     * True whenever any token is stored; completion is tracked separately by the flag.
     */
    public boolean hasPurchase() {

        return appPrefs.getString(KEY_PURCHASE_TOKEN, null) != null;
    }

    public boolean isPurchaseCompleted() {

        return appPrefs.getBoolean(KEY_PURCHASE_COMPLETE, false);
    }

    /**
     * A purchase counts as complete only when both a token and the complete flag are stored.
     */
    public boolean hasCompletedPurchase() {

        return hasPurchase() && isPurchaseCompleted();
    }

    public void savePurchase(String purchaseToken, boolean complete) {

        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putString(KEY_PURCHASE_TOKEN, purchaseToken);
        editor.putBoolean(KEY_PURCHASE_COMPLETE, complete);
        editor.commit();
    }

    /**
     * Sets only the flag and leaves the stored token as it is.
     */
    public void completePurchase() {

        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putBoolean(KEY_PURCHASE_COMPLETE, true);
        editor.commit();
    }

    public void removePurchase() {

        SharedPreferences.Editor editor = appPrefs.edit();
        // A null value removes the key, so hasPurchase then returns false.
        editor.putString(KEY_PURCHASE_TOKEN, null);
        editor.putBoolean(KEY_PURCHASE_COMPLETE, false);
        editor.commit();
    }

    public String getPurchaseToken() {

        return appPrefs.getString(KEY_PURCHASE_TOKEN, null);
    }

    public void setGameLayout(int layout) {

        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putInt(PREFS_LAYOUT, layout);
        editor.commit();
    }

    public int getGameLayout() {

        return appPrefs.getInt(PREFS_LAYOUT, 0);
    }
}
