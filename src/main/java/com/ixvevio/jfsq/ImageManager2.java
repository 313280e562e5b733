/*
 * Shows a picture in an ImageView without blocking the UI thread. Each call starts its own thread.
 * For an http path, that thread gets a cached local copy from pubapplication.getImageURI. It then
 * decodes the file with PicdecodeFile_2 and hands the bitmap back through a main-looper Handler.
 * Requests are never cancelled or merged, so when one view is given two paths, the thread that
 * finishes last sets the picture.
 */
package com.ixvevio.jfsq;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class ImageManager2 {
    private final pubapplication app;
    private final Handler main_handler = new Handler(Looper.getMainLooper());

    private ImageManager2(Context context) {
        app = (pubapplication) context.getApplicationContext();
    }

    /**
     * Each call makes a new manager; its only state is the application and the handler.
     */
    public static ImageManager2 from(Context context) {
        return new ImageManager2(context);
    }

    /**
     * Shows tmp_default (unless -1) at once, then the picture of tmp_path, a local file or a URL
     * fetched into PIC_TEMP_PATH, decoded off the main thread and scaled to tmp_w x tmp_h when both
     * are above 0. tmp_a and tmp_b are kept for the callers' form and change nothing here.
     */
    public void displayImage(final ImageView view, final String tmp_path, int tmp_default,
            final int tmp_w, final int tmp_h, int tmp_a, int tmp_b) {
        if (tmp_default != -1) {
            view.setImageResource(tmp_default);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String tmp_file = tmp_path;
                try {
                    // Covers both http and https; any other path is read as a local file.
                    if (tmp_path.startsWith("http")) {
                        tmp_file = app.getImageURI(tmp_path);
                    }
                } catch (Exception e) {
                    // A failed download ends quietly, leaving the placeholder or the earlier
                    // picture in the view.
                    return;
                }
                final Bitmap bmp = app.PicdecodeFile_2(tmp_file, tmp_w, tmp_h);
                if (bmp != null) {
                    main_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Views may only be changed on the main thread, hence the post through
                            // main_handler.
                            view.setImageBitmap(bmp);
                        }
                    });
                }
            }
        }).start();
    }
}
