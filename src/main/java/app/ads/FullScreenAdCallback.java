/*
 * Ends the owning activity once a full-screen ad is closed or fails to show. In all three outcomes
 * it first calls ListUtils.onAdFinished, including when the ad first appears, and in that case the
 * activity keeps running.
 */
package app.ads;

import android.app.Activity;

import app.ads.utils.ListUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class FullScreenAdCallback extends FullScreenContentCallback {

    public final Activity owner;
    public FullScreenAdCallback(Activity activity) {
        this.owner = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        ListUtils.onAdFinished();
        this.owner.finish();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        ListUtils.onAdFinished();
        this.owner.finish();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        ListUtils.onAdFinished();
    }
}
