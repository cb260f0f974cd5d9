/*
 * Shows the photos picked for a collage in a grid and lets the user delete them or move on to the
 * collage editor. The picks live in the "SB" shared preferences as two comma-joined strings,
 * "CollazeImage" for paths and "ImageLocation" for media types, paired by index. Each onResume
 * calls getSelectedPhotos: LoadSelectionTask parses both strings off the main thread into
 * photoList, and a fresh ImageAdapter draws that list. A delete tap runs RemoveItemdataTask, which
 * rewrites both strings without the removed entry and then refreshes the grid or closes the
 * screen. A full-screen ad is shown as soon as it finishes loading.
 */
package com.belmetec.design.collagemaker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.belmetec.design.collagemaker.util.SquareImageView;
import com.belmetec.design.collagemaker.util.UplodedList;
import com.belmetec.design.collagemaker.util.Utility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;

public class SelectedImageActivity extends Activity {
    public GridView gridPhoto;
    public ImageAdapter imageAdapter = null;
    /**
     * Backing list for the grid; only replaced wholesale (clear then addAll) in the tasks'
     * onPostExecute, which run on the main thread.
     */
    public ArrayList<UplodedList> photoList = new ArrayList<UplodedList>();
    /**
     * Shorter side of the screen, in pixels; each thumbnail is decoded at a quarter of it.
     */
    int _devicewidth;
    Button imgnext, imgback;
    LinearLayout linearCollazeHeadermessage;
    String photoUrl, photoLocation;
    LoadSelectionTask loadSelectionTask = null;
    RemoveItemdataTask removeitemdatatask;
    ProgressDialog dialog = null;
    /**
     * The interstitial is requested in onCreate and shown from its load callback, so it appears
     * once per creation of this screen.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.collage_gallery_selectionpage);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");


        // The ad listener is attached after loadAd; the load completes asynchronously, so
        // onAdLoaded still reaches showInterstitial.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }

        });

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);


        gridPhoto = (GridView) findViewById(R.id.gridCollageGallerySelection);

        /**
         * Below code is to set next and back buttons in header
         */
        imgnext = (Button) findViewById(R.id.btnheadearnext);
        imgnext.setVisibility(View.VISIBLE);

        imgback = (Button) findViewById(R.id.btnheadearback);

        /**
         * Below code is to set title in Header
         */
        TextView txtHeaderBarEventtitle = (TextView) findViewById(R.id.txtCollageGallerySelectiontitle);
        txtHeaderBarEventtitle.setText(getString(R.string.select1));


        linearCollazeHeadermessage = (LinearLayout) findViewById(R.id.linearCollazeHeadermessage);
        linearCollazeHeadermessage.setVisibility(View.GONE);

        int width = Utility.getDeviceWidth(this);
        int height = Utility.getDeviceHeight(this);

