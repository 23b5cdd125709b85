/*
 * Reuses the colour swatch list and only changes where a tap goes: to the context's
 * onshadowColorCallback.
 */
package com.qualano.editor.star.Adapter;

import android.content.Context;

/** The text shadow's colour swatches. */
public class HorizontalShadowRecyclerAdapter extends HorizontalcolorRecyclerAdapter {
    public interface AdapterCallback {
        void onshadowColorCallback(int position);
    }

    public HorizontalShadowRecyclerAdapter(Context context, int[] colors) {
        super(context, colors);
    }

    /**
     * The context must implement this nested AdapterCallback, or the cast throws
     * ClassCastException.
     */
    @Override
    protected void onColor(int position) {
        ((AdapterCallback) context).onshadowColorCallback(position);
    }
}
