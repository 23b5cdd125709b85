/*
 * Lists fixed category names as text rows and reports only the tapped index to the listener. That
 * makes the array's order part of the contract with the listener.
 */
package com.qualano.editor.star.Adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The sticker categories, in the order that the editor's onClickItem reads them. */
public class StickerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnClickListner {
        void onClickItem(int index);
    }

    /**
     * Reordering this array, or inserting into it, shifts the index under which every later
     * category is reported.
     */
    private static final String[] CATEGORIES = {"art", "birthday", "christmas", "funny", "love", "summer", "travel"};
    private final Context context;
    private final OnClickListner listener;

    public StickerListAdapter(Context context, OnClickListner listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not scaled by density.
        view.setPadding(24, 24, 24, 24);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(CATEGORIES[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the index only, never the name.
                listener.onClickItem(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return CATEGORIES.length;
    }
}
