/*
 * Produces bitmaps of an exact output size from a source of any size.
 */
package com.qualano.editor.star.Util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class ScalingUtilities {
    /** Scales the bitmap to cover width x height, keeping its aspect ratio, and crops the centre. */
    public static Bitmap scaleCenterCrop(Bitmap source, int width, int height) {
        // The larger ratio makes the image cover both sides. Fitting 640x480 into 320x320 picks
        // 0.667, which gives about 427x320 with roughly 53 px cut from each side.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        float w = scale * source.getWidth();
        float h = scale * source.getHeight();
        float left = (width - w) / 2;
        float top = (height - h) / 2;
        Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A null source rectangle draws the whole bitmap, and a negative left or top pushes the
        // overflow off the canvas.
        new Canvas(dest).drawBitmap(source, null, new RectF(left, top, left + w, top + h), new Paint(Paint.FILTER_BITMAP_FLAG));
        return dest;
    }
}
