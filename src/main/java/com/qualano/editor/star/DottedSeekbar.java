/*
 * Draws the normal seek bar, then centres the marker drawable on each value in dots, placed along
 * the track in proportion to getMax. Nothing extra is drawn until setDotsDrawable is called.
 */
package com.qualano.editor.star;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

/** A seek bar that draws a mark at each of the given progress values. */
public class DottedSeekbar extends SeekBar {
    /**
     * The values use the same scale as progress, 0 to getMax.
     */
    private int[] dots = new int[0];
    private Drawable dotDrawable;

    public DottedSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDots(int[] dots) {
        this.dots = dots;
        invalidate();
    }

    public void setDotsDrawable(int res) {
        dotDrawable = ContextCompat.getDrawable(getContext(), res);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dotDrawable == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int w = dotDrawable.getIntrinsicWidth() / 2;
        int h = dotDrawable.getIntrinsicHeight() / 2;
        for (int dot : dots) {
            // Maps each value linearly onto the padded track. With a 500 px track and a max of
            // 100, a dot at 25 lands 125 px past the left padding.
            int x = getPaddingLeft() + width * dot / getMax();
            // Each marker is vertically centred on the view.
            int y = getHeight() / 2;
            dotDrawable.setBounds(x - w, y - h, x + w, y + h);
            dotDrawable.draw(canvas);
        }
    }
}
