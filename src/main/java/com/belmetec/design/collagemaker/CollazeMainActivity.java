/*
 * Runs the collage editor screen. The photo count, or a folder number from the launching intent,
 * picks a group of layout resources; one layout from that group is inflated into the container.
 * The cells are filled from the comma-separated photo paths kept in the "SB" preferences. Taps on
 * a cell open a popup or a dialog that can replace the photo from the gallery or camera, or rotate
 * or mirror it through the shared ImageProcessor. Side panels change the border colour and
 * padding, the background pattern and the stickers on an overlay. photoList, globalid and view
 * carry state from a tap to the later activity result or processor callback, and the Next button
 * renders the whole frame into one bitmap.
 */
package com.belmetec.design.collagemaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.belmetec.design.collagemaker.library.widget.AdapterView;
import com.belmetec.design.collagemaker.library.widget.HListView;
import com.belmetec.design.collagemaker.util.GlobalMethod;
import com.belmetec.design.collagemaker.util.ImageProcessor;
import com.belmetec.design.collagemaker.util.ImageProcessorListener;
import com.belmetec.design.collagemaker.util.MirrorCommand;
import com.belmetec.design.collagemaker.util.RotateCommand;
import com.belmetec.design.collagemaker.util.UILApplication;
import com.belmetec.design.collagemaker.util.UplodedList;
import com.belmetec.design.collagemaker.util.Utility;
import com.squareup.picasso.Picasso;
import com.thuytrinh.android.collageviews.MultiTouchListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

/***
 * This Activity is used as to design the collage photo from mobile device.
 */

public class CollazeMainActivity extends Activity implements OnClickListener, ImageProcessorListener, android.widget.SeekBar.OnSeekBarChangeListener {
    /**
     * Root of the layout currently inflated by manageLayout; it is replaced each time bindLayout
     * switches layouts.
     */
    View collageview;
    /**
     * Cell containers of the current layout; a layout with fewer cells leaves the extra fields
     * null, and the per-cell try blocks in setMarginToView, setPaddingToView and onProgressChanged
     * rely on that.
     */
    LinearLayout linearcollaze1, linearcollaze2, linearcollaze3, linearcollaze4, linearcollaze5, linearcollaze6;
    /**
     * Photo cells of the current layout, numbered to match DIALOG_SELECT_PHOTO1..6 and photoList
     * indexes 0..5.
     */
    TouchImageView image1, image2, image3, image4, image5, image6;
    RelativeLayout relativecollaze_container;
    Context ctx;
    /**
     * Shorter and longer screen sides, in pixels, whatever the current orientation; all square
     * sizing on this screen is based on _devicewidth.
     */
    int _devicewidth, _deviceheight;
    LayoutInflater inflater;
    LinearLayout linearcollazelayout,linearcollagepatternview;
    Button imgback, imgnext;
    /**
     * Request codes for replacing one cell's photo: 0 for the camera and 1 for the gallery; they
     * must stay distinct from ADD_GALLERY_IMAGE and ADD_CAMERA_IMAGE so onActivityResult can route
     * each result.
     */
    static int cameraData = 0, RESULT_LOAD_IMAGE = 1;
    /**
     * Dialog ids 2..7 stand for cells 1..6 and are stored in globalid, so onActivityResult can map
     * them back to slot indexes 0..5; 8 opens the add-photo dialog, while 9 and 10 are request
     * codes for appending a photo.
     */
    static final int DIALOG_SELECT_PHOTO1 = 2, DIALOG_SELECT_PHOTO2 = 3, DIALOG_SELECT_PHOTO3 = 4, DIALOG_SELECT_PHOTO4 = 5, DIALOG_SELECT_PHOTO5 = 6, DIALOG_SELECT_PHOTO6 = 7,
            COLLAGE_ADD_PHOTO = 8, ADD_GALLERY_IMAGE = 9, ADD_CAMERA_IMAGE = 10;
    Bitmap photoBitmap;
    /**
     * globalid holds the dialog id of the last tapped cell; totalphoto is the number of photos and
     * selects the layout group; globpatternpos keeps 50 until a pattern is picked, and while it is
     * 50 manageLayout does not reapply a pattern.
     */
    int globalid, totalphoto, globpatternpos = 50, globpadding = 1;
    LinearLayout linearcollagebottom, linearCollageFrameView, linearCollageStickerView, linearcollageborderview;
    HListView listframe, listpattern, liststicker;
    StickerAdapter stickerAdapter;
    PatternAdapter patternadapter;
    Button btnpatternok, btnstickerok, btnframeok, btnframe, btnpattern, btnstickers, btnborderdone, btnaddborder;
    CheckBox cbViewchanger;
    FrameAdapter frameadapter;
    /**
     * True when the collage uses the full screen height instead of a square; it drives both the
     * layout size and the frame thumbnail shape.
     */
    Boolean boolview = false;
    View colorView;
    SeekBar redSeekBar, greenSeekBar, blueSeekBar, photoblueSeekBar, photoSeekBar;
    Rect thumbRect;
    /**
     * Asset file names under "pattern"; list position equals adapter position, and position 0 is
     * treated as "no pattern" by setPatternToView.
     */
    public ArrayList<String> mPatternList = new ArrayList<String>();
    public ArrayList<String> mStickerList = new ArrayList<String>();
    /**
     * Asset file names under "collageframe/<group>"; a tapped position is used directly as an
     * index into the matching layout array, so the folder may hold no more entries than that
     * array.
     */
    public ArrayList<String> mFrameList = new ArrayList<String>();
    /**
     * Progress dialog created and shown by LoadSelectionTask's constructor and dismissed in its
     * onPostExecute.
     */
    ProgressDialog dialog = null;
    LoadSelectionTask loadSelectionTask = null;
    /**
     * Saved photos in cell order: index i belongs to image(i+1). LoadSelectionTask fills it from
     * preferences, onActivityResult replaces entries, and changeImagePreference writes it back.
     */
    public ArrayList<UplodedList> photoList = new ArrayList<UplodedList>();
    /**
     * Overlay that receives the pattern background and any added stickers; the global layout
     * listener in onCreate sizes it to the collage container.
     */
    LinearLayout lnr_sticker;
    /**
     * Optional intent extra; when present it is parsed as the layout group and frame folder, and
     * saved photos are not loaded.
     */
    String foldername;
    /**
     * Container that is drawn into a bitmap when Next is pressed, so everything inside it ends up
     * in the exported image.
     */
    FrameLayout frame;

    /**
     * Layout resources grouped by photo count: bindLayout picks the array for the count and
     * indexes it by the selected frame; for example, three photos give six arrangements in
     * layout3, indexes 0..5.
     */
    int[] layout1 = {R.layout.collaze1,};
    int[] layout2 = {R.layout.collaze2, R.layout.collaze3, };
    int[] layout3 = {R.layout.collaze4, R.layout.collaze5, R.layout.collaze6, R.layout.collaze7, R.layout.collaze8, R.layout.collaze9};
    int[] layout4 = {R.layout.collaze10, R.layout.collaze11, R.layout.collaze12, R.layout.collaze13, R.layout.collaze14,
            R.layout.collaze15, R.layout.collaze16, R.layout.collaze17, R.layout.collaze18, R.layout.collaze19, R.layout.collaze20,
            R.layout.collaze21, R.layout.collaze22, R.layout.collaze23, R.layout.collaze24};
    int[] layout5 = {R.layout.collaze25, R.layout.collaze26, R.layout.collaze27, R.layout.collaze28, R.layout.collaze29, R.layout.collaze30, R.layout.collaze31,
            R.layout.collaze32, R.layout.collaze33, R.layout.collaze34, R.layout.collaze35, R.layout.collaze36, R.layout.collaze37, R.layout.collaze38,
            R.layout.collaze39, R.layout.collaze40, R.layout.collaze41, R.layout.collaze42, R.layout.collaze43, R.layout.collaze44, R.layout.collaze45,
            R.layout.collaze46, R.layout.collaze47, R.layout.collaze48, R.layout.collaze49, R.layout.collaze50, R.layout.collaze51, R.layout.collaze52};
    int[] layout6 = {R.layout.collaze53};

