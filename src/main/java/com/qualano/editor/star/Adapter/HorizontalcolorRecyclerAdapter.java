/*
 * Builds square colour swatches from an array of colour ints. A tap goes through the protected
 * onColor hook, which by default calls oncolorCallback on the context. The border and shadow
 * subclasses override it to reach their own callbacks.
 */
package com.qualano.editor.star.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** The text colour swatches: one a colour; a tap calls back the activity given as the context. */
public class HorizontalcolorRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface AdapterCallback {
        void oncolorCallback(int position);
    }

    /**
     * Protected so a subclass's onColor can cast it to its own callback interface.
     */
    protected final Context context;
    private final int[] colors;

    public HorizontalcolorRecyclerAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View swatch = new View(context);
        // Each swatch is 40dp square with a fifth of that as margin on every side. At density 3.0
        // that is 120 px with 24 px margins.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 5, size / 5, size / 5, size / 5);
        swatch.setLayoutParams(params);
        return new RecyclerView.ViewHolder(swatch) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setBackgroundColor(colors[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time, so it matches the current list even after items
                // shift.
                onColor(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    /**
     * This is the default target; the context must implement this class's AdapterCallback.
     */
    protected void onColor(int position) {
        ((AdapterCallback) context).oncolorCallback(position);
    }
}
