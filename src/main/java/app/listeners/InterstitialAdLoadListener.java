package app.listeners;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import app.ads.utils.ListUtils;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

public class InterstitialAdLoadListener extends InterstitialAdLoadCallback {
    public final CameraActivity activity;

    public InterstitialAdLoadListener(CameraActivity act) {
        activity = act;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError l) {
        ListUtils.onAdFinished();
        CameraActivity.exitWithInterstitial(activity);
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        activity.interstitialAd = (InterstitialAd) ad;
        Log.e("ADDA12", "onAdLoaded");
        activity.interstitialAd.setFullScreenContentCallback(new InterstitialAdCallback(this));
        InterstitialAd interstitialAd = activity.interstitialAd;
        CameraActivity cameraActivity = activity;
        interstitialAd.show(cameraActivity);
    }
}