    /**
     * Cell last passed to OpenQuickMenu; onProcessEnd writes the rotated or mirrored bitmap into
     * it.
     */
    TouchImageView view = null;
    /**
     * Shared instance from ImageProcessor.getInstance(); it holds the bitmap of the tapped cell
     * for the rotate and mirror commands and receives the exported collage.
     */
    private ImageProcessor imageProcessor;
    /**
     * Border colour components set by the red, green and blue seek bars and combined with
     * Color.rgb.
     */
    private int red = 0;
    private int green = 0;
    private int blue = 0;
    /**
     * Cell padding in pixels, written by photoSeekBar and photoblueSeekBar and applied to every
     * cell.
     */
    private int photopad = 1, photopad2 = 2;
    PopupWindow popupWindowDialogs;

    InterstitialAd mInterstitialAd;

    /**
     * Binds the views, works out the portrait dimensions, loads the asset lists and the first
     * layout, then wires the listeners. The lists are built before any listener can fire, because
     * the checkbox listener uses frameadapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.collaze_list_main);

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        // Prepare an Interstitial Ad Listener
        mInterstitialAd = new InterstitialAd(this);
        // Set the adUnitId (defined in values/strings.xml)
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

        // Shows the interstitial as soon as it has loaded, so the ad appears over this screen
        // without any user action.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                showInterstitial();
            }
        });

        ctx = this;
        // Obtained before any cell is tapped, since OpenQuickMenu and the rotate and mirror
        // actions use this instance.
        imageProcessor = ImageProcessor.getInstance();
        spinner = (ProgressBar) findViewById(R.id.progresscollazeimage);
        imgback = (Button) findViewById(R.id.btnheadearback);
        imgnext = (Button) findViewById(R.id.btnheadearnext);
        imgnext.setVisibility(View.VISIBLE);
        TextView txtheaderforothertitle = (TextView) findViewById(R.id.txtCollageGallerySelectiontitle);
        txtheaderforothertitle.setText(getString(R.string.collage));
        frame=(FrameLayout)findViewById(R.id.frame);
        lnr_sticker = (LinearLayout) findViewById(R.id.lnr_sticker);


        linearcollagebottom = (LinearLayout) findViewById(R.id.linearcollazemainbottom);
        linearCollageFrameView = (LinearLayout) findViewById(R.id.linearCollageFrameView);
        linearcollagepatternview = (LinearLayout) findViewById(R.id.linearCollagePatternView);
        linearCollageStickerView = (LinearLayout) findViewById(R.id.linearCollageStickerView);
        linearcollageborderview = (LinearLayout) findViewById(R.id.linearCollageBorderView);
        listframe = (HListView) findViewById(R.id.hlistviewCollageFrameview);
        listpattern = (HListView) findViewById(R.id.hlistviewCollagePatternview);
        liststicker = (HListView) findViewById(R.id.hlistviewCollageStickerview);
        cbViewchanger = (CheckBox) findViewById(R.id.cbCollageFrameViewchanger);
        frame=(FrameLayout)findViewById(R.id.frame);
        relativecollaze_container = (RelativeLayout) findViewById(R.id.relativecollaze_container);
        btnpatternok = (Button) findViewById(R.id.btnCollagePatterndone);
        btnstickerok = (Button) findViewById(R.id.btnCollageStickerdone);
        btnframeok = (Button) findViewById(R.id.btnCollageFrameViewdone);
        btnaddborder = (Button) findViewById(R.id.btncollageBorder);
        btnframe = (Button) findViewById(R.id.btncollageFrameView);
        btnpattern = (Button) findViewById(R.id.btncollagePattern);
        btnstickers = (Button) findViewById(R.id.btncollageStickers);
        btnborderdone = (Button) findViewById(R.id.btncollageborderdone);
        colorView = findViewById(R.id.colorView);
        redSeekBar = (SeekBar) findViewById(R.id.redSeekBar);
        greenSeekBar = (SeekBar) findViewById(R.id.greenSeekBar);
        blueSeekBar = (SeekBar) findViewById(R.id.blueSeekBar);
        photoblueSeekBar = (SeekBar) findViewById(R.id.photoblueSeekBar);
        photoSeekBar = (SeekBar) findViewById(R.id.photoSeekBar);
        redSeekBar.setOnSeekBarChangeListener(this);
        greenSeekBar.setOnSeekBarChangeListener(this);
        blueSeekBar.setOnSeekBarChangeListener(this);
        photoblueSeekBar.setOnSeekBarChangeListener(this);
        photoSeekBar.setOnSeekBarChangeListener(this);

        int width = Utility.getDeviceWidth(CollazeMainActivity.this);
        int height = Utility.getDeviceHeight(CollazeMainActivity.this);

        // Sorts the two sides so _devicewidth is always the shorter one; for example, a 1920x1080
        // landscape report gives _devicewidth 1080 and _deviceheight 1920.
        if (width > height) {
            _devicewidth = height;
            _deviceheight = width;
        } else {
            _devicewidth = width;
            _deviceheight = height;
        }

        // The three thumbnail strips are one third of the short side tall, e.g. 1080 / 3 = 360 px,
        // matching the phone thumbnail size in the adapters.
        listpattern.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, _devicewidth / 3));
        listframe.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, _devicewidth / 3));
        liststicker.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, _devicewidth / 3));
        btnframe.setOnClickListener(this);
        btnpattern.setOnClickListener(this);
        btnstickers.setOnClickListener(this);
        btnpatternok.setOnClickListener(this);
        btnstickerok.setOnClickListener(this);
        btnframeok.setOnClickListener(this);
        btnaddborder.setOnClickListener(this);
        btnborderdone.setOnClickListener(this);

        final Intent intent = getIntent();
        // "position" carries the photo count and defaults to 1 when absent.
        totalphoto = intent.getIntExtra("position", 1);
        foldername = intent.getStringExtra("foldername");
        // With a folder number, that number selects both the frame assets and the layout group,
        // and "position" becomes the layout index within the group; Integer.parseInt throws if the
        // extra is not numeric.
        if (foldername != null) {
            getStickerList(CollazeMainActivity.this);
            getPatternList(CollazeMainActivity.this);
            getFrameList(CollazeMainActivity.this, foldername + "");
            bindLayout(Integer.parseInt(foldername), totalphoto);
        } else {
            // Without a folder, the photo count names the frame folder and the layout group, and
            // the first layout (index 0) is shown.
            getStickerList(CollazeMainActivity.this);
            getPatternList(CollazeMainActivity.this);
            getFrameList(CollazeMainActivity.this, totalphoto + "");
            bindLayout(totalphoto, 0);
        }

        imgback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Switches between a square collage (short side by short side) and a full-height one, and
        // refreshes the frame strip so its thumbnails take the matching shape.
        cbViewchanger.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolview = isChecked;
                frameadapter.notifyDataSetChanged();
                if (boolview) {
                    linearcollazelayout.setLayoutParams(new RelativeLayout.LayoutParams(_devicewidth, Utility.getDeviceHeight(CollazeMainActivity.this)));
                } else {
                    linearcollazelayout.setLayoutParams(new RelativeLayout.LayoutParams(_devicewidth, _devicewidth));
                }
            }
        });

        // Replaces the earlier listener on the same button, so Back goes through onBackPressed.
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Exports the collage: the whole frame, stickers and pattern included, is drawn into a new
        // ARGB_8888 bitmap of the frame's current size and handed to the shared ImageProcessor
        // before the preview activity starts.
        imgnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frame.setDrawingCacheEnabled(true);
                frame.buildDrawingCache();
                // The frame must already be laid out; if its width or height is 0,
                // Bitmap.createBitmap throws.
                Bitmap modified = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(),Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(modified);
                frame.draw(c);
                ImageProcessor.getInstance().setBitmap(modified);
                startActivity(new Intent(CollazeMainActivity.this, CollazePreviewPage.class));
            }
        });

        // Picking a frame rebuilds the collage with the same group and the tapped position as the
        // layout index; the photos are reloaded from preferences by manageLayout when no folder
        // was given.
        listframe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bindLayout(foldername != null ? Integer.parseInt(foldername) : totalphoto, position);
            }
        });

        /** change background according to pattern selection */
        listpattern.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored so that manageLayout can reapply the pattern after a
                // later layout switch.
                globpatternpos = position;
                setPatternToView(globpatternpos);
            }
        });

        // The container has no size until the first layout pass, so the sticker overlay is sized
        // from inside a global layout callback.
        final ViewTreeObserver observer = relativecollaze_container.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final int height = relativecollaze_container.getHeight();
                final int width = relativecollaze_container.getWidth();
                // Removed on the first call, so the overlay is sized only once, to the container's
                // first measured size.
                relativecollaze_container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The cast requires the overlay's parent to be a FrameLayout.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lnr_sticker.getLayoutParams();
                params.height = height;
                params.width = width;
                lnr_sticker.setLayoutParams(params);
            }
        });
    }




    protected void init(){
        final int height = relativecollaze_container.getHeight();
        final int width = relativecollaze_container.getWidth();
    }


    /**
     * Does nothing if the ad has not finished loading.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Each tool button hides the bottom bar and shows its own panel, and each done button reverses
     * that, so only one of them is visible at a time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btncollagePattern:
                linearcollagebottom.setVisibility(View.GONE);
                linearcollagepatternview.setVisibility(View.VISIBLE);
                // Syncs the padding slider with the stored value before the panel appears;
                // setProgress can fire onProgressChanged, which then reapplies that padding.
                photoSeekBar.setProgress(photopad);
                break;
            case R.id.btncollageStickers:
                linearcollagebottom.setVisibility(View.GONE);
                linearCollageStickerView.setVisibility(View.VISIBLE);
                break;
            case R.id.btncollageFrameView:
                linearcollagebottom.setVisibility(View.GONE);
                linearCollageFrameView.setVisibility(View.VISIBLE);
                break;
            case R.id.btncollageBorder:
                linearcollagebottom.setVisibility(View.GONE);
                linearcollageborderview.setVisibility(View.VISIBLE);
                // Restores the sliders and the preview swatch to the stored colour so the border
                // panel opens with the current values.
                redSeekBar.setProgress(red);
                greenSeekBar.setProgress(green);
                blueSeekBar.setProgress(blue);
                photoblueSeekBar.setProgress(photopad);
                colorView.setBackgroundColor(Color.rgb(red, green, blue));
                break;
            case R.id.btnCollagePatterndone:
                linearcollagebottom.setVisibility(View.VISIBLE);
                linearcollagepatternview.setVisibility(View.GONE);
                break;
            case R.id.btnCollageStickerdone:
                linearcollagebottom.setVisibility(View.VISIBLE);
                linearCollageStickerView.setVisibility(View.GONE);
                break;
            case R.id.btnCollageFrameViewdone:
                linearcollagebottom.setVisibility(View.VISIBLE);
                linearCollageFrameView.setVisibility(View.GONE);
                break;
            case R.id.btncollageborderdone:
                linearcollagebottom.setVisibility(View.VISIBLE);
                linearcollageborderview.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * When Crate Dialog to Select photo from Gallery or Camera
     */
    protected Dialog onCreateDialog(int id) {
        // Both groups inflate the same dialog view; the actions behind its rows are bound in
        // onPrepareDialog. The Activity creates the dialog once per id and reuses it on later
        // showDialog calls.
        switch (id) {
            case DIALOG_SELECT_PHOTO1:
            case DIALOG_SELECT_PHOTO2:
            case DIALOG_SELECT_PHOTO3:
            case DIALOG_SELECT_PHOTO4:
            case DIALOG_SELECT_PHOTO5:
            case DIALOG_SELECT_PHOTO6: {

                /** Its Custom Alert Dialog Box */
                View dialogview = LayoutInflater.from(CollazeMainActivity.this).inflate(R.layout.dialog_collagepage, null);
                AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(CollazeMainActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                dialogbuilder.setView(dialogview);
                return dialogbuilder.create();
            }
            case COLLAGE_ADD_PHOTO: {

                /** Its Custom Alert Dialog Box */
                View dialogview = LayoutInflater.from(CollazeMainActivity.this).inflate(R.layout.dialog_collagepage, null);
                AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(CollazeMainActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                dialogbuilder.setView(dialogview);
                return dialogbuilder.create();
            }
        }
        // Ids other than the seven handled above get no dialog.
        return null;
    }

    /***
     * Prepare Dialog to pick a photo from the Gallery or the Camera
     */
    protected void onPrepareDialog(int id, final Dialog dialog) {

        // Runs before each showing of a cached dialog, so the listeners are bound again every time
        // and the stored id matches the current tap.
        switch (id) {
            case DIALOG_SELECT_PHOTO1:
            case DIALOG_SELECT_PHOTO2:
            case DIALOG_SELECT_PHOTO3:
            case DIALOG_SELECT_PHOTO4:
            case DIALOG_SELECT_PHOTO5:
            case DIALOG_SELECT_PHOTO6: {
                // Remembers which cell asked for the photo; onActivityResult reads it to pick the
                // cell and the photoList slot.
                globalid = id;
                final AlertDialog alertDialog = (AlertDialog) dialog;
                LinearLayout gallerylayout = (LinearLayout) alertDialog.findViewById(R.id.linearcollagedialogphonegallery);
                LinearLayout cameralayout = (LinearLayout) alertDialog.findViewById(R.id.linearcollagedialogphonecamera);
                LinearLayout cancellayout = (LinearLayout) alertDialog.findViewById(R.id.linearcollagedialogcancel);
                cameralayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        changePhotoFromCamera();
                    }
                });
                gallerylayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        changePhotoFromGallery();
                    }
                });
                cancellayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                break;
            }
            case COLLAGE_ADD_PHOTO: {
                // For the add-photo dialog the rows start the append flows, whose results add a
                // photo and rebuild the layout instead of replacing a cell.
                globalid = id;
                final AlertDialog alertDialog = (AlertDialog) dialog;
                LinearLayout gallerylayout = (LinearLayout) alertDialog.findViewById(R.id.linearcollagedialogphonegallery);
                LinearLayout cameralayout = (LinearLayout) alertDialog.findViewById(R.id.linearcollagedialogphonecamera);
                LinearLayout cancellayout = (LinearLayout) alertDialog.findViewById(R.id.linearcollagedialogcancel);
                cameralayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        AddphotofromCamera();
                    }
                });
                gallerylayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        AddphotofromImageGallery();
                    }
                });
                cancellayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        alertDialog.dismiss();
                    }
                });
                break;
            }
        }
    }

    /**
     * Method to update Image from Gallery
     */
    public void changePhotoFromGallery() {
        // Opens a chooser for any image; if building or starting it throws, the media store picker
        // is tried instead, and only when that picker also lacks a handler does a toast appear.
        try {
            try {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), RESULT_LOAD_IMAGE);
            } catch (Exception e) {

                // Fallback picker on external image storage, using the same request code, so both
                // routes lead to the same branch of onActivityResult.
                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);
            }

        } catch (ActivityNotFoundException e) {
            Toast.makeText(CollazeMainActivity.this, getString(R.string.gallery), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method to update Image from Camera
     */
    public void changePhotoFromCamera() {
        // No output location is given, so the camera returns only a small preview bitmap in the
        // "data" extra, which onActivityResult saves to a file.
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(i, cameraData);
    }

    /**
     * Method to add Image from Gallery
     */
    public void AddphotofromImageGallery() {
        // Same two-step picker as changePhotoFromGallery, but with ADD_GALLERY_IMAGE, so the
        // result grows the collage by one photo.
        try {
            try {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), ADD_GALLERY_IMAGE);
            } catch (Exception e) {

                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, ADD_GALLERY_IMAGE);
            }

        } catch (ActivityNotFoundException e) {
            Toast.makeText(CollazeMainActivity.this, getString(R.string.gallery), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method to add Image from Camera
     */
    public void AddphotofromCamera() {
        // Result arrives under ADD_CAMERA_IMAGE and is saved and appended by onActivityResult.
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(i, ADD_CAMERA_IMAGE);
    }

    /**
     * File path of the photo most recently picked or saved, shared between the query or save step
     * and the preference update.
     */
    String photoUrl;

    /***
     * When getActivity Result method called for get image from Gallary and
     * Camera
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */

    @SuppressLint("StringFormatInvalid")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes each result by request code; any exception, such as a null cursor or a failed
        // file write, goes to the outer catch and only logs a stack trace.
        super.onActivityResult(requestCode, resultCode, data);
        try {

            // Gallery result for one cell: the content Uri is turned into a file path, decoded at
            // a reduced size and placed in the cell chosen by globalid.
            if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // Reads the file path column for the picked Uri; try-with-resources closes the
                // cursor even when reading the column fails.
                try (Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null,
                        null)) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    photoUrl = cursor.getString(columnIndex);
                }
                // Decodes at a reduced size and applies the EXIF rotation, so large photos are not
                // loaded at full resolution.
                photoBitmap = getThumbnail(photoUrl);
                // Slot index 0..5 matching the cell; it stays 0 if globalid is not one of the six
                // cell ids.
                int posImage = 0;

                if (photoBitmap != null) {
                    if (globalid == DIALOG_SELECT_PHOTO1) {
                        posImage = 0;
                        image1.setScaleType(ScaleType.MATRIX);
                        image1.setImageBitmap(photoBitmap);
                    } else if (globalid == DIALOG_SELECT_PHOTO2) {
                        posImage = 1;
                        image2.setScaleType(ScaleType.MATRIX);
                        image2.setImageBitmap(photoBitmap);
                    } else if (globalid == DIALOG_SELECT_PHOTO3) {
                        posImage = 2;
                        image3.setScaleType(ScaleType.MATRIX);
                        image3.setImageBitmap(photoBitmap);
                    } else if (globalid == DIALOG_SELECT_PHOTO4) {
                        posImage = 3;
                        image4.setScaleType(ScaleType.MATRIX);
                        image4.setImageBitmap(photoBitmap);
                    } else if (globalid == DIALOG_SELECT_PHOTO5) {
                        posImage = 4;
                        image5.setScaleType(ScaleType.MATRIX);
                        image5.setImageBitmap(photoBitmap);
                    } else if (globalid == DIALOG_SELECT_PHOTO6) {
                        posImage = 5;
                        image6.setScaleType(ScaleType.MATRIX);
                        image6.setImageBitmap(photoBitmap);
                    }

                    // photoList.set throws when the slot is beyond the list size, for example for
                    // an empty cell that has no saved photo; the exception is swallowed, so the
                    // cell shows the photo but preferences are not rewritten.
                    try {
                        UplodedList photodata = new UplodedList();
                        photodata.setImageurl(photoUrl);
                        photodata.setMediatype("0");
                        photoList.set(posImage, photodata);
                        changeImagePreference();
                    } catch (Exception e) {
                    }
                }

            }

            // Camera result for one cell: the preview bitmap is written to a file first, so the
            // cell and the saved list both refer to a path.
            if (requestCode == cameraData && resultCode == RESULT_OK && null != data) {
                photoBitmap = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG ignores the quality value and stores the pixels losslessly.
                photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                stream.flush();

                // The parent folder is taken from the unformatted path template and created if
                // needed before any file is written there.
                new File(getString(R.string.str_gallery_path)).getParentFile().mkdirs();
                // The template is filled with the current time in milliseconds, giving each
                // capture its own file name.
                photoUrl = String.format(getString(R.string.str_gallery_path), System.currentTimeMillis());

                try (FileOutputStream outStream = new FileOutputStream(photoUrl)) {
                    outStream.write(byteArray);
                }

                int posImage = 0;
                if (photoBitmap != null) {
                    if (globalid == DIALOG_SELECT_PHOTO1) {
                        posImage = 0;
                        image1.setScaleType(ScaleType.MATRIX);
                        image1.setImageBitmap(photoBitmap);
                    } else if (globalid == DIALOG_SELECT_PHOTO2) {
                        posImage = 1;
                        image2.setScaleType(ScaleType.MATRIX);
                        image2.setImageBitmap(photoBitmap);
                    } else if (globalid == DIALOG_SELECT_PHOTO3) {
                        posImage = 2;
                        image3.setScaleType(ScaleType.MATRIX);
                        image3.setImageBitmap(photoBitmap);
                    } else if (globalid == DIALOG_SELECT_PHOTO4) {
                        posImage = 3;
                        image4.setScaleType(ScaleType.MATRIX);
                        image4.setImageBitmap(photoBitmap);
                    } else if (globalid == DIALOG_SELECT_PHOTO5) {
                        posImage = 4;
                        image5.setScaleType(ScaleType.MATRIX);
                        image5.setImageBitmap(photoBitmap);
                    } else if (globalid == DIALOG_SELECT_PHOTO6) {
                        posImage = 5;
                        image6.setScaleType(ScaleType.MATRIX);
                        image6.setImageBitmap(photoBitmap);
                    }
                    try {
                        UplodedList photodata = new UplodedList();
                        photodata.setImageurl(photoUrl);
                        photodata.setMediatype("0");
                        photoList.set(posImage, photodata);
                        changeImagePreference();
                    } catch (Exception e) {
                    }
                }

            }

            // Append from the gallery: the path is stored with tag "0", the photo count is re-read
            // from preferences and the layout group for the new count is rebuilt at layout 0.
            if (requestCode == ADD_GALLERY_IMAGE && resultCode == RESULT_OK && null != data) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                try (Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null,
                        null)) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    photoUrl = cursor.getString(columnIndex);
                }
                // An empty path adds nothing; a null path from the cursor would throw here and end
                // in the outer catch.
                if (!photoUrl.equalsIgnoreCase("")) {
                    GlobalMethod.setCollazePrefData(photoUrl, "0");
                    // Order matters: the count must be updated first, because the frame folder and
                    // the layout group below are both chosen from totalphoto.
                    counttotalphoto();
                    getStickerList(CollazeMainActivity.this);
                    getPatternList(CollazeMainActivity.this);
                    getFrameList(CollazeMainActivity.this, totalphoto + "");
                    bindLayout(totalphoto, 0);
                }
            }

            if (requestCode == ADD_CAMERA_IMAGE && resultCode == RESULT_OK && null != data) {
                // Camera append: the preview bitmap is saved the same way as for a cell
                // replacement, then added to the saved list with tag "0".
                photoBitmap = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                stream.flush();

                new File(getString(R.string.str_gallery_path)).getParentFile().mkdirs();
                photoUrl = String.format(getString(R.string.str_gallery_path), System.currentTimeMillis());

                try (FileOutputStream outStream = new FileOutputStream(photoUrl)) {
                    outStream.write(byteArray);
                }

                if (!photoUrl.equalsIgnoreCase("")) {
                    GlobalMethod.setCollazePrefData(photoUrl, "0");
                    counttotalphoto();
                    getStickerList(CollazeMainActivity.this);
                    getPatternList(CollazeMainActivity.this);
                    getFrameList(CollazeMainActivity.this, totalphoto + "");
                    bindLayout(totalphoto, 0);
                }

            }

            // Result carrying an "Image_url" extra is stored with tag "1" instead of "0"; a
            // missing extra makes the string null, which throws here and lands in the outer catch.
            if (requestCode == COLLAGE_ADD_PHOTO && resultCode == RESULT_OK && null != data) {
                String Image_url = data.getStringExtra("Image_url");
                if (!Image_url.equalsIgnoreCase("")) {
                    GlobalMethod.setCollazePrefData(Image_url, "1");
                    counttotalphoto();
                    getStickerList(CollazeMainActivity.this);
                    getPatternList(CollazeMainActivity.this);
                    getFrameList(CollazeMainActivity.this, totalphoto + "");
                    bindLayout(totalphoto, 0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refills the pattern names from the assets; if listing fails the list stays empty and the new
     * adapter shows nothing, since the adapter is built even after an error.
     */
    private void getPatternList(Context contxt) {
        try {
            mPatternList.clear();
            AssetManager assetManager = contxt.getAssets();
            String[] files = assetManager.list("pattern");
            for (int i = 0; i < files.length; i++) {
                mPatternList.add(files[i]);
            }
        } catch (Exception e) {
        }
        patternadapter = new PatternAdapter(CollazeMainActivity.this, R.layout.collageframepatternlist);
        patternadapter.notifyDataSetChanged();
        listpattern.setAdapter(patternadapter);
    }

    /**
     * Same as getPatternList for the "sticker" asset folder.
     */
    private void getStickerList(Context contxt) {
        try {
            mStickerList.clear();
            AssetManager assetManager = contxt.getAssets();
            String[] files = assetManager.list("sticker");
            for (int i = 0; i < files.length; i++) {
                mStickerList.add(files[i]);
            }
        } catch (Exception e) {
        }
        stickerAdapter = new StickerAdapter(CollazeMainActivity.this, R.layout.collageframepatternlist);
        stickerAdapter.notifyDataSetChanged();
        liststicker.setAdapter(stickerAdapter);
    }

    /**
     * Frame thumbnails come from "collageframe/<name>", where the name is the photo count or the
     * folder extra; the adapter keeps that name to open each file.
     */
    private void getFrameList(Context contxt, String foldername) {
        try {
            mFrameList.clear();
            AssetManager assetManager = contxt.getAssets();
            String[] files = assetManager.list("collageframe/" + foldername);
            for (int i = 0; i < files.length; i++) {
                mFrameList.add(files[i]);
            }
        } catch (Exception e) {
        }
        frameadapter = new FrameAdapter(CollazeMainActivity.this, R.layout.collageframepatternlist, foldername);
        frameadapter.notifyDataSetChanged();
        listframe.setAdapter(frameadapter);
    }

    /**
     * Sets an equal margin on every cell container; each cell has its own try so a layout with
     * fewer cells, whose fields are null, still gets the rest.
     */
    public void setMarginToView(int padding) {
        try {
            // The cast assumes each cell's parent is a LinearLayout; a different parent throws and
            // that cell is skipped.
            LinearLayout.LayoutParams margin1 = (LinearLayout.LayoutParams) linearcollaze1.getLayoutParams();
            margin1.setMargins(padding, padding, padding, padding);
            linearcollaze1.setLayoutParams(margin1);
        } catch (Exception e) {
        }
        try {
            LinearLayout.LayoutParams margin2 = (LinearLayout.LayoutParams) linearcollaze2.getLayoutParams();
            margin2.setMargins(padding, padding, padding, padding);
            linearcollaze2.setLayoutParams(margin2);
        } catch (Exception e) {
        }
        try {
            LinearLayout.LayoutParams margin3 = (LinearLayout.LayoutParams) linearcollaze3.getLayoutParams();
            margin3.setMargins(padding, padding, padding, padding);
            linearcollaze3.setLayoutParams(margin3);
        } catch (Exception e) {
        }
        try {
            LinearLayout.LayoutParams margin4 = (LinearLayout.LayoutParams) linearcollaze4.getLayoutParams();
            margin4.setMargins(padding, padding, padding, padding);
            linearcollaze4.setLayoutParams(margin4);
        } catch (Exception e) {
        }
        try {
            LinearLayout.LayoutParams margin5 = (LinearLayout.LayoutParams) linearcollaze5.getLayoutParams();
            margin5.setMargins(padding, padding, padding, padding);
            linearcollaze5.setLayoutParams(margin5);
        } catch (Exception e) {
        }
        try {
            LinearLayout.LayoutParams margin6 = (LinearLayout.LayoutParams) linearcollaze6.getLayoutParams();
            margin6.setMargins(padding, padding, padding, padding);
            linearcollaze6.setLayoutParams(margin6);
        } catch (Exception e) {
        }
    }


    /**
     * Applies the same inner padding to all six cells; cells missing from the current layout throw
     * and are skipped one by one.
     */
    public void setPaddingToView(int padding) {
        try {
            linearcollaze1.setPadding(padding, padding, padding, padding);
        } catch (Exception e) {
        }
        try {
            linearcollaze2.setPadding(padding, padding, padding, padding);
        } catch (Exception e) {
        }
        try {
            linearcollaze3.setPadding(padding, padding, padding, padding);
        } catch (Exception e) {
        }
        try {
            linearcollaze4.setPadding(padding, padding, padding, padding);
        } catch (Exception e) {
        }
        try {
            linearcollaze5.setPadding(padding, padding, padding, padding);
        } catch (Exception e) {
        }
        try {
            linearcollaze6.setPadding(padding, padding, padding, padding);
        } catch (Exception e) {
        }
    }

    public void setStickerToView(final int position) {
        try (InputStream in = getAssets().open("pattern/" + mPatternList.get(position))) {
            Drawable d = Drawable.createFromStream(in, null);
            final ImageView image = new ImageView(getApplicationContext());
            image.setOnTouchListener(new MultiTouchListener());
            image.setBackground(d);
            lnr_sticker.addView(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lnr_sticker.removeView(image);
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * Sets a pattern as the overlay background. Position 0 always clears it; if the asset cannot
     * be opened, the drawable stays null and the background is cleared as well.
     */
    public void setPatternToView(final int position) {
        Drawable d = null;
        try (InputStream in = getAssets().open("pattern/" + mPatternList.get(position))) {
            d = Drawable.createFromStream(in, null);
        } catch (Exception e) {
        }
        try {
            if (position == 0) {
                lnr_sticker.setBackground(null);
            } else {
                lnr_sticker.setBackground(d);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the collage: pos selects the layout group by photo count (any value outside 1..6
     * uses the single-photo group) and number indexes that group's array, so number must be below
     * its length, e.g. 0..14 for four photos.
     */
    public void bindLayout(int pos, int number) {
        // manageLayout uses this inflater, so bindLayout must run before any direct call to
        // manageLayout.
        inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Clearing first ensures only one collage layout sits in the container after each switch.
        relativecollaze_container.removeAllViews();

        switch (pos) {
            case 1:
                manageLayout(layout1[number]);
                break;
            case 2:
                manageLayout(layout2[number]);
                break;

            case 3:
                manageLayout(layout3[number]);
                break;

            case 4:
                manageLayout(layout4[number]);
                break;

            case 5:
                manageLayout(layout5[number]);
                break;

            case 6:
                manageLayout(layout6[number]);
                break;
            default:
                manageLayout(layout1[number]);
                break;
        }

    }

    public void loadSelection() {
        loadSelectionTask = new LoadSelectionTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            loadSelectionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            loadSelectionTask.execute(new String[0]);
        }
    }

    /**
     * Inflates one layout, sizes its root to a square or to full height, wires every cell it has,
     * then restores the photos, margins and pattern.
     */
    public void manageLayout(int id) {
        collageview = inflater.inflate(id, null);
        relativecollaze_container.addView(collageview);
        linearcollazelayout = (LinearLayout) collageview.findViewById(R.id.linearcollazelayout);

        // Uses the same sizes as the checkbox listener: short side by short side, or short side by
        // long side.
        if (boolview) {
            linearcollazelayout.setLayoutParams(new RelativeLayout.LayoutParams(_devicewidth, _deviceheight));
        } else {
            linearcollazelayout.setLayoutParams(new RelativeLayout.LayoutParams(_devicewidth, _devicewidth));
        }

        relativecollaze_container.setBackgroundColor(ContextCompat.getColor(ctx, R.color.textwhite));

        // Each cell is wired in its own try: a layout without this cell gets nulls from
        // findViewById, the call on the null image throws and the wiring moves on to the next
        // cell.
        try {
            image1 = (TouchImageView) collageview.findViewById(R.id.imgcollaze1);
            linearcollaze1 = (LinearLayout) collageview.findViewById(R.id.linearcollazelayout1);
            // Light grey placeholder, so empty cells stay visible until a photo is loaded into
            // them.
            image1.setBackgroundColor(Color.parseColor("#e8e8e8"));
            image1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cell and its dialog id are passed together so that later results and
                    // rotations reach this cell.
                    OpenQuickMenu(image1, DIALOG_SELECT_PHOTO1);
                }
            });
        } catch (Exception e) {
        }

        try {
            image2 = (TouchImageView) collageview.findViewById(R.id.imgcollaze2);
            linearcollaze2 = (LinearLayout) collageview.findViewById(R.id.linearcollazelayout2);
            image2.setBackgroundColor(Color.parseColor("#e8e8e8"));
            image2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OpenQuickMenu(image2, DIALOG_SELECT_PHOTO2);
                }
            });
        } catch (Exception e) {
        }

        try {
            image3 = (TouchImageView) collageview.findViewById(R.id.imgcollaze3);
            linearcollaze3 = (LinearLayout) collageview.findViewById(R.id.linearcollazelayout3);
            image3.setBackgroundColor(Color.parseColor("#e8e8e8"));
            image3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OpenQuickMenu(image3, DIALOG_SELECT_PHOTO3);
                }
            });
        } catch (Exception e) {
        }

        try {
            image4 = (TouchImageView) collageview.findViewById(R.id.imgcollaze4);
            linearcollaze4 = (LinearLayout) collageview.findViewById(R.id.linearcollazelayout4);
            image4.setBackgroundColor(Color.parseColor("#e8e8e8"));
            image4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OpenQuickMenu(image4, DIALOG_SELECT_PHOTO4);
                }
            });
        } catch (Exception e) {
        }

        try {
            image5 = (TouchImageView) collageview.findViewById(R.id.imgcollaze5);
            linearcollaze5 = (LinearLayout) collageview.findViewById(R.id.linearcollazelayout5);
            image5.setBackgroundColor(Color.parseColor("#e8e8e8"));
            image5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OpenQuickMenu(image5, DIALOG_SELECT_PHOTO5);
                }
            });
        } catch (Exception e) {
        }

        try {
            image6 = (TouchImageView) collageview.findViewById(R.id.imgcollaze6);
            linearcollaze6 = (LinearLayout) collageview.findViewById(R.id.linearcollazelayout6);
            image6.setBackgroundColor(Color.parseColor("#e8e8e8"));
            image6.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OpenQuickMenu(image6, DIALOG_SELECT_PHOTO6);
                }
            });
        } catch (Exception e) {
        }
        // Saved photos are reloaded after every layout switch, but only when the screen was not
        // opened with a folder number.
        if (foldername == null) {
            loadSelection();
        }
        // A 1 px margin around each cell lets the parent background show through as a thin border.
        setMarginToView(1);
        // 50 means no pattern has been chosen yet; any other value is the last pattern position
        // and is reapplied to the new layout.
        if (globpatternpos != 50) {
            setPatternToView(globpatternpos);
        }
    }


    /***
     * Method to check and fixed orientation of image
     *
     * @param path
     * @return photo
     */
    public Bitmap getThumbnail(String path) throws Exception {
        // Decodes in two passes: the first reads only the dimensions, the second decodes with a
        // sample size so the longer side is about the short screen side; an EXIF rotation other
        // than 0 is then applied with a matrix.
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: a 4000x3000 photo on a 1080 px wide screen gives 4000 / 1080 = 3 as the
        // requested sample size; any photo smaller than the screen gives 0, which Math.max raises
        // to 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / _devicewidth);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);

        // The orientation is read from the file twice, once for the test and once for the angle.
        if (getCameraPhotoOrientation(path) != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(getCameraPhotoOrientation(path));
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;

    }

    /***
     * Method check and return the orientation of image
     *
     * @param imagePath
     * @return
     */
    public int getCameraPhotoOrientation(String imagePath) {
        // Turns the EXIF orientation into degrees: 90, 180 or 270 for the three rotation values
        // and 0 for everything else, including mirrored orientations, a missing tag or any read
        // error.
        int rotate = 0;
        try {
            // Notifies observers of the file's Uri before the EXIF data is read.
            getContentResolver().notifyChange(Uri.fromFile(new File(imagePath)), null);
            File imageFile = new File(imagePath);
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotate = 270;

            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotate = 180;

            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotate = 90;
            }

        } catch (Exception e) {
        }
        return rotate;
    }

    /**
     * Progress indicator that onProcessStart shows and onProcessEnd hides around each rotate or
     * mirror command.
     */
    ProgressBar spinner;

    /**
     * AsyncTask that loads the saved collage photos from preferences into the image views
     */
    public class LoadSelectionTask extends AsyncTask<String, Void, String> {
        /**
         * Set to "data" once a non-empty saved list is found; onPostExecute checks photoList
         * rather than this value.
         */
        String message = "";
        StringBuffer sbpathbuffer = new StringBuffer(), sbdatatypebuffer = new StringBuffer();

        /**
         * Shows a non-cancelable progress dialog as soon as the task is created, so it must be
         * constructed on the UI thread, as loadSelection is.
         */
        public LoadSelectionTask() {
            dialog = new ProgressDialog(CollazeMainActivity.this);
            dialog.setMessage("Please wait...");
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Reads both saved strings: the URL-encoded, comma-separated photo paths and, at
            // matching positions, a comma-separated media tag for each path.
            SharedPreferences prefs = CollazeMainActivity.this.getSharedPreferences("SB", Context.MODE_PRIVATE);
            String photourl = prefs.getString("CollazeImage", "");
            String itemtag = prefs.getString("ImageLocation", "");
            // photoList is rebuilt from scratch, so entries added since the last save are dropped
            // in favour of the stored list.
            photoList.clear();
            try {
                if (!photourl.equalsIgnoreCase("")) {
                    String datapathUrl[] = photourl.split(",");
                    String datatypetag[] = itemtag.split(",");
                    message = "data";

                    for (int i = 0; i < datapathUrl.length; i++) {
                        UplodedList collazedata = new UplodedList();
                        // Decoding reverses the URL encoding done in changeImagePreference, so
                        // paths that contained commas come back whole after the split.
                        collazedata.setImageurl(URLDecoder.decode(datapathUrl[i]));
                        sbpathbuffer.append(datapathUrl[i]).append(",");
                        sbdatatypebuffer.append(datatypetag[i]).append(",");
                        try {
                            collazedata.setMediatype(datatypetag[i]);
                        } catch (Exception e) {
                            collazedata.setMediatype("0");
                        }
                        photoList.add(collazedata);
                    }
                }
            } catch (Exception e) {
            }
            return message;
        }

        @Override
        protected void onPostExecute(String content) {
            // The dialog is dismissed before the photos load, so the screen becomes usable while
            // Picasso fetches them.
            if (dialog != null) dialog.dismiss();

            if (photoList.size() > 0) {
                /** Its looping to start for set photo into selected photo image view */
                for (int i = 0; i < photoList.size(); i++) {
                    try {
                        TouchImageView view = null;

                        // Entry i goes into cell i+1; a seventh or later entry has no cell, and so
                        // does a cell missing from the current layout.
                        if (i == 0) {
                            view = image1;
                        } else if (i == 1) {
                            view = image2;
                        } else if (i == 2) {
                            view = image3;
                        } else if (i == 3) {
                            view = image4;
                        } else if (i == 4) {
                            view = image5;
                        } else if (i == 5) {
                            view = image6;
                        }
                        // Picasso scales each file down to fit the cell and keeps its proportions,
                        // with no placeholder while it loads.
                        Picasso.with(CollazeMainActivity.this).load(new File(photoList.get(i).getImageurl()))
                                .centerInside().fit().noPlaceholder().into(view);
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Sets totalphoto to the number of comma-separated saved paths, e.g. "a,b,c" gives 3; an empty
     * saved string leaves totalphoto unchanged.
     */
    public void counttotalphoto() {
        SharedPreferences prefs = this.getSharedPreferences("SB", Context.MODE_PRIVATE);
        String photourl = prefs.getString("CollazeImage", "");

        if (photourl != null) {
            try {
                if (!photourl.equalsIgnoreCase("")) {
                    String datapathUrl[] = photourl.split(",");
                    totalphoto = datapathUrl.length;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Feeds the sticker strip from mStickerList; tapping a thumbnail adds that sticker to the
     * overlay.
     */
    public class StickerAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private Activity activity;

        public StickerAdapter(Activity context, int textViewResourceId) {
            activity = context;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return mStickerList.size();
        }

        /**
         * Items are identified by position only; callers read names from mStickerList.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            ViewHolder holder;

            // Row views are reused through the ViewHolder kept in the tag, so only a new row
            // inflates its layout.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.framestickerlist, parent, false);
                holder = new ViewHolder();
                holder.linearframeview = (LinearLayout) vi.findViewById(R.id.linearcollageframelistitem);
                holder.imgGridImage = (ImageView) vi.findViewById(R.id.imgcollageframelistitem);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }

            holder.imgGridImage.setScaleType(ScaleType.FIT_XY);
            // Square thumbnails: one fifth of the short side on tablets and one third on phones,
            // e.g. 216 or 360 px for a 1080 px side.
            if (Utility.isTablet(activity)) {
                holder.imgGridImage.setLayoutParams(new LinearLayout.LayoutParams(_devicewidth / 5, _devicewidth / 5));
            } else {
                holder.imgGridImage.setLayoutParams(new LinearLayout.LayoutParams(_devicewidth / 3, _devicewidth / 3));
            }

            // Each tap opens the asset again and adds a new StickerImageView, so the same sticker
            // can be added more than once.
            holder.imgGridImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try (InputStream in = getAssets().open("sticker/" + mStickerList.get(position))) {
                        Drawable d = Drawable.createFromStream(in, null);
                        StickerImageView iv_sticker = new StickerImageView(getApplicationContext());
                        iv_sticker.setBackground(d);
                        lnr_sticker.addView(iv_sticker);
                    } catch (Exception e) {
                    }
                }
            });

            holder.imgGridImage.setPadding(5, 5, 5, 5);
            // The row keeps its sticker file name as a tag.
            holder.imgGridImage.setTag(mStickerList.get(position));

            // The drawable is read from the assets on every bind, including for recycled rows.
            try (InputStream in = getAssets().open("sticker/" + mStickerList.get(position))) {
                Drawable d = Drawable.createFromStream(in, null);
                holder.imgGridImage.setImageDrawable(d);
                colorView.setBackground(d);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return vi;
        }

        public class ViewHolder {
            LinearLayout linearframeview;
            ImageView imgGridImage;
        }
    }

    /**
     * Feeds the frame strip from mFrameList, using the folder name it was built with to open each
     * thumbnail.
     */
    public class FrameAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private Activity activity;
        String foldername;

        public FrameAdapter(Activity context, int textViewResourceId, String _foldername) {
            activity = context;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            foldername = _foldername;
        }

        public int getCount() {
            return mFrameList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            ViewHolder holder;

            if (convertView == null) {
                vi = inflater.inflate(R.layout.collageframepatternlist, parent, false);
                holder = new ViewHolder();
                holder.linearframeview = (LinearLayout) vi.findViewById(R.id.linearcollageframelistitem);
                holder.imgGridImage = (ImageView) vi.findViewById(R.id.imgcollageframelistitem);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }

            holder.imgGridImage.setScaleType(ScaleType.FIT_XY);

            // With the full-height collage, thumbnails turn into portrait rectangles, e.g. 270x360
            // px on a 1080 px phone screen, against 360x360 for the square collage.
            if (Utility.isTablet(activity)) {
                if (boolview) {
                    holder.imgGridImage.setLayoutParams(new LinearLayout.LayoutParams(_devicewidth / 6, _devicewidth / 5));
                } else {
                    holder.imgGridImage.setLayoutParams(new LinearLayout.LayoutParams(_devicewidth / 5, _devicewidth / 5));
                }
            } else {
                if (boolview) {
                    holder.imgGridImage.setLayoutParams(new LinearLayout.LayoutParams(_devicewidth / 4, _devicewidth / 3));
                } else {
                    holder.imgGridImage.setLayoutParams(new LinearLayout.LayoutParams(_devicewidth / 3, _devicewidth / 3));
                }
            }

            holder.imgGridImage.setPadding(5, 5, 5, 5);
            holder.imgGridImage.setTag(mFrameList.get(position));

            // The path joins the adapter's folder and the file name, the same folder getFrameList
            // listed.
            try (InputStream in = getAssets().open("collageframe/" + foldername + "/" + mFrameList.get(position))) {
                Drawable d = Drawable.createFromStream(in, null);
                holder.imgGridImage.setImageDrawable(d);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return vi;
        }

        public class ViewHolder {
            LinearLayout linearframeview;
            ImageView imgGridImage;
        }
    }

    /**
     * Feeds the pattern strip from mPatternList; the strip's item listener applies the choice
     * through setPatternToView.
     */
    public class PatternAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private Activity activity;

        public PatternAdapter(Activity context, int textViewResourceId) {
            activity = context;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return mPatternList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            ViewHolder holder;

            if (convertView == null) {
                vi = inflater.inflate(R.layout.collageframepatternlist, parent, false);
                holder = new ViewHolder();
                holder.linearframeview = (LinearLayout) vi.findViewById(R.id.linearcollageframelistitem);
                holder.imgGridImage = (ImageView) vi.findViewById(R.id.imgcollageframelistitem);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }

            holder.imgGridImage.setScaleType(ScaleType.FIT_XY);
            if (Utility.isTablet(activity)) {
                holder.imgGridImage.setLayoutParams(new LinearLayout.LayoutParams(_devicewidth / 5, _devicewidth / 5));
            } else {
                holder.imgGridImage.setLayoutParams(new LinearLayout.LayoutParams(_devicewidth / 3, _devicewidth / 3));
            }

            holder.imgGridImage.setPadding(5, 5, 5, 5);
            holder.imgGridImage.setTag(mPatternList.get(position));
            try (InputStream in = getAssets().open("pattern/" + mPatternList.get(position))) {
                Drawable d = Drawable.createFromStream(in, null);
                holder.imgGridImage.setImageDrawable(d);
                colorView.setBackground(d);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return vi;
        }

        public class ViewHolder {
            LinearLayout linearframeview;
            ImageView imgGridImage;
        }
    }

    /**
     * Shared handler for all five sliders: the three colour sliders and photoblueSeekBar recolour
     * the cells and the collage root, while photoSeekBar only updates the padding; every change
     * ends by reapplying the padding.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (seekBar.getId() != R.id.photoSeekBar) {
            if (seekBar.getId() == R.id.redSeekBar) {
                red = progress;
                thumbRect = seekBar.getThumb().getBounds();
            } else if (seekBar.getId() == R.id.greenSeekBar) {
                green = progress;
                thumbRect = seekBar.getThumb().getBounds();
            } else if (seekBar.getId() == R.id.blueSeekBar) {
                blue = progress;
                thumbRect = seekBar.getThumb().getBounds();
            } else if (seekBar.getId() == R.id.photoblueSeekBar) {
                // photoblueSeekBar sits in the border panel yet changes the same padding as
                // photoSeekBar.
                photopad = progress;
                thumbRect = seekBar.getThumb().getBounds();
            }

            // The swatch and every cell get the combined colour, e.g. red 255, green 128, blue 0
            // gives orange.
            colorView.setBackgroundColor(Color.rgb(red, green, blue));
            int selectedColorRGB = Color.rgb(red, green, blue);

                // Each cell is coloured in its own try, so a cell missing from the current layout
                // does not stop the rest.
                try {
                        linearcollaze1.setBackgroundColor(selectedColorRGB);
                        linearcollazelayout.setBackgroundColor(selectedColorRGB);
                } catch (Exception e) {
                }
                try {
                    linearcollaze2.setBackgroundColor(selectedColorRGB);
                    linearcollazelayout.setBackgroundColor(selectedColorRGB);
                } catch (Exception e) {
                }
                try {
                    linearcollaze3.setBackgroundColor(selectedColorRGB);
                    linearcollazelayout.setBackgroundColor(selectedColorRGB);
                } catch (Exception e) {
                }
                try {
                    linearcollaze4.setBackgroundColor(selectedColorRGB);
                    linearcollazelayout.setBackgroundColor(selectedColorRGB);
                } catch (Exception e) {
                }
                try {
                    linearcollaze5.setBackgroundColor(selectedColorRGB);
                    linearcollazelayout.setBackgroundColor(selectedColorRGB);
                } catch (Exception e) {
                }
                try {
                    linearcollaze6.setBackgroundColor(selectedColorRGB);
                    linearcollazelayout.setBackgroundColor(selectedColorRGB);
                } catch (Exception e) {
                }
        } else if (seekBar.getId() == R.id.photoSeekBar) {
            photopad = progress;
            thumbRect = seekBar.getThumb().getBounds();
        }
        // Runs after any slider, so a colour change also reapplies the current padding to all
        // cells.
        globpadding = photopad;
        setPaddingToView(globpadding);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    public int getPhotopad() {
        return photopad;
    }

    /**
     * Current border colour as one packed value from the three stored components.
     */
    public int getColor() {
        return Color.rgb(red, green, blue);
    }

    /**
     * Writes photoList back to preferences: both keys are blanked first, then the joined paths and
     * tags are stored; with an empty list the keys stay blank.
     */
    public void changeImagePreference() {
        SharedPreferences prefs = UILApplication.getAppContext().getSharedPreferences("SB", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("CollazeImage", "");
        editor.putString("ImageLocation", "");
        editor.commit();

        String selectImages = "";
        String tagImages = "";
        for (int i = 0; i < photoList.size(); i++) {
            // URL encoding turns commas inside a path into %2C, so the comma separator splits
            // cleanly in LoadSelectionTask.
            selectImages += URLEncoder.encode(photoList.get(i).getImageurl()) + ",";
            tagImages += photoList.get(i).getMediatype() + ",";
        }
        if (!selectImages.equalsIgnoreCase("")) {
            // The trailing comma is cut from each string; e.g. two photos with tags 0 and 1 are
            // stored as "a,b" and "0,1".
            GlobalMethod.setCollazePrefData(selectImages.substring(0, selectImages.length() - 1), tagImages.substring(0, tagImages.length() - 1));
        }
    }


    /**
     * Method to display quick pop-up action window
     *
     * @param v
     * @param id
     */
    public void OpenQuickMenu(TouchImageView v, int id) {
        // Records the tapped cell and its dialog id, which later popup actions, dialogs and
        // processor results rely on.
        view = v;
        globalid = id;
        try {
            // Passes the cell's current bitmap to the processor; when the cell has no bitmap
            // drawable the cast fails, the error is swallowed and the processor keeps its previous
            // bitmap.
            Bitmap bitmap = ((BitmapDrawable) v.getDrawable()).getBitmap();
            imageProcessor.setBitmap(bitmap);
        } catch (Exception e) {
        }
        try {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            popupWindowDialogs = popupWindowDialogs();
            // The popup is placed at the cell's on-screen position.
            popupWindowDialogs.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]);
        } catch (Exception e) {
            // If the popup cannot be built or shown, the photo picker dialog for the same cell
            // opens instead.
            showDialog(globalid);
        }
    }

    /**
     * Method to display quick pop-up action window content
     *
     * @return popup Window
     */
    public PopupWindow popupWindowDialogs() {
        // Builds a new popup each time with four actions for the tapped cell; each action
        // dismisses the popup after it starts.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.action_collage_item, null);
        final PopupWindow popupWindow = new PopupWindow(CollazeMainActivity.this);
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);

        ImageView imgchangephoto = (ImageView) popupView.findViewById(R.id.img_collagechangephoto);
        ImageView imgrotateleft = (ImageView) popupView.findViewById(R.id.img_collagerotateleft);
        ImageView imgrotateright = (ImageView) popupView.findViewById(R.id.img_collagerotateright);
        ImageView imageswap = (ImageView) popupView.findViewById(R.id.img_collageswapimage);

        imgchangephoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the gallery or camera choice for the cell stored in globalid.
                showDialog(globalid);
                popupWindow.dismiss();
            }
        });

        imgrotateleft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotating left is done as a 270-degree rotation.
                rotate90Image(270);
                popupWindow.dismiss();
            }
        });
        imgrotateright.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rotate90Image(90);
                popupWindow.dismiss();
            }
        });

        imageswap.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swap icon runs the mirror command rather than exchanging two cells.
                rotateMirror();
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }

    /**
     * Registers this activity as the listener before running the command, so onProcessStart and
     * onProcessEnd bracket it and the result reaches the cell in view.
     */
    private void rotate90Image(int angle) {
        RotateCommand rc = new RotateCommand();
        rc.setAngle(angle);
        imageProcessor.setProcessListener(CollazeMainActivity.this);
        imageProcessor.runCommand(rc);
    }

    private void rotateMirror() {
        MirrorCommand mirrorCommand = new MirrorCommand();
        imageProcessor.setProcessListener(CollazeMainActivity.this);
        imageProcessor.runCommand(mirrorCommand);
    }

    @Override
    public void onProcessStart() {
        // Shows the spinner for the running command; onProcessEnd hides it.
        spinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProcessEnd(Bitmap result) {
        // The result replaces the image in the cell last passed to OpenQuickMenu; photoList and
        // preferences are not updated here.
        spinner.setVisibility(View.GONE);
        view.setImageBitmap(result);
        view.invalidate();
    }
}
