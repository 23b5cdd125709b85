/*
 * Checks the launcher-to-editor path with picked photos, the end time for two and three photos,
 * the first preview image, and that Back shows a dialog whose negative button stays and whose
 * positive button returns to the launcher.
 */
package com.qualano.editor.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start: the launcher's picked photos open the editor; Back asks before leaving. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void stopFrames() {
        // isBreak stops the image worker so it cannot write into the next case.
        MyApplication.isBreak = true;
    }

    @Test
    public void pickedPhotosOpenTheEditor() throws Exception {
        VideoEditActivity editor = Host.openEditor(Host.photo(Color.RED), Host.photo(Color.GREEN), Host.photo(Color.BLUE));
        assertEquals(3, MyApplication.getInstance().getSelectedImages().size());
        // Three photos show 00:08 and two show 00:04, four seconds for each gap between photos.
        assertEquals("00:08", ((TextView) editor.findViewById(R.id.tvEndTime)).getText().toString());
        // A pixel of 0 is fully transparent, so the loop waits until the preview has drawn
        // something.
        Host.runUntil(() -> Host.draw(editor.findViewById(R.id.previewImageView1)).getPixel(5, 5) != 0);
        Host.assertColor(Color.RED, Host.draw(editor.findViewById(R.id.previewImageView1)).getPixel(5, 5));
    }

    @Test
    public void backAsksThenStaysOrGoesBack() throws Exception {
        VideoEditActivity editor = Host.openEditor(Host.photo(Color.RED), Host.photo(Color.GREEN));
        assertEquals("00:04", ((TextView) editor.findViewById(R.id.tvEndTime)).getText().toString());
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button only dismisses: after the looper runs, the editor is not finishing.
        Host.run(100);
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
        assertTrue(editor.isFinishing());
        // The positive button finishes the editor and starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
