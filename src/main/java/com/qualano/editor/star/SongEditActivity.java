/*
 * Opens the audio picker once, on first creation, and stores the chosen track's URI and last path
 * segment as the shared music. It then finishes with OK or CANCELED, so the caller knows whether
 * the music changed.
 */
package com.qualano.editor.star;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.qualano.editor.star.Model.MusicData;

/** Picks an MP3 with the system's audio picker and makes it the video's music. */
public class SongEditActivity extends AppCompatActivity {
    private static final int REQUEST_PICK_SONG = 1;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Skipped on recreation, so the picker is not launched a second time.
        if (bundle == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("audio/mpeg");
            startActivityForResult(intent, REQUEST_PICK_SONG);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            MusicData musicData = new MusicData();
            musicData.track_data = uri.toString();
            musicData.track_Title = uri.getLastPathSegment();
            MyApplication.getInstance().setMusicData(musicData);
            // track_duration is not filled, so it stays 0.
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        // Finishes in every case, including a cancelled pick.
        finish();
    }
}
