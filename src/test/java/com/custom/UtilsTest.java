/*
 * Robolectric tests of Utils and AdmobUtils as callers see them: the exit prompts, sharing, the
 * include/exclude and chance rules for shared configs, copying a raw resource to a file, the
 * installed-app list and an interstitial that has not loaded.
 */
package com.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.custom.ads.AdmobUtils;
import com.custom.utilities.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void exitPromptsToRateThenToShareThenLetsGo() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // onExit returns true when it has shown a prompt, here the Rating message, and false once
        // the Rate and Share preferences are both false.
        assertTrue(Utils.onExit(activity, false));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(context.getString(R.string.Rating), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("Rate", false).putBoolean("Share", false).commit();
        assertFalse(Utils.onExit(activity, false));
    }

    @Test
    public void shareStartsAChooserForASendIntent() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Utils.share(activity);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // EXTRA_INTENT carries the wrapped intent, which must be a SEND.
        assertEquals(Intent.ACTION_SEND, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
    }

    @Test
    public void sharedConfigRules() {
        String self = context.getPackageName();
        // Case by case: a package in both lists is rejected, so exclusion wins; empty lists
        // accept; a non-empty included list without this package rejects; included with this
        // package plus an unrelated exclusion accepts.
        assertFalse(Utils.shouldApplyTo(context, List.of(self), List.of(self)));
        assertTrue(Utils.shouldApplyTo(context, List.of(), List.of()));
        assertFalse(Utils.shouldApplyTo(context, List.of("com.example.a"), List.of("com.example.b")));
        assertTrue(Utils.shouldApplyTo(context, List.of(self), List.of("com.example.b")));
        // A chance of 0 is expected never to run, and 100 always to run.
        assertFalse(Utils.shouldExecute(0));
        assertTrue(Utils.shouldExecute(100));
    }

    @Test
    public void extractFileToPathCopiesAndReplacesAFileOfAnotherSize() throws Exception {
        byte[] raw;
        try (InputStream in = context.getResources().openRawResource(R.raw.doubledr)) {
            raw = in.readAllBytes();
        }
        File file = new File(context.getCacheDir(), "doubledr.zip");
        Utils.extractFileToPath(context, file.getPath(), R.raw.doubledr);
        assertArrayEquals(raw, Files.readAllBytes(file.toPath()));

        // A 3-byte file differs in size from the resource, so the next call is expected to replace
        // it.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        Utils.extractFileToPath(context, file.getPath(), R.raw.doubledr);
        assertArrayEquals(raw, Files.readAllBytes(file.toPath()));

        // A file of zeros with the resource's length is expected to be left as is, so the copy is
        // skipped on equal size without comparing content.
        byte[] sameSize = new byte[raw.length];
        Files.write(file.toPath(), sameSize);
        Utils.extractFileToPath(context, file.getPath(), R.raw.doubledr);
        assertArrayEquals(sameSize, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void installedAppsListThisApp() {
        // With false passed, the list is still expected to contain this app's own package.
        assertTrue(Utils.getInstalledApps(context, false).contains(context.getPackageName()));
    }

    @Test
    public void interstitialThatHasNotLoadedGoesOnAtOnce() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        boolean[] ran = {false};
        // The load just started cannot have finished, so isLoaded is false and the callback runs
        // synchronously, before the assertion.
        AdmobUtils.showInterstitialAd(AdmobUtils.initInterstitial("unit", activity), true, activity, () -> ran[0] = true);
        assertTrue(ran[0]);
    }
}
