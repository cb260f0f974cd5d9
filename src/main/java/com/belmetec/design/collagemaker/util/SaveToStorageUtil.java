package com.belmetec.design.collagemaker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class SaveToStorageUtil {

    /**
     * Writes the bitmap as a PNG to a new file in the Collage folder and returns its path,
     * or null when it could not be written.
     */
    public static String save(Bitmap bitmap, Context context) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Collage/");
        // Creates the folder if it is missing; if the file still cannot be opened, the catch
        // returns null.
        dir.mkdirs();
        // The millisecond time gives each save its own name, as in collage_<millis>.png.
        File file = new File(dir, "collage_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream outStream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
