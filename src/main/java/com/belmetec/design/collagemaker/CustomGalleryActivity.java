/*
 * Lets the user pick up to six photos from the device's image store for a collage. On create it
 * clears the saved selection preferences. LoadDataTask then reads every image row from MediaStore
 * on a background thread into imagesList, and LoadImagesTask copies batches of up to 48 of them
 * into gridImagesList, which backs ImageAdapter; reaching the end of the grid loads the next batch
 * while loadingMore is set. Each checkbox change updates that item's selected flag and recounts
 * valphoto, which also includes photos already saved under the CollazeImage preference. Next saves
 * the selected paths through GlobalMethod, opens SelectedImageActivity and clears the grid
 * selection.
 */
package com.belmetec.design.collagemaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.belmetec.design.collagemaker.util.GlobalMethod;
import com.belmetec.design.collagemaker.util.SquareImageView;
import com.belmetec.design.collagemaker.util.UILApplication;
import com.belmetec.design.collagemaker.util.UplodedList;
import com.belmetec.design.collagemaker.util.Utility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomGalleryActivity extends Activity {

    //region Variables
    int  _devicewidth;
    /**
     * Every image row read from MediaStore, newest first; it is filled once, off the UI thread, by
     * loadData.
     */
    public ArrayList<UplodedList> imagesList;
    public GridView gridPhoto;
    TextView txtheadermessage, txtselectionmessage;
    /**
     * Size of imagesList after loadData; loadImages stops copying once start reaches it.
     */
    int totalphoto;
    /**
     * The part of imagesList shown in the grid, grown by up to 48 items per loadImages call; each
     * item's selected flag is the only record of the current selection.
     */
    public ArrayList<UplodedList> gridImagesList;
    public ImageAdapter imageAdapter = null;
    Button imgnext, imgback;
    LoadDataTask loadDataTask = null;
    /**
     * True while loadImages still has source entries left; the scroll listener clears it before
     * starting a batch, so one end-of-list event starts at most one load.
     */
    boolean loadingMore = false;
    /**
     * start is the next imagesList index to copy into the grid; valphoto is the photo count,
     * including earlier saved picks, that is checked against the limit of six.
     */
    int start = 0, valphoto = 0;
    InterstitialAd mInterstitialAd;
    /**
     * Kept in a field so the dialog's OK handler can dismiss it.
     */
    AlertDialog alertDialog = null;
    //endregion

    @SuppressLint({"ResourceAsColor", "InflateParams"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.collage_gallery_selectionpage);
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        // Empties both selection preferences so the count starts from zero for a new pick; commit
        // writes them synchronously before the grid begins loading.
        SharedPreferences sp1 = UILApplication.getAppContext().getSharedPreferences("SB", Context.MODE_PRIVATE);
        SharedPreferences.Editor Ed = sp1.edit();
        Ed.putString("CollazeImage", "");
        Ed.putString("ImageLocation", "");
        Ed.commit();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        // The interstitial is shown as soon as it finishes loading.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                showInterstitial();
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);

        //Find all the controls by their id
        gridPhoto = (GridView) findViewById(R.id.gridCollageGallerySelection);
        imgnext = (Button) findViewById(R.id.btnheadearnext);
        imgnext.setVisibility(View.VISIBLE);
        imgback = (Button) findViewById(R.id.btnheadearback);
        // With the header back button hidden, leaving this screen goes through the system back key
        // and onBackPressed.
        imgback.setVisibility(View.GONE);
        TextView txtHeaderBarEventtitle = (TextView) findViewById(R.id.txtCollageGallerySelectiontitle);
        txtHeaderBarEventtitle.setText(getString(R.string.add_photo));
        txtheadermessage = (TextView) findViewById(R.id.txtCollageGallerySelectionheadermessage);
        txtselectionmessage = (TextView) findViewById(R.id.txtCollageGallerySelectionmessage);
        // The smaller screen side is kept so thumbnails have the same size in portrait and
        // landscape; for example 1080x1920 gives 1080.
        int _dWidth = Utility.getDeviceWidth(this);
        int _dHeight = Utility.getDeviceHeight(this);
        if (_dWidth > _dHeight) {
            _devicewidth = _dHeight;
        } else {
            _devicewidth = _dWidth;
        }
        //Initialize all the list
        imagesList = new ArrayList<>();
        gridImagesList = new ArrayList<>();
        // Called only after both lists exist, because the adapter and the load tasks read them.
        getGalleryPhotos();

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //Image click listner
        gridPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // The checkbox tag holds the adapter position set in getView. Calling setChecked
                // also fires the checkbox listener, which applies the six-photo limit and may undo
                // the check, so the last step copies the checkbox's final state into the item.
                CheckBox cb = (CheckBox) v.findViewById(R.id.itemuploadcheckbox);
                int getPosition = (Integer) cb.getTag();
                if (gridImagesList.get(getPosition).isSelected()) {
                    cb.setChecked(false);
                } else {
                    cb.setChecked(true);
                }
                gridImagesList.get(getPosition).setSelected(cb.isChecked());
            }
        });

        //Next button Click listner
        imgnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is gathered in the background and acted on in onPostExecute.
                new SelectPhotoSubmitTask().execute();
            }
        });

        //Grid on Scroll listner
        gridPhoto.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // lastInScreen equals totalItemCount once the last grid cell is visible, e.g. 36
                // first + 12 visible = 48 of 48; only then, and only while more remain, is another
                // batch loaded.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if (lastInScreen == totalItemCount) {
                    if (loadingMore) {
                        loadingMore = false;
                        new LoadImagesTask().execute();  //Load more photo
                    }
                }
            }
        });
    }

    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Resets start so the grid fills from the first image, starts the asynchronous MediaStore read
     * and attaches a new adapter, which shows nothing until LoadImagesTask adds items and calls
     * notifyDataSetChanged.
     */
    public void getGalleryPhotos() {
        start = 0;
        loadGallery();
        imageAdapter = new ImageAdapter(this);
        gridPhoto.setAdapter(imageAdapter);
    }

    //Load async task to fetch the photo from SDCARD
    public void loadGallery() {
        loadDataTask = new LoadDataTask();
        // From HONEYCOMB on, plain execute runs AsyncTasks one at a time, so the thread pool
        // executor is used to run the query alongside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            loadDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            loadDataTask.execute();
        }
    }

    //Image Adapter
    public class ImageAdapter extends BaseAdapter {
        /**
         * Grid adapter over gridImagesList; getItem and getItemId both return the position itself.
         */
        Context ctx;
        private LayoutInflater mInflater;
        Picasso picassoInstance;


        public ImageAdapter(Context _ctx) {
            this.ctx = _ctx;
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            picassoInstance = Picasso.with(getApplicationContext());
        }


        @Override
        public int getCount() {
            // Counts only the batches loaded so far, not all of imagesList.
            return gridImagesList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * A new cell is inflated on every call, ignoring convertView, so each checkbox has its own
         * listener. The checked state is set before the listener is attached, so restoring it does
         * not run the limit check.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder = new ViewHolder();
            View vi;
            vi = mInflater.inflate(R.layout.uploaditem, parent, false);
            holder.imageview = (SquareImageView) vi.findViewById(R.id.imguploadgridimage);
            holder.checkbox = (CheckBox) vi.findViewById(R.id.itemuploadcheckbox);
            holder.FrameBorderLayout = (FrameLayout) vi.findViewById(R.id.frameuploadgriditemlayout);
            holder.checkbox.setChecked(gridImagesList.get(position).isSelected());

            holder.checkbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                    // Below six any change is accepted; at six or more a new check is reverted and
                    // the limit dialog shown, while unchecking is still allowed. valphoto comes
                    // from the last recount, so 5 saved photos plus 1 ticked here gives 6 and the
                    // next tick is refused.
                    if (valphoto < 6) {
                        int getPosition = (Integer) view.getTag();
                        gridImagesList.get(getPosition).setSelected(view.isChecked());
                    } else {
                        if (isChecked) {
                            int getPosition = (Integer) view.getTag();
                            gridImagesList.get(getPosition).setSelected(false);
                            view.setChecked(false);
                            DisplayCollazeLimitdialog();
                        } else {
                            int getPosition = (Integer) view.getTag();
                            gridImagesList.get(getPosition).setSelected(view.isChecked());
                        }
                    }
                    //Check Item status
                    checktheItemIsCheckedOrNotStatus();
                }
            });

            vi.setTag(holder);
            UplodedList _media = gridImagesList.get(position);
            // The position tag lets the listeners find the item; the path tag records which file
            // the cell shows.
            holder.checkbox.setTag(position);
            holder.imageview.setTag(_media.getSdcardPath());
            // Loads the file cropped to a square a quarter of the short screen side, e.g. 270x270
            // px for 1080, with no placeholder.
            Picasso.with(ctx).load(new File(_media.getSdcardPath())).centerCrop().resize(_devicewidth / 4, _devicewidth / 4)
                    .noPlaceholder().into(holder.imageview);

            return vi;
        }
    }

    class ViewHolder {
        SquareImageView imageview;
        CheckBox checkbox;
        FrameLayout FrameBorderLayout;
    }

    /**
     * doInBackground does no work and returns null, so the task only moves loadImages and the grid
     * refresh into onPostExecute on the UI thread.
     */
    private class LoadImagesTask extends AsyncTask<String, Void, String> {
        private String content = null;

        protected String doInBackground(String... urls) {
            return content;
        }

        @SuppressWarnings("deprecation")
        protected void onPostExecute(String content) {
            try {
                // An exception while copying drops silently; the adapter is still refreshed with
                // whatever was added.
                loadImages();
            } catch (Exception e) {
            }
            imageAdapter.notifyDataSetChanged();
            // Recounting with gridImagesList still empty calls onBackPressed and leaves the
            // screen.
            checktheItemIsCheckedOrNotStatus();

        }
    }

    /**
     * Runs loadData in the background, then starts the first grid batch or, when no image was
     * found, shows a phone or tablet message and hides Next; message stays empty.
     */
    public class LoadDataTask extends AsyncTask<String, Void, String> {
        String message = "";


        protected String doInBackground(String... urls) {
            loadData();
            return message;
        }

        @SuppressWarnings("deprecation")
        protected void onPostExecute(String content) {
            super.onPostExecute(content);
            // Only the first batch starts here; later batches come from the scroll listener.
            if (imagesList.size() > 0) {
                new LoadImagesTask().execute();
                txtheadermessage.setText(getString(R.string.select));
            } else {
                String strnodatamessage = "";
                if (Utility.isTablet(CustomGalleryActivity.this))
                    strnodatamessage = getString(R.string.msg_tab);
                else
                    strnodatamessage = getString(R.string.msg_phone);
                txtheadermessage.setVisibility(View.GONE);
                imgnext.setVisibility(View.GONE);
                txtselectionmessage.setText(strnodatamessage);
            }
        }
    }

    //region Load img data from MediaStore
    public void loadData() {
        // Adds one UplodedList per image row with its id, file path, media type and the MIME part
        // before the slash, e.g. image for image/jpeg. An exception ends the scan silently,
        // keeping rows already added and leaving totalphoto at its previous value; the cursor is
        // closed either way.
        Cursor imagecursor = null;
        try {
            String[] proj = {MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.MEDIA_TYPE,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.TITLE
            };

            // Limits the Files table to images; DATE_ADDED DESC puts the newest first, which
            // becomes the grid order.
            String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            Uri queryUri = MediaStore.Files.getContentUri("external");
            imagecursor = getContentResolver().query(
                    queryUri,
                    proj,
                    selection,
                    null,
                    MediaStore.Files.FileColumns.DATE_ADDED + " DESC");

            if (imagecursor != null) {
                int idColumnIndex = imagecursor
                        .getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
                int count = imagecursor.getCount();
                for (int i = 0; i < count; i++) {
                    imagecursor.moveToPosition(i);
                    int id = imagecursor.getInt(idColumnIndex);
                    UplodedList imageItem = new UplodedList();
                    imageItem.setId(id);
                    int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                    imageItem.setSdcardPath(imagecursor.getString(dataColumnIndex));
                    String datatag = imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));
                    // A null MIME type becomes an empty string, so the split still yields an
                    // element 0.
                    String[] datatag1 = (datatag == null ? "" : datatag).split("/");
                    String mediatype = imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE));
                    imageItem.setMediatype(mediatype);
                    imageItem.setMimetype(datatag1[0]);
                    imagesList.add(imageItem);
                }
                totalphoto = imagesList.size();
            }
        } catch (Exception e) {
        } finally {
            if (imagecursor != null) imagecursor.close();
        }
    }

    //Load images on Array List
    private void loadImages() {
        // Copies up to 48 items starting at start into gridImagesList as new objects, so selection
        // flags live only on the grid copies. loadingMore stays true after a full batch and turns
        // false once the source runs out; e.g. 100 photos load as 48, 48, then 4.
        for (int i = 0; i < 48; i++) {
            try {
                if (start < totalphoto) {
                    loadingMore = true;
                    UplodedList imageItem = new UplodedList();
                    imageItem.setId(imagesList.get(start).getId());
                    imageItem.setSdcardPath(imagesList.get(start)
                            .getSdcardPath());
                    imageItem.setMimetype(imagesList.get(start)
                            .getMimetype());
                    imageItem.setMediatype(imagesList.get(start)
                            .getMediatype());
                    gridImagesList.add(imageItem);
                    start++;
                } else {
                    loadingMore = false;
                    break;

                }
            } catch (Exception e) {
                loadingMore = false;
                break;
            }
        }
    }

    //Get Image Orientation
    public int getCameraPhotoOrientation(String imagePath) {
        // Maps the EXIF orientation tag to clockwise degrees 0, 90, 180 or 270; a missing tag, any
        // other value such as a flip, or a read error gives 0. Observers of the file's URI are
        // notified before the read.
        int rotate = 0;
        try {
            getContentResolver().notifyChange(Uri.fromFile(new File(imagePath)), null);
            File imageFile = new File(imagePath);
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
            );

            if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotate = 270;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotate = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotate = 90;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }
    //endregion

    //region small methods
    //Check How many items are selected
    public void checktheItemIsCheckedOrNotStatus() {
        // valphoto becomes the number of comma-separated entries saved under CollazeImage plus the
        // photos ticked in the grid, e.g. a saved "a,b" and three ticked items give 5, and the
        // count is shown in the selection message. An empty grid leaves the screen through
        // onBackPressed.
        valphoto = 0;
        boolean total = false;
        String dataurl = getSharedPreferences("SB", Context.MODE_PRIVATE).getString("CollazeImage", "");
        List<String> itemcountList = new ArrayList<String>();
        itemcountList.clear();

        if (!dataurl.equalsIgnoreCase("")) {
            itemcountList = Arrays.asList(dataurl.split(","));
            valphoto = itemcountList.size();
        }
        if (gridImagesList.size() > 0) {
            for (int i = 0; i < gridImagesList.size(); i++) {
                if (gridImagesList.get(i).isSelected()) {
                    total = true;
                    valphoto = valphoto + 1;
                }
            }

            if (total == true) {
                txtheadermessage.setText(getString(R.string.select));
                txtselectionmessage.setText(getString(R.string.selected_photo) + " " + valphoto + " " + getString(R.string.of));
            } else {
                txtheadermessage.setText(getString(R.string.select));
                txtselectionmessage.setText(getString(R.string.selected_photo) + " " + valphoto + " " + getString(R.string.of));
            }
        } else {
            onBackPressed();
        }
    }

    /**
     * Shows a one-button dialog, reusing the sign-out layout with its cancel button hidden, to say
     * the photo limit is reached. OK submits the current selection like Next: the URL-encoded
     * paths joined by commas plus a "0" tag per photo, saved through GlobalMethod when any exist.
     * It then opens SelectedImageActivity and clears every grid selection.
     */
    public void DisplayCollazeLimitdialog() {
        alertDialog = null;
        LayoutInflater alertinflater = LayoutInflater.from(this);
        View dialogview = alertinflater.inflate(R.layout.dialog_signout_page, null);
        AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        dialogbuilder.setView(dialogview);
        TextView txtlimitmsg = (TextView) dialogview.findViewById(R.id.txtdialogsignoutpagelayoutmessage);
        txtlimitmsg.setText(getString(R.string.collage_photo_limit));
        LinearLayout okLayout = (LinearLayout) dialogview.findViewById(R.id.lineardialogSignoutpagesignout);
        LinearLayout canceltLayout = (LinearLayout) dialogview.findViewById(R.id.lineardialogSignoutpagecancel);
        canceltLayout.setVisibility(View.GONE);
        TextView txtoklabel = (TextView) dialogview.findViewById(R.id.txtdialogsignoutpagebuttonsignout);
        txtoklabel.setText(getString(R.string.ok));


        okLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                String selectImages = "";
                String tagImages = "";
                for (int i = 0; i < gridImagesList.size(); i++) {
                    if (gridImagesList.get(i).isSelected()) {
                        selectImages = selectImages + URLEncoder.encode(gridImagesList.get(i).sdcardPath) + ",";
                        tagImages = tagImages + "0" + ",";
                    }
                }
                // The check keeps substring off an empty string, where length minus one would be
                // -1 and throw.
                if (!selectImages.equalsIgnoreCase("")) {
                    GlobalMethod.setCollazePrefData(selectImages.substring(0, selectImages.length() - 1), tagImages.substring(0, tagImages.length() - 1));
                }
                startActivity(new Intent(CustomGalleryActivity.this, SelectedImageActivity.class));
                for (int i = 0; i < gridImagesList.size(); i++) {
                    gridImagesList.get(i).setSelected(false);
                }
                imageAdapter.notifyDataSetChanged();
            }
        });

        // show() builds and displays the dialog, and it is stored before OK can be tapped, so the
        // click handler can dismiss it.
        alertDialog = dialogbuilder.show();
    }
    //endregion

    //region Override Methods
    @Override
    protected void onResume() {
        // On return the count is rebuilt from grid and preference, then the second read sets
        // valphoto to the saved count alone, without grid selections.
        super.onResume();
        if (gridImagesList.size() > 0) {
            checktheItemIsCheckedOrNotStatus();
            String dataurl = getSharedPreferences("SB", Context.MODE_PRIVATE).getString("CollazeImage", "");
            List<String> itemcountList = new ArrayList<String>();
            itemcountList.clear();
            if (!dataurl.equalsIgnoreCase("")) {
                itemcountList = Arrays.asList(dataurl.split(","));
                valphoto = itemcountList.size();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A new-task HOME intent sends the user to the home screen before the default back
        // handling finishes this activity.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        super.onBackPressed();
    }
    //endregion

    //region Async Task
    public class SelectPhotoSubmitTask extends AsyncTask<String, Void, Integer> {
        /**
         * The background step fills these with the comma-joined URL-encoded paths and a matching
         * "0" per photo, and returns how many are selected.
         */
        String message = "";
        String selectImages = "";
        String tagImages = "";


        protected Integer doInBackground(String... urls) {
            int cnt = 0;
            for (int i = 0; i < gridImagesList.size(); i++) {
                if (gridImagesList.get(i).isSelected()) {
                    cnt = cnt + 1;
                    selectImages = selectImages + URLEncoder.encode(gridImagesList.get(i).sdcardPath) + ",";
                    tagImages = tagImages + "0" + ",";
                }
            }
            return cnt;
        }

        @SuppressWarnings("deprecation")
        protected void onPostExecute(Integer cntnum) {
            // With nothing ticked in the grid, the user may go on only if 1 to 6 photos are
            // already saved; otherwise a warning toast appears.
            if (cntnum == 0) {
                if (valphoto > 0 && valphoto <= 6) {
                    startActivity(new Intent(CustomGalleryActivity.this, SelectedImageActivity.class));
                    for (int i = 0; i < gridImagesList.size(); i++) {
                        gridImagesList.get(i).setSelected(false);
                    }
                    imageAdapter.notifyDataSetChanged();
                } else {
                    GlobalMethod.showWarningToast(CustomGalleryActivity.this, getString(R.string.msg), Toast.LENGTH_SHORT, 500);
                }
            } else {
                // Each list loses its trailing comma before saving, e.g. "a,b," becomes "a,b"; the
                // grid selection is then cleared so a return to this screen starts unticked.
                if (!selectImages.equalsIgnoreCase("")) {
                    GlobalMethod.setCollazePrefData(selectImages.substring(0, selectImages.length() - 1), tagImages.substring(0, tagImages.length() - 1));
                }
                startActivity(new Intent(CustomGalleryActivity.this, SelectedImageActivity.class));
                for (int i = 0; i < gridImagesList.size(); i++) {
                    gridImagesList.get(i).setSelected(false);
                }
                imageAdapter.notifyDataSetChanged();
            }
        }
    }
    //endregion
}
