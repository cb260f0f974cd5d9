// Stand-in for Google Mobile Ads, which no registry here serves: an ad service is not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing; the library starts the ads SDK here.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
