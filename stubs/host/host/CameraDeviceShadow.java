package host;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * A stand-in for the camera device, used because the Robolectric host has no camera (its own
 * camera shadow hands back empty pictures). Two cameras: 0 faces back (flash off/auto/on/torch,
 * autofocus), 1 faces front (no flash, fixed focus); {@link #cameras} can make it a one-camera
 * device. Both have picture sizes 4000x3000, 1920x1080, 800x600 and 640x480, preview sizes, zoom
 * 0-30 and the "auto" scene mode. takePicture hands back a real JPEG of the current picture size in
 * one plain colour (blue from the back camera, orange from the front one). Register it with
 * {@code @Config(shadows = CameraDeviceShadow.class)}.
 */
@Implements(value = Camera.class, isInAndroidSdk = false)
@SuppressWarnings("deprecation")
public class CameraDeviceShadow {
    public static final int[] COLOURS = {0xFF2A5DB0, 0xFFE07A1F};
    /** How many cameras the device has (1 or 2); a test that changes it sets it back. */
    public static int cameras = 2;

    @RealObject
    private Camera realCamera;
    public int id;
    public Camera.Parameters parameters;
    public SurfaceTexture previewTexture;
    public boolean previewing;
    public boolean released;
    public int displayOrientation;
    public int picturesTaken;
    public int autoFocusCalls;

    @Implementation
    protected static int getNumberOfCameras() {
        return cameras;
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        check(cameraId);
        info.facing = cameraId == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = cameraId == 0 ? 90 : 270;
        info.canDisableShutterSound = true;
    }

    @Implementation
    protected static Camera open(int cameraId) {
        check(cameraId);
        Camera camera = Shadow.newInstanceOf(Camera.class);
        CameraDeviceShadow shadow = Shadow.extract(camera);
        shadow.id = cameraId;
        shadow.parameters = ReflectionHelpers.callConstructor(Camera.Parameters.class,
                ReflectionHelpers.ClassParameter.from(Camera.class, camera));
        boolean back = cameraId == 0;
        shadow.parameters.unflatten("picture-size-values=4000x3000,1920x1080,800x600,640x480;picture-size=4000x3000"
                + ";preview-size-values=1440x1080,1920x1080,640x480;preview-size=640x480"
                + ";picture-format-values=jpeg;picture-format=jpeg;jpeg-quality=90;rotation=0"
                + ";zoom-supported=true;max-zoom=30;zoom=0;scene-mode-values=auto;scene-mode=auto"
                + (back ? ";flash-mode-values=off,auto,on,torch;flash-mode=off;focus-mode-values=auto,continuous-picture;focus-mode=auto"
                        : ";focus-mode-values=fixed;focus-mode=fixed"));
        return camera;
    }

    private static void check(int cameraId) {
        if (cameraId < 0 || cameraId >= cameras) {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    private void checkOpen() {
        if (released) {
            throw new RuntimeException("Camera is being used after Camera.release() was called");
        }
    }

    @Implementation
    protected Camera.Parameters getParameters() {
        checkOpen();
        Camera.Parameters copy = ReflectionHelpers.callConstructor(Camera.Parameters.class,
                ReflectionHelpers.ClassParameter.from(Camera.class, realCamera));
        copy.unflatten(parameters.flatten());
        return copy;
    }

    /** Refuses values the device does not support, as a camera's HAL does. */
    @Implementation
    protected void setParameters(Camera.Parameters params) {
        checkOpen();
        Camera.Size size = params.getPictureSize();
        String flash = params.getFlashMode();
        boolean sizeOk = params.getSupportedPictureSizes().contains(size);
        boolean flashOk = flash == null || (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(flash));
        // Only picture size, flash and zoom are checked; a device also refuses unsupported focus,
        // scene or preview values.
        if (!sizeOk || !flashOk || params.getZoom() < 0 || params.getZoom() > parameters.getMaxZoom()) {
            throw new RuntimeException("setParameters failed");
        }
        parameters.unflatten(params.flatten());
    }

    @Implementation
    protected void setPreviewTexture(SurfaceTexture texture) {
        checkOpen();
        previewTexture = texture;
    }

    @Implementation
    protected void startPreview() {
        checkOpen();
        previewing = true;
    }

    @Implementation
    protected void stopPreview() {
        previewing = false;
    }

    @Implementation
    protected void setDisplayOrientation(int degrees) {
        displayOrientation = degrees;
    }

    @Implementation
    protected void autoFocus(final Camera.AutoFocusCallback callback) {
        checkOpen();
        autoFocusCalls++;
        // Always reports focus achieved; a real camera can report failure.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAutoFocus(true, realCamera));
    }

    /**
     * Does nothing, so an autofocus already posted still reports success; a device cancels it.
     */
    @Implementation
    protected void cancelAutoFocus() {
    }

    /**
     * Like a camera: needs a running preview, stops it, then delivers shutter, raw (no data) and
     * JPEG callbacks on the main looper.
     */
    @Implementation
    protected void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw, final Camera.PictureCallback jpeg) {
        checkOpen();
        if (!previewing) {
            throw new RuntimeException("takePicture failed");
        }
        previewing = false;
        Camera.Size size = parameters.getPictureSize();
        Bitmap bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(COLOURS[id]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, parameters.getJpegQuality(), out);
        bitmap.recycle();
        final byte[] data = out.toByteArray();
        picturesTaken++;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shutter != null) {
                shutter.onShutter();
            }
            if (raw != null) {
                raw.onPictureTaken(null, realCamera);
            }
            if (jpeg != null) {
                jpeg.onPictureTaken(Arrays.copyOf(data, data.length), realCamera);
            }
        });
    }

    @Implementation
    protected void release() {
        previewing = false;
        released = true;
    }
}
