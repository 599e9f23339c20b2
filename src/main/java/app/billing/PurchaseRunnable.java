/*
 * Runnable that asks the manager's billing client for the details of the held SKU list of one
 * type. The answer comes back asynchronously and, when usable, goes to the manager's listener as
 * onSkuDetailsLoaded.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.List;

/** Queries the SkuDetails of the given SKUs and hands them to the listener. */
public class PurchaseRunnable implements Runnable {

    public final BillingManager manager;
    public final String skuType;
    public final List<String> skus;

    public PurchaseRunnable(BillingManager manager, String skuType, List<String> skus) {
        this.manager = manager;
        this.skuType = skuType;
        this.skus = skus;
    }

    @Override
    public void run() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(skuType).build();
        manager.billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            // A non-OK response or a null list ends the query silently, so the listener is not
            // called; an empty OK list is still passed on.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                manager.listener.onSkuDetailsLoaded(skuDetailsList);
            }
        });
    }
}
