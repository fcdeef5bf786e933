/*
 * Shows a loaded deposit image by putting the bitmap it receives as an image callback into the
 * ImageView given at construction.
 */
package com.alvetec.rdcframework.activities;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alvetec.rdcframework.model.DepositItem;

public final class BitmapImageTarget implements DepositItem.ImageCallback
{
    public final ImageView imageView;

    public BitmapImageTarget(ImageView imageView)
    {
        this.imageView = imageView;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap)
    {
        imageView.setImageBitmap(bitmap);
    }
}
