package app.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import c.c.a.r.j.c_2;
import c.c.a.r.k.b_2;
import app.ads.ViewIds;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.LogoActivity;

public final class LogoImageTarget extends c_2 {
    public final LogoActivity activity;
    public final Uri imageUri;

    public LogoImageTarget(LogoActivity act, Uri imgUri) {
        activity = act;
        imageUri = imgUri;
    }

    @Override
    public void c(Object resource, b_2 transition) {
        e.e.a.c_2.d((Bitmap) resource, "resource");
        ((ImageView) activity.findViewById(ViewIds.img_main_logo)).setImageBitmap((Bitmap) resource);
        activity.logoUri = imageUri.toString();
    }

    @Override
    public void h(Drawable placeholder) {
    }
}
