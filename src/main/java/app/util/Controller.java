/*
 * Camera-screen state that the camera core reads through AspectRatioUtils.ApplicationInterface:
 * the camera id, per-camera flash position and picture size kept in the default preferences, and
 * the pictures taken. Captured JPEGs go from onPictureTaken to ImageSaver, which calls
 * addLastImage once a file is written, and canQueueImage reads the saver's pending count under the
 * saver's lock. Panorama counters and the gyro recording flag are cleared together by reset and
 * stopPanorama. The camera id comes from the saved Bundle when present, otherwise it starts at 0.
 */
package app.util;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import camera.stamp.base.core.StorageUtils;
import camera.stamp.base.core.cameracontroller.CameraController;
import camera.stamp.base.core.preview.AspectRatioUtils;
import camera.stamp.base.core.ui.DrawPreview;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The application side of the camera: which camera and picture size, flash per camera, capture
 * mode, the pictures taken and where they are saved.
 */
@SuppressWarnings("deprecation")
public class Controller implements AspectRatioUtils.ApplicationInterface {

    /**
     * getCaptureMode only ever returns Standard, so the other values are never chosen here.
     */
    public enum CaptureMode {
        Standard, FastBurst, Panorama, FocusBracketing
    }

    /**
     * Record of a saved picture; addLastImage stores the file path in name and always sets share
     * to true.
     */
    public static class SavedMedia {
        public final boolean share;
        public final Uri uri;
        public final String name;

        public SavedMedia(boolean share, Uri uri, String name) {
            this.share = share;
            this.uri = uri;
            this.name = name;
        }
    }

    /**
     * Callback for when the saved picture changes; the constructor's default refreshes the
     * activity's gallery icon.
     */
    public interface Owner {
        void refresh();
    }

    public final CameraActivity activity;
    public final SharedPreferences sharedPreferences;
    public final StorageUtils storageUtils;
    public final DrawPreview drawPreview = new DrawPreview();
    public final ImageSaver imageSaver;
    public final EventSource gyroSensor;
    public final LocationHelper locationSupplier;
    public final ToastHolder photoDeleteToast = new ToastHolder();
    /**
     * addLastImage clears the list before adding, so it holds at most the newest picture.
     */
    public final List<SavedMedia> lastImages = new ArrayList<>();
    public boolean lastImagesSaf;
    public int cameraId;
    public boolean hasSetCameraId;
    /**
     * Replaced by the saved "nr_mode" string when the Bundle carries a camera id.
     */
    public String nrMode = "preference_nr_mode_normal";
    /**
     * This and the two fields below are put back to 0, false and true by reset.
     */
    public int panoramaPicCount;
    public boolean panoramaPicAccepted;
    public boolean panoramaDirLeftToRight = true;
    public Owner owner;

    public Controller(final CameraActivity activity, Bundle savedState) {
        this.activity = activity;
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        this.storageUtils = new StorageUtils(activity);
        this.imageSaver = new ImageSaver(activity, this);
        this.gyroSensor = new EventSource(activity);
        this.locationSupplier = new LocationHelper(activity);
        this.owner = new Owner() {
            @Override
            public void refresh() {
                activity.updateGalleryIcon();
            }
        };
        // Only a Bundle holding "cameraId" restores state; otherwise cameraId stays 0,
        // hasSetCameraId stays false and nrMode keeps its default.
        if (savedState != null && savedState.containsKey("cameraId")) {
            cameraId = savedState.getInt("cameraId", 0);
            hasSetCameraId = true;
            nrMode = savedState.getString("nr_mode", nrMode);
        }
    }

    /**
     * Allows a new picture while fewer than four are waiting: three pending gives true, four gives
     * false. The saver's lock matches the one its save task takes when counting down.
     */
    public boolean canQueueImage() {
        synchronized (imageSaver) {
            return imageSaver.nImagesToSave < 4;
        }
    }

    /** There is no capture-mode choice; every picture is a standard one. */
    public CaptureMode getCaptureMode() {
        return CaptureMode.Standard;
    }

    /** Pictures are JPEG only. */
    public boolean isRawOnlyFor(CaptureMode mode) {
        return false;
    }

