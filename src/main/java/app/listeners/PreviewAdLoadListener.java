/*
 * Loads the preview activity's interstitial ad and shows it right away. A failed load ends the ad
 * flow and closes the preview activity. A successful load stores the ad on the activity, attaches
 * a PreviewAdCallback, and shows the ad.
 */
package app.listeners;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import app.ads.utils.ListUtils;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.PreviewActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PreviewAdLoadListener extends InterstitialAdLoadCallback {
    public final PreviewActivity activity;

    public PreviewAdLoadListener(PreviewActivity act) {
        activity = act;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
        ListUtils.onAdFinished();
        PreviewActivity.closeActivity(activity);
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        Intrinsics.checkNotNullParameter(ad, "interstitialAd");
        activity.interstitialAd = ad;
        // Reads the ad back from the activity field, so the callback and the show() call both act
        // on the stored instance.
        InterstitialAd interstitialAd = activity.interstitialAd;
        Intrinsics.checkNotNull(interstitialAd);
        interstitialAd.setFullScreenContentCallback(new PreviewAdCallback(activity));
        interstitialAd.show(activity);
    }
}
