package com.mivolio.shotonphotostampingwatermarkcameraapp;

import android.os.Looper;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the camera's background work to its end inside the test that started it: the photo saves of
 * ImageSaver, then the AsyncTasks they start (such as the gallery icon's), which run one at a time on
 * this test's own thread. Left running, their results would reach the main looper of a later test.
 */
final class BackgroundWork {
    /**
     * One thread means the AsyncTasks run one after another in the order they were queued. The
     * thread is a daemon so that a task which never ends cannot keep the test JVM from exiting.
     */
    private final ExecutorService tasks = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "test AsyncTasks");
        thread.setDaemon(true);
        return thread;
    });

    BackgroundWork() {
        // Sends every AsyncTask started from now on to this executor, so finish() can wait for
        // them.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    /** Waits for the activity's photo saves, then for the tasks queued so far, and runs their results. */
    void finish(CameraActivity activity) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idle();
        // Polls every 10 ms for at most 20 s until no photo is left to save. The main looper is
        // idled on each pass because the saves may post work there before the count drops.
        for (long end = System.currentTimeMillis() + 20000; activity.appInterface.imageSaver.nImagesToSave > 0; Thread.sleep(10)) {
            assertTrue("timed out waiting for the photo saves", System.currentTimeMillis() < end);
            main.idle();
        }
        // On a single-thread executor this empty task only runs after every task queued before it,
        // so its completion means those tasks are done. main.idle() then delivers their results.
        tasks.submit(() -> { }).get(20, TimeUnit.SECONDS);
        main.idle();
    }
}
