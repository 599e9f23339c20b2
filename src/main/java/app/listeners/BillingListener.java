/*
 * Keeps the purchase state of one in-app product in sync with billing callbacks for the settings
 * screen. When product details load, the price and the details object are pushed into the settings
 * activity. A successful purchase update is handed to the billing manager, a purchased flag is
 * stored in preferences, and a restart dialog is shown. A purchase query stores the owned
 * purchases, sets the flag if the product is owned, and asks for product details when it is not.
 * When setup finishes, a deferred purchase query runs if the activity asked for one.
 */
package app.listeners;

import android.app.AlertDialog;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import app.util.NetworkUtils;
import app.util.PrefsHelper;
import app.ads.utils.ListUtils;
import app.billing.BillingManager;
import app.billing.PurchaseRunnable;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.Setting;
import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class BillingListener implements BillingManager.BillingUpdatesListener {

    public final Setting settings;

    public BillingListener(Setting settingsActivity) {
        settings = settingsActivity;
    }

    @Override
    public void onSkuDetailsLoaded(List<SkuDetails> list) {
        Intrinsics.checkNotNullParameter(list, "skuDetails");
        if (!list.isEmpty()) {
            for (SkuDetails obj : list) {
                if (Intrinsics.areEqual(obj.getSku(), "com.mivolio.shotonphotostampingwatermarkcameraapp.removeads")) {
                    Setting settings = this.settings;
                    String string = obj.getPrice();
                    Intrinsics.checkNotNullExpressionValue(string, "SkuDetail.price");
                    if (settings != null) {
                        Intrinsics.checkNotNullParameter(string, "<set-?>");
                        settings.setPriceText(string);
                        settings.setBillingHelper(obj);
                    } else {
                        throw null;
                    }
                }
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // Acts only on response code 0, the billing library's OK code. Any other code ignores the
        // purchase list entirely.
        if (billingResult.getResponseCode() == 0) {
            for (Purchase purchase : list) {
                if (purchase.getSkus().contains("com.mivolio.shotonphotostampingwatermarkcameraapp.removeads")) {
                    // Each purchase containing the product runs this whole sequence, so two
                    // matching entries would hand over two purchases and show the dialog twice.
                    Intrinsics.checkNotNull(settings.getBillingManager());
                    settings.getBillingManager().handlePurchase(purchase);
                    Setting settings2 = settings;
                    PrefsHelper prefsHelper = settings2.getPrefs();
                    if (prefsHelper != null) {
                        String str = NetworkUtils.purchaseFlagKey;
                        // Sets the purchased flag under the literal key; this step is skipped when
                        // the activity has no preferences helper.
                        prefsHelper.putBoolean(settings2, "isPurcheshOrNot", Boolean.TRUE);
                    }
                    Setting setting = settings;
                    if (setting == null) {
                        throw null;
                    }
                    try {
                        // The dialog can only be closed through its button, which calls the
                        // activity's onExitConfirmed. An exception while building or showing it is
                        // swallowed, after the purchase and flag were already handled.
                        AlertDialog.Builder restart = new AlertDialog.Builder(setting);
                        restart.setTitle(setting.getResources().getString(R.string.congratulations));
                        restart.setMessage(setting.getResources().getString(R.string.restart_msg));
                        restart.setPositiveButton(setting.getResources().getString(R.string.restart_app), (dialogInterface, i) -> setting.onExitConfirmed(dialogInterface, i));
                        restart.setCancelable(false);
                        restart.create().show();
                    } catch (Exception ignore) {

                    }
                }
            }
        }
    }

    @Override
    public void onPurchasesQueried(List<Purchase> list) {
        // Stores the full purchase list in NetworkUtils.entries. It then intersects a one-element
        // product list with the owned SKUs.
        Intrinsics.checkNotNullParameter(list, "purchasedItems");
        NetworkUtils.entries = (List<Purchase>) list;
        ArrayList arrayList = new ArrayList();
        arrayList.add("com.mivolio.shotonphotostampingwatermarkcameraapp.removeads");
        List<String> CopySkuList = new ArrayList<>(arrayList);
        List<String> list2 = ListUtils.getSkus((List<Purchase>) list);
        Intrinsics.checkNotNullExpressionValue(list2, "purchasedSkuList");
        // After retainAll, CopySkuList keeps the product ID only if some purchase contains it:
        // owned SKUs [X, P] leave [P], owned [X] leaves [].
        CopySkuList.retainAll(list2);
        for(String pId : CopySkuList){
            if(Intrinsics.areEqual(pId, "com.mivolio.shotonphotostampingwatermarkcameraapp.removeads")) {
                Log.e("purcase", Intrinsics.stringPlus("purchase", CopySkuList));
                Setting setting = settings;
                PrefsHelper prefsHelper = setting.getPrefs();
                if (prefsHelper != null) {
                    String str = NetworkUtils.purchaseFlagKey;
                    prefsHelper.putBoolean(setting, "isPurcheshOrNot", Boolean.TRUE);
                }
            }
        }
        // SKUs that are not owned yet still get their details queried
        arrayList.removeAll(list2);
        // arrayList is the original one-element list, so removing owned SKUs empties it when the
        // product is owned, and no details request is made.
        if (arrayList.size() > 0) {
            BillingManager billingManager = settings.getBillingManager();
            Intrinsics.checkNotNull(billingManager);
            PurchaseRunnable query = new PurchaseRunnable(billingManager, "inapp", arrayList);
            // Runs the details query at once when the manager's ready flag is set; otherwise it
            // passes the query to executeServiceRequest.
            if (billingManager.ready) {
                query.run();
            } else {
                billingManager.executeServiceRequest(query);
            }
        }
    }
    @Override
    public void onBillingSetupFinished(int i) {
        Setting setting2 = settings;
        // Only the activity's pending flag decides whether purchases are queried. Clearing the
        // flag afterwards keeps a later setup callback from querying again.
        if (setting2.getPendingPurchaseCheck()) {
            Intrinsics.checkNotNull(setting2.getBillingManager());
            settings.getBillingManager().queryPurchases("inapp");
            settings.setPendingPurchaseCheck(false);
        }
    }
}
