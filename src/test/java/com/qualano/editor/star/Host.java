/*
 * Drives the app under Robolectric as a device would: it registers media lengths with the shadow
 * media player, launches the launcher and answers its picker, and pumps started services, the main
 * looper and worker threads until a condition holds. It also draws views to bitmaps and makes
 * solid-colour JPEG photos for the tests to compare against.
 */
package com.qualano.editor.star;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.qualano.editor.star.Utils.FileUtils;

import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Packet;
import org.jcodec.containers.mp3.MPEGAudioDemuxer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Does the host's part, as Android would on a device, for the start and the tests. */
class Host {
    static final File THEME_MUSIC = new File("src/main/res/raw/_1.mp3");

    /** Tells the media player a track's length, read from the file as a device would. */
    static void registerTrack(String dataSource, File mp3) throws Exception {
        // The length is the end of the last packet, e.g. a last packet at 9.9 s lasting 0.026 s
        // gives 9926 ms.
        MPEGAudioDemuxer track = new MPEGAudioDemuxer(NIOUtils.readableChannel(mp3));
        double seconds = 0;
        for (Packet packet = track.nextFrame(); packet != null; packet = track.nextFrame()) {
            seconds = packet.getPtsD() + packet.getDurationD();
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dataSource),
                new ShadowMediaPlayer.MediaInfo((int) (seconds * 1000), 0));
    }

    /** Launches the launcher screen, answers its photo picker with the files and returns the editor. */
    static VideoEditActivity openEditor(File... photos) throws Exception {
        // Registered before launch, so a player given this path reports the theme music's length.
        registerTrack(new File(FileUtils.TEMP_DIRECTORY_AUDIO, "temp.mp3").getAbsolutePath(), THEME_MUSIC);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The click above must have started the picker for a result; its intent is answered below
        // with every photo in one ClipData.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        ClipData clip = ClipData.newRawUri("photos", Uri.fromFile(photos[0]));
        for (int i = 1; i < photos.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(photos[i])));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, result);
        Intent editor = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(VideoEditActivity.class, editor).setup().get();
    }

    /** Runs each service that the app started and lets the main looper and the workers run until done. */
    @SuppressWarnings("unchecked")
    static void runUntil(BooleanSupplier done) throws Exception {
        // Robolectric does not run started services itself, so each pass creates and starts every
        // queued one, then idles the main looper and sleeps so worker threads progress; it fails
        // after 60 s.
        for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(service, intent).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * Never fails early: the condition only turns true once the time has passed.
     */
    static void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        runUntil(() -> System.currentTimeMillis() > end);
    }

    /**
     * The view must already be laid out with a non-zero size, since createBitmap rejects zero.
     */
    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Asserts a colour within JPEG's error. */
    static void assertColor(int expected, int actual) {
        // Sums the channel differences, e.g. red against (230, 10, 5) gives 25 + 10 + 5 = 40,
        // which passes; alpha is ignored.
        assertTrue(String.format("%08x != %08x", expected, actual), Math.abs(Color.red(expected) - Color.red(actual))
                + Math.abs(Color.green(expected) - Color.green(actual)) + Math.abs(Color.blue(expected) - Color.blue(actual)) < 60);
    }

    /** A photo of one colour, as a JPEG file. */
    static File photo(int color) throws Exception {
        // 640 × 480 at quality 95, written to a new temp file on each call.
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return file;
    }
}
