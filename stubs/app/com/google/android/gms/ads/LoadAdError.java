// Stand-in for Google Mobile Ads, used because that SDK is not served by the registry.
// The error a load answers with when it fails (code 2: no network).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
