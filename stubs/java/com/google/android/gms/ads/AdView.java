// Stand-in for Google Mobile Ads (not served here): a banner view that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Empty banner placeholder; it stays blank. */
public class AdView extends View {

    /**
     * This AdView is a plain View, while the library's AdView is a ViewGroup.
     */
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads nothing: no ad is shown. */
    public void loadAd(AdRequest request) {
    }
}
