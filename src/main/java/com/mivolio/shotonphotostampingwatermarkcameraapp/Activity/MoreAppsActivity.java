/*
 * Shows a vertical list of other apps whose entries come from Firebase Remote Config. onCreate
 * hides the done button. Unless apps already holds items, it shows a progress bar and starts a
 * fetch whose completion goes to MoreAppsConfigListener along with this activity. setupAppList
 * binds a MoreAppsAdapter to apps and hides the progress bar, so it needs apps to be filled first.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.MoreAppsAdapter;
import app.listeners.MoreAppsConfigListener;
import app.ads.model.MoreAppItem;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

import java.util.ArrayList;

public final class MoreAppsActivity extends AppCompatActivity {

    /**
     * Starts empty, so onCreate takes the fetch branch unless the list was filled before then.
     */
    public ArrayList<MoreAppItem> apps = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);

        findViewById(R.id.toolbar_done).setVisibility(View.GONE);
        findViewById(R.id.rel_back).setOnClickListener(view -> {
            finish();
        });
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getResources().getString(R.string.ourapps));

        if (apps != null && apps.size() > 0) {
            setupAppList();
        } else {

            // The app list comes from Remote Config; the listener fills it once fetched
            ((ProgressBar) findViewById(R.id.moreApp_pb)).setVisibility(View.VISIBLE);
            // A fresh list, which is the one setupAppList later hands to the adapter.
            apps = new ArrayList<>();

            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            // With a minimum fetch interval of 3600 seconds, values fetched within the last hour
            // are served from cache instead of being fetched again.
            remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build());
            // Keys with no fetched value fall back to the defaults in this XML resource.
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            // Registering with the activity ties the completion listener to it, so the listener is
            // removed when the activity stops.
            remoteConfig.fetchAndActivate().addOnCompleteListener(this, new MoreAppsConfigListener(remoteConfig, this));

        }
    }

    /**
     * Must run on the main thread after apps holds its items, because the adapter is built from
     * the list as it stands and the progress bar is hidden here.
     */
    public final void setupAppList() {

        // The null check guards only the layout manager call; the later lookups of the same view
        // are unguarded.
        if (((RecyclerView) findViewById(R.id.r1_ourApps)) != null)
            ((RecyclerView) findViewById(R.id.r1_ourApps)).setLayoutManager(new LinearLayoutManager(MoreAppsActivity.this, LinearLayoutManager.VERTICAL, false));

        ((RecyclerView) findViewById(R.id.r1_ourApps)).setNestedScrollingEnabled(false);
        final RecyclerView.Adapter<?> adapters = new MoreAppsAdapter(MoreAppsActivity.this, this.apps);
        ((RecyclerView) findViewById(R.id.r1_ourApps)).setAdapter(adapters);
        ((ProgressBar) findViewById(R.id.moreApp_pb)).setVisibility(View.GONE);

    }

}
