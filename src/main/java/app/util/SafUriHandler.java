/*
 * Keeps the last URI passed to onUriSelected, replacing any earlier one; it only records the value
 * and opens nothing.
 */
package app.util;

import android.net.Uri;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

/**
 * Receives the image a SAF picker (request 44) returned.
 */
public class SafUriHandler {
    public final CameraActivity activity;
    public Uri selectedUri;

    public SafUriHandler(CameraActivity activity) {
        super();
        this.activity = activity;
    }

    public void onUriSelected(Uri uri) {
        this.selectedUri = uri;
    }
}
