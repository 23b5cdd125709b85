/*
 * Opens the editor on red, green and blue photos, waits for the 60 frames of two gaps, then
 * changes the photo list through the strip, the drag callback and activity results. Each case
 * waits until the frame list has the count the new photo list needs and checks the colours of
 * chosen frames.
 */
package com.qualano.editor.star;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.qualano.editor.star.Model.ImageData;
import com.qualano.editor.star.service.ImageCreatorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The photos strip (remove, drag) and the results of the photo picker and the photo editor. */
@RunWith(RobolectricTestRunner.class)
public class PhotosStripTest {
    private VideoEditActivity editor;
    private MyApplication application;
    private File blue;

    /**
     * Every case starts from a complete set of 60 frames, so changes are seen as remaking, not
     * first making.
     */
    @Before
    public void open() throws Exception {
        blue = Host.photo(Color.BLUE);
        editor = Host.openEditor(Host.photo(Color.RED), Host.photo(Color.GREEN), blue);
        application = MyApplication.getInstance();
        framesMade(60);
    }

    @After
    public void stopFrames() {
        // isBreak ends the image worker's loop so it does not keep writing into the next case.
        MyApplication.isBreak = true;
    }

    private void framesMade(int count) throws Exception {
        Host.runUntil(() -> application.videoImages.size() == count && ImageCreatorService.isImageComplate);
    }

    private int pixel(int frame, int x, int y) {
        return BitmapFactory.decodeFile(application.videoImages.get(frame)).getPixel(x, y);
    }

    @Test
    public void removingAPhotoRemakesItsGap() throws Exception {
        RecyclerView strip = editor.findViewById(R.id.rvSelectedImages);
        ((ViewGroup) strip.getChildAt(1)).getChildAt(1).performClick();
        // Clicking the second child of the second strip item removes green, leaving red and blue,
        // one gap of 30 frames.
        assertEquals(2, application.getSelectedImages().size());
        assertEquals(30, ((SeekBar) editor.findViewById(R.id.sbPlayTime)).getMax());
        framesMade(30);
        // Frame 29 is the last step of the only gap: the corner still shows red while the centre
        // already shows blue.
        Host.assertColor(Color.RED, pixel(29, 0, 0));
        Host.assertColor(Color.BLUE, pixel(29, 160, 120));
    }

    @Test
    public void draggingAPhotoToTheFrontRemakesTheFrames() throws Exception {
        RecyclerView strip = editor.findViewById(R.id.rvSelectedImages);
        // Moves blue from position 2 to 1 and then to 0, pausing 100 ms so each move is handled.
        for (int position = 2; position > 0; position--) {
            editor._ithCallback.onMoved(strip, strip.findViewHolderForAdapterPosition(position), position,
                    strip.findViewHolderForAdapterPosition(position - 1), position - 1, 0, 0);
            Host.run(100);
        }
        assertEquals(Uri.fromFile(blue).toString(), application.getSelectedImages().get(0).imagePath);
        // Waiting for min_pos to return to MAX_VALUE ensures the trim for the move has been
        // applied before frames are read.
        Host.runUntil(() -> application.videoImages.size() == 60 && ImageCreatorService.isImageComplate
                && application.min_pos == Integer.MAX_VALUE);
        // Order is now blue, red, green: frame 0 starts on blue, frame 29 ends gap 0 on red and
        // frame 59 ends gap 1 on green.
        Host.assertColor(Color.BLUE, pixel(0, 0, 0));
        Host.assertColor(Color.RED, pixel(29, 160, 120));
        Host.assertColor(Color.GREEN, pixel(59, 160, 120));
    }

    @Test
    public void pickedAndEditedPhotosRestartTheFrames() throws Exception {
        application.getSelectedImages().add(new ImageData(Host.photo(Color.WHITE).getAbsolutePath()));
        // After request 102 the seek bar covers 90 frames for four photos, and the last frame
        // reaches the added white photo.
        editor.onActivityResult(102, Activity.RESULT_OK, null);
        assertEquals(90, ((SeekBar) editor.findViewById(R.id.sbPlayTime)).getMax());
        framesMade(90);
        Host.assertColor(Color.WHITE, pixel(89, 160, 120));

        editor.onActivityResult(103, Activity.RESULT_OK, null);
        // Request 103 empties the frame list at once, and all 90 frames are made again.
        assertEquals(0, application.videoImages.size());
        framesMade(90);
    }

    @Test
    public void photosRemovedWhileAwayRestartTheRunningFrames() throws Exception {
        // Ten more photos keep the frames running, about a millisecond each, while the user is away.
        String white = Host.photo(Color.WHITE).getAbsolutePath();
        for (int i = 0; i < 10; i++) {
            application.getSelectedImages().add(new ImageData(white));
        }
        editor.onActivityResult(103, Activity.RESULT_OK, null);
        Host.runUntil(() -> application.videoImages.size() >= 5);
        getInstrumentation().callActivityOnPause(editor);
        // Thirteen photos need 360 frames; removing green while frames are running leaves twelve,
        // 330 frames, and gap 0 now runs from red to blue.
        application.getSelectedImages().remove(1);
        editor.onActivityResult(102, Activity.RESULT_OK, null);
        framesMade(330);
        Host.assertColor(Color.BLUE, pixel(2, 160, 120));
    }
}
