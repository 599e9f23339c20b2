package camera.stamp.base.core.remotecontrol;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

/**
 * Remote shutter state; the app offers no remote device to connect, so none is ever connected.
 */
public class RemoteControl {
    public final CameraActivity activity;
    public boolean started;
    public boolean remoteConnected;

    public RemoteControl(CameraActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * True only between start and stop while connected. Nothing here ever sets remoteConnected to
     * true.
     */
    public boolean remoteEnabled() {
        return started && remoteConnected;
    }

    public void startRemoteControl() {
        started = true;
    }

    public void stopRemoteControl() {
        started = false;
        // Stopping also drops the connection, so a later start begins unconnected.
        remoteConnected = false;
    }
}
