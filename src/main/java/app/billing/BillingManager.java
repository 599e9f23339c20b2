/*
 * Owns one BillingClient and reports everything to one BillingUpdatesListener. The constructor
 * starts a connection at once, and the client's callbacks flip the ready flag.
 * executeServiceRequest runs a request directly when ready, or reconnects first and runs it after
 * an OK setup. The Runnables BillingTask and PurchaseRunnable read the package-private client,
 * activity and listener fields to launch flows and fetch SKU details.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Wraps the Play Billing client: connects on creation, queries purchases and acknowledges them,
 * and hands every answer to its BillingUpdatesListener.
 */
public class BillingManager implements PurchasesUpdatedListener {

    public interface BillingUpdatesListener {
        void onSkuDetailsLoaded(List<SkuDetails> skuDetails);

        void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);

        void onPurchasesQueried(List<Purchase> purchases);

        void onBillingSetupFinished(int resultCode);
    }

    /**
     * True only between an OK setup answer and the next disconnect; executeServiceRequest checks
     * it to choose between running now and reconnecting.
     */
    public boolean ready;
    final Activity activity;
    final BillingUpdatesListener listener;
    final BillingClient billingClient;

    public BillingManager(Activity activity, BillingUpdatesListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Registers this object as the purchases listener, so purchase-flow results come back
        // through onPurchasesUpdated below.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        // No request is waiting at construction, so the connect callback has nothing to run
        // afterwards.
        startConnection(null);
    }

    /**
     * onConnected runs on the billing callback after a successful setup; it may be null.
     */
    private void startConnection(final Runnable onConnected) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only an OK answer marks the client ready, tells the listener and runs the
                // waiting request; any other code leaves ready false and the request is not run.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    ready = true;
                    listener.onBillingSetupFinished(billingResult.getResponseCode());
                    if (onConnected != null) {
                        onConnected.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The next executeServiceRequest call sees false and reconnects before running its
                // request.
                ready = false;
            }
        });
    }

    /**
     * Wrap billing calls in this so they only reach the client once it is connected.
     */
    public void executeServiceRequest(Runnable runnable) {
        if (ready) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    /**
     * The purchases reach the listener only on an OK response; on any other response the listener
     * hears nothing.
     */
    public void queryPurchases(String skuType) {
        billingClient.queryPurchasesAsync(skuType, (billingResult, purchases) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                listener.onPurchasesQueried(purchases);
            }
        });
    }

    /**
     * Already-acknowledged purchases are skipped; the acknowledge result is not passed on.
     */
    public void handlePurchase(Purchase purchase) {
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.acknowledgePurchase(params, billingResult -> {
            });
        }
    }

    /**
     * Forwards the Play Billing purchase-flow result unchanged, including a null purchase list.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        listener.onPurchasesUpdated(billingResult, purchases);
    }
}
