package app.listeners;

import app.ads.utils.ListUtils;
import c.d.b.a.a.a_2;
import c.d.b.a.a.k;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

public class InterstitialAdCallback extends k {

    public final InterstitialAdLoadListener loadListener;

    public InterstitialAdCallback(InterstitialAdLoadListener listener) {
        loadListener = listener;
    }

    @Override // c.d.b.a.a.k
    public void a() {
        ListUtils.onAdFinished();
        CameraActivity.continueAfterAd(loadListener.activity);
    }

    @Override // c.d.b.a.a.k
    public void b(a_2 adError) {
        ListUtils.onAdFinished();
        CameraActivity.continueAfterAd(loadListener.activity);
    }

    @Override // c.d.b.a.a.k
    public void c() {
    }
}
