package camera.stamp.base.core.preview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.renderscript.RenderScript;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.util.PrefsHelper;
import app.util.ToastHolder;
import camera.stamp.base.core.cameracontroller.CameraController;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The camera preview: opens and closes the camera in the background, shows its preview in the
 * container, and drives flash, picture size, zoom, focus, the timer and taking pictures.
 */
@SuppressWarnings("deprecation")
public class AspectRatioUtils {
    public static final int PHASE_NORMAL = 0;
    public static final int PHASE_TIMER = 1;
    public static final int PHASE_TAKING_PHOTO = 2;
    public static final int PHASE_PREVIEW_PAUSED = 3;

    /** What the preview needs from the application. */
    public interface ApplicationInterface {
        int getCameraIdPref();

        void setCameraIdPref(int cameraId);

        /** Index into the camera's flash values (0 when none is stored). */
        int getFlashPos();

        void setFlashPos(int index);

        /** The chosen picture size, or null for the camera's largest. */
        CameraController.ResolutionItem getCameraResolutionPref();

        /** A JPEG taken by the camera. */
        void onPictureTaken(byte[] jpeg);
    }

    /** Run once a closeCamera has finished. */
    public interface CloseCameraCallback {
        void onClosed();
    }

    public enum CameraOpenState {
        CAMERAOPENSTATE_CLOSED, CAMERAOPENSTATE_OPENING, CAMERAOPENSTATE_OPENED, CAMERAOPENSTATE_CLOSING
    }

    public final ApplicationInterface applicationInterface;
    public final CameraActivity activity;
    public final ViewGroup container;
    public final CameraController.CameraControllerManager cameraControllerManager = new CameraController.CameraControllerManager();
    public final CameraSurface cameraSurface;
    public final CanvasView canvasView;
    public final CanvasView gridOverlay;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public CameraController cameraController;
    public CameraOpenState openState = CameraOpenState.CAMERAOPENSTATE_CLOSED;
    public AsyncTask<Void, Void, CameraController> openCameraTask;
    public CloseCameraTask closeCameraTask;
    public AsyncTask<Void, Void, ?> backgroundTask;
    public RenderScript renderScript;
    public boolean appIsPaused = true;
    public int phase = PHASE_NORMAL;
    public boolean previewStarted;
    public boolean usingCamera2;
    public boolean supportsBurst;
    public boolean exposureTimeSupported;
    public int currentFlashIndex = -1;
    public List<String> supportedFlashValues;
    public List<String> supportedIsos;
    public int minIso;
    public int maxIso;
    public int maxZoom;
    public int zoom;
    public boolean hasGravity;
    public final float[] gravity = new float[3];
    public boolean hasPitchAngle;
    public double pitchAngle;
    public boolean hasLevelAngle;
    public double naturalLevelAngle;
    public double levelAngle;
    public double origLevelAngle;
    public int currentOrientation;
    public Runnable timerRunnable;
    public int timerRemaining;

