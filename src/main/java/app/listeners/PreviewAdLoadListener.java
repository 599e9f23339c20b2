package app.listeners;

import c.d.b.a.a.l;
import c.d.b.a.a.y.a_2;
import c.d.b.a.a.y.b_2;
import app.ads.utils.ListUtils;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.PreviewActivity;

import e.e.a.c_2;

public final class PreviewAdLoadListener extends b_2 {
    public final PreviewActivity activity;

    public PreviewAdLoadListener(PreviewActivity act) {
        activity = act;
    }

    @Override
    public void a(l l) {
        c_2.d(l, "loadAdError");
        ListUtils.onAdFinished();
        PreviewActivity.closeActivity(activity);
    }

    @Override
    public void b(Object ad) {
        c_2.d((a_2) ad, "interstitialAd");
        activity.interstitialAd = (a_2) ad;
        a_2 interstitialAd = activity.interstitialAd;
        c_2.b(interstitialAd);
        interstitialAd.b(new PreviewAdCallback(activity));
        a_2 interstitialAd2 = activity.interstitialAd;
        c_2.b(interstitialAd2);
        PreviewActivity previewActivity = activity;
        interstitialAd2.c(previewActivity);
    }
}
