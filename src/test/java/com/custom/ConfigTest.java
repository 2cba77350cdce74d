/*
 * Robolectric tests that serve config JSON from a MockWebServer, fetch it through FetchConfig and
 * record the result in fields. They check three things: the fields land in the default shared
 * preferences, a 404 and a non-object body both fail, and a shared config that excludes this app's
 * package stores nothing.
 */
package com.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.custom.data.PlayStoreGames;
import com.custom.model.Config;
import com.custom.service.config.FetchConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    private Config fetched;
    private boolean failed;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void fetch(MockResponse response) throws Exception {
        server.enqueue(response);
        new FetchConfig(server.url("/config.json").toString(), null).requestData(new FetchConfig.FetchConfigAction() {
            @Override
            public void onSuccess(Config config) {
                assertTrue(Looper.getMainLooper().isCurrentThread());
                fetched = config;
            }

            @Override
            public void onFailed() {
                failed = true;
            }
        });
        // Waits for either callback, so fetch returns after success or failure; a request that
        // never answers fails this assertion rather than hanging.
        assertTrue(Looping.until(() -> fetched != null || failed));
    }

    @Test
    public void fetchedConfigIsAppliedWhereTheScreensReadIt() throws Exception {
        fetch(new MockResponse().setBody("{\"admobInterstitial\":\"unit-1\",\"app_to_promote\":\"com.example.promoted\","
                + "\"version_online\":7,\"removed\":true,"
                + "\"storeApps\":[{\"name\":\"Store Game\",\"image\":\"https://example.com/a.png\",\"pkg\":\"com.example.store\"}]}"));
        // With shared false the included, excluded and chance checks are skipped and every field
        // is written.
        fetched.applyConfig(context, false);

        assertEquals("unit-1", prefs.getString("admobInterstitial", null));
        assertEquals("com.example.promoted", prefs.getString("app_to_promote", null));
        assertEquals(7, prefs.getInt("version_online", 0));
        assertTrue(prefs.getBoolean("removed", false));
        // storeApps is stored as JSON text; PlayStoreGames.get is expected to read it back, so the
        // first entry's name survives the round trip.
        assertEquals("Store Game", PlayStoreGames.get(context).get(0).getName());
    }

    @Test
    public void notFoundAndABodyThatIsNoConfigFail() throws Exception {
        // The 404 makes fetch throw an IOException before the body is parsed, so the "{}" body
        // does not matter and onFailed runs.
        fetch(new MockResponse().setResponseCode(404).setBody("{}"));
        assertTrue(failed);

        // failed is reset so the second request's outcome is seen on its own; the server answers
        // queued responses in order.
        failed = false;
        fetch(new MockResponse().setBody("[\"not\", \"a\", \"config\"]"));
        assertTrue(failed);
    }

    @Test
    public void sharedConfigExcludingThisAppWritesNothing() throws Exception {
        // executionChance 100 passes the chance check (UtilsTest expects shouldExecute(100) to be
        // true), so only the excluded list naming this package blocks the write and version_online
        // is never stored.
        fetch(new MockResponse().setBody("{\"version_online\":9,\"executionChance\":100,\"excluded\":[\""
                + context.getPackageName() + "\"]}"));
        fetched.applyConfig(context, true);
        assertFalse(prefs.contains("version_online"));
    }
}
