// Stand-in for Google Mobile Ads, used because that SDK is not served by the registry.
// The answer of a full-screen ad load: the loaded ad, or the error.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
