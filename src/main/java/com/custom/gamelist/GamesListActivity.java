/*
 * Screen that lists local, store and remote games in a two-column grid and acts on the entry the
 * user taps. onCreate builds the list once, and onResume rebuilds it from the three sources so
 * finished downloads and removed remote entries show up. onStart prepares an interstitial ad. A
 * tap opens a store link, downloads a remote file behind a progress dialog, or launches an
 * emulator activity on a local file; both the download path and the local path go through
 * runEmulator, which shows the interstitial first.
 */
package com.custom.gamelist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvalix.enigma.LibEnigmaUtils;
import com.custom.R;
import com.custom.ads.AdmobUtils;
import com.custom.data.LocalGames;
import com.custom.data.PlayStoreGames;
import com.custom.data.RemoteGames;
import com.custom.model.DataModel;
import com.custom.model.Params;
import com.custom.service.fileDownload.DataManager;
import com.custom.service.fileDownload.HDialogBuilder;
import com.custom.service.fileDownload.fileload.FileApi;
import com.custom.service.fileDownload.fileload.FileCallback;
import com.custom.utilities.Promote;
import com.custom.utilities.Utils;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class GamesListActivity extends AppCompatActivity implements GameAdapter.ItemListener {

    private GameAdapter adapter;
    private TextView txtProgress;
    private HDialogBuilder hDialogBuilder;
    /**
     * A boxed Boolean that onResume sets to true and onPause sets to false. Promote receives its
     * value as it stands during onCreate, so later reassignments do not reach it.
     */
    private Boolean isRunning = true;

    /**
     * Recreated in each onStart; AdmobUtils.destroy runs in each onStop.
     */
    private InterstitialAd admobInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        // The adapter must exist before onResume runs, because refreshGameList uses it.
        initGameList();

        Promote.setupSafeMode(this, isRunning);
        Promote.setupPromoteMode(this, isRunning);
    }

    private void initGameList(){
        int spanCount = 2;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        List<DataModel> games = getGames();
        adapter = new GameAdapter(this ,games, R.layout.card,this);
        RecyclerView recyclerView = findViewById(R.id.catlist);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Local files come first, then store apps, then remote games, whose order is reshuffled on
     * every call. LocalGames returns a new ArrayList, so calling addAll on it is allowed.
     */
    private List<DataModel> getGames(){
        List<DataModel> out = LocalGames.get(this);
        List<DataModel> playGames = PlayStoreGames.get(this);
        out.addAll(playGames);
        List<DataModel> remote = RemoteGames.get(this);
        out.addAll(remote);
        return out;
    }

    @Override
    protected void onStart() {
        super.onStart();
        setupAdmob();
    }

    private void setupAdmob(){
        final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        // A stored "admobInterstitial" preference overrides the ad unit set through
        // Custom.initCustomLib.
        String adUnit = p.getString("admobInterstitial",Params.ADMOB_INTERSTITIAL);
        admobInterstitial = AdmobUtils.initInterstitial(adUnit,this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
        refreshGameList();
    }

    private void refreshGameList(){
        List<DataModel> games = getGames();
        adapter.setDatalist(games);
        // Needed because setDatalist only swaps the list reference.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdmobUtils.destroy();
    }

    @Override
    public void onItemClick(DataModel dataModel) {
        // The checks run in order. A Play Store URL is also a valid URL, so it must be tested
        // before the download branch. A value that is neither a URL nor an existing path ends in
        // the toast at the bottom.
        String url = dataModel.getGame_link();

        //Intent store app
        if(url.startsWith("https://play.google.com/store/apps/details?id=")){
            Utils.goToUrl(this, url);
            return;
        }

        //Download from the internet
        if(URLUtil.isValidUrl(url)){
            startDownload(dataModel,this);
            return;
        }

        //Play game already downloaded
        if(doFileExists(url)){

            File f = new File(url);
            if(f.exists()){
                Log.e(LibEnigmaUtils.enigmatization(new byte[]{}),LibEnigmaUtils.enigmatization(new byte[]{}));
            }

            runEmulator(f);

            return;
        }
        Toast.makeText(getApplicationContext(), LibEnigmaUtils.enigmatization(new byte[]{}),Toast.LENGTH_LONG).show();
    }

    private boolean doFileExists(String path){
        File f = new File(path);
        return f.exists();
    }

    private void startDownload(DataModel dataModel,Context ctx){

        String url = dataModel.getGame_link();
        // The file goes into a decoded subfolder of the files dir. Its name is
        // Utils.getDisplayName of the link plus a decoded suffix.
        String folder = ctx.getFilesDir()+ LibEnigmaUtils.enigmatization(new byte[]{});
        String displayNameForGame = Utils.getDisplayName(dataModel.getGame_link());
        String fileName = displayNameForGame + LibEnigmaUtils.enigmatization(new byte[]{});

        // The dialog is created before the download starts so that updateProgress has a
        // txtProgress to write to.
        showLoadingDialog();

        FileCallback downloadFileCallback = new FileCallback(folder,fileName) {
            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                hDialogBuilder.dismiss();
                Toast.makeText(ctx, R.string.downloadSuccess , Toast.LENGTH_SHORT).show();

                // The emulator receives the downloaded file directly, and the bookkeeping below
                // follows.
                runEmulator(file);
                // remove the game from the remote list
                RemoteGames.remove(ctx, dataModel); // this remove the game from further download
                // The link is changed only after remove, whose callable has already run
                // synchronously and matched on the old remote link. Next, the cover image is saved
                // under the file name with the same decoded replacement LocalGames applies, and
                // the real name is written to its side file.
                dataModel.setGame_link(folder + fileName);

                // try to download image
                downloadImage(dataModel.getImage(), folder, fileName.replace(LibEnigmaUtils.enigmatization(new byte[]{}), LibEnigmaUtils.enigmatization(new byte[]{})));
                // create file containing the name of the game
                createFileContainingGameName(ctx, dataModel.getName(), displayNameForGame);
            }

            @Override
            public void progress(long progress, long total) {
                // Receives bytes received so far and the total size, and shows them in the dialog.
                updateProgress(progress,total);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On failure the dialog closes and the call is cancelled. Nothing is saved and the
                // remote entry stays in the list.
                hDialogBuilder.dismiss();
                Toast.makeText(ctx, R.string.downloadFailed , Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        };

        FileApi.getInstance(url).downloadFile(url, downloadFileCallback);
    }

    /**
     * Writes the game's real name to a side file keyed by the display name, and only when the two
     * differ; LocalGames reads the first line back as the name. For example, when the name equals
     * the derived display name, nothing is written and LocalGames falls back to the file name.
     */
    private void createFileContainingGameName(Context ctx,String name, String displayNameForGame) {
        if (!displayNameForGame.equals(name)) {
            try {
                String path = ctx.getFilesDir() + LibEnigmaUtils.enigmatization(new byte[]{}) + displayNameForGame + LibEnigmaUtils.enigmatization(new byte[]{});
                FileWriter writer = new FileWriter(path);
                writer.write(name);
                writer.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the cover image to folder/name. Progress and failure handlers are empty, so a failed
     * image download is silent and GameAdapter later shows the pad drawable.
     */
    private void downloadImage(String url,String folder,String name) {
        FileCallback downloadImageCallback = new FileCallback(folder,name) {
            @Override
            public void progress(long progress, long total) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        };
        FileApi.getInstance(url).downloadFile(url, downloadImageCallback);
    }

    /**
     * The launch runs as the callback passed to showInterstitialAd. The target activity class is
     * looked up by a decoded name at runtime and receives the file's absolute path as an extra.
     * ClassNotFoundException shows a toast instead of crashing.
     */
    private void runEmulator(File f){

        AdmobUtils.showInterstitialAd(admobInterstitial, isRunning, this, () -> {
            try {
                Class<?> c = Class.forName(LibEnigmaUtils.enigmatization(new byte[]{}));
                Intent i = new Intent(this, c);

                i.putExtra(LibEnigmaUtils.enigmatization(new byte[]{}), f.getAbsolutePath());
                startActivity(i);

            } catch (ClassNotFoundException e) {

                Toast.makeText(
                        this, LibEnigmaUtils.enigmatization(new byte[]{}),
                        Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Formats both byte counts with DataManager.getFormatSize and inserts them into a decoded
     * format string.
     */
    private void updateProgress(long progress,long total){
        String formattedText = String.format(LibEnigmaUtils.enigmatization(new byte[]{}),
                DataManager.getFormatSize(progress),
                DataManager.getFormatSize(total));
        txtProgress.setText(formattedText);
    }

    /**
     * Each download creates a new dialog and progress view and replaces both fields. The cancel
     * button dismisses the dialog and calls FileApi.cancelLoading.
     */
    private void showLoadingDialog(){

        txtProgress = (TextView) View.inflate(this, R.layout.layout_hd_dialog_custom_tv, null);

        hDialogBuilder =  new HDialogBuilder(this);
         hDialogBuilder.setCustomView(txtProgress)
                    .title("Download Progress")
                    .nBtnText("cancel")
                    .nBtnClickListener(view -> {
                        hDialogBuilder.dismiss();
                        FileApi.cancelLoading();
                    })
                    .show();
    }


}
