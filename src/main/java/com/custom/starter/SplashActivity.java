/*
 * Splash screen that fetches a release config, applies it, then fetches a second config from a
 * Base64-decoded link and applies that too, opening GamesListActivity and finishing in every
 * outcome. Control moves through FetchConfig callbacks: onSuccess of the first request starts the
 * second, and any failure skips straight to the games list.
 */
package com.custom.starter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;

import com.garvalix.enigma.LibEnigmaUtils;
import com.custom.R;
import com.custom.gamelist.GamesListActivity;
import com.custom.model.Config;
import com.custom.model.Params;
import com.custom.service.config.FetchConfig;

import java.io.UnsupportedEncodingException;

public class SplashActivity extends AppCompatActivity implements FetchConfig.FetchConfigAction {
    /**
     * Holds the first request so onSuccess can dispose it; replaced on each fetchConfig call.
     */
    private FetchConfig fetchConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        final String extraValue = getIntent().getStringExtra(
                LibEnigmaUtils.enigmatization(new byte[]{})
        );

        final String value;
        if(extraValue==null){
            value = LibEnigmaUtils.enigmatization(new byte[]{});
        } else {
            value = extraValue;
        }
        final Bundle msg = new Bundle();
        msg.putString(
                LibEnigmaUtils.enigmatization(new byte[]{}),
                value
        );

        fetchConfig(SplashActivity.this);
    }

    private void fetchConfig(FetchConfig.FetchConfigAction action) {
        fetchConfig = new FetchConfig(Params.RELEASE_LINK, action);
        fetchConfig.requestData(action);
    }

    @Override
    public void onSuccess(final Config localConfig) {
        // The first config is applied with false, the second one with true.
        localConfig.applyConfig(this, false);
        fetchConfig.safelyDispose();

        final Context context = this;

        // Second config request; the games list opens whether it succeeds or not
        FetchConfig.FetchConfigAction sharedConfigAction = new FetchConfig.FetchConfigAction() {
            @Override
            public void onSuccess(Config config) {
                config.applyConfig(context, true);
                startActivity();
            }

            @Override
            public void onFailed() { startActivity(); }
        };

        try {
            // The charset name is decoded too; an unknown charset throws
            // UnsupportedEncodingException, handled below as a failed fetch so the games list
            // still opens.
            String decoded = new String( Base64.decode(
                    LibEnigmaUtils.enigmatization(new byte[]{}), Base64.DEFAULT),
                    LibEnigmaUtils.enigmatization(new byte[]{})
            );
            FetchConfig sharedFetchConfig = new FetchConfig(decoded, sharedConfigAction);
            sharedFetchConfig.requestData(sharedConfigAction);
        } catch (UnsupportedEncodingException ignored) {
            sharedConfigAction.onFailed();
        }
    }

    @Override
    public void onFailed() {
        startActivity();
    }

    /**
     * finish removes the splash from the back stack, so pressing Back in the games list does not
     * return here.
     */
    private void startActivity() {
        startActivity(new Intent(this, GamesListActivity.class));
        finish();
    }
}
