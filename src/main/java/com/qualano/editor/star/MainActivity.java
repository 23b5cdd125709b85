/*
 * Shows one button that opens the system picker for images, with multiple selection allowed. The
 * returned items replace the shared list of selected photos. The editor opens only when at least
 * one photo came back.
 */
package com.qualano.editor.star;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.qualano.editor.star.Model.ImageData;

import java.util.ArrayList;

/** The launcher: picks photos with the system picker and opens the editor with them. */
public class MainActivity extends AppCompatActivity {
    /**
     * The request code that onActivityResult checks for.
     */
    private static final int REQUEST_PICK_PHOTOS = 1;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Button pick = new Button(this);
        pick.setText("Pick photos");
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent, REQUEST_PICK_PHOTOS);
            }
        });
        setContentView(pick);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or unrelated result leaves the current selection untouched.
        if (requestCode != REQUEST_PICK_PHOTOS || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<ImageData> images = MyApplication.getInstance().getSelectedImages();
        // Cleared only after a valid result, so a new pick replaces the previous one.
        images.clear();
        ClipData clip = data.getClipData();
        // A multiple pick arrives as ClipData, while a single pick may come only through getData,
        // so both are read.
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                // Stores the content URI as a string; FileUtils.open treats anything containing a
                // scheme separator as a URI.
                images.add(new ImageData(clip.getItemAt(i).getUri().toString()));
            }
        } else if (data.getData() != null) {
            images.add(new ImageData(data.getData().toString()));
        }
        // The editor is not opened when nothing was picked.
        if (!images.isEmpty()) {
            startActivity(new Intent(this, VideoEditActivity.class));
        }
    }
}
