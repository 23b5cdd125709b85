// Stand-in for the sticker view library, which no registry here serves: only what the editor calls.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** What an icon of the current sticker does while it is dragged and when it is let go. */
public interface StickerIconEvent {
    /**
     * The library's interface also has onActionDown, called when the icon is first touched; this
     * one has no such call.
     */
    void onActionMove(StickerView view, MotionEvent event);

    void onActionUp(StickerView view, MotionEvent event);
}
