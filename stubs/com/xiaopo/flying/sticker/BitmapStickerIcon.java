// Stand-in for the sticker view library, which no registry here serves: only what the editor calls.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** An icon drawn at one corner of the current sticker. */
public class BitmapStickerIcon {
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int RIGHT_BOTOM = 3;
    final Drawable drawable;
    final int gravity;
    StickerIconEvent iconEvent;
    float x, y;

    /**
     * The library's icon is itself a DrawableSticker and a StickerIconEvent; this one is neither
     * and only holds its drawable and gravity.
     */
    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    void draw(Canvas canvas, float x, float y) {
        this.x = x;
        this.y = y;
        int r = drawable.getIntrinsicWidth() / 2;
        drawable.setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
        drawable.draw(canvas);
    }

    boolean contains(float px, float py) {
        float r = drawable.getIntrinsicWidth() / 2f;
        return Math.hypot(px - x, py - y) <= r;
    }
}
