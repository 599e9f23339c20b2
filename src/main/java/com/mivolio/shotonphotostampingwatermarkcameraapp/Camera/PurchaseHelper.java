/*
 * Decides whether ads are shown. It first looks for the remove-ads product in the purchase list
 * held in NetworkUtils.entries, then falls back to a stored boolean purchase flag.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp.Camera;

import android.app.Activity;

import com.android.billingclient.api.Purchase;

import java.util.List;

import app.util.NetworkUtils;
import app.util.PrefsHelper;

public class PurchaseHelper {

    /** False once the remove-ads purchase is known or the purchase flag is set. */
    public static boolean shouldShowAds(Activity activity) {
        List<Purchase> purchases = NetworkUtils.entries;
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getSkus().contains("com.mivolio.shotonphotostampingwatermarkcameraapp.removeads")) {
                    return false;
                }
            }
        }
        // With no matching purchase, the flag defaults to false, so ads show.
        return !new PrefsHelper(activity).getBoolean(activity, NetworkUtils.purchaseFlagKey, false);
    }
}
