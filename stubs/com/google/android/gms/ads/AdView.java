// Stand-in for Google Mobile Ads, which no registry here serves: an ad service is not rebuilt.
// A banner's place in a layout that never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads and shows nothing, unlike the library, which requests an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
