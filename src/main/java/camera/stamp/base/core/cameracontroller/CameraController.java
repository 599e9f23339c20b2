package camera.stamp.base.core.cameracontroller;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The open camera device (android.hardware.Camera): preview, flash, picture size, zoom and capture.
 * Flash values use the app's names ("flash_off", "flash_auto", "flash_on", "flash_torch").
 */
@SuppressWarnings("deprecation")
public class CameraController {
    public final int cameraId;
    public final Camera camera;

    public CameraController(int cameraId) {
        this.cameraId = cameraId;
        this.camera = Camera.open(cameraId);
        if (camera == null) {
            throw new RuntimeException("no camera " + cameraId);
        }
    }

    public boolean isFrontFacing() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public int getCameraOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }

    public List<ResolutionItem> getSupportedPictureSizes() {
        List<ResolutionItem> sizes = new ArrayList<>();
        for (Camera.Size size : camera.getParameters().getSupportedPictureSizes()) {
            sizes.add(new ResolutionItem(size.width, size.height));
        }
        return sizes;
    }

    public ResolutionItem getPictureSize() {
        Camera.Size size = camera.getParameters().getPictureSize();
        return new ResolutionItem(size.width, size.height);
    }

    /**
     * Sets the picture size and the supported preview size closest to its aspect ratio.
     */
    public void setPictureSize(int width, int height) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPictureSize(width, height);
        Camera.Size best = null;
        double ratio = (double) width / height;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            double diff = Math.abs((double) size.width / size.height - ratio);
            if (best == null || diff < Math.abs((double) best.width / best.height - ratio) - 0.01
                    || (diff < Math.abs((double) best.width / best.height - ratio) + 0.01 && size.width > best.width)) {
                best = size;
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        camera.setParameters(parameters);
    }

    public List<String> getSupportedFlashValues() {
        List<String> modes = camera.getParameters().getSupportedFlashModes();
        if (modes == null) {
            return null;
        }
        List<String> values = new ArrayList<>();
        for (String mode : new String[]{Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_AUTO,
                Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_TORCH}) {
            if (modes.contains(mode)) {
                values.add("flash_" + mode);
            }
        }
        return values.size() > 1 ? values : null;
    }

    public void setFlashValue(String value) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getSupportedFlashModes() != null && value.startsWith("flash_")) {
            parameters.setFlashMode(value.substring("flash_".length()));
            camera.setParameters(parameters);
        }
    }

    public String getFocusValue() {
        String mode = camera.getParameters().getFocusMode();
        return mode == null ? null : "focus_mode_" + mode.replace('-', '_');
    }

    public void autoFocus() {
        String mode = camera.getParameters().getFocusMode();
        if (Camera.Parameters.FOCUS_MODE_AUTO.equals(mode) || Camera.Parameters.FOCUS_MODE_MACRO.equals(mode)) {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    Log.d("CameraController", "autofocus done: " + success);
                }
            });
        }
    }

    public void cancelAutoFocus() {
        camera.cancelAutoFocus();
    }

    public int getMaxZoom() {
        Camera.Parameters parameters = camera.getParameters();
        return parameters.isZoomSupported() ? parameters.getMaxZoom() : 0;
    }

    public int getZoom() {
        return camera.getParameters().getZoom();
    }

    public void setZoom(int zoom) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            parameters.setZoom(zoom);
            camera.setParameters(parameters);
        }
    }

    public String getSceneMode() {
        return camera.getParameters().getSceneMode();
    }

    /**
     * Fake flash is a Camera2 work-around; this controller drives android.hardware.Camera.
     */
    public boolean getUseCamera2FakeFlash() {
        return false;
    }

    /**
     * android.hardware.Camera has no continuous burst, so none is ever in progress.
     */
    public boolean isContinuousBurstInProgress() {
        return false;
    }

    public void stopContinuousBurst() {
    }

    public void setDisplayOrientation(int degrees) {
        camera.setDisplayOrientation(degrees);
    }

    public void startPreview(SurfaceTexture texture) throws IOException {
        camera.setPreviewTexture(texture);
        camera.startPreview();
    }

    public void stopPreview() {
        camera.stopPreview();
    }

    /**
     * Takes a picture; the JPEG bytes go to the callback (Camera stops its preview meanwhile).
     */
    public void takePicture(int rotation, Camera.PictureCallback jpegCallback) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setRotation(rotation);
        camera.setParameters(parameters);
        camera.takePicture(null, null, jpegCallback);
    }

    public void release() {
        camera.release();
    }

    public static class ResolutionItem {
        public final int width;
        public final int height;
        // fast burst needs Camera2, which this controller does not drive
        public final boolean supportsBurst = false;

        public ResolutionItem(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class CameraControllerManager {
        public int getNumberOfCameras() {
            return Camera.getNumberOfCameras();
        }
    }
}
