package app.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.RelativeLayout;

import app.ads.utils.ListUtils;
import app.util.NetworkUtils;
import app.util.PrefsHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

/**
 * Shows one interstitial per load call, and adds an anchored adaptive banner unless the purchase
 * flag is set.
 */
public class AdManager {
    public static InterstitialAd interstitialAd;
    public RelativeLayout bannerContainer;
    public AdView bannerView;

    public void loadInterstitial(final Activity activity) {
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        AdRequest request = requestBuilder.build();
        // The ad is shown as soon as it loads, and every ending, including a failed load, calls
        // ListUtils.onAdFinished() and finishes the activity.
        InterstitialAd.load(activity, activity.getString(R.string.EVERY4CLICK_id), request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                ListUtils.onAdFinished();
                activity.finish();
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                Log.e("LLLL", "onAdLoaded: ");
                // Kept in a static field, so the latest loaded ad replaces any earlier one across
                // all AdManager instances.
                AdManager.interstitialAd = ad;
                // The callback is attached before show(), so dismissal and show failure also
                // finish the activity.
                ad.setFullScreenContentCallback(new FullScreenAdCallback(activity));
                AdManager.interstitialAd.show(activity);
            }

        });
    }


    public void loadBanner(final Activity activity, String adId) {
        PrefsHelper prefsHelper = new PrefsHelper(activity);
        String purchaseKey = NetworkUtils.purchaseFlagKey;
        // Banners are skipped while "isPurcheshOrNot" is true; when unset it reads as false.
        boolean isPremium = prefsHelper.getBoolean(activity, "isPurcheshOrNot", Boolean.FALSE);
        if (!isPremium) {
            bannerContainer = (RelativeLayout) activity.findViewById(R.id.Reli_addview);
            bannerView = new AdView(activity);
            bannerView.setAdUnitId(adId);
            bannerView.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    // Earlier children are cleared first, so the container holds only this banner
                    // after each load.
                    if (bannerContainer.getChildCount() != 0) {
                        bannerContainer.removeAllViews();
                    }
                    bannerContainer.addView(bannerView);
                }
            });
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            AdRequest adRequest = requestBuilder.build();
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            // Pixels divided by density give dp, e.g. 1080 px at density 2.625 gives 411 dp.
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            // banner width in dp, sized to the screen
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (widthPixels / density));
            bannerView.setAdSize(adSize);
            bannerView.loadAd(adRequest);
        }
    }
}
