package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanNotifier implements MediaScannerConnection.MediaScannerConnectionClient {
    public Context context;
    public String path;
    public MediaScannerConnection connection;

    public MediaScanNotifier(Context context2, String path2) {
        context = context2;
        path = path2;
        connection = new MediaScannerConnection(context2, this);
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        connection.scanFile(path, null);
    }

    @Override
    public void onScanCompleted(String path2, Uri uri) {
        // A failed scan answers no URI, and a viewer cannot be asked to show nothing.
        if (uri != null) {
            Intent uriIntent = new Intent("android.intent.action.VIEW");
            uriIntent.setData(uri);
            context.startActivity(uriIntent);
        }
        connection.disconnect();
    }
}
