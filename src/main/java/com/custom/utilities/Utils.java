/*
 * Static helpers for an Android app: they prompt the user to rate or share the app, open web links
 * or a package's store page, copy a raw resource to a file, seed preferences from a bundled JSON
 * asset, list launchable apps, and run chance and package-targeting checks. The rating and exit
 * dialogs lead into rate, which opens the store through goToGooglePlay. redirectTo chooses between
 * goToUrl and goToMarket, and goToMarket falls back to goToUrl. Persistent state sits in the
 * default SharedPreferences: the dialogs, share and loadGames write flags there, and onExit reads
 * the "Rate" and "Share" flags to pick which prompt it shows.
 */
package com.custom.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.garvalix.enigma.LibEnigmaUtils;
import com.custom.R;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has no state besides TAG; every member is static, and the private constructor stops
 * instantiation.
 */
public final class Utils {
    /**
     * Log tag used only by extractFileToPath; the other methods log under their own tags or not at
     * all.
     */
    private static final String TAG = LibEnigmaUtils.enigmatization(new byte[]{});

    private Utils() {
    }

    public static void share(Context c) {
        // The flag is cleared before the chooser opens, so it stays cleared even if the user
        // cancels the chooser.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        String title = c.getApplicationInfo().loadLabel(c.getPackageManager()).toString();
        String market = LibEnigmaUtils.enigmatization(new byte[]{});
        sp.edit().putBoolean(LibEnigmaUtils.enigmatization(new byte[]{}), false).apply();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(LibEnigmaUtils.enigmatization(new byte[]{}));
        // The message joins fixed text, the app's visible label and its package name, so each
        // build shares its own listing without hardcoding it.
        String shareBody = LibEnigmaUtils.enigmatization(new byte[]{}) + title + LibEnigmaUtils.enigmatization(new byte[]{}) + market + c.getApplicationContext().getPackageName() + LibEnigmaUtils.enigmatization(new byte[]{});
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, LibEnigmaUtils.enigmatization(new byte[]{}));
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // startActivity runs on c itself, and the chooser carries no FLAG_ACTIVITY_NEW_TASK, so c
        // is expected to be an Activity.
        c.startActivity(Intent.createChooser(shareIntent, LibEnigmaUtils.enigmatization(new byte[]{})));
    }

    public static void rateDialog(Context c) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(c);
        LayoutInflater factory = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root because AlertDialog.Builder.setView attaches the view later.
        View dialogView = factory.inflate(R.layout.sub_rank_dialog, null);
        RatingBar r = dialogView.findViewById(R.id.dialog_ratingbar);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setPositiveButton("Rate", (dialog, which) -> {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
            sp.edit().putBoolean(LibEnigmaUtils.enigmatization(new byte[]{}), false).apply();
            // Only ratings above 3 go to the store; a rating of exactly 3.0 shows the toast
            // instead.
            if (r.getRating() > 3) {
                // The application context is enough here because goToGooglePlay adds
                // FLAG_ACTIVITY_NEW_TASK.
                rate(c.getApplicationContext(), c.getApplicationContext().getPackageName());
            } else {
                Toast.makeText(c, LibEnigmaUtils.enigmatization(new byte[]{}), Toast.LENGTH_SHORT).show();
            }
        });
        alertDialogBuilder.setMessage(R.string.Rating);
        AlertDialog a = alertDialogBuilder.create();
        a.show();
    }

    /**
     * Any exception from opening the store, including a missing store app, is only logged; unlike
     * goToMarket, there is no browser fallback.
     */
    public static void rate(final Context context, final String packageName) {
        try {
            goToGooglePlay(context, packageName);
        } catch (Exception e) {
            Log.e(LibEnigmaUtils.enigmatization(new byte[]{}), e.getMessage());
        }
    }

    /**
     * Returns true when it shows a dialog and false when both the "Rate" and "Share" flags are
     * false. When isGameDetailOpened is false, the negative button casts c to Activity and
     * finishes it, so c must then be an Activity.
     */
    public static boolean onExit(Context c, boolean isGameDetailOpened) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(c);
        if (!isGameDetailOpened)
            alertDialogBuilder.setNegativeButton(LibEnigmaUtils.enigmatization(new byte[]{}), (dialog, id) -> ((Activity) c).finish());
        // The rating prompt takes priority; the share prompt is considered only once "Rate" reads
        // false, and both default to true.
        if (sp.getBoolean("Rate", true)) {
            LayoutInflater factory = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = factory.inflate(R.layout.sub_rank_dialog, null);
            RatingBar r = dialogView.findViewById(R.id.dialog_ratingbar);
            alertDialogBuilder.setView(dialogView);
            alertDialogBuilder.setPositiveButton("Rate", (dialog, which) -> {
                sp.edit().putBoolean(LibEnigmaUtils.enigmatization(new byte[]{}), false).apply();
                if (r.getRating() > 3) {
                    rate(c.getApplicationContext(), c.getApplicationContext().getPackageName());
                } else {
                    Toast.makeText(c, LibEnigmaUtils.enigmatization(new byte[]{}), Toast.LENGTH_SHORT).show();
                }
            });
            alertDialogBuilder.setMessage(R.string.Rating);
            AlertDialog a = alertDialogBuilder.create();
            a.show();
            return true;
        } else if (sp.getBoolean("Share", true)) {
            // The share dialog has no rating view, only the message and a positive button that
            // clears a flag and then calls share.
            alertDialogBuilder.setPositiveButton("Share", (dialog, which) -> {
                sp.edit().putBoolean(LibEnigmaUtils.enigmatization(new byte[]{}), false).apply();
                share(c);
            });
            alertDialogBuilder.setMessage(LibEnigmaUtils.enigmatization(new byte[]{}));
            AlertDialog a = alertDialogBuilder.create();
            a.show();
            return true;
        } else
            return false;
    }

    /**
     * Input that fails isUrl is treated as a package name and opened in the store.
     */
    public static void redirectTo(Context c, String url) {
        if (isUrl(url))
            goToUrl(c, url);
        else
            goToMarket(c, url);
    }

    public static boolean isUrl(String url) {
        // The pattern is compiled on every call. matches() requires the whole string to match, not
        // just a prefix.
        Pattern pattern = Pattern.compile(LibEnigmaUtils.enigmatization(new byte[]{}));
        Matcher matcher = pattern.matcher(url);
        return matcher.matches();
    }

    public static void goToUrl(Context c, String url) {
        Intent browserIntent = new Intent(LibEnigmaUtils.enigmatization(new byte[]{}), Uri.parse(url));
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(browserIntent);

    }

    public static void goToMarket(Context c, String pn) {
        try {
            goToGooglePlay(c, pn);
        } catch (ActivityNotFoundException anfe) {
            // Fallback for a missing store activity: opens a link built from a prefix plus the
            // package name in whatever app handles goToUrl's intent.
            goToUrl(c, LibEnigmaUtils.enigmatization(new byte[]{}) + pn);
        }
    }

    private static void goToGooglePlay(Context c, String pn) {
        Intent intent = new Intent(LibEnigmaUtils.enigmatization(new byte[]{}));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Setting an explicit class name means startActivity throws ActivityNotFoundException when
        // that component is absent; goToMarket and rate rely on this to fall back or log.
        intent.setClassName(LibEnigmaUtils.enigmatization(new byte[]{}), LibEnigmaUtils.enigmatization(new byte[]{}));
        intent.setData(Uri.parse(LibEnigmaUtils.enigmatization(new byte[]{}) + pn));
        c.startActivity(intent);
    }

    // Copies a raw resource to the given path, replacing an existing file whose size differs.
    public static void extractFileToPath(Context c, String path, int res) {
        // replay(1).autoConnect(0) connects right away without any subscriber, so the callable
        // runs at once; with no subscribeOn it runs on the calling thread. The Observable is not
        // returned.
        Observable.fromCallable(() -> {
            InputStream in = c.getResources().openRawResource(res);
            File f = new File(path);
            try {
                Log.d(TAG, LibEnigmaUtils.enigmatization(new byte[]{}) + in.available());
                Log.d(TAG, LibEnigmaUtils.enigmatization(new byte[]{}) + f.length());
                // A file whose length matches the resource's available() count is kept; a file of
                // any other length is deleted so it gets rewritten below.
                if (f.exists() && in.available() != f.length()) {
                    Log.d(TAG, path + LibEnigmaUtils.enigmatization(new byte[]{}));
                    f.delete();
                }
            } catch (IOException e) {
                Log.d(TAG, LibEnigmaUtils.enigmatization(new byte[]{}) + e.toString());
            }
            if (!f.exists()) {
                try {
                    // The buffer is sized to the resource's available() count, and the loop copies
                    // one buffer-full at a time until read returns -1.
                    byte[] buffer = new byte[in.available()];
                    Log.d(TAG, LibEnigmaUtils.enigmatization(new byte[]{}) + path);
                    try (OutputStream out = new FileOutputStream(path)) {
                        int read = in.read(buffer);

                        while (read != -1) {
                            Log.d(TAG, LibEnigmaUtils.enigmatization(new byte[]{}) + path);
                            out.write(buffer, 0, read);
                            read = in.read(buffer);
                        }
                        out.flush();
                    }


                } catch (Exception e) {
                    // Copy failures are only logged, with the exception's cause; the method does
                    // not retry.
                    Log.d(TAG, LibEnigmaUtils.enigmatization(new byte[]{}) + e.getCause());
                }
            }
            in.close();
            return null;
        }).replay(1).autoConnect(0);
    }

    public static void loadGames(Context c) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor e = sp.edit();
        // "defaultGames" defaults to true, so the asset is loaded on first run. None of the keys
        // written below is "defaultGames".
        boolean loadGames = sp.getBoolean("defaultGames", true);
        if (loadGames) {
            String json = loadJSONFromAsset(c, "games.json");

            // Each apply() on the same editor commits everything queued so far. If the asset
            // failed to load, json is null, and putString with null removes that key.
            e.putString(LibEnigmaUtils.enigmatization(new byte[]{}), json).apply();
            e.putBoolean(LibEnigmaUtils.enigmatization(new byte[]{}), false).apply();
            e.putBoolean(LibEnigmaUtils.enigmatization(new byte[]{}), true).apply();

        }
    }

    private static String loadJSONFromAsset(Context c, String file) {
        String json;
        try {
            InputStream is = c.getAssets().open(file);
            // The whole asset is read into one buffer sized by available(), then decoded with the
            // charset named by LibEnigmaUtils.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, LibEnigmaUtils.enigmatization(new byte[]{}));
        } catch (IOException ex) {
            ex.printStackTrace();
            // Returns null on any IOException, so callers must allow for a null result.
            return null;
        }
        return json;
    }

    public static List<String> getInstalledApps(Context c, boolean userAppsOnly) {
        List<String> res = new ArrayList<>();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Only packages with a launcher activity are found. A package with several launcher
        // activities is added once per activity, so duplicates can occur.
        List<ResolveInfo> packages = c.getPackageManager().queryIntentActivities(mainIntent, 0);
        for (ResolveInfo resolveInfo : packages) {
            ActivityInfo activity = resolveInfo.activityInfo;
            if (userAppsOnly) {
                if (!isSystemPackage(resolveInfo))
                    res.add(activity.applicationInfo.packageName);
            } else
                res.add(activity.applicationInfo.packageName);
        }
        return res;
    }

    private static boolean isSystemPackage(ResolveInfo resolveInfo) {
        // Apps flagged FLAG_SYSTEM, including updated preinstalled ones, count as system and are
        // skipped when userAppsOnly is set.
        return (resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static String getDisplayName(String path) {
        // getName keeps only the last path segment, which is then URL-decoded. If decoding raises
        // UnsupportedEncodingException, the raw segment is kept.
        String fileName = new File(path).getName();
        try {
            fileName = URLDecoder.decode(fileName, LibEnigmaUtils.enigmatization(new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        if (fileName.contains("?"))
            fileName = fileName.substring(0, fileName.lastIndexOf(LibEnigmaUtils.enigmatization(new byte[]{})));
        int index = fileName.lastIndexOf(LibEnigmaUtils.enigmatization(new byte[]{}));
        // The name is cut only when the separator sits past index 1. For example, a match at index
        // 5 keeps the first five characters, while a match at index 0 or 1 leaves the name whole.
        if (index > 1)
            fileName = fileName.substring(0, index);
        return fileName;
    }

    public static boolean shouldExecute(int executionChance) {
        // i is uniformly 1..100, so executionChance 30 gives true for 30 of the 100 values; 0 or
        // less never executes, and 100 or more always does.
        int i = new Random().nextInt(100) + 1;
        return i <= executionChance;
    }

    public static boolean shouldApplyTo(Context c, List<String> included, List<String> excluded) {
        String pn = c.getPackageName();
        // Exclusion wins over inclusion. If neither list names the package, the result is true
        // only when both lists are null or empty; for example, included ["a"] with package "b"
        // gives false.
        if (excluded != null && excluded.contains(pn))
            return false;
        else if (included != null && included.contains(pn))
            return true;
        else return (included == null || included.isEmpty()) && (excluded == null || excluded.isEmpty());
    }
}
