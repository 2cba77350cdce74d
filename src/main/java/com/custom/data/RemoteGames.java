/*
 * Keeps a JSON list of downloadable games in default shared preferences. get parses the list with
 * Gson, fills in missing names from each game link, and shuffles it, so each call returns a fresh
 * random order. remove rereads that list, drops the first entry whose link equals the given game's
 * link, and writes the rest back through an RxJava chain.
 */
package com.custom.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.garvalix.enigma.LibEnigmaUtils;
import com.custom.model.DataModel;
import com.custom.utilities.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RemoteGames {

    public static List<DataModel> get(Context context){
        String preferenceName = LibEnigmaUtils.enigmatization(new byte[]{});
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        String valueFromPreference = p.getString(preferenceName, LibEnigmaUtils.enigmatization(new byte[]{}));
        Log.e(LibEnigmaUtils.enigmatization(new byte[]{}),valueFromPreference);
        // Missing or empty JSON yields a new empty list.
        if(valueFromPreference != null && !valueFromPreference.isEmpty()){
            Gson gson = new Gson();
            Type type = new TypeToken<List<DataModel>>() {}.getType();
            List<DataModel> dataModels = gson.fromJson(valueFromPreference,type);
            // Names are filled in before shuffling; the shuffle changes only the order, not the
            // entries.
            setGameNameFromUri(dataModels);
            Collections.shuffle(dataModels);
            return dataModels;
        }
        return new ArrayList<>();
    }

    /**
     * The list comes from get, so the JSON written back is the shuffled, name-filled version
     * rather than the original stored text.
     */
    public static void remove(Context context,DataModel g) {
        final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        List<DataModel> remoteDataList = get(context);
        // fromCallable defers the work, and replay(1).autoConnect(0) connects at once. The
        // callable therefore runs as soon as the chain is built, on the calling thread, because no
        // scheduler is set.
        Observable.fromCallable(() -> {
            Gson gson = new Gson();
            for (int i = 0; i < remoteDataList.size(); i++) {
                String remoteUrl = remoteDataList.get(i).getGame_link();
                // Only the first matching link is removed. The break also stops iteration before
                // the index shift could skip an element.
                if (g.getGame_link().equals(remoteUrl)) {
                    remoteDataList.remove(i);
                    break;
                }
            }
            // apply updates the in-memory preferences at once and persists them to disk in the
            // background.
            p.edit().putString(LibEnigmaUtils.enigmatization(new byte[]{}), gson.toJson(remoteDataList)).apply();
            return null;
        }).replay(1).autoConnect(0);

    }

    /**
     * Changes the DataModel objects in place, and only those with a null name. For example, an
     * entry that has a link but no name gets Utils.getDisplayName applied to that link.
     */
    private static void setGameNameFromUri(List<DataModel> allGames) {
        for (int i = 0; i < allGames.size(); i++) {
            DataModel g = allGames.get(i);
            if (g.getName() == null) {
                // derive a missing name from the game link
                String url = g.getGame_link();
                String calculatedGameName = Utils.getDisplayName(url);
                g.setName(calculatedGameName);
            }
        }
    }

}
