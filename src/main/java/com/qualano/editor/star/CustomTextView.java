/*
 * Draws the text layout extra times before the normal text pass. It draws once per outer shadow,
 * each with its own blur and offset, then once as an outline when a stroke width is set.
 * super.onDraw then paints the ordinary fill on top.
 */
package com.qualano.editor.star;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

/** A text view that draws outer shadows and a stroke behind its text's fill. */
public class CustomTextView extends TextView {
    /**
     * Each entry holds radius, dx and dy in that order. shadowColors holds the colour at the same
     * index, so both lists always grow and clear together.
     */
    private final ArrayList<float[]> shadows = new ArrayList<>();
    private final ArrayList<Integer> shadowColors = new ArrayList<>();
    private float strokeWidth;
    private int strokeColor;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOuterShadow(float radius, float dx, float dy, int color) {
        shadows.add(new float[]{radius, dx, dy});
        shadowColors.add(color);
        invalidate();
    }

    public void clearOuterShadows() {
        shadows.clear();
        shadowColors.clear();
        invalidate();
    }

    public void setStroke(float width, int color) {
        strokeWidth = width;
        strokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null) {
            TextPaint paint = getPaint();
            canvas.save();
            // Moves to where TextView places its layout, so the extra passes line up with the fill
            // drawn by super.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            for (int i = 0; i < shadows.size(); i++) {
                float[] s = shadows.get(i);
                // Each shadow pass draws the text body in the current text colour, with
                // setShadowLayer adding that entry's coloured shadow.
                paint.setColor(getCurrentTextColor());
                paint.setShadowLayer(s[0], s[1], s[2], shadowColors.get(i));
                layout.draw(canvas);
            }
            // Cleared so that neither the stroke pass nor super's fill carries the last shadow.
            paint.clearShadowLayer();
            if (strokeWidth > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(strokeColor);
                layout.draw(canvas);
                // The paint is TextView's own, so its style is set back to FILL before super
                // draws.
                paint.setStyle(Paint.Style.FILL);
            }
            canvas.restore();
        }
        // Runs even when there is no layout yet, so the plain text always draws.
        super.onDraw(canvas);
    }
}
