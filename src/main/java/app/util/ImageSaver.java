package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import camera.stamp.base.core.StorageUtils;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Saves taken pictures one after another in the background; nImagesToSave counts those not yet
 * saved (guarded by this object).
 */
public class ImageSaver {
    public final CameraActivity activity;
    public final Controller controller;
    /**
     * A single thread writes pictures in the order taken, and waitUntilDone relies on that order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Read and changed only under synchronized(this): incremented on the caller's thread,
     * decremented on the UI thread.
     */
    public int nImagesToSave;
    public PanoramaProcessor panoramaProcessor;
    public HdrProcessor hdrProcessor;

    public ImageSaver(CameraActivity activity, Controller controller) {
        this.activity = activity;
        this.controller = controller;
    }

    /**
     * Queues a JPEG to be written into the save folder with the stamp drawn on it; once written it
     * becomes the last image and the gallery button shows it.
     */
    public void saveImage(final byte[] jpeg) {
        // Counted before any work so canQueueImage sees the picture at once.
        synchronized (this) {
            nImagesToSave++;
        }
        // Must be called on the UI thread, because recordStamp lays out and draws the stamp view.
        final int rotation = getRotation(jpeg);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the header, so outWidth and outHeight are set without decoding pixels; for
        // undecodable data they are -1 and recordStamp returns null.
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, bounds);
        // For 90 or 270 degrees the stored sides swap, e.g. a stored 4000x3000 image is stamped as
        // the upright 3000x4000.
        final Picture stamp = rotation % 180 == 0 ? recordStamp(bounds.outWidth, bounds.outHeight) : recordStamp(bounds.outHeight, bounds.outWidth);
        // Locale.US keeps the digits ASCII; two pictures in the same millisecond get the same
        // name.
        final String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        executor.execute(new Runnable() {
            @Override
            public void run() {
                StorageUtils storageUtils = controller.storageUtils;
                Uri uri = null;
                try {
                    uri = storageUtils.saveImage(drawStamp(jpeg, rotation, stamp), name);
                } catch (IOException | RuntimeException e) {
                    Log.e("ImageSaver", "failed to save " + name, e);
                }
                final Uri saved = uri;
                final String path = uri == null ? null : storageUtils.getPathFromUri(uri);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The last image is set before the count drops and the icon refreshes, so
                        // both already see the new picture.
                        if (saved != null) {
                            controller.addLastImage(saved, path);
                        }
                        synchronized (ImageSaver.this) {
                            nImagesToSave--;
                            // notifyAll wakes any thread waiting on this object for the count to
                            // change.
                            ImageSaver.this.notifyAll();
                        }
                        activity.onImageQueueChanged();
                        if (saved != null) {
                            activity.updateGalleryIcon();
                        }
                    }
                });
            }
        });
    }

    /** The degrees the JPEG's EXIF orientation turns it by to stand upright. */
    public static int getRotation(byte[] jpeg) {
        try {
            // Orientations other than a plain 90, 180 or 270 turn, such as mirrored ones, count as
            // 0.
            switch (new ExifInterface(new ByteArrayInputStream(jpeg)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // Unreadable EXIF means no turn.
            return 0;
        }
    }

    /**
     * Records the stamp overlay (activity.stampLayout, the date refreshed first) as it is to be drawn
     * onto an upright photo of the given size: laid out at the photo's shape and scaled up from the
     * preview's size by the smaller of the width and height ratios, so each part keeps its corner and
     * the stamp keeps its share of the picture. Runs on the UI thread; null while the overlay has no size.
     */
    public Picture recordStamp(int width, int height) {
        View stamp = activity.stampLayout;
        activity.updateDateStamp();
        int left = stamp.getLeft(), top = stamp.getTop(), right = stamp.getRight(), bottom = stamp.getBottom();
        // Null when the overlay has not been laid out or the photo size is unknown; the picture is
        // then saved without a stamp.
        if (right <= left || bottom <= top || width <= 0 || height <= 0) {
            return null;
        }
        // Example: overlay 1080x1440, photo 3000x4000, both ratios about 2.78, layout 1080x1440.
        // For a 3000x3000 photo the ratios are 2.78 and 2.08, scale 2.08, layout 1440x1440, so the
        // overlay widens instead of stretching.
        float scale = Math.min((float) width / (right - left), (float) height / (bottom - top));
        int stampWidth = Math.round(width / scale), stampHeight = Math.round(height / scale);
        // Laid out at the photo's shape so parts anchored to edges land at the photo's edges.
        stamp.measure(View.MeasureSpec.makeMeasureSpec(stampWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(stampHeight, View.MeasureSpec.EXACTLY));
        stamp.layout(0, 0, stampWidth, stampHeight);
        Picture picture = new Picture();
        Canvas canvas = picture.beginRecording(width, height);
        // Scaling the canvas rather than the layout keeps text and lines in proportion to the
        // picture.
        canvas.scale(scale, scale);
        stamp.draw(canvas);
        picture.endRecording();
        // back to its place over the preview
        stamp.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(bottom - top, View.MeasureSpec.EXACTLY));
        // Without this, the preview would keep showing the overlay at the photo's shape.
        stamp.layout(left, top, right, bottom);
        return picture;
    }

    /**
     * Decodes the JPEG, turns it upright, draws the recorded stamp over it and encodes the result.
     */
    public static byte[] drawStamp(byte[] jpeg, int rotation, Picture stamp) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Mutable so the stamp can be drawn straight onto the decoded bitmap when no turn is
        // needed.
        options.inMutable = true;
        Bitmap photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        if (photo == null) {
            throw new IOException("not a JPEG");
        }
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation);
            // createBitmap with a matrix can return an immutable bitmap, hence the copy; two
            // full-size bitmaps are in memory here at once.
            Bitmap upright = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
            photo.recycle();
            photo = upright.isMutable() ? upright : upright.copy(Bitmap.Config.ARGB_8888, true);
        }
        if (stamp != null) {
            new Canvas(photo).drawPicture(stamp);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The encoded JPEG carries none of the original EXIF, which is why the turn is made in the
        // pixels.
        photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        photo.recycle();
        return out.toByteArray();
    }

    /**
     * Blocks until every queued picture has been written.
     */
    public void waitUntilDone() {
        // The empty task finishes only after every earlier save on the single thread, so files are
        // written on return; their UI-thread bookkeeping may still be pending.
        try {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get();
        } catch (Exception e) {
            Log.e("ImageSaver", "interrupted while waiting for the queue", e);
        }
    }
}
