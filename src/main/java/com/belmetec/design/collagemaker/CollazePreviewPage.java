/*
 * Shows the collage bitmap held by the shared ImageProcessor singleton in a preview screen with a
 * banner ad, and lets the user save it, share it or go back. onCreate binds the views, then fills
 * the preview either straight from the processor or, after a configuration change, from a retained
 * Bundle. Sharing first saves the processor's bitmap, then puts the view's drawn image in the
 * media store and hands its URI to a chooser. When retained state says processing is still
 * running, the activity registers itself as the processor's listener and closes once processing
 * ends.
 */
package com.belmetec.design.collagemaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.belmetec.design.collagemaker.util.ImageProcessor;
import com.belmetec.design.collagemaker.util.ImageProcessorListener;
import com.belmetec.design.collagemaker.util.ImageScannerAdapter;
import com.belmetec.design.collagemaker.util.SaveToStorageUtil;
import com.belmetec.design.collagemaker.util.Utility;

import java.io.File;

public class CollazePreviewPage extends Activity implements View.OnClickListener,
        ImageProcessorListener {
    Button imgback;
    TextView txtsubmit, txtheaderforothertitle;
    ImageButton share_button, savetophone_button;
    String savedImagePath;
    private ImageProcessor imageProcessor;
    ImageView imgcollazepreview;
    int _devicewidth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView; once content is set, the window throws
        // instead.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.collazepreview);

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);

        imageProcessor = ImageProcessor.getInstance();

        imgback = (Button) findViewById(R.id.btnheadearback);
        txtsubmit = (TextView) findViewById(R.id.btnheadearnext);

        txtheaderforothertitle = (TextView) findViewById(R.id.txtCollageGallerySelectiontitle);

        txtheaderforothertitle.setVisibility(View.VISIBLE);
        // Only the back control stays active in the header; the next control is hidden and the
        // title shows the preview label.
        txtsubmit.setVisibility(View.GONE);

        txtheaderforothertitle.setText(getString(R.string.preview));

        share_button = (ImageButton) findViewById(R.id.imgbtncollageshare);
        savetophone_button = (ImageButton) findViewById(R.id.imgbtncollagesavetophone);

        _devicewidth = Utility.getDeviceWidth(this);

        imgcollazepreview = (ImageView) findViewById(R.id.imgcollazepreview);

        initializeValues();

        imgback.setOnClickListener(this);
        share_button.setOnClickListener(this);
        savetophone_button.setOnClickListener(this);
    }

    private void initializeValues() {
        // Non-null only when an earlier instance of this activity retained an object across a
        // configuration change; restoreSavedValues expects that object to be a Bundle.
        Object data = getLastNonConfigurationInstance();
        if (data == null) {
            imgcollazepreview.setImageBitmap(imageProcessor.getBitmap());
        } else {
            restoreSavedValues(data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtncollageshare:
                // Saving runs first so the file is written and scanned before the chooser opens; a
                // failed save does not stop the share.
                saveImage();
                share();
                break;
            case R.id.imgbtncollagesavetophone:
                saveButtonClicked();
                break;
            case R.id.btnheadearback:
                finish();
                break;
        }
    }

    private void share() {
        // The shared image comes from the view's drawing cache, so it is the image as drawn on
        // screen rather than the processor's bitmap itself.
        imgcollazepreview.buildDrawingCache();
        Bitmap bitmap = imgcollazepreview.getDrawingCache();
        File filepath = Environment.getExternalStorageDirectory();
        File dir = new File(filepath.getAbsolutePath() + "/Collage/");
        dir.mkdirs();

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        String shareBody = getString(R.string.share) + " " + "https://play.google.com/store/apps/details?id="
                + getApplicationContext().getPackageName();

        String path = MediaStore.Images.Media.insertImage(
                getApplicationContext().getContentResolver(), bitmap, "", null);
        // insertImage returns null when the media store insert fails; sharing then stops without
        // any message to the user.
        if (path == null) {
            return;
        }
        Uri screenshotUri = Uri.parse(path);

        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        shareIntent.setType("image/*");
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));
    }

    private void saveImage() {
        // SaveToStorageUtil yields null on failure; the path is kept in a field so
        // saveButtonClicked can check it after this call returns.
        savedImagePath = SaveToStorageUtil.save(ImageProcessor.getInstance()
                .getBitmap(), this);
        if (savedImagePath != null) {
            ImageScannerAdapter adapter = new ImageScannerAdapter(this);
            adapter.scanImage(savedImagePath);
        }
        // The modification flag is cleared whether or not the save succeeded.
        ImageProcessor.getInstance().resetModificationFlag();
    }

    private void saveButtonClicked() {
        saveImage();
        if (savedImagePath != null) {
            Toast.makeText(this, getString(R.string.image_save), Toast.LENGTH_LONG).show();
        }
    }

    private void restoreSavedValues(Object data) {
        // The cast throws ClassCastException if the retained object is not a Bundle.
        Bundle savedValues = (Bundle) data;
        // Missing keys read as 0 and false, so a Bundle without them just shows the current bitmap
        // and registers no listener.
        int bitmapFlag = savedValues.getInt("BITMAP");
        boolean isRunning = savedValues.getBoolean("IS_RUNNING");

        if (bitmapFlag == 0) {
            imgcollazepreview.setImageBitmap(imageProcessor.getBitmap());
        } else {
            imgcollazepreview.setImageBitmap(imageProcessor.getBitmap());
        }

        if (isRunning) {
            // Registering as listener lets onProcessEnd fire when the processing that was running
            // before the configuration change finishes.
            onProcessStart();
            imageProcessor.setProcessListener(this);
        }
    }

    @Override
    public void onProcessEnd(Bitmap result) {
        // The result bitmap passed in is not used here; the processor saves its own state and the
        // preview closes.
        imageProcessor.save();
        finish();
    }

    @Override
    public void onProcessStart() {
        // Only logs; nothing on screen changes when processing starts.
        Log.i("Brightness", "Start Processing");
    }
}
