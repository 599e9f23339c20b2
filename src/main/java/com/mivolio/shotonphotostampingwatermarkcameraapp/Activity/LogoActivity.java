/*
 * Lets the user pick the app's logo, either a built-in icon from a six-column grid or a gallery
 * photo cropped with UCrop. The selection lives in selectedPosition and selectedIconRes, and
 * onBackPressed compares it with the values read from PrefsHelper in onCreate to decide whether
 * leaving needs a confirm dialog. Position 0 starts a gallery pick, then a crop whose output URI
 * is stored as a temporary preference; saveLogo copies that crop to logo.jpg and stores its URI.
 * Each exit ends in finishWithAd, which on the counted fourth opening hands off to the ad code
 * instead of calling finish itself.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import app.ads.AdManager;
import app.ads.ViewIds;
import app.adapters.LogoAdapter;
import app.dialog.RateDialogKt;
import app.listeners.ItemClickListener;
import app.listeners.LogoImageTarget;
import app.ads.utils.ListUtils;
import app.util.NetworkUtils;
import app.util.PrefsHelper;

import com.google.android.material.snackbar.Snackbar;
import com.mivolio.shotonphotostampingwatermarkcameraapp.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

public final class LogoActivity extends AppCompatActivity {

    public AdManager adManager;
    public PrefsHelper prefs;
    public String originalUri = "";
    /**
     * Overwritten in onCreate by the stored position, which defaults to 12 when none is stored.
     */
    public Integer savedPosition = 20;
    public Integer savedIconRes;
    public Integer selectedIconRes;
    /**
     * Set to savedPosition in onCreate and then changed by each grid tap; position 0 means the
     * custom image.
     */
    public Integer selectedPosition = 20;
    /**
     * originalUri and savedUri both take the stored logo URI in onCreate, and onBackPressed
     * compares them when the custom slot is selected.
     */
    public String savedUri = "";
    public Integer adCounter = 0;
    /**
     * Together with clickIntervalMs, this keeps a quick double tap on the custom slot from opening
     * the gallery twice.
     */
    public long lastClickTime;
    public int clickIntervalMs = 1000; // 1 sec safety

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);

        adManager = new AdManager();
        if (NetworkUtils.isNetworkAvailable(LogoActivity.this)) {
            adManager.loadBanner(LogoActivity.this, this.getResources().getString(R.string.DETAIL_SETTING_Banner_ID));
        }


        prefs = new PrefsHelper(this);
        // counts screen openings; on the fourth one an interstitial is shown when leaving
        adCounter = prefs.getInt(LogoActivity.this, "adddcntt", 0) + 1;
        // Example: a stored count of 3 gives adCounter 4, so the stored count resets to 0 and the
        // next opening counts as 1 again. finishWithAd acts only when adCounter is 4.
        if (Objects.equals(adCounter, 4)) {
            prefs.putInt(LogoActivity.this, "adddcntt", 0);
        } else {
            prefs.putInt(LogoActivity.this, "adddcntt", adCounter);
        }

        List<Integer> logoEntries = ListUtils.toIntList(getResources().getIntArray(R.array.logo_entries));
        final Integer[] brands = RateDialogKt.getLogoList();

        savedPosition = prefs.getInt(LogoActivity.this, "loggoposssittiioon", 12);
        // The defaults index brands[12], so the logo list needs at least 13 entries or onCreate
        // throws.
        savedIconRes = prefs.getInt(LogoActivity.this, "logoICONposition", brands[12]);
        selectedIconRes = savedIconRes;

        savedUri = prefs.getString(LogoActivity.this, "luriittiioon", "");
        Uri selectedUri = Uri.parse(savedUri);
        originalUri = savedUri;

        // A nonzero position shows a drawable resource, while position 0 shows the user's saved
        // image from its URI.
        if (!Objects.equals(savedPosition, 0)) {
            ((ImageView) findViewById(ViewIds.img_main_logo)).setImageResource(savedIconRes);
        } else {
            ((ImageView) findViewById(ViewIds.img_main_logo)).setImageURI(selectedUri);
        }
        selectedPosition = savedPosition;


        ((RecyclerView) findViewById(ViewIds.r1_logo)).setLayoutManager(new GridLayoutManager(LogoActivity.this, 6));
        LogoAdapter logoAdapter = new LogoAdapter(LogoActivity.this, logoEntries, brands, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ImageView img_txt = view.findViewById(R.id.img_logoSet);
                // These are set before the debounce check, so a tap that is ignored still changes
                // the selection.
                selectedIconRes = brands[position];
                selectedPosition = position;
                if (position == 0) {
                    long elapsed = SystemClock.elapsedRealtime();
                    // Example: a tap at 5000 ms elapsed opens the gallery, and a tap at 5600 ms
                    // returns here. The second tap also skips the preference writes below.
                    if (elapsed - lastClickTime < clickIntervalMs) return;
                    lastClickTime = SystemClock.elapsedRealtime();
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    // Request code 1000 is matched in onActivityResult to start the crop step.
                    startActivityForResult(intent, 1000);
                } else {
                    ((ImageView) findViewById(ViewIds.img_main_logo)).setImageResource(brands[position]);
                }
                // Each tap writes the choice at once, before Done is pressed. The DISCARD button
                // in the unsaved-changes dialog rewrites the values loaded at start.
                prefs.putInt(LogoActivity.this, "logoICONposition", brands[position]);
                prefs.putInt(LogoActivity.this, "loggoposssittiioon", position);
            }
        });
        ((RecyclerView) findViewById(ViewIds.r1_logo)).setAdapter(logoAdapter);

        ((TextView) findViewById(ViewIds.tv_toolbar_title)).setText(this.getResources().getString(R.string.Logo));

        ((RelativeLayout) findViewById(ViewIds.toolbar_done)).setOnClickListener((View v) -> saveLogo());
        ((RelativeLayout) findViewById(ViewIds.rel_back)).setOnClickListener((View v) -> onBackPressed());
    }

    /**
     * For an icon, stores its resource and position. For the custom slot, copies the last crop
     * into logo.jpg and stores that file's URI. On success, leaves through finishWithAd, but on a
     * failed copy it stays on the screen.
     */
    public final void saveLogo() {
        if (!Objects.equals(selectedPosition, 0)) {
            prefs.putInt(LogoActivity.this, "logoICONposition", selectedIconRes.intValue());
            prefs.putInt(LogoActivity.this, "loggoposssittiioon", selectedPosition);
        } else if (Objects.equals(selectedPosition, 0)) {
            if (Objects.equals(selectedPosition, 0)) {
                // Reads the temporary crop URI written after cropping. If the user chose position
                // 0 but never finished a crop, this is empty and the copy below throws into the
                // catch, which keeps the screen open.
                Uri path = Uri.parse(prefs.getString(LogoActivity.this, "luriittiioontemp", ""));
                // Uses a fixed name, so each save overwrites the previous custom logo and the
                // stored URI keeps the same path.
                File destFile = new File(getFilesDir(), "logo.jpg");

                try {
                    Bitmap copyBitmap = loadBitmap(path);
                    try (FileOutputStream out = new FileOutputStream(destFile)) {
                        // Re-encodes the crop as JPEG at quality 96. If decoding returned null,
                        // this call throws and the catch below handles it.
                        copyBitmap.compress(Bitmap.CompressFormat.JPEG, 96, out);
                    }
                } catch (Exception e) {
                    // No crop to copy (or it cannot be read): the old logo stays and the user is
                    // asked for an image, as below.
                    e.printStackTrace();
                    Snackbar.make((RelativeLayout) findViewById(ViewIds.rel_logoActivity), "Please select Image ", Snackbar.LENGTH_SHORT).show();
                    return;
                }

                Uri uri = Uri.fromFile(destFile);
                // Stored as the URI's string form; onCreate parses it back to show the image.
                prefs.putString(LogoActivity.this, "luriittiioon", String.valueOf(uri));
            } else {
                Snackbar.make((RelativeLayout) findViewById(ViewIds.rel_logoActivity), "Please select Image ", Snackbar.LENGTH_SHORT).show();
                return;
            }
        }
        finishWithAd();
    }

    /**
     * Opens a read-only descriptor through the ContentResolver, decodes the whole image at full
     * size, then closes the descriptor. The result can be null when the data is not a decodable
     * image.
     */
    public final Bitmap loadBitmap(Uri uri) throws IOException {
        // openFileDescriptor can throw for a missing file or an unparseable URI. saveLogo catches
        // this and stays on the screen.
        ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        Log.e("LL", "getBitmapFromUri: " + image);
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop changes nothing, so the selection can stay at 0 with no new
        // crop recorded.
        if (resultCode != RESULT_OK || data == null) {
            return;
        } else if (requestCode == 1000) {
            Uri inputUri = Objects.requireNonNull(data.getData());
            // Crop output goes to a fixed internal file that each crop overwrites. saveLogo copies
            // it to logo.jpg, so an unsaved crop never replaces the saved logo.
            Uri outputUri = Uri.fromFile(new File(getFilesDir(), "Templogo.jpg"));
            Intent ucropIntent = new Intent();

            // Required arguments
            Bundle extraData = new Bundle();
            extraData.putParcelable(UCrop.EXTRA_INPUT_URI, inputUri);
            extraData.putParcelable(UCrop.EXTRA_OUTPUT_URI, outputUri);
            extraData.putFloat(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
            extraData.putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);

            // Optional arguments for customization
            Bundle opt = new Bundle();
            // The crop is written at full quality; saveLogo re-encodes it at 96 when saving.
            opt.putInt(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 100);
            opt.putBoolean(UCrop.Options.EXTRA_HIDE_BOTTOM_CONTROLS, false);
            // Lets the user drag the crop frame to any shape.
            opt.putBoolean(UCrop.Options.EXTRA_FREE_STYLE_CROP, true);
            extraData.putAll(opt);

            ucropIntent.setClass(LogoActivity.this, UCropActivity.class);
            ucropIntent.putExtras(extraData);
            startActivityForResult(ucropIntent, UCrop.REQUEST_CROP);
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // This is the same Templogo.jpg URI passed in as the output, recorded so saveLogo can
            // find the crop.
            Uri image_logo_uri = data.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
            prefs.putString(LogoActivity.this, "luriittiioontemp", String.valueOf(image_logo_uri));
            // Loads a 350 by 350 preview into the main logo view through LogoImageTarget. The
            // memory cache is skipped because every crop reuses the same URI, so a cached bitmap
            // would show the previous crop.
            Glide.with(LogoActivity.this)
                    .asBitmap()
                    .load(Objects.requireNonNull(image_logo_uri))
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .override(350, 350)
                    .into(new LogoImageTarget(LogoActivity.this, image_logo_uri));
        }
    }

    @Override
    public void onBackPressed() {
        // Both outer branches run the same checks. For the custom slot, the two stored URIs are
        // compared; for an icon, the resource ids are compared. Equal values leave at once, and
        // different values open the dialog. Example: saved icon brands[12], tap 5 then 12, and the
        // ids match, so no dialog appears.
        if (!Objects.equals(savedPosition, selectedPosition)) {
            if (Objects.equals(selectedPosition, 0)) {
                Log.e("KK", "onBackPressed:111111111 ");
                Uri uri_saved = Uri.parse(savedUri);
                Uri originaluri = Uri.parse(originalUri);
                if (Objects.equals(uri_saved, originaluri)) {
                    Log.e("KK", "onBackPressed:22 ");
                    finishWithAd();
                } else {
                    Log.e("KK", "onBackPressed:3 ");
                    showUnsavedChangesDialog();
                }
            } else if (Objects.equals(selectedPosition, 0)) {
                return;
            } else {
                Log.e("KK", "onBackPressed:4 ");
                if (Objects.equals(savedIconRes, selectedIconRes)) {
                    finishWithAd();
                } else {
                    Log.e("KK", "onBackPressed:5 ");
                    showUnsavedChangesDialog();
                }
            }
        } else if (Objects.equals(savedPosition, selectedPosition)) {
            Log.e("KK", "onBackPressed:0000000 ");
            if (Objects.equals(selectedPosition, 0)) {
                Log.e("KK", "onBackPressed:111111111 ");
                Uri uri_saved = Uri.parse(savedUri);
                Uri originaluri = Uri.parse(originalUri);
                if (Objects.equals(uri_saved, originaluri)) {
                    Log.e("KK", "onBackPressed:22 ");
                    finishWithAd();
                } else {
                    Log.e("KK", "onBackPressed:3 ");
                    showUnsavedChangesDialog();
                }
            } else if (Objects.equals(selectedPosition, 0)) {
                return;
            } else {
                Log.e("KK", "onBackPressed:4 ");
                if (Objects.equals(savedIconRes, selectedIconRes)) {
                    finishWithAd();
                } else {
                    Log.e("KK", "onBackPressed:5 ");
                    showUnsavedChangesDialog();
                }
            }
        }
    }

    /**
     * Cancelable, so tapping outside closes the dialog and keeps the user on the screen.
     */
    public final void showUnsavedChangesDialog() {
        AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(LogoActivity.this);

        alertDialog1.setCancelable(true);

        // Setting Dialog Message
        alertDialog1.setMessage("Your changes have not been saved.");

        // Setting Positive "SAVE" Button
        alertDialog1.setPositiveButton("SAVE", (DialogInterface dialogInterface, int i) -> saveLogo());
        alertDialog1.setNegativeButton("DISCARD", (DialogInterface dialogInterface, int i) -> {
            RateDialogKt.getLogoList();
            // Restores the icon and position loaded in onCreate, undoing the writes made on each
            // tap; the stored image URI is written only by saveLogo.
            prefs.putInt(LogoActivity.this, "logoICONposition", savedIconRes);
            prefs.putInt(LogoActivity.this, "loggoposssittiioon", savedPosition);
            finishWithAd();
        });
        AlertDialog alertDialog = alertDialog1.create();
        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow goes through the same unsaved-changes check as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed(); // Call your onBackPressed method
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the fourth counted opening is handled here. With no network, it calls System.gc and
     * then finishes. With a purchase recorded, it finishes normally. Otherwise it prepares and
     * loads an interstitial and returns without calling finish.
     */
    public final void finishWithAd() {
        if (Objects.equals(adCounter, 4)) {
            Boolean isInternetPresent = NetworkUtils.isNetworkAvailable(this);
            if (isInternetPresent) {
                // The purchase flag defaults to false, so a missing value counts as not purchased.
                Boolean isPurchased = prefs.getBoolean(LogoActivity.this, "isPurcheshOrNot", Boolean.FALSE);
                if (!Objects.equals(isPurchased, Boolean.TRUE)) {
                    if (Objects.equals(isPurchased, Boolean.FALSE)) {
                        ListUtils.prepareAd(LogoActivity.this);
                        if (adManager == null) {
                            return;
                        }
                        adManager.loadInterstitial(LogoActivity.this);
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
