/*
 * Exercises the editor's text panel under Robolectric: adding text, dragging it, and each style
 * panel. Setup opens the editor on two photos and clicks ibAddText then txtText, so every test
 * begins in the text panel; addText then types Hello and confirms it. The style tests compare
 * bitmaps of the text view before and after one swatch tap or slider move, so they prove only that
 * the drawing changed, not how.
 */
package com.qualano.editor.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The text panel: adding and moving the text, then each panel that changes how it is drawn. */
@RunWith(RobolectricTestRunner.class)
public class TextTest {
    private VideoEditActivity editor;
    private CustomTextView text;

    @Before
    public void open() throws Exception {
        editor = Host.openEditor(Host.photo(Color.RED), Host.photo(Color.GREEN));
        text = editor.findViewById(R.id.Tvcustomtext);
        editor.findViewById(R.id.ibAddText).performClick();
        editor.findViewById(R.id.txtText).performClick();
    }

    @After
    public void stopFrames() {
        MyApplication.isBreak = true;
    }

    private void addText() throws Exception {
        ((EditText) editor.findViewById(R.id.edtname)).setText("Hello");
        editor.findViewById(R.id.ImgDone).performClick();
        Host.run(100);
    }

    /** Opens a panel, taps a swatch in its list, and checks that the text is drawn otherwise. */
    private void tapInPanel(int button, int list, int position) throws Exception {
        // The before image is taken after the panel has opened and Host.run has gone by, so only
        // the swatch tap can account for a difference.
        editor.findViewById(button).performClick();
        Host.run(100);
        Bitmap before = Host.draw(text);
        ((RecyclerView) editor.findViewById(list)).getChildAt(position).performClick();
        assertChanged(before);
    }

    private void assertChanged(Bitmap before) throws Exception {
        Host.run(100);
        // Bitmap.sameAs compares size, config and every pixel.
        assertFalse(before.sameAs(Host.draw(text)));
    }

    private void slide(int bar, int progress) throws Exception {
        Bitmap before = Host.draw(text);
        ((SeekBar) editor.findViewById(bar)).setProgress(progress);
        assertChanged(before);
    }

    private void touch(int action, float x) {
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }

    @Test
    public void textIsAddedOnlyWhenGivenAndMovesWhenDragged() throws Exception {
        // Before any text exists, each style panel only shows this toast.
        for (int panel : new int[]{R.id.ImgColor, R.id.Imgfont, R.id.ImgShadow, R.id.ImgBorder}) {
            editor.findViewById(panel).performClick();
            assertEquals("Please add text first", ShadowToast.getTextOfLatestToast());
        }
        // Done with an empty field shows a toast and leaves the text view hidden.
        editor.findViewById(R.id.ImgDone).performClick();
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, text.getVisibility());

        addText();
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("Hello", text.getText().toString());
        // Down at x 10 and a move to x 40 make a 30 px drag, which the view follows by shifting
        // its translationX by 30.
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 40);
        assertEquals(30f, text.getTranslationX(), 0.01);
    }

    @Test
    public void colourAndTransparencyChangeTheText() throws Exception {
        addText();
        tapInPanel(R.id.ImgColor, R.id.Rvcolorlist, 2);
        slide(R.id.colorSeekbar, 60);
    }

    @Test
    public void fontChangesTheText() throws Exception {
        addText();
        tapInPanel(R.id.Imgfont, R.id.RvFontlist, 1);
    }

    @Test
    public void shadowColourAndOffsetChangeTheText() throws Exception {
        addText();
        tapInPanel(R.id.ImgShadow, R.id.RvShadowcolorlist, 2);
        slide(R.id.fontSeekbar, 35);
    }

    @Test
    public void borderColourAndWidthChangeTheText() throws Exception {
        addText();
        tapInPanel(R.id.ImgBorder, R.id.RvBordercolorlist, 2);
        slide(R.id.borderSeekbar, 50);
    }
}
