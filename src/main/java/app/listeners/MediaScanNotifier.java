/*
 * Asks the media scanner to index one file, then opens the resulting content URI in a viewer.
 * Constructing the object starts the chain: connect() leads to onMediaScannerConnected, which
 * scans the path, and onScanCompleted then opens the viewer and disconnects.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanNotifier implements MediaScannerConnection.MediaScannerConnectionClient {
    public Context context;
    public String path;
    public MediaScannerConnection connection;

    public MediaScanNotifier(Context context, String path) {
        this.context = context;
        this.path = path;
        connection = new MediaScannerConnection(context, this);
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        connection.scanFile(path, null);
    }

    @Override
    public void onScanCompleted(String scannedPath, Uri uri) {
        // A failed scan answers no URI, and a viewer cannot be asked to show nothing.
        if (uri != null) {
            Intent uriIntent = new Intent("android.intent.action.VIEW");
            uriIntent.setData(uri);
            context.startActivity(uriIntent);
        }
        // The disconnect runs whether or not a URI came back, so the connection is released after
        // every completed scan.
        connection.disconnect();
    }
}
