/*
 * Shows the same sample text in each font, one row per font path, and reports the tapped row's
 * position to the context. The context must implement the nested AdapterCallback.
 */
package com.qualano.editor.star.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** The fonts: the text shown in each; a tap calls back the activity given as the context. */
public class HorizontalRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface AdapterCallback {
        void onMethodCallback(int position);
    }

    private final Context context;
    private final ArrayList<String> fonts;
    /**
     * One sample string is shown in every row so the fonts can be compared side by side.
     */
    private final String text;

    public HorizontalRecyclerAdapter(Context context, ArrayList<String> fonts, String text) {
        this.context = context;
        this.fonts = fonts;
        this.text = text;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // Padding and text size are plain numbers, not scaled here by screen density.
        view.setPadding(24, 24, 24, 24);
        view.setTextSize(20);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(text);
        // Each entry of fonts is read as a path inside the app's assets, and a new Typeface is
        // built on every bind.
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts.get(position)));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AdapterCallback) context).onMethodCallback(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }
}
