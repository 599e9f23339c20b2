package app.ads;

import android.app.Activity;

import app.utils.ListUtils;
import c.d.b.a.a.a_2;
import c.d.b.a.a.k;

public class FullScreenAdCallback extends k {

    public final Activity owner;
    public FullScreenAdCallback(Activity activity) {
        this.owner = activity;
    }

    @Override
    public void a() {
        ListUtils.hideLoader();
        this.owner.finish();
    }

    @Override
    public void b(a_2 adError) {
        ListUtils.hideLoader();
        this.owner.finish();
    }

    @Override
    public void c() {
        ListUtils.hideLoader();
    }
}
