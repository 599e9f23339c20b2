package camera.stamp.base.core.cameracontroller;

import android.hardware.camera2.CameraCharacteristics;

public class CameraCapabilities {

    /**
     * Whether the camera's Camera2 hardware level is at least the given one
     * (0 = LIMITED, 1 = FULL, 3 = LEVEL_3; LEGACY is below LIMITED, EXTERNAL counts as LIMITED).
     */
    public static boolean isCamera2Supported(CameraCharacteristics characteristics, int level) {
        Integer hardwareLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        return hardwareLevel != null && rank(hardwareLevel) >= rank(level);
    }

    private static int rank(int level) {
        switch (level) {
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY:
                return -1;
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL:
                return 1;
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3:
                return 2;
            default:
                return 0;
        }
    }
}
