/*
 * Lets the user choose a font style from a vertical list built from the font_entries and
 * fontName_entries arrays. onCreate reads the position stored under "fontstyepsoss" into
 * savedFontPosition, bumps the shared "adddcntt" counter, and wires up the list and the done and
 * back controls. onBackPressed compares the value stored now with the one read at open, and offers
 * SAVE or DISCARD when they differ. Every exit goes through finishOrAd.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.ads.ViewIds;
import app.adapters.FontStyleAdapter;
import app.listeners.ItemClickListener;
import app.ads.utils.ListUtils;
import app.util.NetworkUtils;
import app.util.PrefsHelper;

import app.util.ViewUtils;

import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

import java.util.List;
import java.util.Objects;

public final class FontStyleActivity extends AppCompatActivity {
    public AdManager adManager;
    /**
     * Visit count for this opening; finishOrAd acts on it only when it equals 4.
     */
    public Integer ad_c;
    /**
     * Position stored when the screen opened; DISCARD writes it back.
     */
    public Integer savedFontPosition = 0;
    /**
     * Set by list taps, but onBackPressed replaces it with the stored value before comparing.
     */
    public Integer selectedFontPosition = 0;
    public PrefsHelper prefs;
    public FontStyleActivity() {
        this.ad_c = 0;
    }

    @Override
    public void onBackPressed() {
        // The check uses the value stored now, not the last tap, so the prompt appears only when
        // the stored position changed while the screen was open; with no prefs, null never equals
        // savedFontPosition and the prompt shows.
        this.selectedFontPosition = this.prefs != null ? this.prefs.getInt(this, "fontstyepsoss", 0) : null;
        if (!Objects.equals(this.selectedFontPosition, this.savedFontPosition)) {
            AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(this);
            alertDialog1.setCancelable(true);
            alertDialog1.setMessage("Your changes have not been saved.");
            // SAVE writes nothing itself; the stored position already holds the value compared
            // above.
            alertDialog1.setPositiveButton("SAVE", (dialogInterface, i) -> {
                this.finishOrAd();
            });
            alertDialog1.setNegativeButton("DISCARD", (dialogInterface, i) -> {
                if (this.prefs != null) {
                    // Restores the position read in onCreate.
                    this.prefs.putInt(this, "fontstyepsoss", savedFontPosition);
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
        this.setContentView(R.layout.activity_font_style);
        this.adManager = new AdManager();
        if (NetworkUtils.isNetworkAvailable(this).booleanValue()) {
            this.adManager.loadBanner(this, this.getResources().getString(R.string.DETAIL_SETTING_Banner_ID));
        }

        this.prefs = new PrefsHelper(this);
        Integer adCount = this.prefs.getInt(this,"adddcntt",0);
        // Same shared counter as the other screens: a stored 3 becomes 4, and the store is reset
        // to 0.
        ad_c = adCount == null ? null : adCount + 1;
        if (ad_c != null && ad_c==4){
            this.prefs.putInt(this, "adddcntt",0);
        }else{
            this.prefs.putInt(this, "adddcntt",ad_c);
        }
        TextView tvTitle = this.findViewById(ViewIds.tv_toolbar_title);
        tvTitle.setText(this.getResources().getString(R.string.FontStyle));
        RecyclerView mRecyclerView = findViewById(ViewIds.r1_fontStylee);
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        }
        List<String> fonts = ListUtils.toStringList(this.getResources().getStringArray(R.array.font_entries));
        List<String> fontname = ListUtils.toStringList(this.getResources().getStringArray(R.array.fontName_entries));
        // Read before the adapter is built, so the baseline exists before any tap.
        this.savedFontPosition = this.prefs.getInt(this, "fontstyepsoss", 0);
        FontStyleAdapter adapter = new FontStyleAdapter(this, fonts, fontname, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                FontStyleActivity.this.selectedFontPosition = position;
            }
        });
        ((RecyclerView) this.findViewById(ViewIds.r1_fontStylee)).setAdapter(adapter);

        // Done closes without writing the position, leaving the stored one unchanged.
        this.findViewById(ViewIds.toolbar_done).setOnClickListener(view -> {
            this.finishOrAd();
        });

        this.findViewById(ViewIds.rel_back).setOnClickListener(view -> {
            this.onBackPressed();
        });

    }

    // On every fourth visit a user who has not purchased gets an interstitial instead of the screen closing here.
    public final void finishOrAd() {
        // Only ad_c equal to 4 can keep the screen open: with a network and a purchase flag that
        // is not TRUE it returns without finish(), and it loads an interstitial only when the flag
        // is FALSE.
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
