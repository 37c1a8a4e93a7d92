// Stand-in for Google Mobile Ads (not served here): ad event callbacks, all empty.
package com.google.android.gms.ads;

/** Callbacks of an ad; the stand-in ads never call them. */
public abstract class AdListener {

    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void b() {
    }

    public void onAdClosed() {
    }

    public void d() {
    }
}
