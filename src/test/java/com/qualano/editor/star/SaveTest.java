/*
 * Opens the editor on three photos, picks an overlay frame, saves, and builds the progress screen
 * from the started intent. Once the service publishes the path, it checks the screen shows it and
 * reads the MP4 back with jcodec: frame count, length, size, one audio track and a bright overlay
 * pixel.
 */
package com.qualano.editor.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualano.editor.star.service.CreateVideoService;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Save: the overlay layer and every frame become an MP4 with the music, and its path is shown. */
@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    @After
    public void stopFrames() {
        // isBreak stops the image worker so it cannot write into the next case.
        MyApplication.isBreak = true;
    }

    @Test
    public void saveWritesTheVideo() throws Exception {
        VideoEditActivity editor = Host.openEditor(Host.photo(Color.RED), Host.photo(Color.GREEN), Host.photo(Color.BLUE));
        editor.findViewById(R.id.idviewFrame).performClick();
        Host.run(100);
        ((RecyclerView) editor.findViewById(R.id.rvFrame)).getChildAt(1).performClick();
        // Gives the main looper time to apply the overlay picked from row 1 before Save is tapped.
        Host.run(100);
        editor.findViewById(R.id.llSave).performClick();
        Host.run(600);
        Intent progress = shadowOf(editor).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(CreateVideoActivity.class, progress).setup().get();
        Host.runUntil(() -> CreateVideoService.videoPath != null);
        Host.run(300);
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The path text is the second child of the screen's root layout; endsWith allows a prefix
        // before the path.
        String path = ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(1)).getText().toString();
        assertTrue(path, path.endsWith(CreateVideoService.videoPath));

        File video = new File(CreateVideoService.videoPath);
        MP4Demuxer mp4 = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(video));
        DemuxerTrackMeta meta = mp4.getVideoTracks().get(0).getMeta();
        assertEquals(60, meta.getTotalFrames());
        // 60 frames over 8.0 s means frameDuration 8, each frame lasting 8/60 s.
        assertEquals(8.0, meta.getTotalDuration(), 0.01);
        assertEquals(MyApplication.VIDEO_WIDTH, meta.getVideoCodecMeta().getSize().getWidth());
        assertEquals(MyApplication.VIDEO_HEIGHT, meta.getVideoCodecMeta().getSize().getHeight());
        assertEquals(1, mp4.getAudioTracks().size());
        // Plane 0 holds luma shifted down by 128, so adding 128 gives 0 to 255; index 4 × width +
        // 4 is row 4, column 4.
        Picture middle = FrameGrab.getFrameFromFile(video, 30);
        // The frame's gold border is brighter than the photos under it.
        assertTrue(middle.getPlaneData(0)[4 * MyApplication.VIDEO_WIDTH + 4] + 128 > 180);
    }
}
