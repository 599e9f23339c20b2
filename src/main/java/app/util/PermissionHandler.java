/*
 * Remembers the camera activity and whether recording audio was refused;
 * recordAudioPermissionDenied only sets that flag to true, and nothing here clears it again.
 */
package app.util;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

/**
 * Runtime permission results (0 camera, 1 storage, 3 record audio).
 */
public class PermissionHandler {
    public final CameraActivity activity;
    public boolean recordAudioDenied;

    public PermissionHandler(CameraActivity activity) {
        super();
        this.activity = activity;
    }

    public void recordAudioPermissionDenied() {
        this.recordAudioDenied = true;
    }
}
