/*
 * Shows the frame overlays as tappable tiles and passes a tapped drawable id to the editor through
 * setFrame. The adapter keeps the tapped id itself, so the grey mark follows the last tap made in
 * this adapter.
 */
package com.qualano.editor.star.Adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualano.editor.star.R;
import com.qualano.editor.star.VideoEditActivity;

/** The frame overlays: "none" first, then each frame; the chosen one is marked. */
public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A position maps straight to this array; -1 is the no-frame entry, and every other value is a
     * drawable id.
     */
    private static final int[] FRAMES = {-1, R.drawable.frame_1, R.drawable.frame_2};
    private final VideoEditActivity activity;
    /**
     * Starts at -1, equal to the first entry, so the none tile is marked before any tap.
     */
    private int chosen = -1;

    public FrameAdapter(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        // The tiles are 72dp high at 4:3. At density 2.0 that gives 144 px high and 192 px wide.
        int height = (int) (72 * activity.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(height * 4 / 3, height));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int frame = FRAMES[position];
        TextView view = (TextView) holder.itemView;
        view.setText(frame == -1 ? "none" : "");
        // Null for the none entry also clears an overlay left on a recycled view.
        view.setForeground(frame == -1 ? null : activity.getDrawable(frame));
        view.setBackgroundColor(frame == chosen ? Color.LTGRAY : Color.WHITE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosen = frame;
                activity.setFrame(frame);
                // Refreshes the whole list, because both the old and the new marked tiles must be
                // redrawn.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return FRAMES.length;
    }
}
