/*
 * Reads a JSON array of store apps from default shared preferences under the key "storeApps" and
 * parses it with Gson. Each app whose package is not already installed becomes a DataModel whose
 * link is a decoded prefix followed by the package name. GamesListActivity appends these entries
 * after the local games.
 */
package com.custom.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.garvalix.enigma.LibEnigmaUtils;
import com.custom.model.DataModel;
import com.custom.model.StoreApp;
import com.custom.utilities.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PlayStoreGames {

    public static List<DataModel> get(Context context) {
        String preferenceName = "storeApps";
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        // When the key is absent the decoded default is returned. The empty check below then
        // decides whether any parsing happens.
        String valueFromPreference = p.getString(preferenceName, LibEnigmaUtils.enigmatization(new byte[]{}));
        Log.e(LibEnigmaUtils.enigmatization(new byte[]{}), valueFromPreference);
        List<DataModel> out = new ArrayList<>();
        if (valueFromPreference != null && !valueFromPreference.isEmpty()) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<StoreApp>>() {
            }.getType();
            // Gson returns null for a JSON null literal, which the next check turns into an empty
            // result.
            List<StoreApp> storeApps = gson.fromJson(valueFromPreference, type);
            if (storeApps != null) {
                // The installed package list is fetched once and then checked for each stored app.
                // For example, three stored apps with one of them installed yield two entries.
                List<String> installedApps = Utils.getInstalledApps(context, false);
                for (StoreApp app : storeApps) {
                    if (installedApps.contains(app.getPkg())) {
                        continue;
                    }
                    out.add(new DataModel(app.getName(), app.getImage(), LibEnigmaUtils.enigmatization(new byte[]{}) + app.getPkg()));
                }
            }
        }
        return out;
    }

}
