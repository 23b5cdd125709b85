/*
 * Polls CreateVideoService's static fields every 200 ms on the main thread. While videoPath is
 * null it shows the percentage, and once a path appears it shows 100% and stops polling. The
 * runnable is removed in onDestroy so it stops with the activity.
 */
package com.qualano.editor.star;

import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.qualano.editor.star.service.CreateVideoService;

/** Shows the export's progress, then where the video was saved. */
public class CreateVideoActivity extends AppCompatActivity {
    /**
     * Created on the main thread, so update runs there and may touch the views.
     */
    private final Handler handler = new Handler();
    private ProgressBar progressBar;
    private TextView tvProgress;

    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            String path = CreateVideoService.videoPath;
            if (path != null) {
                // A non-null path ends the loop, because this branch posts nothing further.
                progressBar.setProgress(100);
                tvProgress.setText("Video saved to " + path);
            } else {
                progressBar.setProgress(CreateVideoService.progress);
                tvProgress.setText("Creating video " + CreateVideoService.progress + "%");
                // Only this branch reposts the runnable.
                handler.postDelayed(this, 200);
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        tvProgress = new TextView(this);
        layout.addView(progressBar);
        layout.addView(tvProgress);
        setContentView(layout);
        // The first check runs at once, and later ones follow every 200 ms.
        handler.post(update);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(update);
        super.onDestroy();
    }
}
