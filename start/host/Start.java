package host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.SpalshScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host, Robolectric, from the launcher. The application
 * (OpenCameraApplication) starts first, then each activity that the current one starts is launched
 * in turn, the way a device would, while the clock runs. A PNG of each screen reached is written to
 * target/screens/ and its activity's name is printed. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {CameraDeviceShadow.class, WallpaperShadow.class, ProcessLifecycleShadow.class, MediaScannerShadow.class})
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the first activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File dir = new File("target/screens");
        dir.mkdirs();
        Activity activity = Robolectric.buildActivity(SpalshScreenActivity.class).setup().get();
        for (int screen = 1; activity != null; screen++) {
            String name = activity.getClass().getSimpleName();
            System.out.println("screen " + screen + ": " + activity.getClass().getName());
            Intent next = null;
            // Let the screen run its course: up to ten seconds of its clock, or until it starts another.
            for (int i = 0; i < 100 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // The shot is taken once, after 1 s of clock; a screen that starts another sooner
                // gets no PNG.
                if (i == 9) shot(activity, new File(dir, screen + "-" + name + ".png"));
                // Each started intent is taken once, so none is launched twice.
                next = shadowOf(activity).getNextStartedActivity();
            }
            activity = next == null ? null
                    : (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /** Draws the activity's window into a bitmap and writes it as a PNG. */
    static void shot(Activity activity, File file) throws Exception {
        View view = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws if the decor view has not been laid out, since its width or
        // height is then 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  wrote " + file);
    }
}
