package app.listeners;

import android.app.AlertDialog;
import android.util.Log;

import c.a.a.a.g_2;
import c.a.a.a.h;
import c.a.a.a.j;
import app.ads.utils.NetworkUtils;
import app.ads.utils.PrefsHelper;
import app.ads.utils.ListUtils;
import app.ads.billing.BillingManager;
import app.ads.billing.PurchaseRunnable;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.Setting;
import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

import e.e.a.c_2;

import java.util.ArrayList;
import java.util.List;

public final class BillingListener implements BillingManager.BillingUpdatesListener {

    public final Setting settings;

    public BillingListener(Setting settingsActivity) {
        settings = settingsActivity;
    }

    @Override
    public void onSkuDetailsLoaded(List<? extends j> list) {
        c_2.d(list, "skuDetails");
        if (!list.isEmpty()) {
            for (j obj : list) {
                if (c_2.a(obj.a(), "com.mivolio.shotonphotostampingwatermarkcameraapp.removeads")) {
                    Setting settings = this.settings;
                    String string = obj.b.optString("price");
                    c_2.c(string, "SkuDetail.price");
                    if (settings != null) {
                        c_2.d(string, "<set-?>");
                        settings.price = string;
                        settings.skuDetails = obj;
                    } else {
                        throw null;
                    }
                }
            }
        }
    }

    @Override
    public void onPurchasesUpdated(g_2 billingResult, List<? extends h> list) {
        c_2.d(billingResult, "billingResult");
        if (billingResult.a == 0) {
            for (h purchase : list) {
                if (c_2.a(purchase.a(), "com.mivolio.shotonphotostampingwatermarkcameraapp.removeads")) {
                    c_2.b(settings.billingManager);
                    settings.billingManager.handlePurchase(purchase);
                    Setting settings2 = settings;
                    PrefsHelper prefsHelper = settings2.prefsHelper;
                    if (prefsHelper != null) {
                        String str = NetworkUtils.prefName;
                        prefsHelper.putBoolean(settings2, "isPurcheshOrNot", Boolean.TRUE);
                    }
                    Setting setting = settings;
                    if (setting == null) {
                        throw null;
                    }
                    try {
                        AlertDialog.Builder restart = new AlertDialog.Builder(setting);
                        restart.setTitle(setting.getResources().getString(R.string.congratulations));
                        restart.setMessage(setting.getResources().getString(R.string.restart_msg));
                        restart.setPositiveButton(setting.getResources().getString(R.string.restart_app), (dialogInterface, i) -> Setting.onRestartClick(setting, dialogInterface, i));
                        restart.setCancelable(false);
                        restart.create().show();
                    } catch (Exception ignore) {

                    }
                }
            }
        }
    }

    @Override
    public void onPurchasesLoaded(List<? extends h> list) {
        c_2.d(list, "purchasedItems");
        NetworkUtils.purchases = (List<h>) list;
        ArrayList arrayList = new ArrayList();
        arrayList.add("com.mivolio.shotonphotostampingwatermarkcameraapp.removeads");
        List<String> CopySkuList = new ArrayList<>(arrayList);
        List<String> list2 = ListUtils.toSkuList((List<h>) list);
        c_2.c(list2, "purchasedSkuList");
        CopySkuList.retainAll(list2);
        for(String pId : CopySkuList){
            if(c_2.a(pId, "com.mivolio.shotonphotostampingwatermarkcameraapp.removeads")) {
                Log.e("purcase", c_2.f("purchase", CopySkuList));
                Setting setting = settings;
                PrefsHelper prefsHelper = setting.prefsHelper;
                if (prefsHelper != null) {
                    String str = NetworkUtils.prefName;
                    prefsHelper.putBoolean(setting, "isPurcheshOrNot", Boolean.TRUE);
                }
            }
        }
        // SKUs that are not owned yet still get their details queried
        arrayList.removeAll(list2);
        if (arrayList.size() > 0) {
            BillingManager billingManager = settings.billingManager;
            c_2.b(billingManager);
            PurchaseRunnable query = new PurchaseRunnable(billingManager, "inapp", arrayList);
            if (billingManager.isServiceConnected) {
                query.run();
            } else {
                billingManager.startServiceConnection(query);
            }
        }
    }
    @Override
    public void onBillingSetupFinished(int i) {
        Setting setting2 = settings;
        if (setting2.queryPending) {
            c_2.b(setting2.billingManager);
            settings.billingManager.queryPurchases("inapp");
            settings.queryPending = false;
        }
    }
}
