package camera.stamp.base.core.preview;

/**
 * Run after the camera has closed: opens the same camera again (after a change of settings).
 */
public class ReopenCameraTask implements AspectRatioUtils.CloseCameraCallback {
    public final AspectRatioUtils preview;

    public ReopenCameraTask(AspectRatioUtils preview) {
        this.preview = preview;
    }

    @Override
    public void onClosed() {
        // No preference is changed here, so the camera id stays what it was.
        preview.openCamera();
    }
}
