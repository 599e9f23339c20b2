/*
 * Lets the user pick the date stamp colour from a five-column grid of preset colours or from a
 * custom colour picker, and stores the choice through PrefsHelper. onCreate loads the stored
 * colour and grid index, tints the preview, and wires up the grid, the picker, and the done and
 * back controls. Taps update selectedColor and position, and the index is written at once.
 * saveAndExit stores both values, while onBackPressed asks the user to save or discard when
 * selectedColor differs from the colour read at open. Every exit goes through finishOrAd, which
 * uses the shared "adddcntt" counter to decide whether to close or load an interstitial.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp.Activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.ads.ViewIds;
import app.adapters.FontDateColorAdapter;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import app.listeners.ItemClickListener;
import app.ads.utils.ListUtils;
import app.util.NetworkUtils;
import app.util.PrefsHelper;

import app.util.ViewUtils;

import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

import java.util.List;

public final class FontDateColorActivity  extends AppCompatActivity implements ColorPickerDialogListener {
    /**
     * Visit count for this opening, taken from the stored counter plus one; finishOrAd acts on it
     * only when it equals 4.
     */
    public Integer ad_c = 0;
    /**
     * Colour chosen on this screen; it starts equal to currentColor so an untouched screen closes
     * without the save prompt.
     */
    public Integer selectedColor ;
    /**
     * Check mark of the last tapped grid cell, hidden once a custom colour arrives from the
     * picker.
     */
    public ImageView colorCheckView;
    /**
     * Colour stored under "fontColorrdateS" when the screen opened; it is the baseline for the
     * unsaved-changes check.
     */
    public int currentColor;
    /**
     * Id passed to the colour picker; this class never assigns it, so it stays 0, and
     * onColorSelected does not check it.
     */
    public int pickerDialogId;
    /**
     * Grid index of the current choice, written to "poSfontColorrdateS" on each tap.
     */
    public int position;
    /**
     * Index stored when the screen opened; DISCARD writes it back because taps have already
     * overwritten the stored one.
     */
    public int savedPosition;
    public AdManager adManager;
    public PrefsHelper prefs;

    /**
     * Prompts only when selectedColor is null or differs from currentColor: opening on the first
     * colour, tapping index 3 and pressing back shows the dialog, while tapping index 0 again does
     * not.
     */
    @Override
    public void onBackPressed() {
        if (this.selectedColor == null || this.currentColor != this.selectedColor.intValue()) {
            AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(this);
            alertDialog1.setCancelable(true);
            alertDialog1.setMessage("Your changes have not been saved.");
            alertDialog1.setPositiveButton("SAVE", (dialogInterface, i) -> {
                this.saveAndExit();
            });
            alertDialog1.setNegativeButton("DISCARD", (dialogInterface, i) -> {
                if (this.prefs != null) {
                    // Taps have already stored their index, so discarding restores the index read
                    // in onCreate; the colour key was never written.
                    this.prefs.putInt(this, "poSfontColorrdateS", this.savedPosition);
                }
                this.finishOrAd();
            });
            ViewUtils.showDialog(alertDialog1, "alertDialog1.create()");
            return;
        }
        this.finishOrAd();
    }

    /**
     * Order matters: prefs must exist before the counter and stored colour are read, and
     * selectedColor is seeded from currentColor before any tap can change it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_date_color);
        adManager=new AdManager();
        if (NetworkUtils.isNetworkAvailable(this).booleanValue()) {
            adManager.loadBanner(FontDateColorActivity.this,getResources().getString(R.string.DETAIL_SETTING_Banner_ID));
        }
        this.prefs = new PrefsHelper(this);

        TextView tvTitle = findViewById(ViewIds.tv_toolbar_title);
        tvTitle.setText(getResources().getString(R.string.FontColor));



        Integer adCount = this.prefs.getInt(this,"adddcntt",0);
        // The counter cycles 1, 2, 3, 4 across visits: a stored 3 gives ad_c 4, which stores 0 so
        // the next visit gives 1 again; any other result is stored as is.
        ad_c = adCount == null ? null : adCount + 1;
        if (ad_c != null && ad_c==4){
            this.prefs.putInt(this, "adddcntt",0);
        }else{
            this.prefs.putInt(this, "adddcntt",ad_c);
        }

        List<Integer> colors = ListUtils.toIntList(getResources().getIntArray(R.array.logo_color));
        // With nothing stored, the first preset colour is the default.
        this.currentColor = this.prefs.getInt(this, "fontColorrdateS", colors.get(0));
        this.savedPosition = this.prefs.getInt(this, "poSfontColorrdateS", 0);
        this.position = this.savedPosition;
        this.selectedColor = Integer.valueOf(this.currentColor);
        ((ImageView) findViewById(ViewIds.img_selectionDate)).getBackground().setColorFilter(this.currentColor, PorterDuff.Mode.SRC_ATOP);
        // The white-selection layer is shown only when the stored colour equals the first preset.
        if (this.currentColor == colors.get(0)) {
            ((RelativeLayout) findViewById(ViewIds.rel_selectionWhiteDate)).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) findViewById(ViewIds.rel_selectionWhiteDate)).setVisibility(View.GONE);
        }


        RecyclerView recyclerView = findViewById(ViewIds.r1_dateFontColor);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        FontDateColorAdapter adapter = new FontDateColorAdapter(this, colors, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Keeps the tapped cell's check mark so onColorSelected can hide it.
                FontDateColorActivity.this.colorCheckView = (ImageView) view.findViewById(R.id.img_OK);
                // Index 0 only shows the white layer and leaves the preview tint as it was;
                // indexes 1 to 18 tint the preview and hide the layer; index 19 opens the custom
                // picker.
                if (position == 0) {
                    ((RelativeLayout) findViewById(ViewIds.rel_selectionWhiteDate)).setVisibility(View.VISIBLE);
                } else if (1 <= position && position <= 18) {
                    ((ImageView) findViewById(ViewIds.img_selectionDate)).getBackground().setColorFilter(colors.get(position), PorterDuff.Mode.MULTIPLY);
                    ((RelativeLayout) findViewById(ViewIds.rel_selectionWhiteDate)).setVisibility(View.GONE);
                } else if (position == 19) {
                    // The picker is shown only while no colour picker is already showing.
                    if (getSupportFragmentManager().findFragmentByTag("color-picker-dialog") == null) {
                        // The picker opens in custom mode with presets off, black as the start
                        // colour and an alpha slider; its result comes back through
                        // onColorSelected.
                        ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
                        builder.setDialogType(ColorPickerDialog.TYPE_CUSTOM);
                        builder.setAllowPresets(false);
                        builder.setDialogId(FontDateColorActivity.this.pickerDialogId);
                        builder.setColor(Color.BLACK);
                        builder.setShowAlphaSlider(true);
                        builder.show(FontDateColorActivity.this);
                    }
                }
                FontDateColorActivity.this.position = position;
                // For index 19 this holds the preset at that index until a picker result replaces
                // it, so a picker closed without a choice leaves that preset for SAVE.
                FontDateColorActivity.this.selectedColor = colors.get(position);
                // The index is stored at once, before any SAVE, which is why DISCARD restores
                // savedPosition.
                if (position >= 0 && position <= 19 && FontDateColorActivity.this.prefs != null) {
                    FontDateColorActivity.this.prefs.putInt(FontDateColorActivity.this, "poSfontColorrdateS", FontDateColorActivity.this.position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        ((RelativeLayout) findViewById(ViewIds.toolbar_done)).setOnClickListener(view -> {
            this.saveAndExit();
        });
        ((RelativeLayout) findViewById(ViewIds.rel_back)).setOnClickListener(view -> {
            this.onBackPressed();
        });
    }

    /**
     * Writes both keys, then leaves through finishOrAd, which may keep the screen open for an
     * interstitial instead of finishing.
     */
    public final void saveAndExit() {
        if (this.prefs != null) {
            this.prefs.putInt(this, "fontColorrdateS", this.selectedColor);
            this.prefs.putInt(this, "poSfontColorrdateS", this.position);
        }
        this.finishOrAd();
    }

    // On every fourth visit a user who has not purchased gets an interstitial instead of the screen closing here.
    public final void finishOrAd() {
        // Only the visit where ad_c is 4 can skip finish(); every other visit closes the screen at
        // once.
        if (ad_c != null && ad_c==4) {
            if (NetworkUtils.isNetworkAvailable(this).booleanValue()) {
                Boolean purchased = this.prefs.getBoolean(this, "isPurcheshOrNot", Boolean.valueOf(false));
                // A stored TRUE falls through to finish(); any other value returns without
                // finishing, and only FALSE also prepares and loads the interstitial, so a null
                // flag returns with no ad.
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
                // Without a network no ad is tried; the screen requests a gc and then closes.
                System.gc();
            }
        }
        finish();
    }

    /**
     * Called by the picker with the chosen colour, including alpha from the slider.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        ((ImageView) findViewById(ViewIds.img_selectionDate)).getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        // Replaces the preset value set by the tap on index 19, so SAVE stores the custom colour.
        this.selectedColor = Integer.valueOf(color);
        ImageView imageView = this.colorCheckView;
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * A picker closed without a choice changes nothing here.
     */
    @Override
    public void onDialogDismissed(int i) {
    }
}
