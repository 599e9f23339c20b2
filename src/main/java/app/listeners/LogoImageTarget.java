/*
 * Displays a bitmap that Glide decoded from a chosen logo image in the logo activity's main logo
 * view. It also records the image's URI string on the activity.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import kotlin.jvm.internal.Intrinsics;
import app.ads.ViewIds;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.LogoActivity;

public final class LogoImageTarget extends CustomTarget<Bitmap> {
    public final LogoActivity activity;
    public final Uri imageUri;

    public LogoImageTarget(LogoActivity act, Uri imgUri) {
        activity = act;
        imageUri = imgUri;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        Intrinsics.checkNotNullParameter(resource, "resource");
        ((ImageView) activity.findViewById(ViewIds.img_main_logo)).setImageBitmap(resource);
        // savedUri changes only after the bitmap has been placed in the view. A cleared load does
        // nothing here, so the view and savedUri keep their previous values.
        activity.savedUri = imageUri.toString();
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
