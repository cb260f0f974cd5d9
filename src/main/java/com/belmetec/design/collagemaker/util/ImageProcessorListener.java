package com.belmetec.design.collagemaker.util;

import android.graphics.Bitmap;

/**
 * Callbacks around one processing run: a start notice, then the resulting bitmap.
 */
public interface ImageProcessorListener {

    void onProcessStart();

    void onProcessEnd(Bitmap result);

}
