package host;

import android.content.Context;
import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * A stand-in for the media scanner's static scanFile, used because Robolectric's own shadow of
 * MediaScannerConnection only records the paths. This one lets the platform's scanFile run: in the
 * background it asks the media store ("media", here {@link MediaStoreProvider}) to scan each path and
 * hands the answered URI to the callback. Register it with
 * {@code @Config(shadows = MediaScannerShadow.class)}.
 */
@Implements(value = MediaScannerConnection.class, isInAndroidSdk = false)
public class MediaScannerShadow {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        reflector(ScannerReflector.class).scanFile(context, paths, mimeTypes, callback);
    }

    @ForType(MediaScannerConnection.class)
    interface ScannerReflector {
        @Static
        @Direct
        void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback);
    }
}
