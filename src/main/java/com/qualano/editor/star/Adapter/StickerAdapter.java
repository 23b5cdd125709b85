/*
 * Shows one category's sticker drawables as 64dp square images. It passes only the tapped
 * position, not the drawable, to the listener given at construction.
 */
package com.qualano.editor.star.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** The stickers of one category; a tap calls back with the sticker's position. */
public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private final Context context;
    /**
     * The list is held as given, not copied, so later changes to it show only after a notify call.
     */
    private final ArrayList<Drawable> stickers;
    /**
     * Must not be null, because every tap calls it.
     */
    private final OnItemClickListener listener;

    public StickerAdapter(Context context, ArrayList<Drawable> stickers, OnItemClickListener listener) {
        this.context = context;
        this.stickers = stickers;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        // At density 2.0 this is 128 px per side.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageDrawable(stickers.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time, so it matches the list's current order.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }
}
