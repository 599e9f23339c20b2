/*
 * Static helpers with no shared state, apart from the progress dialog held in NetworkUtils, which
 * prepareAd and onAdFinished open and close around an ad.
 */
package app.ads.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.NetworkUtils;
import kotlin.text.StringsKt;

/**
 * Array-to-list and string helpers, and the "loading ad" dialog shown before an interstitial.
 */
public class ListUtils {

    /**
     * Copies the array's elements into a growable ArrayList, so the caller can add to or remove
     * from the result without touching the array.
     */
    public static List<String> toStringList(String[] array) {
        return new ArrayList<>(Arrays.asList(array));
    }

    public static List<Integer> toIntList(int[] array) {
        List<Integer> list = new ArrayList<>();
        for (int value : array) {
            list.add(value);
        }
        return list;
    }

    /**
     * The mask argument is ignored; only ignoreCase reaches the Kotlin replace.
     */
    public static String replace(String text, String oldValue, String newValue, boolean ignoreCase, int mask) {
        return StringsKt.replace(text, oldValue, newValue, ignoreCase);
    }

    /**
     * As with replace, mask has no effect on the result.
     */
    public static boolean contains(String text, String other, boolean ignoreCase, int mask) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    /**
     * Appends each purchase's SKU list in order, so a purchase holding two SKUs adds two entries
     * and duplicates across purchases are kept.
     */
    public static List<String> getSkus(List<Purchase> purchases) {
        List<String> skus = new ArrayList<>();
        for (Purchase purchase : purchases) {
            skus.addAll(purchase.getSkus());
        }
        return skus;
    }

    /**
     * Any earlier dialog is dismissed first, so only one stays open; being non-cancelable, it
     * stays until onAdFinished or another dismissProgress call closes it.
     */
    public static void prepareAd(Activity activity) {
        NetworkUtils.dismissProgress();
        NetworkUtils.progressDialog = new ProgressDialog(activity);
        NetworkUtils.progressDialog.setMessage("Loading Ad...");
        NetworkUtils.progressDialog.setCancelable(false);
        NetworkUtils.progressDialog.show();
    }

    public static void onAdFinished() {
        NetworkUtils.dismissProgress();
    }
}
