package com.mivolio.shotonphotostampingwatermarkcameraapp.Activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.t_2;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.ads.fo;
import com.google.android.gms.internal.ads.hp;
import com.google.android.gms.internal.ads.ki;
import com.google.android.gms.internal.ads.lo;
import com.google.android.gms.internal.ads.no;
import com.google.android.gms.internal.ads.p10;
import com.google.android.gms.internal.ads.rn;
import com.google.android.gms.internal.ads.sn;
import com.google.android.gms.internal.ads.wq;
import com.google.android.gms.internal.ads.xq;
import com.google.android.gms.internal.ads.yn;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Camera.OpenCameraApplication;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Camera.PurchaseHelper;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Camera.PreferenceHelper;
import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

import e4.k1_2;

import java.util.List;

import t4.l_2;

import w3.k_2;

import y3.a_2;

/**
 * Tracks the visible activity through activity callbacks and reacts to lifecycle start events,
 * showing the held ad if one is ready or loading one otherwise.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private static final String LOG_TAG = "AppOpenManager";
    public a_2 appOpenAd = null;
    public a_2.a_3 loadCallback;
    public final OpenCameraApplication application;
    public Activity currentActivity;

    public static boolean isShowingAd = false;

    public AppOpenManager(OpenCameraApplication myApplication) {
        this.application = myApplication;
        this.application.registerActivityLifecycleCallbacks(this);
        // Registers this observer so that onStart runs on the start events that lifecycle
        // dispatches.
        t_2.w.t.a(this);
    }

    public void loadAd() {

        // At most one ad is held at a time. A new load starts only while appOpenAd is null.
        if (appOpenAd != null) {
            return;
        }

        loadCallback =
                new a_2.a_3() {

                    @Override
                    public void b(a_2 ad) {
                        // Storing the ad here is what lets the next onStart show it instead of
                        // loading again.
                        appOpenAd = ad;

                    }

                    @Override
                    public void a(k_2 loadAdError) {

                    }
                };
        wq request = new wq();
        request.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        xq request2 = new xq(request);

        // Requires currentActivity to be non-null. It is set on activity start and resume and
        // cleared on destroy, so calling this with no live activity throws NullPointerException.
        String adUnitId = currentActivity.getString(R.string.Open_app_ads);
        l_2.j(this.application, "Context cannot be null.");
        l_2.j(adUnitId, "adUnitId cannot be null.");
        p10 adapterCreator = new p10();
        // Requests the app open ad through the ads SDK's remote ad manager
        try {
            sn adSize = new sn("interstitial_mb", 0, 0, false, 0, 0, null, false, false, false, false, true, false, false,
                    false);
            lo clientApi = no.f.b;
            hp adManager = (hp) new fo(clientApi, this.application, adSize, adUnitId, adapterCreator).d(this.application, false);
            yn orientation = new yn(1);
            // With a null manager no request is sent and loadCallback never fires, so appOpenAd
            // stays null until a later start retries.
            if (adManager != null) {
                adManager.h3(orientation);
                adManager.O3(new ki(loadCallback, adUnitId));
                adManager.q2(rn.a(this.application, request2));
            }
        } catch (RemoteException e) {
            k1_2.l("#007 Could not call remote method.", e);
        }
    }



    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // isShowingAd is static, so it is shared by every instance.
        if (!isShowingAd && appOpenAd != null) {
            Log.d(LOG_TAG, "Will show ad.");

            callbacks.AppOpenAdContentCallback fullScreenContentCallback =
                    new callbacks.AppOpenAdContentCallback(this);

            appOpenAd.a(fullScreenContentCallback);
            // The splash screen never shows the ad, but the content callback is still attached and
            // the ad stays held for a later start.
            if (!(currentActivity instanceof SpalshScreenActivity)){
                PreferenceHelper preferenceHelper = new PreferenceHelper(currentActivity);
                List<Purchase> purchases = PurchaseHelper.purchases;
                // Shows the ad only when the stored purchase flag is false and shouldShowAds also
                // allows it.
                if(!preferenceHelper.getBoolean(currentActivity, "isPurcheshOrNot",false) && PurchaseHelper.shouldShowAds(currentActivity)) {
                    appOpenAd.b(currentActivity);
                }
            }

        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            // Loads on every start without a ready ad, including while an ad is showing.
            loadAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;

    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, not only the current one, so this can be null
        // while another activity is still visible.
        currentActivity = null;

    }

}
