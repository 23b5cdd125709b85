/*
 * Makes transition frames on a worker thread, one JPEG per step, resuming from however many frame
 * paths the shared list already holds. Each pass rereads the selected photos, trims the list when
 * min_pos marks a moved photo, renders the next frame and appends its path under the list's lock.
 * A run counter lets a newer start end an older worker, and isImageComplate tells the video
 * service when every gap is done.
 */
package com.qualano.editor.star.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import com.qualano.editor.star.Bitmapmasktouch.FinalMaskBitmap;
import com.qualano.editor.star.Model.ImageData;
import com.qualano.editor.star.MyApplication;
import com.qualano.editor.star.Util.ScalingUtilities;
import com.qualano.editor.star.Utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Makes the transition frames, 30 for each gap between two selected photos, and appends each frame
 * file's path to the application's videoImages as soon as it is written.
 */
public class ImageCreatorService extends Service {
    /**
     * Reset to false on every start and set true only when the frame count reaches (photos − 1) ×
     * 30.
     */
    public static volatile boolean isImageComplate = false;
    // Each start begins a new run; an older run stops at its next frame.
    private static volatile int run = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isImageComplate = false;
        final String theme = intent.getStringExtra("selected_theme");
        final int thisRun = ++run;
        new Thread(new Runnable() {
            public void run() {
                try {
                    createImages(theme, thisRun);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void createImages(String theme, int thisRun) throws Exception {
        MyApplication application = MyApplication.getInstance();
        ArrayList<FinalMaskBitmap.EFFECT> effects = application.selectedTheme.getTheme();
        HashMap<String, Bitmap> photos = new HashMap<>();
        FileUtils.TEMP_DIRECTORY.mkdirs();
        // Counting what is already in the list lets a new run continue where the last stopped
        // instead of remaking every frame.
        int made = application.videoImages.size();
        // The loop also ends when a newer start has raised run or the current theme no longer
        // matches the one this run was started for.
        while (!MyApplication.isBreak && thisRun == run && theme.equals(application.getCurrentTheme())) {
            synchronized (application.videoImages) {
                if (application.min_pos != Integer.MAX_VALUE) {
                    // Photos were moved: the frames are made again from the first gap that changed.
                    int keep = Math.min(application.videoImages.size(), application.min_pos * 30);
                    // For example, with 60 frames and min_pos 1, keep is min(60, 30) = 30, so gap
                    // 0's frames stay and gap 1 is remade.
                    application.videoImages.subList(keep, application.videoImages.size()).clear();
                    application.min_pos = Integer.MAX_VALUE;
                    made = keep;
                }
            }
            ArrayList<ImageData> images = new ArrayList<>(application.getSelectedImages());
            // Three photos need 60 frames; one photo or none needs no frames, so the run completes
            // at once.
            if (made >= (images.size() - 1) * 30) {
                isImageComplate = true;
                stopSelf();
                return;
            }
            // For made = 45: gap 1, from photo 1 to photo 2, at progress 15 / 30 = 0.5; effects
            // repeat when there are more gaps than effects.
            int gap = made / 30;
            Bitmap frame = effects.get(gap % effects.size()).transition(load(photos, images.get(gap)),
                    load(photos, images.get(gap + 1)), (made % 30) / 30f);
            // Names are zero-padded to five digits, so a remade index overwrites the old file for
            // that position.
            File file = new File(FileUtils.TEMP_DIRECTORY, String.format("frame_%05d.jpg", made));
            FileOutputStream out = new FileOutputStream(file);
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            frame.recycle();
            synchronized (application.videoImages) {
                // A cleared list means that the editor restarted generation: this run ends.
                if (thisRun != run || application.videoImages.size() != made) {
                    return;
                }
                // Adding and counting inside the same lock keeps made equal to the list size,
                // which the check above relies on.
                application.videoImages.add(file.getAbsolutePath());
                made++;
            }
        }
    }

    /**
     * Each path is decoded and centre-cropped to the video size once per run, so neighbouring gaps
     * and repeated paths share one bitmap.
     */
    private static Bitmap load(HashMap<String, Bitmap> photos, ImageData image) throws Exception {
        Bitmap photo = photos.get(image.imagePath);
        if (photo == null) {
            InputStream in = FileUtils.open(image.imagePath);
            Bitmap decoded = BitmapFactory.decodeStream(in);
            in.close();
            photo = ScalingUtilities.scaleCenterCrop(decoded, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT);
            photos.put(image.imagePath, photo);
        }
        return photo;
    }
}
