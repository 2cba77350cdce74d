package com.custom.model;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.custom.utilities.Utils;
import com.google.gson.Gson;

import java.util.List;

// The remote config document, as Gson reads it; applyConfig stores it where the screens read it.
public class Config {

    private String admobInterstitial;
    private String app_to_promote;
    private int version_online;
    private boolean removed;
    private List<StoreApp> storeApps;

    // only read for a config shared by several apps
    private List<String> included;
    private List<String> excluded;
    /**
     * Gson builds Config through its no-arg constructor, so a document without executionChance
     * keeps 100.
     */
    private int executionChance = 100;

    public void applyConfig(Context context, boolean shared) {
        // An unshared config always applies. A shared one must pass the app filter first; the
        // chance roll runs only after that.
        if (shared && !(Utils.shouldApplyTo(context, included, excluded) && Utils.shouldExecute(executionChance))) {
            return;
        }
        // Every key is overwritten. Missing strings are null, which removes their keys; missing
        // numbers and flags become 0 and false.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("admobInterstitial", admobInterstitial)
                .putString("app_to_promote", app_to_promote)
                .putInt("version_online", version_online)
                .putBoolean("removed", removed)
                .putString("storeApps", new Gson().toJson(storeApps))
                .apply();
    }
}
