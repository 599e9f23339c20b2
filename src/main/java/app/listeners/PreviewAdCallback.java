/*
 * Handles the preview activity's interstitial ad once it reaches the screen. When the ad fails to
 * show, and also as soon as it is shown, this callback calls ListUtils.onAdFinished and closes the
 * preview through PreviewActivity.closeActivity. Dismissal is not overridden, so it takes no
 * action here.
 */
package app.listeners;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import app.ads.utils.ListUtils;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.PreviewActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PreviewAdCallback extends FullScreenContentCallback {
    public final PreviewActivity activity;

    public PreviewAdCallback(PreviewActivity act) {

        activity = act;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Intrinsics.checkNotNullParameter(adError, "adError");
        ListUtils.onAdFinished();
        PreviewActivity.closeActivity(activity);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        ListUtils.onAdFinished();
        PreviewActivity.closeActivity(activity);
    }
}
