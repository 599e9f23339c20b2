/*
 * Holds one gallery photo's content Uri, display name and file path, each fixed once the object is
 * built.
 */
package camera.stamp.base.model;

import android.net.Uri;

/**
 * One photo of the gallery query.
 */
public class MediaItem {
    public final Uri uri;
    public final String displayName;
    public final String path;

    public MediaItem(Uri uri, String displayName, String path) {
        super();
        this.uri = uri;
        this.displayName = displayName;
        this.path = path;
    }
}
