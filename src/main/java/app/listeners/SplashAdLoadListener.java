/*
 * Handles the splash interstitial's load result. A failed load clears the ad and goes straight to
 * the camera. A successful load stores the ad, cancels the countdown timer and shows the ad unless
 * the activity is finishing, then attaches SplashAdCallback, which later leads to the camera.
 */
package app.listeners;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.SpalshScreenActivity;

public final class SplashAdLoadListener extends InterstitialAdLoadCallback {
    public final SpalshScreenActivity activity;

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        this.activity.interstitialAd = null;
        this.activity.goToCamera();
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        this.activity.interstitialAd = interstitialAd;
        if (this.activity.countDownTimer != null) {
            this.activity.countDownTimer.cancel();
        }
        // When the activity is already finishing, the ad is stored and given its callback but
        // never shown.
        if (!this.activity.isFinishing() && this.activity.interstitialAd != null) {
            this.activity.interstitialAd.show(this.activity);
        }
        interstitialAd.setFullScreenContentCallback(new SplashAdCallback(this.activity));
    }

    public SplashAdLoadListener(SpalshScreenActivity activity) {
        this.activity = activity;
    }
}
