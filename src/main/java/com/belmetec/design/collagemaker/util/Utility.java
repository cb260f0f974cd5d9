/*
 * Reads the display's size in pixels and its screen size class from the context's resources.
 */
package com.belmetec.design.collagemaker.util;

import android.content.Context;
import android.content.res.Configuration;

public class Utility {

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Keeps only the size bits of screenLayout, so large and any larger size class count as a
     * tablet.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
