// Stand-in for Google Mobile Ads (not served here): a full-screen ad that never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** Keeps its settings, loads nothing and only logs when asked to show. */
public class InterstitialAd {

    private String adUnitId;
    private AdListener listener;

    /**
     * Ignores the context; the stored unit ID and listener are never read.
     */
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads nothing and calls no listener (a failure callback would make callers reload in a loop). */
    public void loadAd(AdRequest request) {
    }

    /** Shows no ad; logs that it was asked. */
    public void show() {
        Log.i("InterstitialAd", "show: stand-in, no ad");
    }
}
