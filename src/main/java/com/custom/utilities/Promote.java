/*
 * Two preference-driven screens that point the user to another app. setupPromoteMode compares
 * version_local with version_online and, when the online one is newer, shows a non-cancelable
 * dialog, records the new version and after five seconds opens the market page; setupSafeMode
 * replaces the activity's layout when the removed flag is set and redirects after five seconds.
 * Both read the target from app_to_promote.
 */
package com.custom.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.garvalix.enigma.LibEnigmaUtils;
import com.custom.R;

public class Promote {
    public static void setupPromoteMode(final Context context, Boolean isRunning) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Both versions default to 0, so nothing is shown until version_online has been stored
        // above 0.
        int localVersion = preferences.getInt("version_local", 0);
        try {
            final int onlineVersion = preferences.getInt("version_online", 0);
            if (localVersion < onlineVersion) {
                final AlertDialog dialog = promoteDialog(context, preferences.getString("app_to_promote", LibEnigmaUtils.enigmatization(new byte[]{})));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                // Saving the online version right away means the dialog shows once per new
                // version; e.g. local 3, online 4 shows it and stores 4, so the next call sees 4 <
                // 4 as false.
                preferences.edit().putInt("version_local", onlineVersion).apply();
                Toast.makeText(context, LibEnigmaUtils.enigmatization(new byte[]{}), Toast.LENGTH_LONG).show();
                // isRunning is captured when the method is called, so the delayed redirect checks
                // that value, not the activity's state five seconds later.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (isRunning) {
                        Utils.goToMarket(context, preferences.getString("app_to_promote", LibEnigmaUtils.enigmatization(new byte[]{})));
                        dialog.dismiss();
                    }
                }, 5000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setupSafeMode(final Activity activity, final Boolean isRunning) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        final TextView removeTxt;
        // Only when removed is true; otherwise the activity keeps its own layout and nothing is
        // scheduled.
        if (preferences.getBoolean("removed", false)) {
            activity.setContentView(R.layout.activity_alternative);
            removeTxt = activity.findViewById(R.id.remove_txt);
            removeTxt.setText(Html.fromHtml(activity.getString(R.string.remove_msg)));
            Toast.makeText(activity, LibEnigmaUtils.enigmatization(new byte[]{}), Toast.LENGTH_LONG).show();
            ImageButton appLink = activity.findViewById(R.id.googleBadge);
            appLink.setOnClickListener(v -> Utils.redirectTo(activity, preferences.getString("app_to_promote", LibEnigmaUtils.enigmatization(new byte[]{}))));
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (isRunning)
                    Utils.redirectTo(activity, preferences.getString("app_to_promote", LibEnigmaUtils.enigmatization(new byte[]{})));
            }, 5000);
        }
    }

    /**
     * Shows the dialog before returning it; the positive button opens the market page for id, the
     * negative one only closes it, and back presses or outside taps cannot cancel it.
     */
    private static AlertDialog promoteDialog(final Context context, final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(LibEnigmaUtils.enigmatization(new byte[]{}));
        builder.setPositiveButton(LibEnigmaUtils.enigmatization(new byte[]{}), (dialog, which) -> Utils.goToMarket(context, id));
        builder.setNegativeButton(LibEnigmaUtils.enigmatization(new byte[]{}), (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        return alertDialog;
    }

}
