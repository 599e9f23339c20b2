package app.listeners;

import c.d.b.a.a.a_2;
import c.d.b.a.a.k;
import app.ads.utils.ListUtils;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.PreviewActivity;

import e.e.a.c_2;

public final class PreviewAdCallback extends k {
    public final PreviewActivity activity;

    public PreviewAdCallback(PreviewActivity act) {

        activity = act;
    }

    @Override // c.d.b.a.a.k
    public void b(a_2 adError) {
        c_2.d(adError, "adError");
        ListUtils.onAdFinished();
        PreviewActivity.closeActivity(activity);
    }

    @Override // c.d.b.a.a.k
    public void c() {
        ListUtils.onAdFinished();
        PreviewActivity.closeActivity(activity);
    }
}
