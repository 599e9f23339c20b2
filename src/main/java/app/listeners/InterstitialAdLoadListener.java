package app.listeners;

import android.util.Log;

import c.d.b.a.a.l;
import c.d.b.a.a.y.a_2;
import c.d.b.a.a.y.b_2;
import app.ads.utils.ListUtils;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

public class InterstitialAdLoadListener extends b_2 {
    public final CameraActivity activity;

    public InterstitialAdLoadListener(CameraActivity act) {
        activity = act;
    }

    @Override
    public void a(l l) {
        ListUtils.onAdFinished();
        CameraActivity.continueAfterAd(activity);
    }

    @Override
    public void b(Object ad) {
        activity.interstitialAd = (a_2) ad;
        Log.e("ADDA12", "onAdLoaded");
        activity.interstitialAd.b(new InterstitialAdCallback(this));
        a_2 interstitialAd = activity.interstitialAd;
        CameraActivity cameraActivity = activity;
        interstitialAd.c(cameraActivity);
    }
}
