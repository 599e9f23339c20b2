/*
 * Reacts to billing events for the camera screen, where a single in-app product removes ads. When
 * setup finishes it queries owned purchases once. An owned product sets the "isPurcheshOrNot"
 * preference, and a product not yet owned is handed to a PurchaseRunnable. onSkuDetailsLoaded
 * keeps that product's price and details on the activity. A successful new purchase is passed to
 * the billing manager, sets the same preference and offers a restart dialog. State is shared
 * through the CameraActivity fields billing, prefs, dialogPrice, adBanner and billingNotReady.
 */
package app.listeners;

import android.app.AlertDialog;
import android.util.Log;

import app.billing.BillingManager;
import app.billing.PurchaseRunnable;
import app.ads.utils.ListUtils;
import app.util.NetworkUtils;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraBillingListener implements BillingManager.BillingUpdatesListener {

    public final CameraActivity activity;

    public CameraBillingListener(CameraActivity activity){
        this.activity = activity;
    }

    /**
     * Only the remove-ads product is kept, and if the list holds it more than once the last entry
     * wins; an empty list leaves dialogPrice and adBanner unchanged.
     */
    @Override
    public void onSkuDetailsLoaded(List<SkuDetails> purchases) {
        if (!purchases.isEmpty()) {
            for (SkuDetails purchase : purchases) {
                if (purchase.getSku().equals("com.mivolio.shotonphotostampingwatermarkcameraapp.removeads")) {
                    this.activity.dialogPrice = purchase.getPrice();
                    this.activity.adBanner = purchase;
                }
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Only response code 0, the Play Billing OK code, is handled, so canceled or failed
        // purchases fall through and change nothing.
        switch (billingResult.getResponseCode()) {
            case 0:
                for (Purchase purchase : purchases) {
                    // Only the first product id of each purchase is compared, so a purchase whose
                    // first id is another product is skipped.
                    if (purchase.getSkus().get(0).equals("com.mivolio.shotonphotostampingwatermarkcameraapp.removeads")) {
                        this.activity.billing.handlePurchase(purchase);
                        String purchaseKey = NetworkUtils.purchaseFlagKey;
                        // The flag is stored before the dialog is built, so it stays set even when
                        // building or showing the dialog throws and the exception is swallowed
                        // below.
                        this.activity.prefs.putBoolean(this.activity, "isPurcheshOrNot", Boolean.TRUE);
                        CameraActivity cameraActivity = this.activity;
                        try {
                            AlertDialog.Builder builder = new AlertDialog.Builder(cameraActivity);
                            builder.setTitle(cameraActivity.getResources().getString(R.string.congratulations));
                            builder.setMessage(cameraActivity.getResources().getString(R.string.restart_msg));
                            // With setCancelable(false), the dialog can only be left through this
                            // button, which finishes and relaunches the activity.
                            builder.setPositiveButton(cameraActivity.getResources().getString(R.string.restart_app), new RestartAppClickListener(cameraActivity));
                            builder.setCancelable(false);
                            builder.create().show();
                        } catch (Exception e) {
                        }

                    }

                }
                break;
        }
    }

    @Override
    public void onPurchasesQueried(List<Purchase> purchases) {
        // A null list leaves everything unchanged, including NetworkUtils.entries.
        if (purchases != null) {
            NetworkUtils.entries = purchases;
            ArrayList<String> ownedSkus = new ArrayList();
            ownedSkus.add("com.mivolio.shotonphotostampingwatermarkcameraapp.removeads");
            // Copying and then calling retainAll gives the intersection of wanted and owned
            // products; for example, if owned ids include the remove-ads id, the list becomes just
            // that id and the loop sets the preference.
            ArrayList<String> purchaseSkus = new ArrayList<>(ownedSkus);
            List purchasePurchases = ListUtils.getSkus(purchases);
            purchaseSkus.retainAll(purchasePurchases);
            Iterator iterator = purchaseSkus.iterator();

            while (iterator.hasNext()) {
                String sku = (String) iterator.next();
                if (sku.equals("com.mivolio.shotonphotostampingwatermarkcameraapp.removeads")) {
                    Log.e("purcase", "purchase" + purchaseSkus);
                    String purchaseKey = NetworkUtils.purchaseFlagKey;
                    this.activity.prefs.putBoolean(this.activity, "isPurcheshOrNot", Boolean.TRUE);
                }
            }

            // query details for the SKUs that were not purchased yet
            ownedSkus.removeAll(purchasePurchases);
            // After removeAll, ownedSkus holds only wanted products not yet owned, so once
            // remove-ads is owned it is empty and no request is made.
            if (ownedSkus.size() > 0) {
                BillingManager billingManager = this.activity.billing;
                PurchaseRunnable purchaseRunnable = new PurchaseRunnable(billingManager, "inapp", ownedSkus);
                // Runs the request at once when the manager is ready, otherwise queues it through
                // executeServiceRequest.
                if (billingManager.ready) {
                    purchaseRunnable.run();
                } else {
                    billingManager.executeServiceRequest(purchaseRunnable);
                }
            }
        }
    }

    @Override
    public void onBillingSetupFinished(int resultCode) {
        // billingNotReady is a one-shot guard: the first finished setup queries "inapp" purchases
        // and clears it, so later setup callbacks do not query again; resultCode is not checked.
        if (this.activity.billingNotReady) {
            this.activity.billing.queryPurchases("inapp");
            this.activity.billingNotReady = false;
        }
    }
}
