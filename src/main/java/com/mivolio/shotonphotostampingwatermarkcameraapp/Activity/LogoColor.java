/*
 * Lets the user pick a logo tint from a five-column grid of preset colors or from a custom color
 * picker. The chosen tint is previewed on a logo image, and the color and its grid position are
 * stored in preferences. onCreate loads the saved color and position into currentColor and
 * storedPosition. Each grid click or picker result then updates pendingColor and savedPosition. On
 * leaving, pendingColor is compared with currentColor: a match exits at once, otherwise a dialog
 * offers saveAndExit or a discard that restores the opening position. Every exit goes through
 * finishWithAd, which reads the visit counter that onCreate updated.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp.Activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.adapters.LogoColorAdapter;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import app.listeners.ItemClickListener;
import app.ads.utils.ListUtils;
import app.util.NetworkUtils;
import app.util.PrefsHelper;
import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

import java.util.List;

public final class LogoColor extends AppCompatActivity implements ColorPickerDialogListener {
    public AdManager adManager;
    /**
     * Color saved in preferences when the screen opened; set in onCreate and compared with
     * pendingColor on back.
     */
    public int currentColor = -11;
    public int pickerDialogId;
    public ImageView checkIcon;
    /**
     * Color chosen during this visit but not yet saved; onCreate sets it equal to currentColor, so
     * backing out with no change exits without a prompt.
     */
    public Integer pendingColor = 0;
    /**
     * Grid position written to preferences by saveAndExit.
     */
    public Integer savedPosition = 0;
    /**
     * Grid position stored when the screen opened, written back when the user discards.
     */
    public Integer storedPosition = 0;
    public int selectedPosition;
    /**
     * Visit count after this visit's increment; the value 4 marks the visit on which finishWithAd
     * tries to show an ad.
     */
    public Integer adCounter = 0;
    public PrefsHelper preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo_color);

        adManager = new AdManager();
        if (NetworkUtils.isNetworkAvailable(LogoColor.this)) {
            adManager.loadBanner(LogoColor.this, getResources().getString(R.string.DETAIL_SETTING_Banner_ID));
        }

        preferences = new PrefsHelper(LogoColor.this);

        // Visit counter: on the fourth visit it is reset and an ad becomes due on exit
        adCounter = preferences == null ? null : preferences.getInt(LogoColor.this, "adddcntt", 0);
        // Example: a stored 3 becomes 4, so the else branch writes 0 while adCounter keeps 4 for
        // finishWithAd; a stored 1 becomes 2 and is written back as is.
        adCounter = adCounter == null ? null : (adCounter + 1);

        if (adCounter == null || adCounter != 4) {
            if (preferences != null) preferences.putInt(LogoColor.this, "adddcntt", adCounter);
        } else {
            if (preferences != null) preferences.putInt(LogoColor.this, "adddcntt", 0);
        }


        // Grid positions index straight into this list, and its first entry is the default color
        // used when no color has been saved.
        final int[] colorValues = getResources().getIntArray(R.array.logo_color);
        final List<Integer> colors = (colorValues == null ? null : ListUtils.toIntList(colorValues));

        currentColor = (preferences == null ? colors.get(0) : preferences.getInt(LogoColor.this, "logoColorr", colors.get(0)));
        storedPosition = preferences == null ? null : preferences.getInt(LogoColor.this, "logoColorrPOSI", 0);
        savedPosition = storedPosition;
        pendingColor = currentColor;

        // The white selection overlay is shown only when the saved color is that first, default
        // entry.
        if (currentColor == colors.get(0))
            ((RelativeLayout) findViewById(R.id.rel_selectionWhiteLogo)).setVisibility(View.VISIBLE);
        else
            ((RelativeLayout) findViewById(R.id.rel_selectionWhiteLogo)).setVisibility(View.GONE);

        ((ImageView) findViewById(R.id.img_selectionLogo)).getBackground().setColorFilter(currentColor, PorterDuff.Mode.SRC_ATOP);
        ((RecyclerView) findViewById(R.id.r1_logoColor)).setLayoutManager(new GridLayoutManager(LogoColor.this, 5));

        // Clicks update the preview and the pending values only; the color itself is not written
        // until saveAndExit.
        RecyclerView.Adapter<?> adapter = new LogoColorAdapter(LogoColor.this, colors, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Remembers the check mark of the clicked cell so onColorSelected can hide it when
                // a custom color replaces the swatch.
                checkIcon = view.findViewById(R.id.img_OK);

                if (position == 0) {
                    ((RelativeLayout) findViewById(R.id.rel_selectionWhiteLogo)).setVisibility(View.VISIBLE);
                } else if (1 <= position && position <= 18) {
                    ((ImageView) findViewById(R.id.img_selectionLogo)).getBackground().setColorFilter(colors.get(position), PorterDuff.Mode.MULTIPLY);
                    ((RelativeLayout) findViewById(R.id.rel_selectionWhiteLogo)).setVisibility(View.GONE);
                } else if (position == 19) {
                    // The last swatch opens the custom color picker
                    ((RelativeLayout) findViewById(R.id.rel_selectionWhiteLogo)).setVisibility(View.GONE);
                    // A picker is built only when no fragment with this tag is attached, so
                    // repeated taps do not open a second one.
                    if (getSupportFragmentManager().findFragmentByTag("color-picker-dialog") == null) {
                        ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
                        builder.setDialogType(ColorPickerDialog.TYPE_CUSTOM);
                        builder.setAllowPresets(false);
                        builder.setDialogId(pickerDialogId);
                        builder.setColor(Color.BLACK);
                        builder.setShowAlphaSlider(true);
                        builder.show(LogoColor.this);
                    }
                }

                // This bookkeeping runs for every branch; for the last swatch, pendingColor
                // briefly holds that swatch's array color until onColorSelected replaces it with
                // the picked color.
                selectedPosition = position;
                savedPosition = selectedPosition;
                pendingColor = (colors.get(selectedPosition));

                if (position < 0 || position > 19)
                    return;

                // The position is stored at click time rather than on save, which is why the
                // discard path writes storedPosition back.
                if (preferences != null) preferences.putInt(LogoColor.this, "logoColorrPOSI", selectedPosition);

            }
        });

        ((RecyclerView) findViewById(R.id.r1_logoColor)).setAdapter(adapter);
        adapter.notifyDataSetChanged();

        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getResources().getString(R.string.LogoColor));
        // Done saves straight away without the unsaved-changes prompt.
        findViewById(R.id.toolbar_done).setOnClickListener((view) -> saveAndExit());
        findViewById(R.id.rel_back).setOnClickListener((view) -> onBackPressed());

    }

    /**
     * Receives the custom picker's result, whatever its dialog id: the preview is tinted with
     * MULTIPLY, the color becomes pendingColor, and the swatch check mark is hidden.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {

        ((ImageView) findViewById(R.id.img_selectionLogo)).getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        pendingColor = (color);
        if (checkIcon != null) checkIcon.setVisibility(View.GONE);

    }

    /**
     * Closing the picker without choosing leaves pendingColor as the click set it.
     */
    @Override
    public void onDialogDismissed(int dialogId) {

    }

    @Override
    public void onBackPressed() {
        // The null check comes first because comparing the Integer with an int unboxes it.
        if (pendingColor != null && currentColor == pendingColor) {
            finishWithAd();
        } else {
            // Ask before leaving with an unsaved color
            AlertDialog.Builder alertDialog_builder = new AlertDialog.Builder(this);
            alertDialog_builder.setCancelable(true);
            alertDialog_builder.setMessage("Your changes have not been saved.");
            alertDialog_builder.setPositiveButton("SAVE", (dialogInterface, i) -> saveAndExit());
            alertDialog_builder.setNegativeButton("DISCARD", ((DialogInterface dialogInterface, int i) -> {
                // Only the position is restored, because the color key is never written before a
                // save.
                if (preferences != null) preferences.putInt(LogoColor.this, "logoColorrPOSI", storedPosition);
                finishWithAd();
            }));
            AlertDialog alertDialog1 = alertDialog_builder.create();
            alertDialog1.show();
        }
    }

    /**
     * Persists the pending color and position, then exits; both the done button and the dialog's
     * SAVE button use it.
     */
    public final void saveAndExit() {
        if (preferences != null) preferences.putInt(LogoColor.this, "logoColorr", pendingColor);
        if (preferences != null) preferences.putInt(LogoColor.this, "logoColorrPOSI", savedPosition);
        finishWithAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar home button goes through the same unsaved-changes check as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Counter below or above 4 ends in finish. Counter 4 while offline runs System.gc and then
     * finish, and counter 4 for a purchased user also finishes. For a user who has not purchased,
     * with a network, prepareAd and loadInterstitial run and the method returns without calling
     * finish.
     */
    public final void finishWithAd() {

        // On the fourth visit a user who has not purchased sees an interstitial instead of a plain finish
        if (adCounter != null && adCounter == 4) {
            if (NetworkUtils.isNetworkAvailable(LogoColor.this)) {

                String purchaseKey = NetworkUtils.purchaseFlagKey;
                // The flag defaults to FALSE, so a user with no stored flag is treated as not
                // purchased.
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