    public AspectRatioUtils(ApplicationInterface applicationInterface, ViewGroup container, CameraActivity activity) {
        this.applicationInterface = applicationInterface;
        this.container = container;
        this.activity = activity;
        cameraSurface = new CameraSurface(activity);
        container.addView(cameraSurface, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        canvasView = new CanvasView(activity);
        gridOverlay = canvasView;
        container.addView(canvasView, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * "4:3"-style label of a width and height.
     */
    public static String getRatioLabel(int width, int height) {
        int a = width, b = height;
        while (b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        if (a == 0) {
            return width + ":" + height;
        }
        return (width / a) + ":" + (height / a);
    }

    public View getView() {
        return cameraSurface;
    }

    public void calculateGeoDirection() {
    }

    public CameraController.ResolutionItem getCurrentPictureSize() {
        return cameraController == null ? null : cameraController.getPictureSize();
    }

    /**
     * The camera's picture sizes, largest first (none while no camera is open). No size supports
     * burst, so checkBurst filters nothing out.
     */
    public Collection<CameraController.ResolutionItem> getSupportedPictureSizes(boolean checkBurst) {
        if (cameraController == null) {
            return Collections.emptyList();
        }
        List<CameraController.ResolutionItem> sizes = new ArrayList<>(cameraController.getSupportedPictureSizes());
        Collections.sort(sizes, (x, y) -> Long.compare((long) y.width * y.height, (long) x.width * x.height));
        return sizes;
    }

    public boolean canSwitchCamera() {
        return !isTakingPhotoOrOnTimer() && cameraControllerManager.getNumberOfCameras() > 1;
    }

    public String getCurrentFocusValue() {
        return cameraController == null ? null : cameraController.getFocusValue();
    }

    public void setCameraDisplayOrientation() {
        if (cameraController == null) {
            return;
        }
        int degrees = 90 * activity.getWindowManager().getDefaultDisplay().getRotation();
        int orientation = cameraController.getCameraOrientation();
        int result = cameraController.isFrontFacing() ? (360 - (orientation + degrees) % 360) % 360 : (orientation - degrees + 360) % 360;
        cameraController.setDisplayOrientation(result);
    }

    /**
     * Applies a flash value of supportedFlashValues; with save, stores its index for this camera.
     */
    public void updateFlash(String value, boolean save) {
        if (supportedFlashValues == null || cameraController == null) {
            return;
        }
        int index = supportedFlashValues.indexOf(value);
        if (index == -1) {
            return;
        }
        currentFlashIndex = index;
        cameraController.setFlashValue(value);
        if (save) {
            applicationInterface.setFlashPos(index);
        }
    }

    public String getCurrentFlashValue() {
        return supportedFlashValues == null || currentFlashIndex < 0 || currentFlashIndex >= supportedFlashValues.size()
                ? null : supportedFlashValues.get(currentFlashIndex);
    }

    public boolean isPreviewPaused() {
        return phase == PHASE_PREVIEW_PAUSED;
    }

    /**
     * Pauses the preview on the photo just taken, or unpauses it; the share and trash buttons show
     * only while it is paused.
     */
    public void setPreviewPaused(boolean paused) {
        if (paused || phase == PHASE_PREVIEW_PAUSED) {
            phase = paused ? PHASE_PREVIEW_PAUSED : PHASE_NORMAL;
        }
        activity.findViewById(R.id.share).setVisibility(paused ? View.VISIBLE : View.GONE);
        activity.findViewById(R.id.trash).setVisibility(paused ? View.VISIBLE : View.GONE);
    }

    public void startCameraPreview() {
        if (cameraController == null || previewStarted) {
            setPreviewPaused(false);
            return;
        }
        SurfaceTexture texture = cameraSurface.getPreviewTexture();
        if (texture == null) {
            Log.d("Preview", "preview surface not yet available");
            return;
        }
        try {
            cameraController.startPreview(texture);
            previewStarted = true;
            setPreviewPaused(false);
        } catch (IOException | RuntimeException e) {
            Log.e("Preview", "failed to start preview", e);
        }
    }

    public void pausePreview(boolean stopPreview) {
        if (cameraController != null && stopPreview) {
            cameraController.stopPreview();
        }
        previewStarted = false;
        phase = PHASE_NORMAL;
    }

    /**
     * Closes the camera (releasing it in the background when async), then runs the callback.
     */
    public void closeCamera(boolean async, CloseCameraCallback callback) {
        cancelTimer();
        final CameraController controller = cameraController;
        cameraController = null;
        previewStarted = false;
        if (controller == null) {
            if (callback != null) {
                callback.onClosed();
            }
            return;
        }
        try {
            controller.stopPreview();
        } catch (RuntimeException e) {
            Log.e("Preview", "failed to stop preview", e);
        }
        if (!async) {
            controller.release();
            openState = CameraOpenState.CAMERAOPENSTATE_CLOSED;
            if (callback != null) {
                callback.onClosed();
            }
            return;
        }
        openState = CameraOpenState.CAMERAOPENSTATE_CLOSING;
        closeCameraTask = new CloseCameraTask(controller, callback);
        backgroundTask = closeCameraTask;
        closeCameraTask.execute();
    }

    public void showToastById(ToastHolder holder, int resId) {
        showToastText(holder, activity.getResources().getString(resId), false);
    }

    public void showToastText(ToastHolder holder, String text, boolean longDuration) {
        Toast toast = Toast.makeText(activity, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (holder != null) {
            if (holder.toast != null) {
                holder.toast.cancel();
            }
            holder.toast = toast;
        }
        toast.show();
    }

    /**
     * Shutter: takes a picture now, or after the "preference_timer" seconds (a beep each second);
     * pressed again during the countdown it cancels the timer. A paused preview restarts first.
     */
    public void takePicturePressed(boolean photoSnapshot, boolean continuousFastBurst) {
        if (cameraController == null || phase == PHASE_TAKING_PHOTO) {
            return;
        }
        if (phase == PHASE_PREVIEW_PAUSED) {
            startCameraPreview();
        }
        if (phase == PHASE_TIMER) {
            cancelTimer();
            return;
        }
        int seconds = 0;
        try {
            seconds = Integer.parseInt(new PrefsHelper(activity).getString(activity, "preference_timer", "0"));
        } catch (NumberFormatException e) {
            Log.e("Preview", "bad timer value", e);
        }
        if (seconds <= 0) {
            takePicture();
            return;
        }
        phase = PHASE_TIMER;
        timerRemaining = seconds;
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                if (timerRemaining > 0) {
                    // the higher beep in the last second
                    activity.soundPoolManager.playSound(timerRemaining == 1 ? R.raw.mybeep_hi : R.raw.mybeep);
                    timerRemaining--;
                    handler.postDelayed(this, 1000L);
                    return;
                }
                timerRunnable = null;
                phase = PHASE_NORMAL;
                takePicture();
            }
        };
        timerRunnable.run();
    }

    public void takePicture() {
        if (cameraController == null || !previewStarted) {
            return;
        }
        phase = PHASE_TAKING_PHOTO;
        int rotation = cameraController.isFrontFacing()
                ? (cameraController.getCameraOrientation() - currentOrientation + 360) % 360
                : (cameraController.getCameraOrientation() + currentOrientation) % 360;
        try {
            cameraController.takePicture(rotation, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    previewStarted = false;
                    applicationInterface.onPictureTaken(data);
                    setPreviewPaused(true);
                }
            });
        } catch (RuntimeException e) {
            Log.e("Preview", "failed to take picture", e);
            phase = PHASE_NORMAL;
        }
    }

    public boolean hasBackgroundTask() {
        return backgroundTask != null;
    }

    public void releaseResources() {
        cancelTimer();
    }

    public boolean isTakingPhotoOrOnTimer() {
        return phase == PHASE_TAKING_PHOTO || phase == PHASE_TIMER;
    }

    public void cancelAutoFocus() {
        if (cameraController != null) {
            cameraController.cancelAutoFocus();
        }
    }

    public void tryAutoFocus(boolean startup, boolean manual) {
        if (cameraController != null && previewStarted) {
            cameraController.autoFocus();
        }
    }

    /** android.hardware.Camera has no ISO range. */
    public boolean supportsISORange() {
        return false;
    }

    public void cancelTimer() {
        if (timerRunnable != null) {
            handler.removeCallbacks(timerRunnable);
            timerRunnable = null;
        }
        if (phase == PHASE_TIMER) {
            phase = PHASE_NORMAL;
        }
    }

    public void prepareResume() {
        closeCameraTask = null;
    }

    /**
     * Opens the camera chosen by the application in the background (asking for the camera
     * permission first when needed), then sets it up and starts its preview.
     */
    public void openCamera() {
        if (appIsPaused || openState != CameraOpenState.CAMERAOPENSTATE_CLOSED) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
            return;
        }
        openState = CameraOpenState.CAMERAOPENSTATE_OPENING;
        final int cameraId = applicationInterface.getCameraIdPref();
        OpenTask task = new OpenTask(cameraId);
        openCameraTask = task;
        backgroundTask = task;
        task.execute();
    }

