/*
 * Drives the editor's sticker and frame panels under Robolectric and judges each step by pixels of
 * a drawn view or of the saved frame file. Each test starts from a fresh editor opened on a red
 * and a green photo, and MyApplication.isBreak is set after each one, pass or fail.
 */
package com.qualano.editor.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualano.editor.star.Utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stickers from a category on the sticker view, and the frame overlay with its opacity. */
@RunWith(RobolectricTestRunner.class)
public class StickerFrameTest {
    /**
     * Colour expected where the first love sticker is drawn.
     */
    private static final int LOVE = Color.rgb(233, 30, 99);
    private VideoEditActivity editor;

    @Before
    public void open() throws Exception {
        editor = Host.openEditor(Host.photo(Color.RED), Host.photo(Color.GREEN));
    }

    @After
    public void stopFrames() {
        MyApplication.isBreak = true;
    }

    /**
     * One-pointer event with zero times, sent straight to the view so no parent can intercept it.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void loveStickerIsAddedMovedAndDeleted() throws Exception {
        editor.findViewById(R.id.idviewSticker).performClick();
        Host.run(100);
        RecyclerView categories = editor.findViewById(R.id.rvSticker);
        // findViewHolderForAdapterPosition gives null for a row not yet laid out, so row 4 is
        // scrolled to and the list run first.
        categories.scrollToPosition(4);
        Host.run(100);
        View love = categories.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("love", ((TextView) love).getText().toString());
        love.performClick();
        Host.run(100);
        RecyclerView stickers = editor.findViewById(R.id.stickerloverecycler);
        assertEquals(2, stickers.getAdapter().getItemCount());
        stickers.getChildAt(0).performClick();

        View stickerView = editor.findViewById(R.id.sticker_view);
        Host.assertColor(LOVE, Host.draw(stickerView).getPixel(130, 120));
        // A 60 px drag from a point on the sticker moves it right by 60: x 130 is left empty, and
        // what sat at x 190 now sits at x 250.
        touch(stickerView, MotionEvent.ACTION_DOWN, 160, 120);
        touch(stickerView, MotionEvent.ACTION_MOVE, 220, 120);
        touch(stickerView, MotionEvent.ACTION_UP, 220, 120);
        assertEquals(0, Host.draw(stickerView).getPixel(130, 120));
        Host.assertColor(LOVE, Host.draw(stickerView).getPixel(250, 120));

        // This tap is expected to hit the delete icon at a corner of the moved sticker; with the
        // sticker gone, x 250 is transparent.
        touch(stickerView, MotionEvent.ACTION_DOWN, 172, 72);
        touch(stickerView, MotionEvent.ACTION_UP, 172, 72);
        assertEquals(0, Host.draw(stickerView).getPixel(250, 120));

        editor.findViewById(R.id.ivCloseSticker).performClick();
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.rlStickerView).getVisibility());
    }

    @Test
    public void frameIsShownAtTheChosenOpacityAndCleared() throws Exception {
        editor.findViewById(R.id.idviewFrame).performClick();
        Host.run(100);
        RecyclerView frames = editor.findViewById(R.id.rvFrame);
        assertEquals(3, frames.getChildCount());
        assertEquals("none", ((TextView) frames.getChildAt(0)).getText().toString());
        frames.getChildAt(1).performClick();
        ImageView ivFrame = editor.findViewById(R.id.ivFrame);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.seekbaropacitylayout).getVisibility());
        Host.run(100);

        SeekBar opacity = editor.findViewById(R.id.overlayseekbar);
        // Middle of the track, since SeekBar maps touches between its paddings onto the range:
        // width 200 with 10 px padding on each side gives 10 + 180 / 2 = 100.
        float half = opacity.getPaddingLeft() + (opacity.getWidth() - opacity.getPaddingLeft() - opacity.getPaddingRight()) / 2f;
        touch(opacity, MotionEvent.ACTION_DOWN, half, 10);
        touch(opacity, MotionEvent.ACTION_UP, half, 10);
        assertEquals(50, opacity.getProgress());
        // Half of the 255 alpha scale with the fraction dropped: 255 * 50 / 100 = 127.5, read as
        // 127.
        assertEquals(127, ivFrame.getImageAlpha());
        assertTrue(FileUtils.frameFile.exists());
        Host.assertColor(Color.rgb(255, 215, 0) , BitmapFactory.decodeFile(FileUtils.frameFile.getPath()).getPixel(4, 4));

        // Picking the none row clears the overlay and hides the slider.
        frames.getChildAt(0).performClick();
        assertNull(ivFrame.getDrawable());
        assertEquals(View.GONE, editor.findViewById(R.id.seekbaropacitylayout).getVisibility());
    }
}
