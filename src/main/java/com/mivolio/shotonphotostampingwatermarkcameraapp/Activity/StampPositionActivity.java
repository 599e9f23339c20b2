/*
 * Lets the user pick one of four corners for the stamp and keeps the choice in PrefsHelper under
 * "STAMPosition". onCreate reads the stored corner into selectedPosition and highlights the
 * matching indicator. It also wires four corner taps, each of which writes its corner to
 * preferences at once, while selectedPosition keeps the value seen on opening. Leaving by back
 * compares that snapshot with what is now stored, and on a mismatch asks whether to save (keep the
 * stored value) or discard (write the snapshot back). Every exit path goes through
 * showAdAndFinish, which uses a visit counter kept under "adddcntt" to decide whether to attempt
 * an interstitial instead of finishing.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ViewUtils;

import app.ads.AdManager;
import app.ads.utils.ListUtils;
import app.util.NetworkUtils;
import app.util.PrefsHelper;
import app.ads.ViewIds;

import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

public final class StampPositionActivity extends AppCompatActivity {

    /**
     * Visit number for this opening, from 1 to 4, derived in onCreate from the stored counter,
     * which replaces the initial 0. Only the value 4 changes what showAdAndFinish does.
     */
    public Integer launchCount = 0;
    /**
     * Snapshot of the corner stored when the screen opened, not the current selection. onCreate
     * overwrites this initial value and the corner taps never change it, so back navigation can
     * compare against it and the discard path can restore it.
     */
    public String selectedPosition = "Top Left";

    public AdManager adManager;
    /**
     * Assigned in onCreate. Every read and write of the corner and of the visit counter goes
     * through it.
     */
    public PrefsHelper prefsHelper;

    // Restores the position that was stored when the screen opened, then leaves.
    public static final class DiscardClickListener implements DialogInterface.OnClickListener {
        public final StampPositionActivity activity;

        public DiscardClickListener(StampPositionActivity stampPositionActivity) {
            this.activity = stampPositionActivity;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            StampPositionActivity activity = this.activity;
            PrefsHelper prefsHelper = activity.prefsHelper;
            if (prefsHelper != null) {
                // Writing the snapshot undoes any corner taps made during this visit, because each
                // tap already stored its own corner.
                prefsHelper.putString(activity, "STAMPosition", activity.selectedPosition);
            }
            activity.showAdAndFinish();
        }
    }

    // The new position is already stored on selection, so saving only leaves.
    public static final class SaveClickListener implements DialogInterface.OnClickListener {
        public final StampPositionActivity activity;

        public SaveClickListener(StampPositionActivity stampPositionActivity) {
            this.activity = stampPositionActivity;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            StampPositionActivity activity = this.activity;
            activity.showAdAndFinish();
        }
    }

    /**
     * With launchCount 4, network available and the purchase flag stored as FALSE, it prepares and
     * loads an interstitial and returns without calling finish(). A flag of TRUE finishes
     * normally. A flag that is neither TRUE nor FALSE returns without finishing or loading
     * anything. With no network it requests garbage collection and then finishes.
     */
    public final void showAdAndFinish() {
        Boolean a;
        Integer num = this.launchCount;
        // Every fourth visit an interstitial is shown instead of finishing right away.
        if (num != null && num.intValue() == 4) {
            a = NetworkUtils.isNetworkAvailable(this);
            if (a) {
                PrefsHelper prefsHelper = this.prefsHelper;
                String str = NetworkUtils.purchaseFlagKey;
                // The flag defaults to FALSE when unset, so a user with no stored purchase takes
                // the ad branch.
                Boolean purchased = prefsHelper.getBoolean(this, "isPurcheshOrNot", Boolean.FALSE);
                if (!Boolean.TRUE.equals(purchased)) {
                    if (Boolean.FALSE.equals(purchased)) {
                        ListUtils.prepareAd(this);
                        AdManager adManager = this.adManager;
                        if (adManager == null) {
                            return;
                        }
                        adManager.loadInterstitial(this);
                    }
                    return;
                }
            } else {
                System.gc();
            }
        }
        finish();
    }

    /**
     * Reads the corner stored now, with the same "Bottom Left" default that onCreate uses, so an
     * unset preference compares equal to the snapshot. The two defaults must stay identical, or
     * back would prompt when nothing changed. For example, opening on "Top Left" and tapping "Top
     * Right" makes the stored value differ, and the dialog appears.
     */
    @Override
    public void onBackPressed() {
        String string = null;
        PrefsHelper prefsHelper = this.prefsHelper;
        if (prefsHelper != null) {
            string = prefsHelper.getString(this, "STAMPosition", "Bottom Left");
        }
        // Null-safe equality: equal values, including both null, leave directly without a prompt.
        if (this.selectedPosition == null ? string == null : this.selectedPosition.equals(string)) {
            showAdAndFinish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Because the dialog is cancelable, dismissing it neither saves nor discards: the
            // tapped corner stays stored and the screen stays open.
            builder.setCancelable(true);
            builder.setMessage("Your changes have not been saved.");
            SaveClickListener saveListener = new SaveClickListener(this);
            builder.setPositiveButton("SAVE", saveListener);
            DiscardClickListener discardListener = new DiscardClickListener(this);
            builder.setNegativeButton("DISCARD", discardListener);
            ViewUtils.showDialog(builder, "alertDialog1.create()");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_stamp_position);
        // A new AdManager is made on each creation. The banner is requested only when the network
        // check passes.
        this.adManager = new AdManager();
        Boolean isConnected = NetworkUtils.isNetworkAvailable(this);
        if (isConnected.booleanValue()) {
            AdManager adManager = this.adManager;
            if (adManager != null) {
                adManager.loadBanner(this, getResources().getString(R.string.DETAIL_SETTING_Banner_ID));
            }
        }
        this.prefsHelper = new PrefsHelper(this);
        PrefsHelper prefsHelper = this.prefsHelper;
        // The stored counter plus one gives this visit's number; when nothing is stored it reads
        // 0, so the first visit is 1. For example, stored 3 gives launchCount 4, which is written
        // back as 0, so the next visit is 1 again and the values cycle 1, 2, 3, 4.
        Integer storedCount = prefsHelper == null ? null : prefsHelper.getInt(this, "adddcntt", 0);
        this.launchCount = storedCount == null ? null : Integer.valueOf(storedCount.intValue() + 1);
        // The visit counter wraps back to 0 once it reaches 4.
        if (this.launchCount != null && this.launchCount.intValue() == 4) {
            PrefsHelper prefsHelper2 = this.prefsHelper;
            if (prefsHelper2 != null) {
                prefsHelper2.putInt(this, "adddcntt", 0);
            }
        } else {
            PrefsHelper prefsHelper3 = this.prefsHelper;
            if (prefsHelper3 != null) {
                prefsHelper3.putInt(this, "adddcntt", this.launchCount);
            }
        }
        PrefsHelper prefsHelper4 = this.prefsHelper;
        // The snapshot is taken only here. The "Bottom Left" default makes the bottom-left
        // indicator show on first use.
        this.selectedPosition = prefsHelper4 == null ? null : prefsHelper4.getString(this, "STAMPosition", "Bottom Left");
        if (this.selectedPosition != null) {
            // One of the four selection indicators is made visible for each recognised corner
            // name. Any other string falls to default and leaves visibility as the layout defines
            // it. These names must match the strings the tap handlers store.
            switch (this.selectedPosition) {
                case "Top Left":
                    ((RelativeLayout) findViewById(ViewIds.rel_selecttopLeft)).setVisibility(View.VISIBLE);
                    ((RelativeLayout) findViewById(ViewIds.rel_selectPosTopRight)).setVisibility(View.GONE);
                    ((RelativeLayout) findViewById(ViewIds.rel_selectPosbottomLeft)).setVisibility(View.GONE);
                    ((RelativeLayout) findViewById(ViewIds.rel_selectPosbottomRight)).setVisibility(View.GONE);
                    break;
                case "Top Right":
                    ((RelativeLayout) findViewById(ViewIds.rel_selecttopLeft)).setVisibility(View.GONE);
                    ((RelativeLayout) findViewById(ViewIds.rel_selectPosTopRight)).setVisibility(View.VISIBLE);
                    ((RelativeLayout) findViewById(ViewIds.rel_selectPosbottomLeft)).setVisibility(View.GONE);
                    ((RelativeLayout) findViewById(ViewIds.rel_selectPosbottomRight)).setVisibility(View.GONE);
                    break;
                case "Bottom Right":
                    ((RelativeLayout) findViewById(ViewIds.rel_selecttopLeft)).setVisibility(View.GONE);
                    ((RelativeLayout) findViewById(ViewIds.rel_selectPosTopRight)).setVisibility(View.GONE);
                    ((RelativeLayout) findViewById(ViewIds.rel_selectPosbottomLeft)).setVisibility(View.GONE);
                    ((RelativeLayout) findViewById(ViewIds.rel_selectPosbottomRight)).setVisibility(View.VISIBLE);
                    break;
                case "Bottom Left":
                    ((RelativeLayout) findViewById(ViewIds.rel_selecttopLeft)).setVisibility(View.GONE);
                    ((RelativeLayout) findViewById(ViewIds.rel_selectPosTopRight)).setVisibility(View.GONE);
                    ((RelativeLayout) findViewById(ViewIds.rel_selectPosbottomLeft)).setVisibility(View.VISIBLE);
                    ((RelativeLayout) findViewById(ViewIds.rel_selectPosbottomRight)).setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        ((RelativeLayout) findViewById(ViewIds.rel_topLeft)).setOnClickListener(new View.OnClickListener() {
            // Each corner tap uses the same show-one, hide-three pattern and writes its corner to
            // preferences immediately without touching selectedPosition. That difference is what
            // lets onBackPressed detect an unsaved change.
            public final void onClick(View view) {
                StampPositionActivity activity = StampPositionActivity.this;
                ((RelativeLayout) activity.findViewById(ViewIds.rel_selecttopLeft)).setVisibility(View.VISIBLE);
                ((RelativeLayout) activity.findViewById(ViewIds.rel_selectPosTopRight)).setVisibility(View.GONE);
                ((RelativeLayout) activity.findViewById(ViewIds.rel_selectPosbottomLeft)).setVisibility(View.GONE);
                ((RelativeLayout) activity.findViewById(ViewIds.rel_selectPosbottomRight)).setVisibility(View.GONE);
                PrefsHelper prefsHelper = activity.prefsHelper;
                if (prefsHelper != null) {
                    prefsHelper.putString(activity, "STAMPosition", "Top Left");
                }
            }
        });

        ((RelativeLayout) findViewById(ViewIds.rel_topRight)).setOnClickListener(new View.OnClickListener() {
            // Same pattern for the top-right corner.
            public final void onClick(View view) {
                StampPositionActivity activity = StampPositionActivity.this;
                ((RelativeLayout) activity.findViewById(ViewIds.rel_selecttopLeft)).setVisibility(View.GONE);
                ((RelativeLayout) activity.findViewById(ViewIds.rel_selectPosTopRight)).setVisibility(View.VISIBLE);
                ((RelativeLayout) activity.findViewById(ViewIds.rel_selectPosbottomLeft)).setVisibility(View.GONE);
                ((RelativeLayout) activity.findViewById(ViewIds.rel_selectPosbottomRight)).setVisibility(View.GONE);
                PrefsHelper prefsHelper = activity.prefsHelper;
                if (prefsHelper != null) {
                    prefsHelper.putString(activity, "STAMPosition", "Top Right");
                }
            }
        });
        ((RelativeLayout) findViewById(ViewIds.rel_BottomLeft)).setOnClickListener(new View.OnClickListener() {
            // Same pattern for the bottom-left corner; its stored string equals the read default,
            // so picking it when nothing was stored does not trigger the prompt.
            public final void onClick(View view) {
                StampPositionActivity activity = StampPositionActivity.this;
                ((RelativeLayout) activity.findViewById(ViewIds.rel_selecttopLeft)).setVisibility(View.GONE);
                ((RelativeLayout) activity.findViewById(ViewIds.rel_selectPosTopRight)).setVisibility(View.GONE);
                ((RelativeLayout) activity.findViewById(ViewIds.rel_selectPosbottomLeft)).setVisibility(View.VISIBLE);
                ((RelativeLayout) activity.findViewById(ViewIds.rel_selectPosbottomRight)).setVisibility(View.GONE);
                PrefsHelper prefsHelper = activity.prefsHelper;
                if (prefsHelper != null) {
                    prefsHelper.putString(activity, "STAMPosition", "Bottom Left");
                }
            }
        });

        ((RelativeLayout) findViewById(ViewIds.rel_bottomRight)).setOnClickListener(new View.OnClickListener() {
            // Same pattern for the bottom-right corner.
            public final void onClick(View view) {
                StampPositionActivity activity = StampPositionActivity.this;
                ((RelativeLayout) activity.findViewById(ViewIds.rel_selecttopLeft)).setVisibility(View.GONE);
                ((RelativeLayout) activity.findViewById(ViewIds.rel_selectPosTopRight)).setVisibility(View.GONE);
                ((RelativeLayout) activity.findViewById(ViewIds.rel_selectPosbottomLeft)).setVisibility(View.GONE);
                ((RelativeLayout) activity.findViewById(ViewIds.rel_selectPosbottomRight)).setVisibility(View.VISIBLE);
                PrefsHelper prefsHelper = activity.prefsHelper;
                if (prefsHelper != null) {
                    prefsHelper.putString(activity, "STAMPosition", "Bottom Right");
                }
            }
        });

        ((TextView) findViewById(ViewIds.tv_toolbar_title)).setText(getResources().getString(R.string.StampPosition));
        ((RelativeLayout) findViewById(ViewIds.toolbar_done)).setOnClickListener(new View.OnClickListener() {
            // Done skips the unsaved-changes check: the taps have already stored the choice, so it
            // leaves straight through showAdAndFinish.
            public final void onClick(View view) {
                StampPositionActivity activity = StampPositionActivity.this;
                activity.showAdAndFinish();
            }
        });

        ((RelativeLayout) findViewById(ViewIds.rel_back)).setOnClickListener(new View.OnClickListener() {
            // The toolbar back button reuses onBackPressed so it gets the same compare-and-prompt
            // behaviour as the system back key.
            public final void onClick(View view) {
                StampPositionActivity activity = StampPositionActivity.this;
                activity.onBackPressed();
            }
        });
    }
}
