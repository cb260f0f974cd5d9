/*
 * A named bitmap transform that maps an input bitmap to a result and reports its own id.
 */
package com.belmetec.design.collagemaker.util;

import android.graphics.Bitmap;

public interface ImageProcessingCommand {

    String getId();

    Bitmap process(Bitmap b);
}
