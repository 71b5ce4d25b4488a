/*
 * Receives a Picasso image load, shows the bitmap in the given ImageView, and saves a copy whose
 * file path is stored per user. Only a successful load does anything; the prepare and failure
 * callbacks leave the view and the stored path as they were.
 */
package com.draleno.transfarwallet.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.draleno.android.utils.StaticPrefs;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.bradeno.wallet.library.common.DateUtil;
import com.bradeno.wallet.library.common.ImageUtil;
import com.bradeno.wallet.library.common.UserPrefs;

/**
 * Picasso target that shows the avatar and stores it as a local file
 */

public class AvatarTarget implements Target {

    private Context mContext;

    private ImageView mImageView;

    public AvatarTarget(Context context, ImageView mImageView) {
        this.mContext = context;
        this.mImageView = mImageView;
    }

    @Override public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        mImageView.setImageBitmap(bitmap);
        // The timestamp in the file name gives each load its own file. The path is stored under a
        // key built from the current party id, so each account keeps its own avatar path.
        String imgpath = ImageUtil.saveBitmap(mContext, bitmap, "tfhead" + DateUtil.getCurrentTimestamp());
        StaticPrefs.putString("zstx_path_" + UserPrefs.getPartyId(), imgpath);
    }

    @Override public void onBitmapFailed(Drawable errorDrawable) {
    }
}
