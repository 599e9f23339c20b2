/*
 * Handles the end of the camera activity's interstitial ad; InterstitialAdLoadListener installs it
 * once the ad loads. Whether the ad is dismissed or fails to show, it calls ListUtils.onAdFinished
 * and then exits through CameraActivity.exitWithInterstitial. Showing the ad does nothing.
 */
package app.listeners;

import app.ads.utils.ListUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

public class InterstitialAdCallback extends FullScreenContentCallback {

    public final InterstitialAdLoadListener loadListener;

    public InterstitialAdCallback(InterstitialAdLoadListener listener) {
        loadListener = listener;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        ListUtils.onAdFinished();
        CameraActivity.exitWithInterstitial(loadListener.activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        ListUtils.onAdFinished();
        CameraActivity.exitWithInterstitial(loadListener.activity);
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }
}
