// Stand-in for Google Mobile Ads, used because that SDK is not served by the registry.
// The answer of a banner (AdView) load.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
