/*
 * Lists every THEMES value as a picture above its name. A tap stores that theme in the shared
 * application state, redraws the marks and then calls the activity's reset.
 */
package com.qualano.editor.star.Adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualano.editor.star.MyApplication;
import com.qualano.editor.star.VideoEditActivity;
import com.qualano.editor.star.themes.THEMES;

/** The theme strip: each theme's picture and name, the selected one marked; a tap applies it. */
public class MoviewThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final VideoEditActivity activity;
    private final MyApplication application = MyApplication.getInstance();
    /**
     * values() fixes the order and the count once, at construction.
     */
    private final THEMES[] themes = THEMES.values();

    public MoviewThemeAdapter(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 8, 16, 8);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final THEMES theme = themes[position];
        TextView view = (TextView) holder.itemView;
        view.setText(theme.getName());
        // The picture goes above the text; the 0s leave the other sides empty.
        view.setCompoundDrawablesWithIntrinsicBounds(0, theme.getThemeDrawable(), 0, 0);
        // Compared by identity with the shared selectedTheme, so exactly one tile is grey whenever
        // it holds a listed value.
        view.setBackgroundColor(theme == application.selectedTheme ? Color.LTGRAY : Color.TRANSPARENT);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                application.selectedTheme = theme;
                // Redraws the whole list so the old mark clears.
                notifyDataSetChanged();
                // Called only after the new theme is stored in the application state.
                activity.reset();
            }
        });
    }

    @Override
    public int getItemCount() {
        return themes.length;
    }
}
