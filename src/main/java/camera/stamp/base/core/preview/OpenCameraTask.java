package camera.stamp.base.core.preview;

/**
 * Run after the camera has closed: opens camera cameraId (switching camera).
 */
public class OpenCameraTask implements AspectRatioUtils.CloseCameraCallback {
    public final AspectRatioUtils preview;
    public final int cameraId;

    public OpenCameraTask(AspectRatioUtils preview, int cameraId) {
        this.preview = preview;
        this.cameraId = cameraId;
    }

    @Override
    public void onClosed() {
        // Stored before openCamera is called, so the preference already holds the new id when the
        // camera opens.
        preview.applicationInterface.setCameraIdPref(cameraId);
        preview.openCamera();
    }
}
