package app.listeners;

import android.os.CountDownTimer;

import c.d.b.a.a.l;
import c.d.b.a.a.y.a_2;
import c.d.b.a.a.y.b_2;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.SpalshScreenActivity;

public final class SplashAdLoadListener extends b_2 {
    public final SpalshScreenActivity activity;

    @Override
    public void a(l loadAdError) {
        this.activity.interstitialAd = null;
        this.activity.goToCamera();
    }

    @Override
    public void b(Object loaded) {
        a_2 interstitialAd = (a_2) loaded;
        this.activity.interstitialAd = interstitialAd;
        if (this.activity.countDownTimer != null) {
            CountDownTimer countDownTimer = this.activity.countDownTimer;
            countDownTimer.cancel();
        }
        if (!this.activity.isFinishing() && this.activity.interstitialAd != null) {
            this.activity.interstitialAd.c(this.activity);
        }
        interstitialAd.b(new SplashAdCallback(this.activity));
    }

    public SplashAdLoadListener(SpalshScreenActivity activity) {
        this.activity = activity;
    }
}
