/*
 * Lets the user choose whether the logo sits to the left of or above the text. A selection marker
 * shows on the chosen row, and each tap writes the choice to preferences immediately. onCreate
 * also bumps the shared visit counter and keeps the position stored at open in savedPosition. On
 * back, that opening value is compared with the one now stored, and the user is prompted only when
 * they differ. All exits go through finishWithAd, which may show an interstitial on the counter's
 * fourth visit.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdManager;
import app.ads.utils.ListUtils;
import app.util.NetworkUtils;
import app.util.PrefsHelper;
import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

import java.util.Objects;

public final class LogoPositionActivity extends AppCompatActivity {
    public AdManager adManager;
    public PrefsHelper preferences;
    /**
     * Position stored in preferences when the screen opened; it stays unchanged while the user
     * taps, so back and discard can compare against it and restore it.
     */
    public String savedPosition = "Left to text";
    public Integer adCounter = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo_position);

        adManager = new AdManager();
        preferences = new PrefsHelper(LogoPositionActivity.this);

        if (NetworkUtils.isNetworkAvailable(LogoPositionActivity.this)) {
            adManager.loadBanner(LogoPositionActivity.this, getResources().getString(R.string.DETAIL_SETTING_Banner_ID));
        }

        // Visit counter: on the fourth visit it is reset and an ad becomes due on exit
        adCounter = preferences == null ? null : preferences.getInt(LogoPositionActivity.this, "adddcntt", 0);
        // Example: a stored 3 becomes 4, so 0 is written back and adCounter keeps 4 for
        // finishWithAd.
        adCounter = adCounter == null ? null : (adCounter + 1);

        if (adCounter == null || adCounter != 4) {
            if (preferences != null) preferences.putInt(LogoPositionActivity.this, "adddcntt", adCounter);
        } else {
            if (preferences != null) preferences.putInt(LogoPositionActivity.this, "adddcntt", 0);
        }

        // When the key is missing the position defaults to "Left to text".
        savedPosition = preferences == null ? null : preferences.getString(LogoPositionActivity.this, "logoposition", "Left to text");

        // Any stored string other than "Left to text" shows the top marker.
        if (Objects.equals(savedPosition, "Left to text")) {
            ((RelativeLayout) findViewById(R.id.rel_selectPositionleft)).setVisibility(View.VISIBLE);
            ((RelativeLayout) findViewById(R.id.rel_selectPosTop)).setVisibility(View.GONE);
        } else {
            ((RelativeLayout) findViewById(R.id.rel_selectPositionleft)).setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.rel_selectPosTop)).setVisibility(View.VISIBLE);
        }

        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getResources().getString(R.string.LogoPosition));
        // Done exits without a prompt, keeping whatever choice the taps already stored.
        findViewById(R.id.toolbar_done).setOnClickListener((view) -> finishWithAd());
        findViewById(R.id.rel_back).setOnClickListener((view) -> onBackPressed());
        findViewById(R.id.rel_leftToText).setOnClickListener((view) -> {
            ((RelativeLayout) findViewById(R.id.rel_selectPositionleft)).setVisibility(View.VISIBLE);
            ((RelativeLayout) findViewById(R.id.rel_selectPosTop)).setVisibility(View.GONE);
            // The choice is persisted on the tap itself, not on done.
            if (preferences != null) preferences.putString(LogoPositionActivity.this, "logoposition", "Left to text");
        });
        findViewById(R.id.rel_topToText).setOnClickListener((view) -> {
            ((RelativeLayout) findViewById(R.id.rel_selectPositionleft)).setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.rel_selectPosTop)).setVisibility(View.VISIBLE);
            if (preferences != null) preferences.putString(LogoPositionActivity.this, "logoposition", "Top to text");
        });

    }

    @Override
    public void onBackPressed() {
        // The opening value is compared with the value stored now, since taps have already written
        // any new choice.
        if (Objects.equals(savedPosition, preferences == null ? null : (preferences.getString(LogoPositionActivity.this, "logoposition", "Left to text")))) {
            finishWithAd();
        } else {
            // The choice is stored on click, so discarding writes the previous value back
            AlertDialog.Builder alertDialog_builder = new AlertDialog.Builder(this);
            alertDialog_builder.setCancelable(true);
            alertDialog_builder.setMessage("Your changes have not been saved.");

            // SAVE only exits, because the new position is already in preferences.
            alertDialog_builder.setPositiveButton("SAVE", (dialogInterface, i) -> finishWithAd());

            alertDialog_builder.setNegativeButton("DISCARD", ((DialogInterface dialogInterface, int i) -> {
                if (preferences != null) preferences.putString(LogoPositionActivity.this, "logoposition", savedPosition);
                finishWithAd();
            }));

            AlertDialog alertDialog1 = alertDialog_builder.create();
            alertDialog1.show();
        }
    }

    /**
     * Same exit rules as the color screen: only a counter of 4 with a network and no purchase
     * leads to prepareAd and loadInterstitial instead of finish. Offline, System.gc runs and then
     * finish.
     */
    public final void finishWithAd() {

        // On the fourth visit a user who has not purchased sees an interstitial instead of a plain finish
        if (adCounter != null && adCounter == 4) {
            if (NetworkUtils.isNetworkAvailable(LogoPositionActivity.this)) {
                String purchaseKey = NetworkUtils.purchaseFlagKey;
                // A missing flag counts as not purchased.
                Boolean isPurchased = this.preferences.getBoolean(this, "isPurcheshOrNot", Boolean.FALSE);
                if (!Boolean.TRUE.equals(isPurchased)) {
                    if (Boolean.FALSE.equals(isPurchased)) {
                        ListUtils.prepareAd(this);
                        if (this.adManager == null) {
                            return;
                        }
                        this.adManager.loadInterstitial(this);
                    }
                    return;
                }

            } else {
                System.gc();
            }
        }
        finish();

    }
}
