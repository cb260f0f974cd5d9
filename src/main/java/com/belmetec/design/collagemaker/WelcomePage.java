/*
 * Starting screen for adding collage photos: on creation it resets both stored selection strings
 * to empty and at once opens the gallery picker. Its two buttons open the gallery again or take a
 * camera photo. valphoto, recomputed from "CollazeImage" on every onResume, caps camera additions
 * at six; reaching the cap shows a dialog whose OK opens SelectedImageActivity. A captured photo
 * is written to storage as a PNG, recorded as media type "0" through GlobalMethod, and
 * SelectedImageActivity is opened to show the selection.
 */
package com.belmetec.design.collagemaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmetec.design.collagemaker.util.GlobalMethod;
import com.belmetec.design.collagemaker.util.UILApplication;
import com.belmetec.design.collagemaker.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WelcomePage extends Activity implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    private static int cameraData = 0;
    AlertDialog alertDialog;
    Button imgback;
    Button btnlibrary, btncamera;
    String photoUrl;
    /**
     * Number of stored photo paths, refreshed in onResume.
     */
    int valphoto = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.collaze_option_page);

        /**
         * Below code is to set title in Header
         */
        TextView txtHeaderBarEventtitle = (TextView) findViewById(R.id.txtCollageGallerySelectiontitle);

        txtHeaderBarEventtitle.setText("Add Photos");
        txtHeaderBarEventtitle.setVisibility(View.VISIBLE);
        imgback = (Button) findViewById(R.id.btnheadearback);
        imgback.setVisibility(View.GONE);

        Utility.getDeviceWidth(WelcomePage.this);
        Utility.getDeviceHeight(WelcomePage.this);

        btnlibrary = (Button) findViewById(R.id.btnCollagephonegallery);
        btncamera = (Button) findViewById(R.id.btnCollagephonecamera);
        btnlibrary.setOnClickListener(this);
        btncamera.setOnClickListener(this);

        SharedPreferences sp1 = UILApplication.getAppContext().
                getSharedPreferences("SB", Context.MODE_PRIVATE);
        Editor Ed = sp1.edit();
        Ed.putString("CollazeImage", "");
        Ed.putString("ImageLocation", "");
        // commit writes synchronously, so the cleared selection is saved before the gallery screen
        // starts.
        Ed.commit();
        Intent galleryIntent = new Intent(WelcomePage.this, CustomGalleryActivity.class);
        startActivity(galleryIntent);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnCollagephonegallery:
                Intent i = new Intent(WelcomePage.this, CustomGalleryActivity.class);
                startActivity(i);
                break;

            case R.id.btnCollagephonecamera:
                // At six or more stored photos the camera is not launched and the limit dialog is
                // shown.
                if (valphoto >= 6) {
                    DisplayCollazeLimitdialog();
                } else {
                    AddCameraImagetoCollaze();
                }
                break;
        }
    }

    public void AddCameraImagetoCollaze() {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an output extra, the camera app returns a small thumbnail bitmap in the result's
        // "data" extra.
        startActivityForResult(i, cameraData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == cameraData && resultCode == RESULT_OK) {
                if (data != null) {
                    Bitmap photoBitmap = (Bitmap) data.getExtras().get("data");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Encodes the bitmap as PNG; PNG is lossless, so the quality argument of 100
                    // has no effect.
                    photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    stream.flush();
                    // The gallery path resource is used both here, to create its parent directory,
                    // and below as a format pattern.
                    File dir = new File(getString(R.string.str_gallery_path));
                    dir.getParentFile().mkdirs();
                    // The current time in milliseconds is the format argument, so captures a
                    // millisecond apart get different file names.
                    photoUrl = String.format(getString(R.string.str_gallery_path), System.currentTimeMillis());
                    // try-with-resources closes the file stream even if the write fails.
                    try (FileOutputStream outStream = new FileOutputStream(photoUrl)) {
                        outStream.write(byteArray);
                    }
                    if (photoUrl != null) {
                        // Saves the new path with media type "0" before opening the selection
                        // screen, which reads the stored strings on resume.
                        GlobalMethod.setCollazePrefData(photoUrl, "0");
                        Intent i = new Intent(WelcomePage.this, SelectedImageActivity.class);
                        startActivity(i);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in decoding, saving or storing is only logged, and the screen stays
            // open.
            e.printStackTrace();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sp1 = getSharedPreferences("SB", Context.MODE_PRIVATE);
        String dataurl = sp1.getString("CollazeImage", "");
        List<String> itemcountList = new ArrayList<String>();
        itemcountList.clear();
        // Splitting "" would give one empty element and a count of 1, so an empty string keeps the
        // count at 0; "a,b,c" gives 3.
        if (!dataurl.equalsIgnoreCase("")) {
            itemcountList = Arrays.asList(dataurl.split(","));
        }
        valphoto = itemcountList.size();
    }

    public void DisplayCollazeLimitdialog() {
        // Assigned from show() below before any tap can happen, so the OK listener can dismiss it.
        alertDialog = null;

        View dialogview = LayoutInflater.from(WelcomePage.this).inflate(R.layout.dialog_signout_page, null);

        AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(WelcomePage.this);

        dialogbuilder.setView(dialogview);

        TextView txtlimitmsg = (TextView) dialogview.findViewById(R.id.txtdialogsignoutpagelayoutmessage);

        txtlimitmsg.setText(getString(R.string.collage_photo_limit));

        LinearLayout okLayout = (LinearLayout) dialogview.findViewById(R.id.lineardialogSignoutpagesignout);
        LinearLayout cancelLayout = (LinearLayout) dialogview.findViewById(R.id.lineardialogSignoutpagecancel);
        // Only the OK action is shown for this message.
        cancelLayout.setVisibility(View.GONE);
        TextView txtOK = (TextView) dialogview.findViewById(R.id.txtdialogsignoutpagebuttonsignout);
        txtOK.setText("Ok");

        okLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent(WelcomePage.this, SelectedImageActivity.class);
                startActivity(intent);
            }
        });

        alertDialog = dialogbuilder.show();
    }
}
