/*
 * Takes photos through CameraActivity and checks the JPEGs written under DCIM/Shot on Stamp, the
 * stamp's pixels in them, the gallery thumbnail, and the share, trash and timer controls. Each
 * test grants the camera permission and registers MediaStoreProvider under the "media" authority,
 * with shadows for the camera device and the media scanner. Saving runs off the main thread, so
 * waitFor polls in real time while draining the main looper. BackgroundWork.finish is called after
 * each photo and again after the test. Native graphics mode makes bitmaps decode, draw and compare
 * real pixels, which the stamp checks depend on.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.util.ImageSaver;
import host.CameraDeviceShadow;
import host.MediaScannerShadow;
import host.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Take a photo with the stamp; timer; gallery; share and trash. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {CameraDeviceShadow.class, MediaScannerShadow.class})
public class PhotoTest {
    // Set only by open. It stays null in tests that never build the camera, and then the
    // after-test step skips its finish.
    private CameraActivity activity;
    private BackgroundWork work;

    @Before
    public void setUp() {
        // Granted before open builds the activity, so the camera starts without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // "media" is MediaStore's authority, so the app's media-store inserts, queries and deletes
        // reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        work = new BackgroundWork();
    }

    @After
    public void finishTheBackgroundWork() throws Exception {
        if (activity != null) {
            // Waits out any saving or gallery work still running on the activity before the next
            // test starts.
            work.finish(activity);
        }
    }

    private void open(boolean smallPictures) {
        // With "640 480" stored as the resolution for camera 0, photos come out 640 pixels wide
        // instead of 4000 by 3000. The later key test checks this.
        if (smallPictures) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("camera_resolution_0", "640 480").commit();
        }
        activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // Lets the tasks posted during startup run, such as opening the shadowed camera, before a
        // test acts.
        idle(500);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper's due tasks until the background work has brought the condition. */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Checks the condition first. On each miss it fails once 20 s of real time have passed,
        // runs the main-looper tasks already due without moving the clock, and then sleeps 10 ms
        // so background threads can make progress.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A finger on the shutter: down and up, as the user taps it. */
    private void tapShutter() {
        View shutter = activity.findViewById(R.id.take_photo);
        // Both events share the same down time t. The up comes 50 ms later at the same point (10,
        // 10) inside the button, which makes it a tap rather than a long press.
        long t = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs the click work that the touch posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int picturesTaken() {
        // Shadow.extract returns the CameraDeviceShadow attached to the controller's camera
        // object. Its counter goes up once for each capture.
        return ((CameraDeviceShadow) Shadow.extract(activity.preview.cameraController.camera)).picturesTaken;
    }

    private static File[] saved() {
        // listFiles returns null while the folder does not exist, before the first save, so the
        // empty array lets callers compare lengths with 0.
        File[] files = new File(Environment.getExternalStorageDirectory(), "DCIM/Shot on Stamp").listFiles();
        return files == null ? new File[0] : files;
    }

    /** Waits until the n-th photo is written and its gallery task is done; the button then shows a photo's thumbnail, not the layout's icon. */
    private void waitForPhoto(int n) throws Exception {
        // The photo counts as done when n files are on disk, the activity holds one entry in
        // lastImages and the saver has nothing queued.
        waitFor("photo " + n, () -> saved().length == n && activity.appInterface.lastImages.size() == 1
                && activity.appInterface.imageSaver.nImagesToSave == 0);
        work.finish(activity);
        // The layout's gallery icon is used for comparison: sameAs compares pixels, so the wait
        // only ends once a different bitmap, the photo's thumbnail, is shown.
        Bitmap icon = ((BitmapDrawable) activity.getDrawable(R.drawable.ic_gallery)).getBitmap();
        waitFor("thumbnail", () -> {
            Drawable shown = ((ImageView) activity.findViewById(R.id.gallery)).getDrawable();
            return shown instanceof BitmapDrawable && !((BitmapDrawable) shown).getBitmap().sameAs(icon);
        });
    }

    private String pathOf(Uri uri) {
        return activity.appInterface.storageUtils.getPathFromUri(uri);
    }

    /** Top-left of a view inside the stamp overlay and its size: {x, y, width, height}. */
    private int[] inStamp(View view) {
        int x = 0, y = 0;
        // Sums each view's left and top offsets up the parent chain until it reaches stampLayout.
        // The view must sit inside stampLayout for the walk to stop.
        for (View v = view; v != activity.stampLayout; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        return new int[]{x, y, view.getWidth(), view.getHeight()};
    }

    /** Pixels in a photo rectangle that are far from the camera's plain blue. */
    private static int marked(Bitmap photo, float left, float top, float right, float bottom) {
        int count = 0;
        // COLOURS[0] is the colour the shadowed camera fills its frames with.
        int blue = CameraDeviceShadow.COLOURS[0];
        // Samples every second column and row, so the count covers about a quarter of the area.
        // Float bounds are cut to ints and clamped to the bitmap.
        for (int x = Math.max(0, (int) left); x < Math.min(photo.getWidth(), (int) right); x += 2) {
            for (int y = Math.max(0, (int) top); y < Math.min(photo.getHeight(), (int) bottom); y += 2) {
                int p = photo.getPixel(x, y);
                // A pixel counts when its red, green and blue distances from the plain colour add
                // up to more than 90. For example, three channels each off by 30 sum to exactly 90
                // and are not counted.
                if (Math.abs(Color.red(p) - Color.red(blue)) + Math.abs(Color.green(p) - Color.green(blue)) + Math.abs(Color.blue(p) - Color.blue(blue)) > 90) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void oneTapWritesOneJpegWithTheStampWhereTheOverlayShowsIt() throws Exception {
        open(false);
        tapShutter();
        waitForPhoto(1);
        assertEquals(1, picturesTaken());
        File[] files = saved();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpg"));
        Bitmap photo = BitmapFactory.decodeFile(files[0].getPath());
        // Without the small-picture setting, the shadowed camera delivers a 4000 by 3000 frame.
        assertEquals(4000, photo.getWidth());
        assertEquals(3000, photo.getHeight());
        assertEquals(files[0].getAbsolutePath(), activity.appInterface.lastImages.get(0).name);

        // the overlay's parts, scaled to the photo from their corners: logo and texts bottom left, date bottom right
        int w = activity.stampLayout.getWidth(), h = activity.stampLayout.getHeight();
        // The overlay is scaled uniformly to fit the photo. For example, a 1000 by 750 overlay
        // gives s = 4. Left-anchored parts keep their distance from the left edge times s, and all
        // parts keep their distance from the bottom times s. So a view whose top is at 700 in that
        // overlay maps to 3000 - 50 * 4 = 2800 in the photo.
        float s = Math.min(4000f / w, 3000f / h);
        for (View part : new View[]{activity.logoIconStampLeft, activity.deviceNameText, activity.nameText}) {
            int[] r = inStamp(part);
            // More than 50 sampled pixels off the plain colour means something was drawn where the
            // overlay shows this part.
            assertTrue(marked(photo, r[0] * s, 3000 - (h - r[1]) * s, (r[0] + r[2]) * s, 3000 - (h - r[1] - r[3]) * s) > 50);
        }
        int[] date = inStamp(activity.dateText);
        // The date is anchored bottom right, so its x is measured from the right edge: 4000 - (w -
        // x) * s.
        assertTrue(marked(photo, 4000 - (w - date[0]) * s, 3000 - (h - date[1]) * s, 4000 - (w - date[0] - date[2]) * s, 3000 - (h - date[1] - date[3]) * s) > 50);
        // and nothing above them
        int[] logo = inStamp(activity.logoIconStampLeft);
        // Everything from the top down to 20 pixels above the logo's scaled top must be untouched
        // frame colour.
        assertEquals(0, marked(photo, 0, 0, 4000, 3000 - (h - logo[1]) * s - 20));

        // the preview pauses on it, with share and trash
        assertTrue(activity.preview.isPreviewPaused());
        // After saving, the preview holds on the photo and shows share and trash. The tests below
        // clear that state through share, trash or Back.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.share).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.trash).getVisibility());
    }

    @Test
    public void aPhotoTheCameraMarksAsTurnedIsSavedUpright() throws Exception {
        // A 40 by 30 JPEG in the plain colour, tagged with EXIF orientation ROTATE_90 so that
        // getRotation reads 90 from its bytes.
        Bitmap wide = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        wide.eraseColor(CameraDeviceShadow.COLOURS[0]);
        File file = File.createTempFile("turned", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            wide.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        byte[] jpeg = Files.readAllBytes(file.toPath());
        assertEquals(90, ImageSaver.getRotation(jpeg));
        // After drawStamp is given the rotation of 90, the result decodes as 30 by 40: the pixels
        // have been turned and the width and height swapped.
        byte[] saved = ImageSaver.drawStamp(jpeg, 90, null);
        Bitmap upright = BitmapFactory.decodeByteArray(saved, 0, saved.length);
        assertEquals(30, upright.getWidth());
        assertEquals(40, upright.getHeight());
    }

    @Test
    public void theCameraKeyTheVolumeKeyAndTheSnapshotButtonEachTakeAPhoto() throws Exception {
        open(true);
        // The key handlers are called directly. KEYCODE_CAMERA and KEYCODE_VOLUME_DOWN each have
        // to lead to one more saved file.
        activity.onKeyDown(KeyEvent.KEYCODE_CAMERA, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA));
        waitFor("photo 1", () -> saved().length == 1);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        waitFor("photo 2", () -> saved().length == 2);
        ((ViewGroup) activity.findViewById(R.id.bottom_bar)).getChildAt(4).performClick();
        // Child 4 of the bottom bar is the snapshot button. Together, the three inputs must add up
        // to exactly three captures.
        waitFor("photo 3", () -> saved().length == 3);
        assertEquals(3, picturesTaken());
        // All three photos use the 640 480 setting, so whichever file listFiles puts third must be
        // 640 wide.
        assertEquals(640, BitmapFactory.decodeFile(saved()[2].getPath()).getWidth());
    }

    @Test
    public void theThumbnailAndToastFollowThePhotoWhenTheStampNotificationIsOn() throws Exception {
        open(true);
        tapShutter();
        waitForPhoto(1);
        assertEquals("Stamp added successfully", ShadowToast.getTextOfLatestToast());
        // With the notification switch at its default, the toast appears and the gallery button
        // has no animation by the time the thumbnail is in.
        assertNull(activity.findViewById(R.id.gallery).getAnimation());
        Bitmap thumbnail = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.gallery)).getDrawable()).getBitmap();
        // The top third of the thumbnail shows no stamp; the stamp is drawn low in the photo.
        assertEquals(0, marked(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight() / 3));

        // switched off: the thumbnail still comes, the toast does not
        activity.prefs.putBoolean(activity, "stampnotiswitch", false);
        ShadowToast.reset();
        // Back first releases the paused preview, as the sharing test shows, so the next tap can
        // take a new photo.
        activity.onBackPressed();
        tapShutter();
        waitFor("photo 2", () -> saved().length == 2 && activity.appInterface.imageSaver.nImagesToSave == 0);
        // The wait lasts until any gallery animation has ended, so the no-toast check comes after
        // the save has fully reported.
        waitFor("gallery blink stops", () -> activity.findViewById(R.id.gallery).getAnimation() == null);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void theTimerCyclesAndDelaysThePhotoWithBeeps() throws Exception {
        open(true);
        View timer = activity.findViewById(R.id.img_timer);
        String[] cycle = {"3", "5", "0"};
        int[] icons = {R.drawable.ic_3_sec, R.drawable.ic_5_sec, R.drawable.ic_off_timer};
        // Each click moves the timer one step through 3, 5 and off, and stores the value as
        // "preference_timer". The ImageView's drawable must come from the matching resource.
        for (int i = 0; i < 3; i++) {
            timer.performClick();
            assertEquals(cycle[i], activity.prefs.getString(activity, "preference_timer", null));
            assertEquals(icons[i], shadowOf(((ImageView) timer).getDrawable()).getCreatedFromResId());
        }

        // From off, one more click sets the timer to 3 s again.
        timer.performClick(); // 3 s
        View shutter = activity.findViewById(R.id.take_photo);
        shutter.performClick();
        ShadowSoundPool sounds = shadowOf(activity.soundPoolManager.soundPool);
        idle(2900);
        assertTrue(activity.preview.isTakingPhotoOrOnTimer());
        assertEquals(0, picturesTaken());
        assertEquals(0, saved().length);
        // At 2900 ms into a 3 s countdown there have been two normal beeps and one high beep, and
        // no capture yet. The capture follows by 3000 ms.
        assertEquals(2, sounds.getResourcePlaybacks(R.raw.mybeep).size());
        assertEquals(1, sounds.getResourcePlaybacks(R.raw.mybeep_hi).size());
        idle(100);
        assertEquals(1, picturesTaken());
        waitFor("the photo", () -> saved().length == 1);

        // 5 s, and a second press during the countdown cancels it
        timer.performClick();
        shutter.performClick();
        // The 5 s timer likewise captures between 4900 and 5000 ms.
        idle(4900);
        assertEquals(1, picturesTaken());
        idle(100);
        assertEquals(2, picturesTaken());
        shutter.performClick();
        idle(2000);
        // A press 2000 ms into a new countdown cancels it. Another 5000 ms then passes without a
        // third capture.
        shutter.performClick();
        assertFalse(activity.preview.isTakingPhotoOrOnTimer());
        idle(5000);
        assertEquals(2, picturesTaken());
    }

    @Test
    public void theGalleryOpensTheNewestPhotoOrSaysThereIsNone() throws Exception {
        open(true);
        activity.findViewById(R.id.gallery).performClick();
        idle(100);
        // With no photos yet, a gallery tap shows the "no image" text somewhere in the window and
        // starts no activity.
        assertTrue(findText(activity.getWindow().getDecorView(), activity.getString(R.string.No_image_available)));
        assertNull(shadowOf(activity).getNextStartedActivity());

        tapShutter();
        waitForPhoto(1);
        activity.findViewById(R.id.gallery).performClick();
        waitFor("the viewer", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewer intent's data resolves through storageUtils to the saved file's path.
        assertEquals(saved()[0].getAbsolutePath(), pathOf(view.getData()));

        // the newest photo's file is gone while its row remains: the scan finds nothing to show
        assertTrue(saved()[0].delete());
        activity.findViewById(R.id.gallery).performClick();
        // The check waits until the provider no longer resolves the deleted photo's uri.
        waitFor("the media store to drop it", () -> pathOf(view.getData()) == null);
        // The real sleep gives the background scan time to finish, and idle then runs what it
        // posted. With no file left, no viewer starts.
        Thread.sleep(200);
        idle(100);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static boolean findText(View view, String text) {
        // A depth-first search of the view tree that needs an exact match of the whole text.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void sharingOrTrashingThePausedPhotoOrBackUnpausesThePreview() throws Exception {
        open(true);
        tapShutter();
        waitForPhoto(1);
        Uri uri = activity.appInterface.lastImages.get(0).uri;
        activity.findViewById(R.id.share).performClick();
        // The share button starts a chooser. Its EXTRA_INTENT is an ACTION_SEND whose EXTRA_STREAM
        // is the uri recorded for the photo.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(activity.preview.isPreviewPaused());
        assertEquals(View.GONE, activity.findViewById(R.id.share).getVisibility());

        tapShutter();
        // The shared photo is still on disk, so the second capture makes two files.
        waitForPhoto(2);
        File photo = new File(activity.appInterface.lastImages.get(0).name);
        Uri second = activity.appInterface.lastImages.get(0).uri;
        activity.findViewById(R.id.trash).performClick();
        assertFalse(photo.exists());
        assertEquals(activity.getString(R.string.photo_deleted), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.preview.isPreviewPaused());
        assertEquals(View.GONE, activity.findViewById(R.id.trash).getVisibility());
        waitFor("the media store to drop it", () -> pathOf(second) == null);
        // Once the trashed photo's row is gone, the newest media entry is the first photo again.
        assertEquals(uri, activity.appInterface.storageUtils.getLatestMedia(false).uri);

        tapShutter();
        // The trashed photo is gone, so this third capture brings the count back to two files.
        waitForPhoto(2);
        activity.onBackPressed();
        assertFalse(activity.preview.isPreviewPaused());
        // Back on a paused preview only unpauses; it does not leave the camera.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void trashingAPhotoThatIsAlreadyGoneOnlyUnpauses() throws Exception {
        open(true);
        tapShutter();
        waitForPhoto(1);
        // The file is deleted behind the app's back before trash is pressed.
        assertTrue(new File(activity.appInterface.lastImages.get(0).name).delete());
        ShadowToast.reset();
        activity.findViewById(R.id.trash).performClick();
        // With the file already gone, trash shows no deletion toast but still empties lastImages
        // and releases the preview.
        assertNull(ShadowToast.getLatestToast());
        assertTrue(activity.appInterface.lastImages.isEmpty());
        assertFalse(activity.preview.isPreviewPaused());
    }
}
