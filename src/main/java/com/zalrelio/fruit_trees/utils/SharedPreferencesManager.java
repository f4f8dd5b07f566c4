/*
 * Reads and writes app settings in one private SharedPreferences file through a getter and a
 * setter per key. Each getter supplies its own default while the key is absent: false for skipping
 * the splash, true for every ad and dialog flag, 3 and 0 for the two recognition counters, and
 * "format_ddmmyyyy" for the date format. Each setter edits a single key and calls apply(), so the
 * new value is readable at once while the disk write happens in the background.
 */
package com.zalrelio.fruit_trees.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in the "app_preferences" file: splash, ad flags, recognition counters, the two
 * dialog flags and the date format.
 */
public class SharedPreferencesManager {
    /**
     * Context.getSharedPreferences returns one object per file name within the process, so
     * separate managers see each other's writes immediately.
     */
    private static final String PREFS_NAME = "app_preferences";
    private static final String KEY_SKIP_SPLASH = "skip_splash";
    private static final String KEY_SHOW_ADS = "show_ads";
    private static final String KEY_SHOW_BANNER_ADS = "show_banner_ads";
    private static final String KEY_SHOW_MENU_BANNER_ADS = "show_menu_banner_ads";
    private static final String KEY_SHOW_NATIVE_ADS = "show_native_ads";
    private static final String KEY_SHOW_INTERSTITIAL_ADS = "show_interstitial_ads";
    /**
     * The two counters are stored independently; nothing here bounds them or keeps the used count
     * below the other, so any limit check belongs to callers.
     */
    private static final String KEY_TIMES_OF_RECOGNITION = "times_of_recognition";
    private static final String KEY_TIMES_OF_RECOGNITION_USED = "times_of_recognition_used";
    private static final String KEY_IA_EXPLANATION_SHOW = "ia_explanation_show";
    private static final String KEY_ADS_NECESSARY_SHOW = "ads_necessary_show";
    private static final String KEY_SELECTED_DATE_FORMAT = "selected_date_format";

    private final SharedPreferences preferences;

    public SharedPreferencesManager(Context context) {
        // MODE_PRIVATE limits the file to this app.
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getSkipSplash() {
        return preferences.getBoolean(KEY_SKIP_SPLASH, false);
    }

    public void saveSkipSplash(boolean value) {
        preferences.edit().putBoolean(KEY_SKIP_SPLASH, value).apply();
    }

    public boolean getShowAds() {
        return preferences.getBoolean(KEY_SHOW_ADS, true);
    }

    public void saveShowAds(boolean value) {
        preferences.edit().putBoolean(KEY_SHOW_ADS, value).apply();
    }

    public boolean getShowBannerAds() {
        return preferences.getBoolean(KEY_SHOW_BANNER_ADS, true);
    }

    public void saveShowBannerAds(boolean value) {
        preferences.edit().putBoolean(KEY_SHOW_BANNER_ADS, value).apply();
    }

    public boolean getShowMenuBannerAds() {
        return preferences.getBoolean(KEY_SHOW_MENU_BANNER_ADS, true);
    }

    public void saveShowMenuBannerAds(boolean value) {
        preferences.edit().putBoolean(KEY_SHOW_MENU_BANNER_ADS, value).apply();
    }

    public boolean getShowNativeAds() {
        return preferences.getBoolean(KEY_SHOW_NATIVE_ADS, true);
    }

    public void saveShowNativeAds(boolean value) {
        preferences.edit().putBoolean(KEY_SHOW_NATIVE_ADS, value).apply();
    }

    public boolean getShowInterstitialAds() {
        return preferences.getBoolean(KEY_SHOW_INTERSTITIAL_ADS, true);
    }

    public void saveShowInterstitialAds(boolean value) {
        preferences.edit().putBoolean(KEY_SHOW_INTERSTITIAL_ADS, value).apply();
    }

    public int getTimesOfRecognition() {
        // The default 3 applies only until a value is saved; a saved 0 is kept as 0.
        return preferences.getInt(KEY_TIMES_OF_RECOGNITION, 3);
    }

    public void saveTimesOfRecognition(int value) {
        preferences.edit().putInt(KEY_TIMES_OF_RECOGNITION, value).apply();
    }

    public int getTimesOfRecognitionUsed() {
        return preferences.getInt(KEY_TIMES_OF_RECOGNITION_USED, 0);
    }

    public void saveTimesOfRecognitionUsed(int value) {
        preferences.edit().putInt(KEY_TIMES_OF_RECOGNITION_USED, value).apply();
    }

    public boolean getIaExplanationShow() {
        return preferences.getBoolean(KEY_IA_EXPLANATION_SHOW, true);
    }

    public void saveIaExplanationShow(boolean value) {
        preferences.edit().putBoolean(KEY_IA_EXPLANATION_SHOW, value).apply();
    }

    public boolean getAdsNecessaryShow() {
        return preferences.getBoolean(KEY_ADS_NECESSARY_SHOW, true);
    }

    public void saveAdsNecessaryShow(boolean value) {
        preferences.edit().putBoolean(KEY_ADS_NECESSARY_SHOW, value).apply();
    }

    /**
     * Any stored string comes back unchanged, even one outside the known format keys;
     * datePatternFor maps such values to dd/MM/yyyy.
     */
    public String getSelectedDateFormat() {
        return preferences.getString(KEY_SELECTED_DATE_FORMAT, "format_ddmmyyyy");
    }

    public void saveSelectedDateFormat(String value) {
        // Saving null removes the key, so the next read returns the default again.
        preferences.edit().putString(KEY_SELECTED_DATE_FORMAT, value).apply();
    }
}
