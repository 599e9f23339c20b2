package camera.stamp.base.core.ui;

import android.graphics.Bitmap;

/**
 * State of what is drawn over the preview: the image-queue-full mark, the ghost image and the
 * last thumbnail.
 */
public class DrawPreview {
    public boolean imageQueueFull;
    public boolean showGhostImage;
    public Bitmap ghostSelectedBitmap;
    public String ghostSelectedUri = "";
    public Bitmap lastThumbnail;
    public boolean lastThumbnailIsVideo;

    /** Nothing is cached from the settings, so there is nothing to re-read. */
    public void updateSettings() {
    }

    /**
     * The ghost flag is replaced on every update, and the thumbnail is kept by reference without
     * copying.
     */
    public void updateThumbnail(Bitmap thumbnail, boolean isVideo, boolean wantGhost) {
        lastThumbnail = thumbnail;
        lastThumbnailIsVideo = isVideo;
        showGhostImage = wantGhost;
    }
}
