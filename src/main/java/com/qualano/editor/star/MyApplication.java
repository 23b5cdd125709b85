/*
 * Keeps the editing session in one Application instance, reached through getInstance once onCreate
 * has set it. Activities and adapters write the photos, theme, music, overlay and duration here.
 * Fields shared across threads are volatile or synchronized. onCreate also sets up FileUtils'
 * folders.
 */
package com.qualano.editor.star;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.qualano.editor.star.Model.ImageData;
import com.qualano.editor.star.Model.MusicData;
import com.qualano.editor.star.Utils.FileUtils;
import com.qualano.editor.star.themes.THEMES;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's state: the selected photos, the generated frame files, the theme, the music, the frame
 * overlay and the seconds per photo.
 */
public class MyApplication extends Application {
    /**
     * The fixed video size in pixels, a 4:3 ratio.
     */
    public static final int VIDEO_WIDTH = 320;
    public static final int VIDEO_HEIGHT = 240;
    public static volatile boolean isBreak = false;
    private static MyApplication instance;

    // Written by the frame service's thread while the editor reads it.
    public final List<String> videoImages = Collections.synchronizedList(new ArrayList<String>());
    /**
     * The default theme until the theme strip picks another; volatile so other threads see a
     * change.
     */
    public volatile THEMES selectedTheme = THEMES.Shine;
    /**
     * MAX_VALUE means nothing has changed yet. Removals lower it with Math.min, so it holds the
     * earliest changed index.
     */
    public volatile int min_pos = Integer.MAX_VALUE;
    public boolean isEditModeEnable = false;
    public boolean isFromSdCardAudio = false;
    private final ArrayList<ImageData> selectedImages = new ArrayList<>();
    private MusicData musicData;
    /**
     * -1 means no overlay, matching FrameAdapter's none entry.
     */
    private int frame = -1;
    /**
     * The number of seconds each photo is shown.
     */
    private float second = 4;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must run before any FileUtils folder field is read, since those fields stay null until
        // init.
        FileUtils.init(this);
    }

    public String getCurrentTheme() {
        return selectedTheme.toString();
    }

    public ArrayList<ImageData> getSelectedImages() {
        return selectedImages;
    }

    public MusicData getMusicData() {
        return musicData;
    }

    public void setMusicData(MusicData musicData) {
        this.musicData = musicData;
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public float getSecond() {
        return second;
    }

    public void setSecond(float second) {
        this.second = second;
    }

    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by class name among the running services, and returns false when none matches.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
