/*
 * Wraps a context and the location service it looks up once in the constructor; the public watcher
 * array is left null until other code assigns it.
 */
package app.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

public class LocationHelper {
    public final Context context;
    public final LocationManager locationManager;
    public LocationWatcher[] listeners;

    public LocationHelper(Context context) {
        super();
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Location listener whose position callback has an empty body, so every update it receives is
     * dropped.
     */
    public static class LocationWatcher implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
        }
    }
}
