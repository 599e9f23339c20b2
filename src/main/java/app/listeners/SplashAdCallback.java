/*
 * Moves the splash screen on after its interstitial. Closing the ad or failing to show it clears
 * interstitialAd and goes to the camera, while the ad appearing only cancels the splash countdown
 * timer.
 */
package app.listeners;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.SpalshScreenActivity;

public final class SplashAdCallback extends FullScreenContentCallback {
    public final SpalshScreenActivity activity;

    @Override
    public void onAdDismissedFullScreenContent() {
        // Both exit paths drop the ad reference before navigating, so the activity no longer holds
        // a used ad.
        this.activity.interstitialAd = null;
        this.activity.goToCamera();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        this.activity.interstitialAd = null;
        this.activity.goToCamera();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // The timer may be null, in which case showing the ad changes nothing here.
        if (this.activity.countDownTimer != null) {
            this.activity.countDownTimer.cancel();
        }
    }

    public SplashAdCallback(SpalshScreenActivity activity) {
        this.activity = activity;
    }
}
