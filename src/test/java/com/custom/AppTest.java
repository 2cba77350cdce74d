/*
 * Robolectric tests that start the real activities and seed or read the default shared
 * preferences, where Config.applyConfig writes. They check that the splash screen moves on to the
 * games list when no config can be fetched, and that a store app whose package is installed is
 * left out of the grid. They also check that the promotion dialog appears for a newer
 * version_online and not again on the next launch.
 */
package com.custom;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.custom.gamelist.GamesListActivity;
import com.custom.starter.MyApp;
import com.custom.starter.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startOpensTheGamesListWhenTheConfigCannotBeFetched() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Looping.until polls the main looper for about 5 seconds at most (200 rounds of 25 ms),
        // giving the background config request time to fail and the splash time to start its next
        // activity.
        assertTrue(Looping.until(() -> shadowOf(splash).peekNextStartedActivity() != null));
        // peek leaves the started intent in place for this call, which removes and returns it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GamesListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storeAppsShowByNameExceptInstalledOnes() {
        String ownPackage = RuntimeEnvironment.getApplication().getPackageName();
        // The first entry uses this test app's own package, which counts as installed, so only the
        // second should be listed; commit writes synchronously, before the activity reads the
        // preferences.
        prefs.edit().putString("storeApps", "[{\"name\":\"Installed Game\",\"image\":\"pad\",\"pkg\":\"" + ownPackage + "\"},"
                + "{\"name\":\"Store Game\",\"image\":\"pad\",\"pkg\":\"com.example.store.game\"}]").commit();
        GamesListActivity list = Robolectric.setupActivity(GamesListActivity.class);
        // idleFor runs main-thread work posted within the next 100 ms, so the grid has built its
        // children before they are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        GridView grid = list.findViewById(R.id.catlist);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.textName)).getText().toString());
        }
        assertEquals(List.of("Store Game"), names);
    }

    @Test
    public void promoteDialogShowsOnceForANewerVersion() {
        // version_online 3 above version_local 2 should trigger the dialog and raise version_local
        // to 3, so the second launch sees equal versions and shows nothing.
        prefs.edit().putInt("version_online", 3).putInt("version_local", 2).commit();
        Robolectric.setupActivity(GamesListActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(3, prefs.getInt("version_local", 0));

        // reset clears the recorded latest dialog, so null afterward means the second launch
        // created none.
        ShadowAlertDialog.reset();
        Robolectric.setupActivity(GamesListActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
