// Part of the stand-in for Google Mobile Ads, used because that SDK is not served by the registry.
// Not a class of the SDK: the work the blank ads share. A load answers on the main thread with the
// ad when the device has a connected network, else with a network error (code 2). Showing posts
// "shown" and then "dismissed" (or "failed to show" when the activity is going away), reading the
// ad's content callback when each one is delivered.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public final class BlankAds {
    private static final String DOMAIN = "com.google.android.gms.ads";

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static LoadAdError networkError() {
        return new LoadAdError(2, "Network error.", DOMAIN);
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static <AdT> void load(Context context, final AdT ad, final AdLoadCallback<AdT> callback) {
        final boolean online = isOnline(context);
        post(() -> {
            if (online) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(networkError());
            }
        });
    }

    public static void show(final Activity activity, final Supplier<FullScreenContentCallback> callback) {
        post(() -> {
            FullScreenContentCallback shown = callback.get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                if (shown != null) {
                    shown.onAdFailedToShowFullScreenContent(new AdError(1, "The activity is finishing or destroyed.", DOMAIN));
                }
                return;
            }
            if (shown != null) {
                shown.onAdShowedFullScreenContent();
            }
            // Dismissal follows on the next main-loop turn with no user action, unlike a real
            // full-screen ad, which stays until closed.
            post(() -> {
                FullScreenContentCallback dismissed = callback.get();
                if (dismissed != null) {
                    dismissed.onAdDismissedFullScreenContent();
                }
            });
        });
    }
}
