/*
 * Robolectric tests for the download pieces: FileApi with a FileCallback against a MockWebServer,
 * the HDialogBuilder dialog and DataManager's size text. The download helper records the saved
 * file, the last progress pair and any failure in fields, then polls the main looper until success
 * or failure arrives. FileApi keeps the instance from its first call, and each request passes its
 * full URL.
 */
package com.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.custom.service.fileDownload.DataManager;
import com.custom.service.fileDownload.HDialogBuilder;
import com.custom.service.fileDownload.fileload.FileApi;
import com.custom.service.fileDownload.fileload.FileCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import retrofit2.Call;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final MockWebServer server = new MockWebServer();
    private final String folder = RuntimeEnvironment.getApplication().getCacheDir() + "/games/";
    private File saved;
    private Throwable failure;
    private long lastProgress;
    private long lastTotal;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void download(MockResponse response, boolean cancelAtFirstProgress) throws Exception {
        server.enqueue(response);
        String url = server.url("/games/game.zip").toString();
        FileApi.getInstance(url).downloadFile(url, new FileCallback(folder, "game.zip") {
            @Override
            public void onSuccess(File file) {
                saved = file;
            }

            @Override
            public void progress(long progress, long total) {
                lastProgress = progress;
                lastTotal = total;
                if (cancelAtFirstProgress) {
                    // Cancelling at the first progress call stops the call while the body is still
                    // streaming, so a later read fails and onFailure runs instead of onSuccess.
                    FileApi.cancelLoading();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                failure = t;
            }
        });
        assertTrue(Looping.until(() -> saved != null || failure != null));
    }

    @Test
    public void downloadSavesTheBodyWithProgress() throws Exception {
        byte[] body = new byte[50_000];
        for (int i = 0; i < body.length; i++) {
            // (byte)(i * 31) gives a varying pattern, so a shifted or truncated copy would not
            // compare equal.
            body[i] = (byte) (i * 31);
        }
        // A Buffer body makes the server send a Content-Length of 50000, so contentLength, and
        // with it the total, equals the body size.
        download(new MockResponse().setBody(new Buffer().write(body)), false);

        assertNull(failure);
        assertEquals(new File(folder, "game.zip"), saved);
        assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
        assertEquals(body.length, lastProgress);
        assertEquals(body.length, lastTotal);
    }

    @Test
    public void notFoundAndCancelEndInFailure() throws Exception {
        // The 404 becomes an HttpException in onResponse before any file is written, so saved
        // stays null.
        download(new MockResponse().setResponseCode(404), false);
        assertNotNull(failure);
        assertNull(saved);

        failure = null;
        // 200,000 bytes throttled to 8192 bytes per 200 ms take about 5 seconds (about 24 chunks),
        // so the cancel at the first progress lands well before the body ends.
        download(new MockResponse().setBody(new Buffer().write(new byte[200_000]))
                .throttleBody(8192, 200, TimeUnit.MILLISECONDS), true);
        assertNotNull(failure);
        assertNull(saved);
    }

    @Test
    public void progressDialogShowsAndItsButtonRunsTheListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TextView progress = new TextView(activity);
        boolean[] clicked = {false};
        HDialogBuilder builder = new HDialogBuilder(activity);
        builder.setCustomView(progress).title("Download Progress").nBtnText("cancel")
                .nBtnClickListener(view -> {
                    clicked[0] = true;
                    // Dismissing here matters, since the button's own close-on-click was replaced
                    // by this listener.
                    builder.dismiss();
                }).show();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Download Progress", shadowOf(dialog).getTitle().toString());
        assertEquals(progress, shadowOf(dialog).getView());
        assertEquals("cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(clicked[0]);
        // The dialog is closed only because the listener dismissed it.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void formatSizeChangesUnitAt1024() {
        // 1023 stays below the 1024 threshold and prints as whole bytes; 1024 divides once to
        // 1.00KB and 1024 * 1024 twice to 1.00MB.
        assertEquals("1023B", DataManager.getFormatSize(1023));
        assertEquals("1.00KB", DataManager.getFormatSize(1024));
        assertEquals("1.00MB", DataManager.getFormatSize(1024 * 1024));
    }
}
