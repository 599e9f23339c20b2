/*
 * Lets the user pick a date format from a string-array resource list, and counts visits to decide
 * whether leaving the screen tries an interstitial ad. Each tapped position is written straight to
 * preferences. onCreate keeps the format stored at opening in selectedFormat. onBackPressed
 * compares that value with the stored one and offers SAVE, which keeps the already-written choice,
 * or DISCARD, which writes selectedFormat back. The done button, back button and both dialog
 * choices all end in showAdAndFinish, which depends on the adCounter value set in onCreate.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.ads.ViewIds;
import app.ads.utils.ListUtils;
import app.util.NetworkUtils;
import app.util.PrefsHelper;
import app.listeners.ItemClickListener;
import app.adapters.DateFormatAdapter;

import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

import java.util.List;

public final class DateFormatActivity extends AppCompatActivity {
    public PrefsHelper prefs;
    /**
     * Format position stored when the screen opened (default 1); it is never changed afterwards,
     * so DISCARD can restore it.
     */
    public int selectedFormat;
    public AdManager adManager;
    /**
     * Visit count after this visit's increment; showAdAndFinish tries the ad path only when it
     * equals 4.
     */
    public Integer adCounter=0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_date_format);
        adManager = new AdManager();
        if (NetworkUtils.isNetworkAvailable(this)) {
            adManager.loadBanner(this, getResources().getString(R.string.DETAIL_SETTING_Banner_ID));
        }
        prefs = new PrefsHelper(this);
        ((TextView) findViewById(ViewIds.tv_toolbar_title)).setText(getResources().getString(R.string.DateFormat));
        // Visit counter: on the fourth visit it is reset and an interstitial is shown on exit
        this.adCounter = this.prefs != null ? prefs.getInt(this, "adddcntt", 0) : null;
        // Example: a stored 3 becomes 4, the stored count is reset to 0 and the next visit reads
        // 0; a stored 1 becomes 2 and 2 is written back. The in-memory adCounter stays 4 after the
        // reset.
        this.adCounter = this.adCounter != null ? this.adCounter + 1 : null;
        if (this.adCounter != null && this.adCounter == 4){
            PrefsHelper prefsHelper = this.prefs;
            if (prefsHelper != null){
                prefsHelper.putInt(this, "adddcntt", 0);
            }
        } else {
            PrefsHelper prefsHelper2 = this.prefs;
            if (prefsHelper2 != null){
                prefsHelper2.putInt(this, "adddcntt", adCounter);
            }
        }

        // The default of 1 applies before any format has been tapped; onBackPressed reads the same
        // key with the same default, so an untouched screen compares equal.
        Integer savedFormat = this.prefs != null ? prefs.getInt(this, "pOIoSformatedateS", 1) : null;
        this.selectedFormat = savedFormat;

        String[] formatArray = getResources().getStringArray(R.array.Date_formate);
        List<String> formats = ListUtils.toStringList(formatArray);
        RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.r1_dateFormat);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        }
        // Each tap stores the position immediately, so the preference already holds the latest
        // choice before done is pressed.
        DateFormatAdapter adapter = new DateFormatAdapter(this, formats, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                DateFormatActivity dateFormatActivity = DateFormatActivity.this;
                PrefsHelper prefsHelper;
                if (prefs != null && (prefsHelper = prefs) != null) {
                    prefsHelper.putInt(dateFormatActivity, "pOIoSformatedateS", i);
                }
            }
        });
        ((RecyclerView) findViewById(ViewIds.r1_dateFormat)).setAdapter(adapter);
        adapter.notifyDataSetChanged();
        ((RelativeLayout) findViewById(ViewIds.toolbar_done)).setOnClickListener(view -> {
            showAdAndFinish();
        });
        ((RelativeLayout) findViewById(ViewIds.rel_back)).setOnClickListener(view-> {
            onBackPressed();
        });

    }

    @Override
    public void onBackPressed() {
        int openedFormat = selectedFormat;

        // This reads the live preference, which taps have already overwritten. Example: opened
        // with 1 and tapped 3 gives 1 != 3 and the dialog appears; tapping back to 1 skips it.
        Integer storedFormat = this.prefs ==  null ? null : this.prefs.getInt(this, "pOIoSformatedateS", 1);
        if (storedFormat == null || openedFormat != storedFormat.intValue()) {
            AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(this);
            alertDialog1.setCancelable(true);
            alertDialog1.setMessage("Your changes have not been saved.");
            // SAVE writes nothing here because the tapped position is already stored.
            alertDialog1.setPositiveButton("SAVE", (DialogInterface.OnClickListener) (dialogInterface, i)  -> {
                showAdAndFinish();
            });
            alertDialog1.setNegativeButton("DISCARD", (DialogInterface.OnClickListener) (dialogInterface, i)  -> {
                PrefsHelper prefsHelper;
                if (this.prefs != null &&  (prefsHelper = this.prefs) != null ) {
                    // Writes back the position held when the screen opened, undoing every tap made
                    // since.
                    prefsHelper.putInt(this, "pOIoSformatedateS", this.selectedFormat);
                }

                showAdAndFinish();

            });
            alertDialog1.create().show();
            return;
        }
        showAdAndFinish();
    }

    public final void showAdAndFinish(){
        // Visits other than the fourth go straight to finish(); on the fourth, a purchased user
        // with network also reaches finish().
        if (this.adCounter != null && this.adCounter == 4){
            if (NetworkUtils.isNetworkAvailable(this)) {
                PrefsHelper pref = this.prefs;
                String str = NetworkUtils.purchaseFlagKey;
                Boolean purchased = pref.getBoolean(this, "isPurcheshOrNot", false);
                // For an unpurchased user the ad is prepared and loaded and the method returns
                // without calling finish(); a null flag also returns without finishing.
                if (!Boolean.TRUE.equals(purchased)) {
                    if (Boolean.FALSE.equals(purchased)) {
                        AdManager adManager;
                        ListUtils.prepareAd(this);
                        if ((adManager = this.adManager) == null) {
                            return;
                        }
                        adManager.loadInterstitial(this);
                        return;
                    }
                    return;
                }
            }   else {
                // With no network no ad is tried, and the activity finishes after this call.
                System.gc();

            }
        }
        finish();
    }
}
