package app.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.RelativeLayout;

import app.utils.ListUtils;
import app.utils.NetworkUtils;
import app.utils.PrefsHelper;
import c.d.b.a.a.e_2;
import c.d.b.a.a.f_2;
import c.d.b.a.a.h;
import c.d.b.a.a.l;
import c.d.b.a.a.y.a_2;
import c.d.b.a.a.y.b_2;

import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

public class AdManager {
    public static a_2 interstitialAd;
    public RelativeLayout bannerContainer;
    public h bannerView;

    public void loadInterstitial(final Activity activity) {
        e_2.a_2 requestBuilder = new e_2.a_2();
        e_2 request = new e_2(requestBuilder);
        a_2.a(activity, activity.getString(R.string.EVERY4CLICK_id), request, new b_2() {
            @Override
            public void a(l loadAdError) {
                ListUtils.hideLoader();
                activity.finish();
            }

            @Override
            public void b(Object loaded) {
                a_2 ad = (a_2) loaded;
                Log.e("LLLL", "onAdLoaded: ");
                AdManager.interstitialAd = ad;
                ad.b(new FullScreenAdCallback(activity));
                AdManager.interstitialAd.c(activity);
            }

        });
    }


    public void loadBanner(final Activity activity, String adId) {
        PrefsHelper prefsHelper = new PrefsHelper(activity);
        String purchaseKey = NetworkUtils.purchaseKey;
        boolean isPremium = prefsHelper.getBoolean(activity, "isPurcheshOrNot", Boolean.FALSE);
        if (!isPremium) {
            bannerContainer = (RelativeLayout) activity.findViewById(R.id.Reli_addview);
            bannerView = new h(activity);
            bannerView.setAdUnitId(adId);
            bannerView.setAdListener(new c.d.b.a.a.c_2() {

                @Override
                public void e() {
                    if (bannerContainer.getChildCount() != 0) {
                        bannerContainer.removeAllViews();
                    }
                    bannerContainer.addView(bannerView);
                }
            });
            e_2.a_2 requestBuilder = new e_2.a_2();
            e_2 adRequest = new e_2(requestBuilder);
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            // banner width in dp, sized to the screen
            f_2 adSize = f_2.a(activity, (int) (widthPixels / density));
            bannerView.setAdSize(adSize);
            bannerView.a(adRequest);
        }
    }
}
