/*
 * Lets the user pick a font color from an integer-array palette shown in a five-column grid, or a
 * custom color from a picker dialog, and tints a preview swatch as the choice changes. onCreate
 * loads the stored color and position: currentColor and savedIndex keep the values from opening,
 * and selectedColor and selectedIndex hold the working choice that taps and onColorSelected
 * update. A tapped position is written to preferences at once, but the color is written only by
 * saveColorAndExit. onBackPressed compares the working color with the opened one to offer SAVE or
 * DISCARD. Every exit goes through showAdAndFinish, which uses the visit counter updated in
 * onCreate.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp.Activity;

import android.content.DialogInterface;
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
import app.ads.utils.ListUtils;
import app.util.NetworkUtils;
import app.util.PrefsHelper;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import app.listeners.ItemClickListener;
import app.adapters.FontColorAdapter;

import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

import java.util.List;

public final class FontColorActivity extends AppCompatActivity implements ColorPickerDialogListener {
    public AdManager adManager;
    /**
     * Color stored when the screen opened; the -11 initializer is replaced in onCreate before any
     * use.
     */
    public int currentColor = -11;
    public int pickerColor;
    public PrefsHelper prefs;
    /**
     * Position stored when the screen opened; DISCARD writes it back.
     */
    public int savedIndex;
    /**
     * Check-mark view inside the most recently tapped grid item; onColorSelected hides it when a
     * custom color arrives.
     */
    public ImageView selectedCheckView;
    public int selectedIndex;
    /**
     * Working color that saveColorAndExit stores; onBackPressed compares it with currentColor.
     */
    public Integer selectedColor;
    public Integer adCounter=0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_font_color);
        adManager = new AdManager();

        if (NetworkUtils.isNetworkAvailable(this)) {
            adManager.loadBanner(this, getResources().getString(R.string.DETAIL_SETTING_Banner_ID));
        }

        prefs = new PrefsHelper(this);
        // Visit counter: on the fourth visit it is reset and an interstitial is shown on exit
        this.adCounter = this.prefs != null ? prefs.getInt(this, "adddcntt", 0) : null;
        // Example: a stored 3 becomes 4 and the stored count is reset to 0, while adCounter itself
        // stays 4 for showAdAndFinish; any other result is written back as the new count.
        this.adCounter = this.adCounter != null ? this.adCounter + 1 : null;
        if (this.adCounter != null && this.adCounter == 4){
            if (prefs != null){
                prefs.putInt(this, "adddcntt", 0);
            }
        } else {
            if (prefs != null){
                prefs.putInt(this, "adddcntt", adCounter);
            }
        }
        ((TextView) findViewById(ViewIds.tv_toolbar_title)).setText(getResources().getString(R.string.FontColor));

        int[] intArray = getResources().getIntArray(R.array.logo_color);
        final List<Integer> colors = ListUtils.toIntList(intArray);
        // The first palette entry is the default color, so with nothing stored the screen opens on
        // that color and on position 0.
        Integer savedColor = prefs == null ? null : prefs.getInt(this, "fontColorr", colors.get(0).intValue());
        this.currentColor = savedColor;
        Integer savedPosition = prefs != null ? prefs.getInt(this, "fontColorrPOSSS", 0) : null;
        this.savedIndex = savedPosition;
        this.selectedIndex = this.savedIndex;
        this.selectedColor = this.currentColor;

        ((ImageView) findViewById(ViewIds.img_selectionFont)).getBackground().setColorFilter(currentColor , android.graphics.PorterDuff.Mode.SRC_ATOP);
        // The white-selection overlay is shown only when the opening color equals the first
        // palette entry.
        if (currentColor == colors.get(0).intValue()){
            ((RelativeLayout) findViewById(ViewIds.rel_selectionWhite)).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) findViewById(ViewIds.rel_selectionWhite)).setVisibility(View.GONE);
        }

        ((RecyclerView) findViewById(ViewIds.r1_fontColor)).setLayoutManager(new GridLayoutManager(  this, 5));
        FontColorAdapter fontColorAdapter = new FontColorAdapter(this, colors, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                selectedCheckView = (ImageView) view.findViewById(R.id.img_OK);
                // Position 0 only shows the white overlay and leaves the preview tint as it was.
                if (i == 0) {
                    ((RelativeLayout)findViewById(ViewIds.rel_selectionWhite)).setVisibility(View.VISIBLE);
                } else if (1 <= i && i < 19) {
                    ((ImageView)findViewById(ViewIds.img_selectionFont)).getBackground().setColorFilter(colors.get(i).intValue(), PorterDuff.Mode.MULTIPLY);
                    ((RelativeLayout)findViewById(ViewIds.rel_selectionWhite)).setVisibility(View.GONE);
                } else if (i == 19) {
                    // Position 19 opens the custom picker. The check for a showing picker prevents a
                    // second dialog from being stacked over an open one.
                    if (getSupportFragmentManager().findFragmentByTag("color-picker-dialog") == null) {
                        ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
                        builder.setDialogType(ColorPickerDialog.TYPE_CUSTOM);
                        builder.setAllowPresets(false);
                        // pickerColor is never assigned in this class, so the dialog id is
                        // the int default 0.
                        builder.setDialogId(pickerColor);
                        builder.setColor(Color.BLACK);
                        builder.setShowAlphaSlider(true);
                        builder.show(FontColorActivity.this);
                    }
                }
                selectedIndex = i;
                // For position 19 this sets selectedColor to the palette entry at 19, which
                // onColorSelected replaces if a custom color is picked. colors.get(i) throws if
                // the palette is shorter than the tapped position.
                selectedColor = colors.get(i);
                // The position is stored on every tap from 0 to 19 even though the color is not,
                // which is why DISCARD has to restore savedIndex.
                if (0 <= i && i < 20) {
                    if (prefs != null) {
                        prefs.putInt( FontColorActivity.this, "fontColorrPOSSS", selectedIndex);
                    }
                }
            }
        });
        ((RecyclerView)findViewById(ViewIds.r1_fontColor)).setAdapter(fontColorAdapter);
        fontColorAdapter.notifyDataSetChanged();
        ((RelativeLayout)findViewById(ViewIds.toolbar_done)).setOnClickListener(view -> {
            saveColorAndExit();
        });
        ((RelativeLayout) findViewById(ViewIds.rel_back)).setOnClickListener(view-> {
            onBackPressed();
        });
    }

    @Override
    public void onBackPressed() {
        int openedColor = currentColor;

        // Example: opened on the first palette color, tapping position 5 makes selectedColor
        // differ and the dialog appears; tapping back to position 0 restores equality and the
        // screen finishes directly.
        if (this.selectedColor == null || openedColor != this.selectedColor.intValue()) {
            AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(this);
            alertDialog1.setCancelable(true);
            alertDialog1.setMessage("Your changes have not been saved.");
            alertDialog1.setPositiveButton("SAVE", (DialogInterface.OnClickListener) (dialogInterface, i)  -> {
                saveColorAndExit();

            });
            alertDialog1.setNegativeButton("DISCARD", (DialogInterface.OnClickListener) (dialogInterface, i)  -> {
                // Only the position needs restoring, because the color key is written only by
                // saveColorAndExit.
                if (prefs != null)
                    prefs.putInt(this, "fontColorrPOSSS", this.savedIndex);
                showAdAndFinish();
            });
            alertDialog1.create().show();
            return;
        }
        showAdAndFinish();
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        ImageView imageView = (ImageView) findViewById(ViewIds.img_selectionFont);
        imageView.getBackground().setColorFilter(color , android.graphics.PorterDuff.Mode.MULTIPLY);
        selectedColor = color;
        ImageView checkView =selectedCheckView;
        if (checkView == null) {
            return;
        }
        // The check mark of the last tapped cell is hidden because the chosen color no longer
        // matches any palette cell.
        checkView.setVisibility(View.GONE);
    }

    public final void showAdAndFinish(){
        // Visits other than the fourth finish at once; on the fourth, a purchased user with
        // network also reaches finish().
        if (adCounter != null && adCounter == 4){
            if (NetworkUtils.isNetworkAvailable(this)) {
                PrefsHelper pref = prefs;
                String str = NetworkUtils.purchaseFlagKey;
                Boolean purchased = pref.getBoolean(this, "isPurcheshOrNot", false);
                if (!Boolean.TRUE.equals(purchased)) {
                    // An unpurchased user gets the ad prepared and loaded, and the method returns
                    // without calling finish(); a null flag also returns without finishing.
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

    public final void saveColorAndExit() {
        if (prefs != null) {
            // Unboxes selectedColor, which onCreate set from the stored color and which taps or
            // the picker may have replaced since.
            prefs.putInt(this, "fontColorr", this.selectedColor);
        }
        if (prefs != null) {
            prefs.putInt(this, "fontColorrPOSSS", this.selectedIndex);
        }
        // Both keys are written before the ad check, so they are stored whether or not finish() is
        // reached.
        showAdAndFinish();
    }
}
