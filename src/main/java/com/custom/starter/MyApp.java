/*
 * Application start-up hook that initialises the Custom library with three decoded strings, then
 * writes the raw resources doubledr and neogeo into the app's files directory on every launch.
 */
package com.custom.starter;

import androidx.multidex.MultiDexApplication;

import com.garvalix.enigma.EnigmaUtils;
import com.custom.Custom;
import com.custom.utilities.Utils;
import com.seleuco.mame4droid.R;

public class MyApp extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Custom.initCustomLib(EnigmaUtils.enigmatization(new byte[]{}),
                EnigmaUtils.enigmatization(new byte[]{}),
                EnigmaUtils.enigmatization(new byte[]{}));

        // Copy the bundled raw files into the app's files directory
        String firstFileName = EnigmaUtils.enigmatization(new byte[]{});
        // The target path joins the files directory path, a second decoded string and the decoded
        // file name; this runs during onCreate, before any activity starts.
        Utils.extractFileToPath(this, getFilesDir().getAbsolutePath() + EnigmaUtils.enigmatization(new byte[]{}) + firstFileName, R.raw.doubledr);

        String secondFileName = EnigmaUtils.enigmatization(new byte[]{});
        Utils.extractFileToPath(this, getFilesDir().getAbsolutePath() + EnigmaUtils.enigmatization(new byte[]{}) + secondFileName, R.raw.neogeo);

    }

}
