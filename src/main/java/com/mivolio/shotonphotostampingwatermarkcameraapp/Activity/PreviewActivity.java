/*
 * Previews the photo stamp over the device wallpaper before it is applied. onCreate reads the
 * saved stamp settings through PrefsHelper, fills the device-name, your-name and date texts and
 * the two logo images, then moves the logo/text block and the date block to the chosen corner. A
 * banner ad is requested only when a network is available. onBackPressed uses the prefs field set
 * in onCreate, so it depends on onCreate having run. When the device is offline or the stored
 * purchase flag is TRUE, back closes the screen. Otherwise it starts an interstitial load and
 * leaves closing to that path.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp.Activity;

import android.app.WallpaperManager;
import android.content.res.AssetManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ads.AdManager;
import app.ads.ViewIds;
import app.dialog.RateDialogKt;
import app.listeners.PreviewAdLoadListener;
import app.ads.utils.ListUtils;
import app.util.NetworkUtils;
import app.util.PrefsHelper;

import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class PreviewActivity extends AppCompatActivity {
    public AdManager bannerLoader;
    public PrefsHelper prefs;
    public InterstitialAd interstitialAd;

    /**
     * Static helper that ends the given preview by calling finish on it.
     */
    public static final void closeActivity(PreviewActivity activity) {
        activity.finish();
    }

    @Override // androidx.activity.ComponentActivity, androidx.appcompat.app.AppCompatActivity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup would return null.
        setContentView(R.layout.activity_preview);
        this.bannerLoader = new AdManager();
        prefs = new PrefsHelper(this);
        // The network check gates only the banner request; the rest of the preview is built
        // offline too.
        Boolean isNet = NetworkUtils.isNetworkAvailable(this);
        if (isNet) {
            AdManager adManager = this.bannerLoader;
            if (adManager != null) {
                adManager.loadBanner(
                        this,
                        getResources().getString(R.string.DETAIL_SETTING_Banner_ID)
                );
            }
        }
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        Drawable wallpaperDrawable = wallpaperManager.getDrawable();
        ((ImageView) findViewById(ViewIds.img_backgroundPV)).setImageDrawable(wallpaperDrawable);
        Boolean dateVisibility = prefs.getBoolean(this, "dateTimeswitch", Boolean.TRUE);
        Integer datePreferences = prefs.getInt(this, "pOIoSformatedateS", 1);
        Integer dateSize = prefs.getInt(this, "fontsizedatess", 14);
        Integer dateFontStyle = prefs.getInt(this, "fontstyledateepsoss", 0);
        String logoPositionOrientation = prefs.getString(this, "logoposition", "Left to text");
        Integer[] brandIcons = RateDialogKt.getLogoList();
        String[] dateFormats = getResources().getStringArray(R.array.Date_formate);
        // The stored value is an index into the Date_formate array, so it must lie within that
        // array's bounds or this lookup throws.
        String preferredDateFormat = dateFormats[datePreferences.intValue()];
        Date dateToformat = new Date();
        // SimpleDateFormat here uses the device's default locale, so month and am/pm text follow
        // the system language.
        String currentDate = new SimpleDateFormat(preferredDateFormat).format(dateToformat);
        // The formatted date goes through ListUtils.replace twice, first with "am"/"AM" and then
        // with "pm"/"PM". The false and 4 arguments are passed as given.
        currentDate = ListUtils.replace(
                ListUtils.replace(
                        currentDate,
                        "am", "AM", false, 4
                ),
                "pm", "PM", false, 4
        );
        Integer logoPosition = prefs.getInt(this, "loggoposssittiioon", 12);
        // ImageShare is a drawable resource id for setImageResource. Its default is entry 12 of
        // the logo list, matching the default logoPosition of 12, so that list needs at least 13
        // entries.
        Integer ImageShare = prefs.getInt(this, "logoICONposition", brandIcons[12]);
        int[] redColor = getResources().getIntArray(R.array.logo_color);
        // Logo, stamp text and date colors all default to the first entry of the logo_color array.
        Integer colorlogo = prefs.getInt(this, "logoColorr", redColor[0]);
        Integer fontColor = prefs.getInt(this, "fontColorr", redColor[0]);
        Integer dateColor = prefs.getInt(this, "fontColorrdateS", redColor[0]);
        // Holds a custom logo's URI as text. The empty default is only parsed, and only shown when
        // logoPosition is 0.
        String imageURI = prefs.getString(this, "luriittiioon", "");
        Boolean isShotWithSwitch = prefs.getBoolean(this, "shotONNswitchh", Boolean.TRUE);
        Boolean isByWithSwitch = prefs.getBoolean(this, "shotbyyywitchh", Boolean.TRUE);
        String[] fontEntries = getResources().getStringArray(R.array.font_entries);
        Integer FonyStylePos = prefs.getInt(this, "fontstyepsoss", 0);
        String deviceName = prefs.getString(this, "devicenameee", "DEVICE NAME");
        String shotONPosition = prefs.getString(this, "SpinnerShotOn", "SHOT ON");
        AssetManager a = getAssets();
        // The stamp text font and the date font are chosen by two separate indices into the same
        // font_entries array. Each names a file under the fonts asset folder, and createFromAsset
        // fails if that file is absent.
        Typeface font = Typeface.createFromAsset(a, "fonts/" + fontEntries[FonyStylePos.intValue()]);
        AssetManager a1 = getAssets();
        Typeface font1 = Typeface.createFromAsset(a1, "fonts/" + fontEntries[dateFontStyle.intValue()]);
        String yourName = prefs.getString(this, "Yournammeee", "YOUR NAME");
        String shotBYPosition = prefs.getString(this, "SpinnerShotBBYY", "BY");
        // Stamp size drives both the text size and the logo size. For example, 14 falls in the
        // under-20 tier, so both logo icons get 14 * 4 = 56 pixels for width and height. The
        // layout params are changed in place before the first layout pass.
        Integer progress = prefs.getInt(this, "sstamppsizze", 14);
        RelativeLayout rel_fontlogoText = (RelativeLayout) findViewById(R.id.rel_fontlogoTextPV);
        RelativeLayout rel_fontdate = (RelativeLayout) findViewById(R.id.rel_fontdatePV);
        // Fresh WRAP_CONTENT params replace the XML ones for both blocks once a corner case below
        // applies them. Any alignment rule comes only from the switch.
        RelativeLayout.LayoutParams rel_fontlogoTextParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams rel_fontdateParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Logo icon size follows the stamp size in tiers: x2 under 10, x4 under 20, x8 under 30, else x10
        if (progress.intValue() < 10) {
            ((ImageView) findViewById(ViewIds.img_logoIconTopPV)).getLayoutParams().height = progress.intValue() * 2;
            ((ImageView) findViewById(ViewIds.img_logoIconTopPV)).getLayoutParams().width = progress.intValue() * 2;
            ((ImageView) findViewById(ViewIds.img_logoIconPV)).getLayoutParams().height = progress.intValue() * 2;
            ((ImageView) findViewById(ViewIds.img_logoIconPV)).getLayoutParams().width = progress.intValue() * 2;
        } else if (progress.intValue() < 20) {
            ((ImageView) findViewById(ViewIds.img_logoIconTopPV)).getLayoutParams().height = progress.intValue() * 4;
            ((ImageView) findViewById(ViewIds.img_logoIconTopPV)).getLayoutParams().width = progress.intValue() * 4;
            ((ImageView) findViewById(ViewIds.img_logoIconPV)).getLayoutParams().height = progress.intValue() * 4;
            ((ImageView) findViewById(ViewIds.img_logoIconPV)).getLayoutParams().width = progress.intValue() * 4;
        } else if (progress.intValue() < 30) {
            ((ImageView) findViewById(ViewIds.img_logoIconTopPV)).getLayoutParams().height = progress.intValue() * 8;
            ((ImageView) findViewById(ViewIds.img_logoIconTopPV)).getLayoutParams().width = progress.intValue() * 8;
            ((ImageView) findViewById(ViewIds.img_logoIconPV)).getLayoutParams().height = progress.intValue() * 8;
            ((ImageView) findViewById(ViewIds.img_logoIconPV)).getLayoutParams().width = progress.intValue() * 8;
        } else {
            ((ImageView) findViewById(ViewIds.img_logoIconTopPV)).getLayoutParams().height = progress.intValue() * 10;
            ((ImageView) findViewById(ViewIds.img_logoIconTopPV)).getLayoutParams().width = progress.intValue() * 10;
            ((ImageView) findViewById(ViewIds.img_logoIconPV)).getLayoutParams().height = progress.intValue() * 10;
            ((ImageView) findViewById(ViewIds.img_logoIconPV)).getLayoutParams().width = progress.intValue() * 10;
        }
        Uri uri = Uri.parse(imageURI);
        // The label "NONE" drops the prefix. Any other label is joined to the name with two
        // spaces, for example "SHOT ON  DEVICE NAME".
        if ("NONE".equals(shotONPosition)) {
            ((TextView) findViewById(ViewIds.tv_deviceNAmmePV)).setText(deviceName);
        } else {
            ((TextView) findViewById(ViewIds.tv_deviceNAmmePV)).setText(shotONPosition + "  " + deviceName);
        }
        if ("NONE".equals(shotBYPosition)) {
            ((TextView) findViewById(ViewIds.tv_byNAmmePV)).setText(yourName);
        } else {
            ((TextView) findViewById(ViewIds.tv_byNAmmePV)).setText(shotBYPosition + "  " + yourName);
        }
        // The device-name line is shown only when the shot switch is TRUE and the by switch is
        // TRUE or FALSE. It gets the stamp color, font and size.
        if (Boolean.TRUE.equals(isShotWithSwitch) && Boolean.TRUE.equals(isByWithSwitch)
                || Boolean.TRUE.equals(isShotWithSwitch) && Boolean.FALSE.equals(isByWithSwitch)) {
            ((TextView) findViewById(ViewIds.tv_deviceNAmmePV)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(ViewIds.tv_deviceNAmmePV)).setTextColor(fontColor.intValue());
            ((TextView) findViewById(ViewIds.tv_deviceNAmmePV)).setTypeface(font);
            ((TextView) findViewById(ViewIds.tv_deviceNAmmePV)).setTextSize(progress.intValue());
            ((TextView) findViewById(ViewIds.tv_deviceNAmmePV)).setGravity(Gravity.CENTER_VERTICAL);
        } else {
            ((TextView) findViewById(ViewIds.tv_deviceNAmmePV)).setVisibility(View.GONE);
        }
        // The name line is shown only when the by switch is TRUE and the shot switch is TRUE or
        // FALSE. It is styled the same way as the device-name line.
        if (Boolean.TRUE.equals(isByWithSwitch) && Boolean.TRUE.equals(isShotWithSwitch)
                || Boolean.FALSE.equals(isShotWithSwitch) && Boolean.TRUE.equals(isByWithSwitch)) {
            ((TextView) findViewById(ViewIds.tv_byNAmmePV)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(ViewIds.tv_byNAmmePV)).setTextColor(fontColor.intValue());
            ((TextView) findViewById(ViewIds.tv_byNAmmePV)).setTypeface(font);
            ((TextView) findViewById(ViewIds.tv_byNAmmePV)).setTextSize(progress.intValue());
            ((TextView) findViewById(ViewIds.tv_byNAmmePV)).setGravity(Gravity.CENTER_VERTICAL);
        } else {
            ((TextView) findViewById(ViewIds.tv_byNAmmePV)).setVisibility(View.GONE);
        }
        // The date line has its own font, color and size settings, separate from the stamp text.
        if (Boolean.TRUE.equals(dateVisibility)) {
            ((TextView) findViewById(ViewIds.tv_datePV)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(ViewIds.tv_datePV)).setText(currentDate);
            ((TextView) findViewById(ViewIds.tv_datePV)).setTypeface(font1);
            ((TextView) findViewById(ViewIds.tv_datePV)).setTextColor(dateColor.intValue());
            ((TextView) findViewById(ViewIds.tv_datePV)).setTextSize(dateSize.intValue());
        } else {
            ((TextView) findViewById(ViewIds.tv_datePV)).setVisibility(View.GONE);
        }
        // Position 0 means a custom logo picked by the user, stored as a URI
        if (logoPosition != null && logoPosition.intValue() == 0) {
            ((ImageView) findViewById(ViewIds.img_logoIconPV)).setImageURI(uri);
            ((ImageView) findViewById(ViewIds.img_logoIconTopPV)).setImageURI(uri);
        } else {
            ((ImageView) findViewById(ViewIds.img_logoIconPV)).setImageResource(ImageShare);
            ((ImageView) findViewById(ViewIds.img_logoIconTopPV)).setImageResource(ImageShare);
        }
        ((ImageView) findViewById(ViewIds.img_logoIconPV))
                .setColorFilter(colorlogo.intValue(), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(ViewIds.img_logoIconTopPV))
                .setColorFilter(colorlogo.intValue(), PorterDuff.Mode.MULTIPLY);
        PrefsHelper shotOnNONE = prefs;
        // STAMPosition is null only if prefs were null. Otherwise it defaults to "Bottom Left".
        String STAMPosition = shotOnNONE == null ? null
                : shotOnNONE.getString(this, "STAMPosition", "Bottom Left");
        ImageView img_logoIconPV01;
        // "Left to text" shows only the side logo. Any other value shows only the top logo, so
        // only one logo is visible at a time.
        if ("Left to text".equals(logoPositionOrientation)) {
            ((ImageView) findViewById(ViewIds.img_logoIconTopPV)).setVisibility(View.GONE);
            img_logoIconPV01 = (ImageView) findViewById(ViewIds.img_logoIconPV);
            img_logoIconPV01.setVisibility(View.VISIBLE);
        } else {
            ((ImageView) findViewById(ViewIds.img_logoIconTopPV)).setVisibility(View.VISIBLE);
            img_logoIconPV01 = (ImageView) findViewById(ViewIds.img_logoIconPV);
            img_logoIconPV01.setVisibility(View.GONE);
        }
        // With no position, both blocks keep the placement from the layout XML.
        if (STAMPosition != null) {
            // Places the logo/text block at the chosen corner and the date block at a bottom corner
            float dimension;
            // An unrecognised position hits the default case and returns from onCreate. Text, logo
            // and date are already set by then, so only the repositioning is skipped.
            switch (STAMPosition) {
                // With no alignment rule the logo/text block sits at the parent's top-left, inset
                // 16dp and 12dp. The date goes to the bottom-right.
                case "Top Left":
                    rel_fontlogoTextParams.leftMargin = (int) getResources().getDimension(R.dimen._16dp);
                    rel_fontlogoTextParams.topMargin = (int) getResources().getDimension(R.dimen._12dp);
                    rel_fontlogoText.setLayoutParams(rel_fontlogoTextParams);
                    rel_fontdateParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rel_fontdateParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rel_fontdateParams.rightMargin = (int) getResources().getDimension(R.dimen._16dp);
                    dimension = getResources().getDimension(R.dimen._12dp);
                    break;
                // The logo/text block aligns to the top-right. The date also takes the
                // bottom-right corner with a 12dp bottom margin.
                case "Top Right":
                    rel_fontlogoTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rel_fontlogoTextParams.rightMargin = (int) getResources().getDimension(R.dimen._16dp);
                    rel_fontlogoTextParams.topMargin = (int) getResources().getDimension(R.dimen._12dp);
                    rel_fontlogoText.setLayoutParams(rel_fontlogoTextParams);
                    rel_fontdateParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rel_fontdateParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rel_fontdateParams.rightMargin = (int) getResources().getDimension(R.dimen._16dp);
                    dimension = getResources().getDimension(R.dimen._12dp);
                    break;
                // The logo/text block goes to the bottom-right and the date moves to the
                // bottom-left, so the two do not share a corner.
                case "Bottom Right":
                    rel_fontlogoTextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rel_fontlogoTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rel_fontlogoTextParams.rightMargin = (int) getResources().getDimension(R.dimen._16dp);
                    // "Top to text" gets a 16dp bottom margin. Any other orientation, including
                    // "Left to text", gets 8dp.
                    rel_fontlogoTextParams.bottomMargin = (int) ("Top to text".equals(logoPositionOrientation)
                            ? getResources().getDimension(R.dimen._16dp)
                            : getResources().getDimension(R.dimen._8dp));
                    rel_fontlogoText.setLayoutParams(rel_fontlogoTextParams);
                    rel_fontdateParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rel_fontdateParams.leftMargin = (int) getResources().getDimension(R.dimen._16dp);
                    // The date is lifted to 18dp only when exactly one of the two switches is TRUE
                    // and the other FALSE. For example, shot TRUE and by FALSE gives 18dp, while
                    // both TRUE gives 8dp.
                    if (Boolean.FALSE.equals(isByWithSwitch) && Boolean.TRUE.equals(isShotWithSwitch)
                            || Boolean.TRUE.equals(isByWithSwitch) && Boolean.FALSE.equals(isShotWithSwitch)) {
                        dimension = getResources().getDimension(R.dimen._18dp);
                    } else {
                        dimension = getResources().getDimension(R.dimen._8dp);
                    }
                    break;
                // The logo/text block aligns bottom-left and the date goes to the bottom-right.
                // The margin rules match the "Bottom Right" case.
                case "Bottom Left":
                    rel_fontlogoTextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rel_fontlogoTextParams.leftMargin = (int) getResources().getDimension(R.dimen._16dp);
                    rel_fontlogoTextParams.bottomMargin = (int) ("Top to text".equals(logoPositionOrientation)
                            ? getResources().getDimension(R.dimen._16dp)
                            : getResources().getDimension(R.dimen._8dp));
                    rel_fontlogoText.setLayoutParams(rel_fontlogoTextParams);
                    rel_fontdateParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rel_fontdateParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rel_fontdateParams.rightMargin = (int) getResources().getDimension(R.dimen._16dp);
                    if (Boolean.FALSE.equals(isByWithSwitch) && Boolean.TRUE.equals(isShotWithSwitch)
                            || Boolean.TRUE.equals(isByWithSwitch) && Boolean.FALSE.equals(isShotWithSwitch)) {
                        dimension = getResources().getDimension(R.dimen._18dp);
                    } else {
                        dimension = getResources().getDimension(R.dimen._8dp);
                    }
                    break;
                default:
                    return;
            }
            // This is reached only from the four named cases, each of which assigns dimension
            // first.
            rel_fontdateParams.bottomMargin = (int) dimension;
            rel_fontdate.setLayoutParams(rel_fontdateParams);
        }
    }

    /**
     * super is not called, so the default back handling never closes the screen here. Each branch
     * below decides that itself.
     */
    @Override
    public void onBackPressed() {
        Boolean isnet = NetworkUtils.isNetworkAvailable(this);
        if (isnet) {
            // prefs is assigned in onCreate, so this method relies on onCreate having run.
            PrefsHelper prefsHelper = prefs;
            String checkTag = NetworkUtils.purchaseFlagKey;
            // The purchase flag defaults to FALSE, so a fresh install takes the ad path.
            Boolean purchase = prefsHelper.getBoolean(this, "isPurcheshOrNot", Boolean.FALSE);
            // A purchased state skips ads and closes at once. A null flag would match neither
            // branch, and the back press would do nothing.
            if (Boolean.TRUE.equals(purchase)) {
                finish();
            } else if (Boolean.FALSE.equals(purchase)) {
                // The screen is not finished on this path. The back press only starts an
                // asynchronous interstitial load, handing this activity to PreviewAdLoadListener.
                ListUtils.prepareAd(this);
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(
                        this,
                        getString(R.string.Preview_id),
                        adRequest,
                        new PreviewAdLoadListener(this)
                );
            }
        } else {
            // System.gc is only a hint to the runtime before the offline path closes the screen.
            System.gc();
            finish();
        }
    }
}
