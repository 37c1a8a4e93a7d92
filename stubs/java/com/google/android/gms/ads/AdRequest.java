// Stand-in for Google Mobile Ads (not served here): an ad request that carries nothing.
package com.google.android.gms.ads;

/** Empty request object passed to loadAd. */
public class AdRequest {

    private AdRequest() {
    }

    /** Builds an empty request. */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
