/*
 * Opens the editor on red, green and blue photos and checks the preview side: frame contents, seek
 * bar limits and play/pause ticks, the duration sheet, a picked song surviving a theme tap with
 * one live player, and a theme tap clearing and remaking the frames.
 */
package com.qualano.editor.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualano.editor.star.service.ImageCreatorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The frames, the preview's playback and seek bar, the duration sheet, the music and the theme. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    private VideoEditActivity editor;
    private MyApplication application;

    @Before
    public void open() throws Exception {
        editor = Host.openEditor(Host.photo(Color.RED), Host.photo(Color.GREEN), Host.photo(Color.BLUE));
        application = MyApplication.getInstance();
    }

    @After
    public void stopFrames() {
        // isBreak stops the image worker so it cannot write into the next case.
        MyApplication.isBreak = true;
    }

    private String text(int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    @Test
    public void framesRevealEachNextPhoto() throws Exception {
        Host.runUntil(() -> application.videoImages.size() == 60 && ImageCreatorService.isImageComplate);
        // Frame 45 is gap 1 at progress 15 / 30 = 0.5: the corner still shows green and the centre
        // already shows blue.
        Bitmap middle = BitmapFactory.decodeFile(application.videoImages.get(45));
        assertEquals(MyApplication.VIDEO_WIDTH, middle.getWidth());
        assertEquals(MyApplication.VIDEO_HEIGHT, middle.getHeight());
        Host.assertColor(Color.GREEN, middle.getPixel(2, 2));
        Host.assertColor(Color.BLUE, middle.getPixel(160, 120));
    }

    @Test
    public void previewPlaysPausesAndSeeksOnlyToFramesMade() throws Exception {
        SeekBar seekBar = editor.findViewById(R.id.sbPlayTime);
        editor.onStartTrackingTouch(seekBar);
        // No frames exist yet right after opening, so a seek to 60 is held at 0.
        seekBar.setProgress(60);
        assertEquals(0, seekBar.getProgress());
        editor.onStopTrackingTouch(seekBar);

        // After the touch ends, playback moves the bar past 10 and the time text leaves 00:00.
        Host.runUntil(() -> seekBar.getProgress() > 10);
        assertNotEquals("00:00", text(R.id.tvTime));
        editor.findViewById(R.id.ivPlayPause).performClick();
        // The click pauses; 300 ms lets a pending tick land before the bar is read, and the next
        // second must not move it.
        Host.run(300);
        int progress = seekBar.getProgress();
        Host.run(1000);
        assertEquals(progress, seekBar.getProgress());

        // Play, pause, play and pause within one tick: the one pending tick shows one frame.
        for (int tap = 0; tap < 4; tap++) {
            editor.findViewById(R.id.ivPlayPause).performClick();
        }
        Host.run(1000);
        // Four taps leave playback paused, so exactly one step is expected.
        assertEquals(progress + 1, seekBar.getProgress());
    }

    @Test
    public void durationRowSetsSecondsPerPhoto() throws Exception {
        editor.findViewById(R.id.ibAddDuration).performClick();
        Host.run(300);
        RecyclerView rows = editor.findViewById(R.id.rvDuration);
        // Row 2 of the sheet is the 2-second choice; with three photos, two gaps of 2 s give an
        // end time of 00:04.
        assertEquals("2.0 Second", ((TextView) rows.getChildAt(2)).getText().toString());
        rows.getChildAt(2).performClick();
        assertEquals(2f, application.getSecond(), 0);
        Host.runUntil(() -> text(R.id.tvEndTime).equals("00:04"));
    }

    @Test
    public void pickedSongStaysTheMusic() throws Exception {
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        // Records every MediaPlayer the app creates, to count the unreleased ones at the end.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Host.runUntil(() -> application.getMusicData() != null);
        File song = File.createTempFile("song", ".mp3");
        // A copy of the theme music under a new name, registered so the shadow player knows its
        // length.
        Files.copy(Host.THEME_MUSIC.toPath(), song.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        String songUri = Uri.fromFile(song).toString();
        Host.registerTrack(songUri, song);

        editor.findViewById(R.id.ibAddMusic).performClick();
        // The music button opens SongEditActivity for a result; that screen in turn starts a
        // picker, answered with the song's URI.
        Intent songEdit = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(SongEditActivity.class, songEdit).setup().get();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(song)));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The editor takes the song only from this result; the track is then the song's file URI.
        shadowOf(editor).receiveResult(songEdit, Activity.RESULT_OK, null);
        assertEquals(songUri, application.getMusicData().track_data);

        ((RecyclerView) editor.findViewById(R.id.rvThemes)).getChildAt(0).performClick();
        // Tapping a theme must not replace a song the user picked.
        Host.run(500);
        assertEquals(songUri, application.getMusicData().track_data);
        // Only the player in use is left unreleased.
        assertEquals(1, players.stream().filter(player -> shadowOf(player).getState() != ShadowMediaPlayer.State.END).count());
    }

    @Test
    public void themeTapMakesTheFramesAgain() throws Exception {
        Host.runUntil(() -> application.videoImages.size() == 60 && ImageCreatorService.isImageComplate);
        ((RecyclerView) editor.findViewById(R.id.rvThemes)).getChildAt(0).performClick();
        // The tap clears the frame list at once, before the worker starts again.
        assertEquals(0, application.videoImages.size());
        Host.runUntil(() -> application.videoImages.size() == 60 && ImageCreatorService.isImageComplate);
    }
}
