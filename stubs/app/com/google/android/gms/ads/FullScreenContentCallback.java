// Stand-in for Google Mobile Ads, used because that SDK is not served by the registry.
// What a shown full-screen ad reports: shown, then dismissed, or failed to show.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