    /**
     * Always false, because isRawOnlyFor returns false for every mode.
     */
    public boolean isRawOnly() {
        return isRawOnlyFor(getCaptureMode());
    }

    public void clearLastImages() {
        lastImagesSaf = false;
        lastImages.clear();
    }

    /**
     * The path is stored as the SavedMedia name; any earlier pictures and the SAF flag are cleared
     * first.
     */
    public void addLastImage(Uri uri, String path) {
        clearLastImages();
        lastImages.add(new SavedMedia(true, uri, path));
    }

    public void reset() {
        panoramaPicCount = 0;
        panoramaPicAccepted = false;
        panoramaDirLeftToRight = true;
    }

    public boolean isImageCaptureIntent() {
        // A missing intent gives a null action and so false; only the two capture actions return
        // true.
        String action = activity.getIntent() == null ? null : activity.getIntent().getAction();
        return MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || MediaStore.ACTION_IMAGE_CAPTURE_SECURE.equals(action);
    }

    public void finishPanorama() {
        stopPanorama(false);
    }

    /**
     * The cancelled flag makes no difference: recording stops and the panorama counters reset the
     * same way either way.
     */
    public void stopPanorama(boolean cancelled) {
        gyroSensor.recording = false;
        reset();
    }

    /**
     * Chooses the first camera facing front (or back).
     */
    public void switchToCamera(boolean front) {
        // Takes the lowest-numbered camera with the wanted facing; if none matches, the camera id
        // is left as it was.
        int want = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == want) {
                setCameraIdPref(i);
                return;
            }
        }
    }

    /**
     * Stores the picture size for the current camera and its place in the ratio list ("RATIO_POS").
     */
    public void setCameraResolutionPref(int width, int height) {
        // Stored as "width height" under a per-camera key, for example "1920 1080" under
        // camera_resolution_1, which getCameraResolutionPref parses back.
        sharedPreferences.edit().putString("camera_resolution_" + cameraId, width + " " + height).apply();
        int index = 0;
        // The index counts every supported size, so RATIO_POS becomes the matching size's position
        // in that list; with no match it is left unchanged, and with repeated matches the last one
        // wins. It is written to the COMMON_SHARED file, not the default preferences.
        for (CameraController.ResolutionItem size : activity.preview.getSupportedPictureSizes(true)) {
            if (size.width == width && size.height == height) {
                new PrefsHelper(activity).putInt(activity, "RATIO_POS", index);
            }
            index++;
        }
    }

    /** The camera is driven through android.hardware.Camera. */
    public boolean useCamera2() {
        return false;
    }

    /** The current camera's flash value ("flash_off" when it has no flash). */
    public String getFlashPref() {
        // A null preview or a null flash value both give "flash_off".
        String value = activity.preview == null ? null : activity.preview.getCurrentFlashValue();
        return value == null ? "flash_off" : value;
    }

    @Override
    public int getCameraIdPref() {
        return cameraId;
    }

    @Override
    public void setCameraIdPref(int cameraId) {
        // Changes only the in-memory id; the flash and resolution keys follow it, since they are
        // built from cameraId.
        this.cameraId = cameraId;
        hasSetCameraId = true;
    }

    @Override
    public int getFlashPos() {
        // The key has no separator, so camera 0 uses "flash_pos0"; an unset camera reads position
        // 0.
        return sharedPreferences.getInt("flash_pos" + cameraId, 0);
    }

    @Override
    public void setFlashPos(int index) {
        sharedPreferences.edit().putInt("flash_pos" + cameraId, index).apply();
    }

    @Override
    public CameraController.ResolutionItem getCameraResolutionPref() {
        // A missing key gives "", which splits to one part and returns null; "1920 1080" gives a
        // 1920 by 1080 item, and a non-numeric part hits the catch and also returns null.
        String[] size = sharedPreferences.getString("camera_resolution_" + cameraId, "").split(" ");
        try {
            return size.length == 2 ? new CameraController.ResolutionItem(Integer.parseInt(size[0]), Integer.parseInt(size[1])) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void onPictureTaken(byte[] jpeg) {
        // Only queues the bytes; the file is written later on ImageSaver's background thread.
        imageSaver.saveImage(jpeg);
    }
}
