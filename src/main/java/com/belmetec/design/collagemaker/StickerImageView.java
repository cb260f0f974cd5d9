package com.belmetec.design.collagemaker;

import android.content.Context;
import android.widget.ImageView;

import com.thuytrinh.android.collageviews.MultiTouchListener;

/**
 * A sticker on the collage: it shows the art set as its background and moves by touch.
 */
public class StickerImageView extends ImageView {

    public StickerImageView(Context context) {
        super(context);
        setOnTouchListener(new MultiTouchListener());
    }
}
