/*
 * Static helpers that hold the app's folder locations, set once by init from the application
 * context. They also open input streams and delete files recursively. Every field stays null until
 * init runs.
 */
package com.qualano.editor.star.Utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** The app's folders: the generated frames, the music copy, the saved overlay and the videos. */
public class FileUtils {
    public static File APP_DIRECTORY;
    public static File TEMP_DIRECTORY;
    public static File TEMP_DIRECTORY_AUDIO;
    public static File frameFile;
    private static Context context;

    public static void init(Context c) {
        context = c;
        // App-specific external storage; getExternalFilesDir can return null when that storage is
        // unavailable.
        APP_DIRECTORY = c.getExternalFilesDir(null);
        TEMP_DIRECTORY = new File(APP_DIRECTORY, "frames");
        TEMP_DIRECTORY_AUDIO = new File(APP_DIRECTORY, "audio");
        frameFile = new File(APP_DIRECTORY, "frame.png");
    }

    /** Opens a file path or a content URI, as the pickers give them. */
    public static InputStream open(String location) throws IOException {
        // A scheme separator sends the string to the content resolver; anything else is opened as
        // a plain file.
        return location.contains("://") ? context.getContentResolver().openInputStream(Uri.parse(location))
                : new FileInputStream(location);
    }

    public static boolean deleteFile(File file) {
        // Deletes the children first, because a non-empty folder cannot be deleted.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // The result covers only this entry; failures on children are not reported.
        return file.delete();
    }

    /** Deletes the generated frames. */
    public static void deleteTempDir() {
        deleteFile(TEMP_DIRECTORY);
    }
}
