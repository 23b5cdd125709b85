/*
 * Builds a transition frame in three steps. An effect paints a shape onto a blank mask, then the
 * next photo is drawn into the mask keeping only the shaped pixels, and the result is laid over a
 * copy of the previous photo. A new effect is a new enum constant with its own drawMask.
 */
package com.qualano.editor.star.Bitmapmasktouch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/** The transition effects: each draws the mask through which the next photo shows. */
public class FinalMaskBitmap {
    public enum EFFECT {
        /** A circle that grows from the centre until it covers the frame. */
        CIRCLE_OUT {
            @Override
            void drawMask(Canvas canvas, Paint paint, int width, int height, float progress) {
                // Half the diagonal reaches the corners from the centre. On 320x240 the diagonal
                // is 400, so at progress 0.5 the radius is 100.
                float radius = (float) Math.hypot(width, height) / 2 * progress;
                canvas.drawCircle(width / 2f, height / 2f, radius, paint);
            }
        };

        abstract void drawMask(Canvas canvas, Paint paint, int width, int height, float progress);

        /** Draws next over previous through this effect's mask, progress (0 to 1) of the way. */
        public Bitmap transition(Bitmap previous, Bitmap next, float progress) {
            // The size comes from previous; next is drawn at 0,0 unscaled, so the two bitmaps
            // should be the same size.
            int width = previous.getWidth();
            int height = previous.getHeight();
            Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(mask);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            drawMask(maskCanvas, paint, width, height, progress);
            // Set after the shape is drawn: SRC_IN keeps next's pixels only where the mask is
            // already painted.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            maskCanvas.drawBitmap(next, 0, 0, paint);
            // Draws onto a mutable copy, so previous itself stays unchanged.
            Bitmap frame = previous.copy(Bitmap.Config.ARGB_8888, true);
            new Canvas(frame).drawBitmap(mask, 0, 0, null);
            // Frees the temporary mask; the caller owns the returned frame.
            mask.recycle();
            return frame;
        }
    }
}
