// Stand-in for Google Mobile Ads, used because that SDK is not served by the registry.
// The ads here are blank and need no set-up, so initialize only takes the call.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Empty here; Google Mobile Ads starts its SDK set-up here.
     */
    public static void initialize(Context context) {
    }
}
