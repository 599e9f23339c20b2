package app.listeners;

import android.app.AlertDialog;
import android.util.Log;

import app.billing.BillingManager;
import app.billing.PurchaseRunnable;
import app.utils.ListUtils;
import app.utils.NetworkUtils;
import c.a.a.a.g_2;
import c.a.a.a.h;
import c.a.a.a.j;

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

    @Override
    public void onSkuDetailsLoaded(List<j> purchases) {
        if (!purchases.isEmpty()) {
            for (j purchase : purchases) {
                if (purchase.a().equals("com.mivolio.shotonphotostampingwatermarkcameraapp.removeads")) {
                    this.activity.skuPrice = purchase.b.optString("price");
                    this.activity.skuDetails = purchase;
                }
            }
        }
    }

    @Override
    public void onPurchasesUpdated(g_2 billingResult, List<h> purchases) {
        switch (billingResult.a) {
            case 0:
                for (h purchase : purchases) {
                    if (purchase.a().equals("com.mivolio.shotonphotostampingwatermarkcameraapp.removeads")) {
                        this.activity.billingManager.handlePurchase(purchase);
                        String purchaseKey = NetworkUtils.purchaseKey;
                        this.activity.prefs.setBoolean(this.activity, "isPurcheshOrNot", Boolean.TRUE);
                        CameraActivity cameraActivity = this.activity;
                        try {
                            AlertDialog.Builder builder = new AlertDialog.Builder(cameraActivity);
                            builder.setTitle(cameraActivity.getResources().getString(R.string.congratulations));
                            builder.setMessage(cameraActivity.getResources().getString(R.string.restart_msg));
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
    public void onPurchasesQueried(List<h> purchases) {
        if (purchases != null) {
            NetworkUtils.purchases = purchases;
            ArrayList<String> ownedSkus = new ArrayList();
            ownedSkus.add("com.mivolio.shotonphotostampingwatermarkcameraapp.removeads");
            ArrayList<String> purchaseSkus = new ArrayList<>(ownedSkus);
            List purchasePurchases = ListUtils.getSkus(purchases);
            purchaseSkus.retainAll(purchasePurchases);
            Iterator iterator = purchaseSkus.iterator();

            while (iterator.hasNext()) {
                String sku = (String) iterator.next();
                if (sku.equals("com.mivolio.shotonphotostampingwatermarkcameraapp.removeads")) {
                    Log.e("purcase", "purchase" + purchaseSkus);
                    String purchaseKey = NetworkUtils.purchaseKey;
                    this.activity.prefs.setBoolean(this.activity, "isPurcheshOrNot", Boolean.TRUE);
                }
            }

            // query details for the SKUs that were not purchased yet
            ownedSkus.removeAll(purchasePurchases);
            if (ownedSkus.size() > 0) {
                BillingManager billingManager = this.activity.billingManager;
                PurchaseRunnable purchaseRunnable = new PurchaseRunnable(billingManager, "inapp", ownedSkus);
                if (billingManager.isReady) {
                    purchaseRunnable.run();
                } else {
                    billingManager.executeServiceRequest(purchaseRunnable);
                }
            }
        }
    }

    @Override
    public void onBillingSetupFinished(int resultCode) {
        if (this.activity.queryPurchasesOnSetup) {
            this.activity.billingManager.queryPurchases("inapp");
            this.activity.queryPurchasesOnSetup = false;
        }
    }
}
