/*
 * Lets the user choose a date-stamp font style from a vertical list fed by the Date_formate and
 * font_entries arrays. onCreate keeps the position stored under "fontstyledateepsoss" in
 * fontStyleDateEpOss, bumps the shared "adddcntt" counter, and wires up the list and the done and
 * back controls. The adapter gets no click callback, so this class sees a change only through the
 * stored value, which onBackPressed compares with the baseline. Every exit goes through
 * finishOrAd.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.ads.ViewIds;
import app.adapters.DateFormatAdapter2;
import app.ads.utils.ListUtils;
import app.util.NetworkUtils;
import app.util.PrefsHelper;

import app.util.ViewUtils;

import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

import java.util.List;

public final class FontStyleDateActivity extends AppCompatActivity {
    public AdManager adManager;
    public Integer ad_c = 0;
    /**
     * Position stored when the screen opened; it is the baseline for the back check and the value
     * DISCARD writes back.
     */
    public int fontStyleDateEpOss;
    public PrefsHelper prefs;

    @Override
    public void onBackPressed() {
        // A missing prefs gives null, which counts as changed and shows the prompt; comparing this
        // Integer with the int field unboxes it, so values are compared rather than references.
        Integer savedPosition = this.prefs != null ? this.prefs.getInt(this, "fontstyledateepsoss", 0) : null;

        if (savedPosition == null || savedPosition != this.fontStyleDateEpOss) {
            AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(this);
            alertDialog1.setCancelable(true);
            alertDialog1.setMessage("Your changes have not been saved.");
            alertDialog1.setPositiveButton("SAVE", (dialogInterface, i) -> {
                // SAVE only leaves; the stored value is kept as it is.
                this.finishOrAd();
            });
            alertDialog1.setNegativeButton("DISCARD", (dialogInterface, i) -> {
                if (this.prefs != null) {
                    // Restores the baseline read in onCreate.
                    this.prefs.putInt(this, "fontstyledateepsoss", this.fontStyleDateEpOss);
                }
                this.finishOrAd();
            });
            ViewUtils.showDialog(alertDialog1, "alertDialog1.create()");
            return;
        }
        this.finishOrAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_font_style_date);
        adManager=new AdManager();
        if (NetworkUtils.isNetworkAvailable(this).booleanValue()) {
            adManager.loadBanner(FontStyleDateActivity.this,getResources().getString(R.string.DETAIL_SETTING_Banner_ID));
        }

        this.prefs = new PrefsHelper(this);

        TextView tvTitle = this.findViewById(ViewIds.tv_toolbar_title);
        tvTitle.setText(this.getResources().getString(R.string.FontStyle));

        Integer adCount = this.prefs.getInt(this,"adddcntt",0);
        // A stored 3 gives ad_c 4 and resets the shared counter to 0; other values are stored
        // incremented.
        ad_c = adCount == null ? null : adCount + 1;
        if (ad_c != null && ad_c==4){
            this.prefs.putInt(this, "adddcntt",0);
        }else{
            this.prefs.putInt(this, "adddcntt",ad_c);
        }


        List<String> fontdate = ListUtils.toStringList(this.getResources().getStringArray(R.array.Date_formate));
        List<String> fontname = ListUtils.toStringList(this.getResources().getStringArray(R.array.font_entries));
        // Read after the counter update and before the adapter is built; with nothing stored, the
        // baseline is 0.
        this.fontStyleDateEpOss = this.prefs.getInt(this, "fontstyledateepsoss", 0);
        RecyclerView mRecyclerView = findViewById(ViewIds.r1_fontStyle);
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        }
        DateFormatAdapter2 adapter = new DateFormatAdapter2(this, fontdate, fontname);
        ((RecyclerView) findViewById(ViewIds.r1_fontStyle)).setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Done leaves without any write.
        this.findViewById(ViewIds.toolbar_done).setOnClickListener(view -> {
            this.finishOrAd();
        });

        this.findViewById(ViewIds.rel_back).setOnClickListener(view -> {
            this.onBackPressed();
        });

    }

    // On every fourth visit a user who has not purchased gets an interstitial instead of the screen closing here.
    public final void finishOrAd() {
        // Same rule as the other screens: ad_c 4 with a network and a purchase flag that is not
        // TRUE returns without finish().
        if (ad_c != null && ad_c==4) {
            if (NetworkUtils.isNetworkAvailable(this).booleanValue()) {
                Boolean purchased = this.prefs.getBoolean(this, "isPurcheshOrNot", Boolean.valueOf(false));
                if (!Boolean.TRUE.equals(purchased)) {
                    if (Boolean.FALSE.equals(purchased)) {
                        ListUtils.prepareAd(this);
                        if (adManager != null) {
                            adManager.loadInterstitial(this);
                        }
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
