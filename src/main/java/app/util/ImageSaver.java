package app.util;

import android.net.Uri;
import android.util.Log;

import camera.stamp.base.core.StorageUtils;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Saves taken pictures one after another in the background; nImagesToSave counts those not yet
 * saved (guarded by this object).
 */
public class ImageSaver {
    public final CameraActivity activity;
    public final Controller controller;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public int nImagesToSave;
    public PanoramaProcessor panoramaProcessor;
    public HdrProcessor hdrProcessor;

    public ImageSaver(CameraActivity activity, Controller controller) {
        this.activity = activity;
        this.controller = controller;
    }

    /**
     * Queues a JPEG to be written into the save folder; once written it becomes the last image.
     */
    public void saveImage(final byte[] jpeg) {
        synchronized (this) {
            nImagesToSave++;
        }
        final String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        executor.execute(new Runnable() {
            @Override
            public void run() {
                StorageUtils storageUtils = controller.storageUtils;
                Uri uri = null;
                try {
                    uri = storageUtils.saveImage(jpeg, name);
                } catch (IOException | RuntimeException e) {
                    Log.e("ImageSaver", "failed to save " + name, e);
                }
                final Uri saved = uri;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (saved != null) {
                            controller.addLastImage(saved);
                        }
                        synchronized (ImageSaver.this) {
                            nImagesToSave--;
                            ImageSaver.this.notifyAll();
                        }
                        activity.onImageQueueChanged();
                    }
                });
            }
        });
    }

    /**
     * Blocks until every queued picture has been written.
     */
    public void waitUntilDone() {
        try {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get();
        } catch (Exception e) {
            Log.e("ImageSaver", "interrupted while waiting for the queue", e);
        }
    }
}
