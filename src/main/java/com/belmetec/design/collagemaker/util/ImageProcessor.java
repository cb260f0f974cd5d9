/*
 * Holds one shared bitmap and runs image commands on it in the background. runCommand tells the
 * listener it has started, processes the bitmap on an AsyncTask, and then, on the main thread,
 * stores the result as the new bitmap and passes it to onProcessEnd. save writes the current
 * bitmap through SaveToStorageUtil. The listener and the context must be set before runCommand and
 * save use them.
 */
package com.belmetec.design.collagemaker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

public class ImageProcessor {

    private static ImageProcessor instance;
    private Context context;
    private Bitmap bitmap;
    private ImageProcessorListener listener;
    private boolean modified = false;

    /**
     * Created on the first call; later calls return the same object and its state.
     */
    public static ImageProcessor getInstance() {
        if (instance == null) {
            instance = new ImageProcessor();
        }
        return instance;
    }

    public void setApplicationContext(Context context) {
        this.context = context;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setProcessListener(ImageProcessorListener listener) {
        this.listener = listener;
    }

    public void runCommand(final ImageProcessingCommand command) {
        listener.onProcessStart();
        new AsyncTask<Bitmap, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Bitmap... params) {
                return command.process(params[0]);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                bitmap = result;
                modified = true;
                listener.onProcessEnd(result);
            }
        }.execute(bitmap);
    }

    public void resetModificationFlag() {
        modified = false;
    }

    public void save() {
        SaveToStorageUtil.save(bitmap, context);
        modified = false;
    }
}
