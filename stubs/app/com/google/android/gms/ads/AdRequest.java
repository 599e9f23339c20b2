// Stand-in for Google Mobile Ads, used because that SDK is not served by the registry.
// A request carries nothing: every blank ad answers the same way.
package com.google.android.gms.ads;

public class AdRequest {

    protected AdRequest(Builder builder) {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