    public void retryOpenCamera() {
        if (cameraController == null) {
            openCamera();
        }
    }

    /**
     * Applies the stored picture size, flash and zoom to the open camera and starts its preview.
     */
    public void setupCamera(boolean takePhoto) {
        if (cameraController == null) {
            return;
        }
        CameraController.ResolutionItem size = applicationInterface.getCameraResolutionPref();
        Collection<CameraController.ResolutionItem> sizes = getSupportedPictureSizes(false);
        CameraController.ResolutionItem chosen = sizes.isEmpty() ? null : sizes.iterator().next();
        for (CameraController.ResolutionItem item : sizes) {
            if (size != null && item.width == size.width && item.height == size.height) {
                chosen = item;
            }
        }
        if (chosen != null) {
            cameraController.setPictureSize(chosen.width, chosen.height);
        }
        supportedFlashValues = cameraController.getSupportedFlashValues();
        currentFlashIndex = -1;
        if (supportedFlashValues != null) {
            int index = applicationInterface.getFlashPos();
            updateFlash(supportedFlashValues.get(index >= 0 && index < supportedFlashValues.size() ? index : 0), false);
        }
        maxZoom = cameraController.getMaxZoom();
        zoom = Math.min(zoom, maxZoom);
        cameraController.setZoom(zoom);
        setCameraDisplayOrientation();
        startCameraPreview();
        if (CameraActivity.ratioLinear != null) {
            CameraActivity.ratioLinear.setEnabled(true);
        }
        if (activity.mainUi != null) {
            activity.mainUi.updateOnScreenIcons();
        }
    }