        // Using the smaller dimension keeps tile size independent of orientation, e.g. 1080x1920
        // or 1920x1080 both give 1080, so tiles are 270x270.
        if (width > height)
            _devicewidth = height;
        else
            _devicewidth = width;
        /**
         * Below code is to set back button in header
         */
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        /**
         * Below code is to view next button
         */
        imgnext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabled so repeated taps cannot start the editor twice; onResume enables it
                // again only when photoList already holds photos.
                imgnext.setEnabled(false);
                Intent i = new Intent(SelectedImageActivity.this, CollazeMainActivity.class);
                // The "position" extra carries the number of selected photos, not an index.
                i.putExtra("position", photoList.size());
                startActivity(i);
            }
        });

    }

    /**
     * Shows the interstitial ad once it has loaded
     */
    private void showInterstitial() {
        // Guards against showing before a load has completed.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Load the selected photos from preferences into the grid
     */
    public void getSelectedPhotos() {
        // The task's onPostExecute is posted to the main thread and so runs after this method
        // returns, by which time imageAdapter below has been assigned.
        loadSelection();
        imageAdapter = new ImageAdapter(SelectedImageActivity.this);
        gridPhoto.setAdapter(imageAdapter);
    }

    /**
     * Below class used for getting photo in collaze image grid
     */
    public class ImageAdapter extends BaseAdapter {
        Picasso picassoInstance;
        Context ctx;
        private LayoutInflater mInflater;

        public ImageAdapter(Context _ctx) {
            ctx = _ctx;
            mInflater = (LayoutInflater) SelectedImageActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            picassoInstance = Picasso.with(SelectedImageActivity.this.getApplicationContext());
        }

        @Override
        public int getCount() {
            // The adapter reads photoList directly, so replacing its contents and calling
            // notifyDataSetChanged is enough to redraw.
            return photoList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            final ViewHolder holder;
            // Views are recycled through ViewHolder tags; a new row layout is inflated only when
            // the grid supplies no view to reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                vi = mInflater.inflate(R.layout.collage_selection_item, parent, false);
                holder.imageview = (SquareImageView) vi.findViewById(R.id.imgcollageselectionitemimage);
                holder.imgdel = (ImageView) vi.findViewById(R.id.imgcollageselectionitemdel);
                holder.FrameBorderLayout = (FrameLayout) vi.findViewById(R.id.framecollageselectionitemlayout);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }
            UplodedList media = photoList.get(position);
            // The tag ties the view to the path it is showing.
            holder.imageview.setTag(media.getImageurl());

            File file = new File(media.getImageurl());
            // Each image path is read as a local file, center-cropped into a square of
            // _devicewidth / 4.
            Picasso.with(ctx).load(file).centerCrop().resize(_devicewidth / 4, _devicewidth / 4).noPlaceholder().into(holder.imageview);
            holder.imgdel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A new task per tap, since an AsyncTask runs only once; SERIAL_EXECUTOR makes
                    // deletes run one after another.
                    removeitemdatatask = new RemoveItemdataTask();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // The position is sent as a string and parsed back in doInBackground.
                        removeitemdatatask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[]{"" + position});
                    } else {
                        removeitemdatatask.execute(new String[]{"" + position});
                    }
                }
            });

            return vi;
        }
    }

    /**
     * Below class is for view holder
     */
    class ViewHolder {
        SquareImageView imageview;
        ImageView imgdel;
        FrameLayout FrameBorderLayout;
    }

    /**
     * Below Task Clear and remove item from selected list which user delete
     */
    public class RemoveItemdataTask extends AsyncTask<String, Void, String> {
        /**
         * Initialized when the task is constructed on the main thread, so the background work
         * edits a copy and photoList is untouched until onPostExecute.
         */
        ArrayList<UplodedList> remaining = new ArrayList<UplodedList>(photoList);

        @Override
        protected String doInBackground(String... params) {

            remaining.remove(Integer.parseInt(params[0]));
            // The stored strings are emptied first; if nothing remains they stay empty.
            setnewPrefData(SelectedImageActivity.this, "", "");
            photoUrl = "";
            photoLocation = "";
            if (remaining.size() > 0) {
                for (int i = 0; i < remaining.size(); i++) {
                    // Joins the remaining entries in order, e.g. paths a and b become "a,b," and
                    // then "a,b" once the trailing comma is cut below.
                    photoUrl = photoUrl + remaining.get(i).getImageurl() + ",";
                    photoLocation = photoLocation + remaining.get(i).getMediatype() + ",";
                }

                photoUrl = photoUrl.substring(0, photoUrl.length() - 1);
                photoLocation = photoLocation.substring(0, photoLocation.length() - 1);
                // The media-type string is built in the same order as the paths, so both stay
                // paired by index.
                setnewPrefData(SelectedImageActivity.this, photoUrl, photoLocation);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String content) {
            photoList.clear();
            photoList.addAll(remaining);
            try {

                if (photoList.size() > 0) {

                    SelectedImageActivity.this.imageAdapter.notifyDataSetChanged();
                    // Re-setting the adapter makes the grid rebuild every cell, so the delete
                    // listeners capture the new positions.
                    gridPhoto.setAdapter(SelectedImageActivity.this.imageAdapter);
                } else {
                    // With no photos left the screen closes.
                    SelectedImageActivity.this.finish();
                }

            } catch (Exception e) {

            }
        }
    }

    /**
     * Below task and class used to get default image lists and  camera image lists from shared preference
     */
    public class LoadSelectionTask extends AsyncTask<String, Void, String> {
        String message = "";
        StringBuffer sbpathbuffer = new StringBuffer();
        StringBuffer sbdatatypebuffer = new StringBuffer();
        ArrayList<UplodedList> loaded = new ArrayList<UplodedList>();

        public LoadSelectionTask() {
            // Runs in the constructor, on the thread that creates the task, and is stored in the
            // activity field so onPostExecute can dismiss it.
            dialog = new ProgressDialog(SelectedImageActivity.this);
            dialog.setMessage("Please wait...");
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            SharedPreferences sp1 = getSharedPreferences("SB", Context.MODE_PRIVATE);
            String photourl = sp1.getString("CollazeImage", "");
            String itemtag = sp1.getString("ImageLocation", "");
            try {
                // With no stored paths, loaded stays empty and message stays "".
                if (!photourl.equalsIgnoreCase("")) {
                    // Both strings are split on commas and matched by index, so entry i of the
                    // path list pairs with entry i of the type list.
                    String[] datapathUrl = photourl.split(",");
                    String[] datatypetag = itemtag.split(",");
                    message = "data";
                    for (int i = 0; i < datapathUrl.length; i++) {

                        UplodedList collazedata = new UplodedList();
                        // Paths are URL-decoded before being placed in the list.
                        collazedata.setImageurl(URLDecoder.decode(datapathUrl[i]));
                        sbpathbuffer.append(datapathUrl[i]);
                        sbpathbuffer.append(",");
                        sbdatatypebuffer.append(datatypetag[i]);
                        sbdatatypebuffer.append(",");
                        try {
                            collazedata.setMediatype(datatypetag[i]);
                        } catch (Exception e) {
                            collazedata.setMediatype("0");
                        }
                        loaded.add(collazedata);
                    }


                }
            } catch (Exception e) {

            }
            // Any exception in parsing is swallowed, so loaded keeps whatever entries were added
            // before it.
            return message;
        }

        @Override
        protected void onPostExecute(String content) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // Replaces the list on the main thread after the background read.
            photoList.clear();
            photoList.addAll(loaded);
            if (photoList.size() > 0) {
                // Only called when something was loaded; an empty list leaves the grid as it was
                // set in getSelectedPhotos.
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    public void loadSelection() {
        loadSelectionTask = new LoadSelectionTask();
        // THREAD_POOL_EXECUTOR lets the load run alongside other tasks; older releases fall back
        // to execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            loadSelectionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
        } else {
            loadSelectionTask.execute(new String[]{});
        }
    }

    /**
     * set SharedPreference data which user has selected from gallery
     */
    public void setnewPrefData(Context c, String data, String tag) {
        // A null data removes both keys; any non-null value, including "", is written as is.
        if (data != null) {
            SharedPreferences sp1 = getSharedPreferences("SB", Context.MODE_PRIVATE);
            Editor Ed = sp1.edit();
            Ed.putString("CollazeImage", data);
            Ed.putString("ImageLocation", tag);
            // apply writes to disk asynchronously, while the in-memory values change at once for
            // later reads.
            Ed.apply();
        } else {
            SharedPreferences sp1 = getSharedPreferences("SB", Context.MODE_PRIVATE);
            Editor Ed = sp1.edit();
            Ed.remove("CollazeImage");
            Ed.remove("ImageLocation");
            Ed.apply();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked before reloading, so it reflects the list from the previous visit.
        if (photoList.size() > 0) {
            imgnext.setEnabled(true);
        }
        getSelectedPhotos();
    }


}
