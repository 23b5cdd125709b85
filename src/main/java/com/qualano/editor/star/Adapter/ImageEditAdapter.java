/*
 * Works directly on the application's selectedImages list, so a removal or swap here changes the
 * shared list. A removal lowers min_pos and then tells the optional listener. Both a removal and a
 * swap start ImageCreatorService again with the current theme, but only once earlier generation
 * has finished.
 */
package com.qualano.editor.star.Adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qualano.editor.star.Model.ImageData;
import com.qualano.editor.star.MyApplication;
import com.qualano.editor.star.OnItemClickListner;
import com.qualano.editor.star.VideoEditActivity;
import com.qualano.editor.star.service.ImageCreatorService;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The photos strip: a thumbnail of each selected photo with a control that removes it. After a
 * removal or a move the frames are made again from the first gap that changed (min_pos).
 */
public class ImageEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final VideoEditActivity activity;
    /**
     * Shared singleton; getSelectedImages returns its live list, not a copy.
     */
    private final MyApplication application = MyApplication.getInstance();
    private OnItemClickListner<Object> listener;

    public ImageEditAdapter(VideoEditActivity activity) {
        this.activity = activity;
    }

    public void setOnItemClickListner(OnItemClickListner<Object> listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Tiles are 72dp squares. Child 0 is the thumbnail and child 1 is the remove control, and
        // onBindViewHolder relies on that order.
        int size = (int) (72 * activity.getResources().getDisplayMetrics().density);
        FrameLayout item = new FrameLayout(activity);
        item.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        ImageView thumbnail = new ImageView(activity);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(thumbnail, new FrameLayout.LayoutParams(size, size));
        TextView remove = new TextView(activity);
        remove.setText("X");
        remove.setGravity(Gravity.CENTER);
        remove.setTextColor(Color.WHITE);
        remove.setBackgroundColor(Color.RED);
        // The remove control is a third of the tile's size, pinned top-right over the thumbnail.
        item.addView(remove, new FrameLayout.LayoutParams(size / 3, size / 3, Gravity.TOP | Gravity.RIGHT));
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewGroup item = (ViewGroup) holder.itemView;
        // imagePath is a file path or a content URI string, and Glide loads it into child 0.
        Glide.with(activity).load(application.getSelectedImages().get(position).imagePath).into((ImageView) item.getChildAt(0));
        item.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shadows the bound position with the current one, since earlier removals shift
                // the items.
                int position = holder.getAdapterPosition();
                application.getSelectedImages().remove(position);
                // Keeps the smallest changed index: the item before the removed one, clamped at 0.
                // Removing index 3 while min_pos is MAX_VALUE gives 2, and removing index 0 gives
                // 0.
                application.min_pos = Math.min(application.min_pos, Math.max(0, position - 1));
                notifyItemRemoved(position);
                // Runs after the list and min_pos are updated, so a restarted service sees both
                // changes.
                restartFrames();
                if (listener != null) {
                    // The listener gets the removed index, boxed as its item.
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return application.getSelectedImages().size();
    }

    /**
     * Swaps only the two entries, without shifting the ones between them; min_pos is not changed
     * here.
     */
    public void swap(int from, int to) {
        ArrayList<ImageData> images = application.getSelectedImages();
        Collections.swap(images, from, to);
        notifyItemMoved(from, to);
        restartFrames();
    }

    /** A running frame service picks min_pos up by itself; a finished one is started again. */
    private void restartFrames() {
        // Skipped while generation is still in progress.
        if (ImageCreatorService.isImageComplate) {
            Intent intent = new Intent(activity, ImageCreatorService.class);
            // Passes the theme's enum name as the selected_theme extra.
            intent.putExtra("selected_theme", application.getCurrentTheme());
            activity.startService(intent);
        }
    }
}