    public void setZoom(int value) {
        zoom = Math.max(0, Math.min(value, maxZoom));
        if (cameraController != null) {
            cameraController.setZoom(zoom);
        }
    }

    public class OpenTask extends AsyncTask<Void, Void, CameraController> {
        public final int cameraId;

        public OpenTask(int cameraId) {
            this.cameraId = cameraId;
        }

        @Override
        protected CameraController doInBackground(Void... voids) {
            try {
                return new CameraController(cameraId);
            } catch (RuntimeException e) {
                Log.e("Preview", "failed to open camera " + cameraId, e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(CameraController controller) {
            openCameraTask = null;
            backgroundTask = null;
            openState = controller == null ? CameraOpenState.CAMERAOPENSTATE_CLOSED : CameraOpenState.CAMERAOPENSTATE_OPENED;
            cameraController = controller;
            if (controller != null && appIsPaused) {
                closeCamera(false, null);
            } else {
                setupCamera(false);
            }
        }

        @Override
        protected void onCancelled(CameraController controller) {
            openCameraTask = null;
            backgroundTask = null;
            openState = CameraOpenState.CAMERAOPENSTATE_CLOSED;
            if (controller != null) {
                controller.release();
            }
        }
    }

    public class CloseCameraTask extends AsyncTask<Void, Void, Void> {
        public final CameraController controller;
        public final CloseCameraCallback callback;
        public boolean reopen;

        public CloseCameraTask(CameraController controller, CloseCameraCallback callback) {
            this.controller = controller;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            controller.release();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            openState = CameraOpenState.CAMERAOPENSTATE_CLOSED;
            closeCameraTask = null;
            backgroundTask = null;
            if (callback != null) {
                callback.onClosed();
            }
            if (reopen) {
                openCamera();
            }
        }
    }

    /**
     * The TextureView the preview is shown in. From Android 8 it is handed its own detached
     * SurfaceTexture, so the preview can start before the view is first drawn; earlier, the
     * preview starts once the view's texture is available.
     */
    public class CameraSurface extends TextureView implements TextureView.SurfaceTextureListener {
        public CameraSurface(Context context) {
            super(context);
            setSurfaceTextureListener(this);
            setOpaque(false);
        }

        public SurfaceTexture getPreviewTexture() {
            if (getSurfaceTexture() == null && Build.VERSION.SDK_INT >= 26) {
                setSurfaceTexture(new SurfaceTexture(false));
            }
            return getSurfaceTexture();
        }

        public void onPause() {
        }

        public void onResume() {
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            startCameraPreview();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (cameraController != null) {
                pausePreview(true);
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }
}
