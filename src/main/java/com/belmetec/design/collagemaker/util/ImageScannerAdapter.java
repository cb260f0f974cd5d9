/*
 * Asks the platform media scanner to index one file path with the stored Context, passing no MIME
 * type or completion callback.
 */
package com.belmetec.design.collagemaker.util;

import android.content.Context;
import android.media.MediaScannerConnection;

public class ImageScannerAdapter {

    private Context context;

    public ImageScannerAdapter(Context context) {
        this.context = context;
    }

    public void scanImage(String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
