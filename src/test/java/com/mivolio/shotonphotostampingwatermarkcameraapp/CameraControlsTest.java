/*
 * Drives the camera screen under Robolectric with CameraDeviceShadow installed for the camera. It
 * checks that the flash, camera switching, grid, picture size, zoom and hardware keys change both
 * the shadow camera's parameters and the stored preferences. Each test opens the activity through
 * start or open, which run the full lifecycle and then let the main looper run for 500 ms. State
 * is read back through camera, common and defaults, and preferences written before opening act as
 * saved choices. Tests that take a photo call BackgroundWork.finish so the save ends inside the
 * test.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import camera.stamp.base.core.preview.CanvasView;
import host.CameraDeviceShadow;
import host.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Flash, switch camera, grid, ratio, zoom and keys. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraDeviceShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraControlsTest {
    /**
     * Created fresh before every test; its constructor sends AsyncTasks to its own executor, so
     * finish can wait for a photo save and the tasks it starts.
     */
    private BackgroundWork work;

    /**
     * Runs before every test: grants CAMERA, registers MediaStoreProvider under the "media"
     * authority so content resolver calls made while saving reach it, and installs a new
     * BackgroundWork.
     */
    @Before
    public void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        work = new BackgroundWork();
    }

    /**
     * CameraDeviceShadow.cameras is static and outlives a test, so after each test it is put back
     * to two; the one-camera test sets it to 1.
     */
    @After
    public void twoCamerasAgain() {
        CameraDeviceShadow.cameras = 2;
    }

    /**
     * Advances the paused main looper by 500 ms, running everything posted or delayed up to that
     * point.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Moves the activity through create, start and resume before idling, so the camera is open and
     * previewing when this returns; the controller is returned for later pause, stop and destroy
     * calls.
     */
    private static ActivityController<CameraActivity> start(Intent intent) {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        idle();
        return controller;
    }

    private static CameraActivity open() {
        return start(null).get();
    }

    /**
     * Shadow.extract returns the CameraDeviceShadow behind the controller's current camera, whose
     * fields record flash mode, picture size, zoom, preview and calls; call it again after a
     * switch, since the camera object changes.
     */
    private static CameraDeviceShadow camera(CameraActivity activity) {
        return Shadow.extract(activity.preview.cameraController.camera);
    }

    /**
     * Store named COMMON_SHARED, opened with mode 0, which holds the grid and ratio choices and
     * their positions.
     */
    private static SharedPreferences common() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("COMMON_SHARED", 0);
    }

    /**
     * Default preference store, which holds the flash position and the volume key mode.
     */
    private static SharedPreferences defaults() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Resource id the flash button's drawable was created from, so the icon can be compared with
     * an R.drawable constant.
     */
    private static int flashIcon(CameraActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.img_flash)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads the tv_grid text of each row the list has laid out; rows that are not laid out are
     * missing, which is why lists pass through shownList first.
     */
    private static List<String> labels(RecyclerView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_grid)).getText().toString());
        }
        return labels;
    }

    /**
     * Measures the list at 480 px wide and at most 2000 px high, then lays it out, so RecyclerView
     * binds its rows as children; before a layout pass getChildCount is zero.
     */
    private static RecyclerView shownList(View dialogView) {
        RecyclerView list = dialogView.findViewById(R.id.grid_recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list;
    }

    /**
     * Sends a down and an up event stamped with the same time, idles, and returns whether
     * onKeyDown reported the key as handled; the result of the up event is ignored.
     */
    private static boolean key(CameraActivity activity, int keyCode) {
        long now = SystemClock.uptimeMillis();
        boolean handled = activity.onKeyDown(keyCode, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        activity.onKeyUp(keyCode, new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
        idle();
        return handled;
    }

    /** Asserts the overlay draws vertical lines at these x positions (of 400) and no others. */
    private static void assertGridColumns(CanvasView overlay, double... expected) {
        // Draws the overlay into a 400x300 bitmap and scans row 157 from left to right. Each run
        // of non-transparent pixels counts as one line, placed at its centre, so a run over pixels
        // 133 and 134 gives (133+134+1)/2 = 134.0.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        overlay.layout(0, 0, 400, 300);
        overlay.draw(new Canvas(bitmap));
        List<Double> columns = new ArrayList<>();
        for (int x = 0; x < 400; x++) {
            if (bitmap.getPixel(x, 157) != 0) {
                int start = x;
                while (x + 1 < 400 && bitmap.getPixel(x + 1, 157) != 0) {
                    x++;
                }
                columns.add((start + x + 1) / 2.0);
            }
        }
        // The count is checked first, so an extra or missing line fails even when the listed
        // positions match.
        assertEquals(columns.toString(), expected.length, columns.size());
        for (int i = 0; i < expected.length; i++) {
            // Each centre may be up to 1 px from the expected position, so 134.0 passes for 400 /
            // 3 = 133.3.
            assertEquals(columns.toString(), expected[i], columns.get(i), 1.0);
        }
    }

    @Test
    public void eachFlashTapMovesToTheNextModeAndSurvivesARestart() {
        ActivityController<CameraActivity> first = start(null);
        CameraActivity activity = first.get();
        assertEquals("off", camera(activity).parameters.getFlashMode());
        // Position 0 is off. One tap moves to 1, auto, writes flash_pos0 and swaps the icon; after
        // a destroy, a fresh activity reads flash_pos0 back and sets auto again.
        activity.findViewById(R.id.linear_flash).performClick();
        assertEquals("auto", camera(activity).parameters.getFlashMode());
        assertEquals(1, defaults().getInt("flash_pos0", -1));
        assertEquals(R.drawable.ic_flash_auto, flashIcon(activity));
        first.pause().stop().destroy();

        CameraActivity again = open();
        assertEquals("auto", camera(again).parameters.getFlashMode());
        assertEquals(R.drawable.ic_flash_auto, flashIcon(again));
    }

    @Test
    public void flashWrapsToTheFirstValue() {
        // From position 2, one tap reaches 3, torch, and the next tap wraps to 0, off, instead of
        // going past the end.
        defaults().edit().putInt("flash_pos0", 2).commit();
        CameraActivity activity = open();
        activity.findViewById(R.id.linear_flash).performClick();
        assertEquals("torch", camera(activity).parameters.getFlashMode());
        assertEquals(R.drawable.ic_flash_torch, flashIcon(activity));
        activity.findViewById(R.id.linear_flash).performClick();
        assertEquals("off", camera(activity).parameters.getFlashMode());
        assertEquals(0, defaults().getInt("flash_pos0", -1));
    }

    @Test
    public void switchCameraOpensTheFrontCameraAndBackTurningOffTheTorch() {
        // Position 3 makes the back camera start with the torch on.
        defaults().edit().putInt("flash_pos0", 3).commit();
        CameraActivity activity = open();
        CameraDeviceShadow back = camera(activity);
        assertEquals("torch", back.parameters.getFlashMode());
        // Switching releases the back camera, turns its torch off and resets flash_pos0 to 0
        // before opening camera 1, whose flash button is hidden. The old shadow stays in back,
        // while camera(activity) now returns the front one.
        activity.findViewById(R.id.switch_camera).performClick();
        idle();
        assertTrue(back.released);
        assertEquals("off", back.parameters.getFlashMode());
        assertEquals(0, defaults().getInt("flash_pos0", -1));
        assertEquals(1, activity.preview.cameraController.cameraId);
        assertTrue(camera(activity).previewing);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.linear_flash).getVisibility());

        // A second tap returns to camera 0 with preview running and the flash button visible
        // again.
        activity.findViewById(R.id.switch_camera).performClick();
        idle();
        assertEquals(0, activity.preview.cameraController.cameraId);
        assertTrue(camera(activity).previewing);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_flash).getVisibility());
    }

    @Test
    public void theFrontCameraExtraChoosesItAtStartAndOneCameraHidesTheButton() {
        // The USE_FRONT_CAMERA extra set to true makes id 1 the first camera opened.
        Intent front = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        assertEquals(1, start(front).get().preview.cameraController.cameraId);

        // With one camera the switch button is GONE, and calling its click handler directly still
        // leaves camera 0 open.
        CameraDeviceShadow.cameras = 1;
        CameraActivity single = open();
        assertEquals(View.GONE, single.findViewById(R.id.switch_camera).getVisibility());
        single.clickedSwitchCamera(single.findViewById(R.id.switch_camera));
        idle();
        assertEquals(0, single.preview.cameraController.cameraId);
    }

    @Test
    public void theGridChoiceIsStoredTickedAndDrawn() {
        CameraActivity activity = open();
        // With no saved grid, the overlay draws no vertical line.
        assertGridColumns(activity.preview.gridOverlay);
        View ratioButton = activity.findViewById(R.id.ratio_linear);
        ViewGroup panel = (ViewGroup) ratioButton.getParent();
        // The grid button is not looked up by id; it is taken as the view right after the ratio
        // button in their shared parent.
        View gridButton = panel.getChildAt(panel.indexOfChild(ratioButton) + 1);
        gridButton.performClick();
        assertTrue(activity.gridDialog.isShowing());
        // The grid dialog's rows are read through ratioDialogView.
        RecyclerView list = shownList(activity.ratioDialogView);
        assertEquals(Arrays.asList("None", "3x3", "Phi 3x3", "4x2", "Crosshair"), labels(list));
        // Row 1, 3x3, stores position 1 and its key, closes the dialog and draws columns at a
        // third and two thirds of 400.
        list.getChildAt(1).findViewById(R.id.main_layout).performClick();

        assertEquals(1, common().getInt("GRID_POS", -1));
        assertEquals("preference_grid_3x3", common().getString("preference___grid", null));
        assertFalse(activity.gridDialog.isShowing());
        assertGridColumns(activity.preview.gridOverlay, 400 / 3.0, 800 / 3.0);

        // On reopening, only the stored row is ticked.
        gridButton.performClick();
        list = shownList(activity.ratioDialogView);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.img_tick).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.img_tick).getVisibility());
    }

    @Test
    public void eachGridDrawsItsOwnLines() {
        CameraActivity activity = open();
        String[] grids = {"preference_grid_phi_3x3", "preference_grid_4x2", "preference_grid_crosshair", "preference_grid_none"};
        // Expected x positions for each grid: phi at 400/2.618 = 152.8 and 400*1.618/2.618 =
        // 247.2, 4x2 at the quarters 100, 200 and 300, crosshair at the centre 200, and none with
        // no line.
        double[][] columns = {{400 / 2.618, 400 * 1.618 / 2.618}, {100, 200, 300}, {200}, {}};
        for (int i = 0; i < grids.length; i++) {
            common().edit().putString("preference___grid", grids[i]).commit();
            // refresh makes the overlay pick up the grid key just written before it is drawn.
            activity.preview.gridOverlay.refresh();
            assertGridColumns(activity.preview.gridOverlay, columns[i]);
        }
    }

    @Test
    public void choosing800x600ReopensTheCameraAtThatSize() throws Exception {
        CameraActivity activity = open();
        View ratioButton = activity.findViewById(R.id.ratio_linear);
        ratioButton.performClick();
        assertTrue(activity.ratioDialog.isShowing());
        RecyclerView list = shownList(activity.ratioDialogView);
        // Row 2, 0.48 MP, is 800 x 600 = 480,000 pixels; row 0 is ticked because no ratio has been
        // stored yet.
        assertEquals(Arrays.asList("[4:3] 12MP ", "[16:9] 2.07MP ", "[4:3] 0.48MP ", "[4:3] 0.31MP "), labels(list));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.img_tick).getVisibility());
        list.getChildAt(2).findViewById(R.id.main_layout).performClick();
        idle();

        // Picking closes the dialog, stores RATIO_POS 2, reopens the camera at 800x600 with
        // preview running, shows 4:3 and leaves the ratio button enabled.
        assertFalse(activity.ratioDialog.isShowing());
        assertEquals(2, common().getInt("RATIO_POS", -1));
        CameraDeviceShadow camera = camera(activity);
        Camera.Size size = camera.parameters.getPictureSize();
        assertEquals(800, size.width);
        assertEquals(600, size.height);
        assertTrue(camera.previewing);
        assertEquals("4:3", ((TextView) activity.findViewById(R.id.tv_ratio)).getText().toString());
        assertTrue(ratioButton.isEnabled());

        activity.findViewById(R.id.take_photo).performClick();
        idle();
        assertEquals(1, camera.picturesTaken);
        // finish waits until the saver has no image pending and its AsyncTasks have run, so the
        // file exists when the folder is listed.
        work.finish(activity);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Shot on Stamp").listFiles();
        assertEquals(1, saved.length);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), bounds);
        // Only the pixel count is compared, 480,000, so a saved image turned to 600x800 passes
        // too.
        assertEquals(800 * 600, bounds.outWidth * bounds.outHeight);
        ratioButton.performClick();
        // The stored position is ticked when the dialog opens again.
        assertEquals(View.VISIBLE, shownList(activity.ratioDialogView).getChildAt(2).findViewById(R.id.img_tick).getVisibility());
    }

    @Test
    public void aSizeIndexOutOfRangeChangesNothing() {
        CameraActivity activity = open();
        activity.findViewById(R.id.ratio_linear).performClick();
        // The four rows have positions 0 to 3, so 4 is one past the end; the click goes straight
        // to the listener with a null view.
        activity.ratioAdapter.itemClickListener.onPositionClick(4, null);
        idle();
        assertTrue(activity.ratioDialog.isShowing());
        assertEquals(-1, common().getInt("RATIO_POS", -1));
        // The dialog stays open, nothing is stored, and the picture width stays at 4000, the
        // default 12 MP size.
        assertEquals(4000, camera(activity).parameters.getPictureSize().width);
    }

    @Test
    public void theZoomKeysMoveTheZoomBarAndTheCameraZoomWithinItsRange() {
        CameraActivity activity = open();
        SeekBar bar = activity.findViewById(R.id.zoom_seekbar);
        // The bar runs opposite to zoom: its max is 30, and zoom 1 gives progress 29, so progress
        // is 30 minus zoom.
        assertEquals(30, bar.getMax());
        assertTrue(key(activity, KeyEvent.KEYCODE_ZOOM_IN));
        assertEquals(1, camera(activity).parameters.getZoom());
        assertEquals(29, bar.getProgress());
        key(activity, KeyEvent.KEYCODE_ZOOM_OUT);
        // Two zoom-outs from 1 stop at 0, the bottom of the range, with the bar at 30.
        key(activity, KeyEvent.KEYCODE_ZOOM_OUT);
        assertEquals(0, camera(activity).parameters.getZoom());
        assertEquals(30, bar.getProgress());
    }

    @Test
    public void theVolumeKeyModesAndTheFocusKeyReachTheirTargets() throws Exception {
        CameraActivity activity = open();
        CameraDeviceShadow camera = camera(activity);
        // Volume down with no saved mode takes a photo.
        key(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(1, camera.picturesTaken);
        work.finish(activity); // its save and thumbnail toast come before the toasts checked below
        activity.onBackPressed(); // the preview paused on the photo goes on

        // Each mode is written just before its key and takes effect on the activity already open.
        defaults().edit().putString("preference_volume_keys", "volume_zoom").commit();
        key(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(1, camera.parameters.getZoom());

        defaults().edit().putString("preference_volume_keys", "volume_focus").commit();
        key(activity, KeyEvent.KEYCODE_VOLUME_UP);
        // In focus mode, volume up calls autoFocus once, and the focus key calls it again.
        assertEquals(1, camera.autoFocusCalls);
        key(activity, KeyEvent.KEYCODE_FOCUS);
        assertEquals(2, camera.autoFocusCalls);

        defaults().edit().putString("preference_volume_keys", "volume_exposure").commit();
        // For the exposure mode, only the key being reported as handled is checked.
        assertTrue(key(activity, KeyEvent.KEYCODE_VOLUME_UP));

        defaults().edit().putString("preference_volume_keys", "volume_auto_stabilise").commit();
        // supportsAutoStabilise decides between switching preference_auto_stabilise on with an on
        // toast, and showing the not-supported toast.
        activity.supportsAutoStabilise = true;
        key(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertTrue(defaults().getBoolean("preference_auto_stabilise", false));
        assertEquals(activity.getString(R.string.preference_auto_stabilise) + ": " + activity.getString(R.string.on), ShadowToast.getTextOfLatestToast());
        activity.supportsAutoStabilise = false;
        key(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(activity.getString(R.string.auto_stabilise_not_supported), ShadowToast.getTextOfLatestToast());
    }
}
