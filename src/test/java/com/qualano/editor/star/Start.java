/*
 * Runs the app under Robolectric from the command line on the given photo files, lets it run for a
 * number of seconds, and writes the whole window as a PNG.
 */
package com.qualano.editor.star;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host: mvn test -Dtest=Start -Dphotos=a.jpg,b.jpg [-Dseconds=10]. It opens the
 * launcher, answers its photo picker with the given files, runs the editor and saves a PNG of the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // The photos property is required; paths are split on commas and made absolute.
        String[] paths = System.getProperty("photos").split(",");
        File[] photos = new File[paths.length];
        for (int i = 0; i < paths.length; i++) {
            photos[i] = new File(paths[i]).getAbsoluteFile();
        }
        VideoEditActivity editor = Host.openEditor(photos);
        // seconds defaults to 5 and runs in real time, with services and the main looper pumped.
        Host.run(Long.parseLong(System.getProperty("seconds", "5")) * 1000);
        File screen = new File("target/screen.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(screen);
        Host.draw(editor.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen saved to " + screen);
    }
}
