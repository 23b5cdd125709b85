// Stand-in for the sticker view library, which no registry here serves: only what the editor calls.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the stickers added to it. A drag moves the touched sticker (kept inside the view when
 * constrained); the icons at the corners of the current sticker act on it. Locked, it takes no touch
 * and shows no icons.
 */
public class StickerView extends View {
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint();
    private final Matrix downMatrix = new Matrix();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private boolean locked;
    private boolean constrained;
    private Sticker current;
    private BitmapStickerIcon currentIcon;
    private float downX, downY, lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void addSticker(Sticker sticker) {
        float scale = Math.min(1f, Math.min(getWidth() / 2f / sticker.getWidth(), getHeight() / 2f / sticker.getHeight()));
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    void removeCurrentSticker() {
        stickers.remove(current);
        current = null;
        invalidate();
    }

    void flipCurrentSticker() {
        current.matrix.preScale(-1, 1, current.getWidth() / 2f, current.getHeight() / 2f);
        invalidate();
    }

    /** Scales the current sticker about its centre by how far the icon was dragged from it. */
    void zoomCurrentSticker(MotionEvent event) {
        RectF bounds = new RectF(0, 0, current.getWidth(), current.getHeight());
        downMatrix.mapRect(bounds);
        float scale = (float) (Math.hypot(event.getX() - bounds.centerX(), event.getY() - bounds.centerY())
                / Math.hypot(downX - bounds.centerX(), downY - bounds.centerY()));
        current.matrix.set(downMatrix);
        current.matrix.postScale(scale, scale, bounds.centerX(), bounds.centerY());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (current != null && !locked) {
            RectF bounds = current.getMappedBounds();
            canvas.drawRect(bounds, borderPaint);
            for (BitmapStickerIcon icon : icons) {
                icon.draw(canvas, (icon.gravity & 1) == 0 ? bounds.left : bounds.right,
                        (icon.gravity & 2) == 0 ? bounds.top : bounds.bottom);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // Only one pointer is handled; the library also zooms and rotates the current sticker with
        // a second finger, which this stub ignores.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentIcon = null;
                if (current != null) {
                    for (BitmapStickerIcon icon : icons) {
                        if (icon.contains(x, y)) {
                            currentIcon = icon;
                        }
                    }
                }
                if (currentIcon == null) {
                    current = null;
                    for (Sticker sticker : stickers) {
                        if (sticker.contains(x, y)) {
                            current = sticker;
                        }
                    }
                    invalidate();
                    if (current == null) {
                        return false;
                    }
                }
                downMatrix.set(current.matrix);
                downX = lastX = x;
                downY = lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionMove(this, event);
                } else if (current != null) {
                    current.matrix.postTranslate(x - lastX, y - lastY);
                    if (constrained) {
                        RectF bounds = current.getMappedBounds();
                        current.matrix.postTranslate(Math.max(0, -bounds.left) - Math.max(0, bounds.right - getWidth()),
                                Math.max(0, -bounds.top) - Math.max(0, bounds.bottom - getHeight()));
                    }
                    invalidate();
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (currentIcon != null && currentIcon.iconEvent != null) {
                    currentIcon.iconEvent.onActionUp(this, event);
                }
                currentIcon = null;
                break;
        }
        return true;
    }
}
