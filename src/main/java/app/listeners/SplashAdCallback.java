package app.listeners;

import android.os.CountDownTimer;

import c.d.b.a.a.a_2;
import c.d.b.a.a.k;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.SpalshScreenActivity;

public final class SplashAdCallback extends k {
    public final SpalshScreenActivity activity;

    @Override
    public void a() {
        this.activity.interstitialAd = null;
        this.activity.goToCamera();
    }

    @Override
    public void b(a_2 adError) {
        this.activity.interstitialAd = null;
    }

    @Override
    public void c() {
        if (this.activity.countDownTimer != null) {
            CountDownTimer countDownTimer = this.activity.countDownTimer;
            countDownTimer.cancel();
        }
    }

    public SplashAdCallback(SpalshScreenActivity activity) {
        this.activity = activity;
    }
}
