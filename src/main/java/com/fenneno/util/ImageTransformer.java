/*
 * Scales Picasso images to a fixed fraction of the screen width while keeping their aspect ratio.
 */
package com.fenneno.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * 画像を縦横比を保ったまま、画面の幅のratio倍の幅にします。
 */
public class ImageTransformer implements Transformation {
    private final int width;

    public ImageTransformer(Context context, double ratio) {
        // Fixed at construction; a 1080 px wide screen with ratio 0.5 gives 540.
        width = (int) (context.getResources().getDisplayMetrics().widthPixels * ratio);
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // The long cast keeps the product from overflowing int; an 800x600 source scaled to width
        // 540 gets height 600*540/800 = 405.
        int height = (int) ((long) source.getHeight() * width / source.getWidth());
        Bitmap result = Bitmap.createScaledBitmap(source, width, height, true);
        // createScaledBitmap can return the source itself, and Picasso expects the source to be
        // recycled only when a new bitmap is returned.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // Putting the width in the key keeps cached results for different widths apart.
        return "ImageTransformer(" + width + ")";
    }
}
