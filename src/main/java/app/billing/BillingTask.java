/*
 * Runnable that wraps one SkuDetails in billing-flow params and opens the purchase screen through
 * the manager's client and activity; it reads package-private manager fields, so it must stay in
 * the same package.
 */
package app.billing;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

/** Launches the purchase flow for one SkuDetails. */
public class BillingTask implements Runnable {

    public final BillingManager manager;
    public final SkuDetails skuDetails;

    public BillingTask(BillingManager manager, SkuDetails skuDetails) {
        this.manager = manager;
        this.skuDetails = skuDetails;
    }

    @Override
    public void run() {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        // The outcome arrives later through BillingManager.onPurchasesUpdated, not here.
        manager.billingClient.launchBillingFlow(manager.activity, params);
    }
}
