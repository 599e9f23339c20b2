/*
 * Shows an app open ad each time the app process comes to the foreground, loading the ad ahead of
 * time. The constructor registers the manager for activity callbacks, which keep currentActivity
 * set to the latest started or resumed activity, and for process lifecycle events, which call
 * onStart. When an ad is held and none is showing, onStart shows it unless the splash screen is
 * current or a purchase check rules ads out. When no ad is held or one is showing, onStart calls
 * loadAd instead, which reads the ad unit id through currentActivity.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp.Activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Camera.OpenCameraApplication;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Camera.PurchaseHelper;
import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

import java.util.List;

import app.util.NetworkUtils;
import app.util.PrefsHelper;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private static final String LOG_TAG = "AppOpenManager";
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public final OpenCameraApplication application;
    public Activity currentActivity;

    /**
     * Static and public, so code outside this class can change it; while it is true, onStart skips
     * showing and calls loadAd instead.
     */
    public static boolean isShowingAd = false;

    public AppOpenManager(OpenCameraApplication application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void loadAd() {

        // Only one loaded ad is held at a time, and a held ad is never replaced here, so extra
        // calls start no new load.
        if (appOpenAd != null) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // The ad is stored only here; it is shown on a later foreground entry by
                        // onStart.
                        appOpenAd = ad;

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                    }
                };
        AdRequest request = new AdRequest.Builder().build();

        // The string is read through currentActivity, so an activity must have been started or
        // resumed before this runs.
        String adUnitId = currentActivity.getString(R.string.Open_app_ads);
        AppOpenAd.load(this.application, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }



    /**
     * ProcessLifecycleOwner sends ON_START when the app as a whole enters the foreground, not once
     * per activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!isShowingAd && appOpenAd != null) {
            Log.d(LOG_TAG, "Will show ad.");

            callbacks.AppOpenAdContentCallback fullScreenContentCallback =
                    new callbacks.AppOpenAdContentCallback(this);

            // The callback is attached before the checks below, so it is set even when the ad ends
            // up not shown.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // The ad is not shown over the splash screen and stays held for the next foreground
            // entry.
            if (!(currentActivity instanceof SpalshScreenActivity)){
                PrefsHelper preferenceHelper = new PrefsHelper(currentActivity);
                List<Purchase> purchases = NetworkUtils.entries;
                // Shows only when the stored "isPurcheshOrNot" flag is false (false also when
                // unset) and PurchaseHelper.shouldShowAds agrees.
                if(!preferenceHelper.getBoolean(currentActivity, "isPurcheshOrNot",false) && PurchaseHelper.shouldShowAds(currentActivity)) {
                    appOpenAd.show(currentActivity);
                }
            }

        } else {
            Log.d(LOG_TAG, "Can not show ad.");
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
        // The field is cleared when any activity is destroyed, even one that is not current, so it
        // can be null until another activity starts.
        currentActivity = null;

    }

}
