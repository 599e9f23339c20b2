/*
 * Loads the camera activity's interstitial ad and shows it immediately. A failed load ends the ad
 * flow and exits the activity at once. A successful load stores the ad on the activity and
 * attaches an InterstitialAdCallback that performs the same exit later.
 */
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
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        ListUtils.onAdFinished();
        CameraActivity.exitWithInterstitial(activity);
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        activity.interstitialAd = ad;
        Log.e("ADDA12", "onAdLoaded");
        // The callback is attached before show(), so a dismissal or a show failure reaches the
        // exit path.
        activity.interstitialAd.setFullScreenContentCallback(new InterstitialAdCallback(this));
        activity.interstitialAd.show(activity);
    }
}
