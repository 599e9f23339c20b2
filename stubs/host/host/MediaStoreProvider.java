package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A stand-in for the device's media store (authority "media"), used because the Robolectric host has
 * none. It keeps one row per file of the external storage in an in-memory SQLite table and answers
 * what the app asks of the media store:
 * - queries of MediaStore.Files, Images.Media and Video.Media (content://media/VOLUME/file,
 *   .../images/media, .../video/media, each also with an id), with any selection (such as
 *   "relative_path LIKE ?") and sort order, over the columns _id, _display_name, _data, relative_path,
 *   mime_type, media_type, date_added, date_modified, orientation;
 * - inserts: the row's file is created under the external storage at relative_path/_display_name
 *   (or at _data), and openFile opens it for writing or reading, so what the app writes is on disk;
 * - deletes, which delete the file too;
 * - the "scan_file" call that MediaScannerConnection makes (through MediaStore.scanFile): a file on
 *   disk gets a row (its URI is answered), the row of a file that is gone is dropped;
 * - thumbnails: ContentResolver.loadThumbnail opens an image's file as "image/*" and scales it down.
 * Register it with {@code Robolectric.setupContentProvider(MediaStoreProvider.class, "media")}.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // In memory only, so the rows vanish with the provider, unlike the device's store, which
        // keeps them.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT, _data TEXT,"
                + " relative_path TEXT, mime_type TEXT, media_type INTEGER, date_added INTEGER,"
                + " date_modified INTEGER, orientation INTEGER DEFAULT 0)");
        return true;
    }

    /** The media type a URI's collection holds (images 1, video 3), or -1 for all files. */
    private static int mediaTypeOf(Uri uri) {
        List<String> path = uri.getPathSegments();
        if (path.size() >= 3 && path.get(1).equals("images")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        }
        if (path.size() >= 3 && path.get(1).equals("video")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        }
        return -1;
    }

    /** The row id a URI names, or -1 for a whole collection. */
    private static long idOf(Uri uri) {
        List<String> path = uri.getPathSegments();
        int idAt = path.size() >= 2 && path.get(1).equals("file") ? 2 : 3;
        return path.size() > idAt ? Long.parseLong(path.get(idAt)) : -1;
    }

    /** The URI of a row in the collection of its media type. */
    private static Uri uriOf(long id, int mediaType) {
        Uri base = mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
        return ContentUris.withAppendedId(base, id);
    }

    /** The WHERE clause of a URI (its media type and id) joined with the caller's selection; args in order. */
    private static String where(Uri uri, String selection, String[] selectionArgs, List<String> args) {
        List<String> clauses = new ArrayList<>();
        if (mediaTypeOf(uri) != -1) {
            clauses.add("media_type = ?");
            args.add(String.valueOf(mediaTypeOf(uri)));
        }
        if (idOf(uri) != -1) {
            clauses.add("_id = ?");
            args.add(String.valueOf(idOf(uri)));
        }
        if (selection != null && !selection.isEmpty()) {
            clauses.add("(" + selection + ")");
            if (selectionArgs != null) {
                args.addAll(Arrays.asList(selectionArgs));
            }
        }
        return clauses.isEmpty() ? null : String.join(" AND ", clauses);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        return db.query("files", projection, where, args.toArray(new String[0]), null, null, sortOrder);
    }

    /** A row describing a file: its name, path, folder under the external storage, type and dates. */
    private static ContentValues describe(File file) {
        ContentValues row = new ContentValues();
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        String folder = file.getParentFile().getAbsolutePath() + "/";
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        long now = System.currentTimeMillis() / 1000L;
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        row.put(MediaStore.MediaColumns.RELATIVE_PATH, folder.startsWith(root) ? folder.substring(root.length()) : folder);
        row.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        // Audio files get 0 here, unlike the real store, which gives them MEDIA_TYPE_AUDIO.
        row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, mime == null ? 0
                : mime.startsWith("image/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                : mime.startsWith("video/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : 0);
        row.put(MediaStore.MediaColumns.DATE_ADDED, now);
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, now);
        return row;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String data = values.getAsString(MediaStore.MediaColumns.DATA);
        String folder = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        // A name already taken reuses the same file and adds a second row, where the real store
        // picks a new name.
        File file = data != null ? new File(data)
                : new File(new File(Environment.getExternalStorageDirectory(), folder == null ? "" : folder),
                values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        ContentValues row = describe(file);
        if (values.getAsString(MediaStore.MediaColumns.MIME_TYPE) != null) {
            row.put(MediaStore.MediaColumns.MIME_TYPE, values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        }
        if (mediaTypeOf(uri) != -1) {
            row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, mediaTypeOf(uri));
        }
        long id = db.insert("files", null, row);
        return uriOf(id, row.getAsInteger(MediaStore.Files.FileColumns.MEDIA_TYPE));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        // Values go straight into the row, so a new name or folder does not move the file, as the
        // real store does.
        return db.update("files", values, where(uri, selection, selectionArgs, args), args.toArray(new String[0]));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        try (Cursor rows = db.query("files", new String[]{MediaStore.MediaColumns.DATA}, where, args.toArray(new String[0]), null, null, null)) {
            while (rows.moveToNext()) {
                new File(rows.getString(0)).delete();
            }
        }
        return db.delete("files", where, args.toArray(new String[0]));
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor row = query(uri, new String[]{MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
            return idOf(uri) != -1 && row.moveToFirst() ? row.getString(0) : null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor row = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (idOf(uri) == -1 || !row.moveToFirst()) {
                throw new FileNotFoundException("no media " + uri);
            }
            return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    /**
     * "scan_file" (arg: a path): a file on disk is given a row if it has none, and its URI is answered
     * (Intent.EXTRA_STREAM); a file that is gone loses its row and the answer holds no URI.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) {
            // Only scan_file is handled; the real store answers other calls too.
            return super.call(method, arg, extras);
        }
        File file = new File(arg);
        Bundle result = new Bundle();
        if (!file.exists()) {
            db.delete("files", MediaStore.MediaColumns.DATA + " = ?", new String[]{file.getAbsolutePath()});
            return result;
        }
        try (Cursor row = db.query("files", new String[]{MediaStore.MediaColumns._ID, MediaStore.Files.FileColumns.MEDIA_TYPE},
                MediaStore.MediaColumns.DATA + " = ?", new String[]{file.getAbsolutePath()}, null, null, null)) {
            if (row.moveToFirst()) {
                result.putParcelable(Intent.EXTRA_STREAM, uriOf(row.getLong(0), row.getInt(1)));
                return result;
            }
        }
        ContentValues values = describe(file);
        result.putParcelable(Intent.EXTRA_STREAM, uriOf(db.insert("files", null, values), values.getAsInteger(MediaStore.Files.FileColumns.MEDIA_TYPE)));
        return result;
    }
}
