/*
 * Reuses the colour swatch list and only changes where a tap goes: to the context's
 * onborderCallback.
 */
package com.qualano.editor.star.Adapter;

import android.content.Context;

/** The text border's colour swatches. */
public class HorizontalBorderRecyclerAdapter extends HorizontalcolorRecyclerAdapter {
    public interface AdapterCallback {
        void onborderCallback(int position);
    }

    public HorizontalBorderRecyclerAdapter(Context context, int[] colors) {
        super(context, colors);
    }

    /**
     * The context must implement this nested AdapterCallback, or the cast throws
     * ClassCastException.
     */
    @Override
    protected void onColor(int position) {
        ((AdapterCallback) context).onborderCallback(position);
    }
}
