package com.mivolio.shotonphotostampingwatermarkcameraapp.Camera;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.AppOpenManager;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

import app.util.NetworkUtils;
import app.util.PrefsHelper;

/**
 * Starts the ads, Firebase, OneSignal and the app-open ad manager. An opened notification is
 * stored under the isfromnotification* keys and CameraActivity acts on it.
 */
public class OpenCameraApplication extends Application {

    // No OneSignal app id comes with the source; this one only names the app.
    public static final String ONESIGNAL_APP_ID = "shot-on-stamp-camera";

    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this);
        FirebaseApp.initializeApp(this);
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);
        // The handler is set during onCreate, before any activity runs.
        OneSignal.setNotificationOpenedHandler(this::onNotificationOpened);
        appOpenManager = new AppOpenManager(this);
    }

    /**
     * The additional data's "type" and "message" are stored for CameraActivity, which acts on them;
     * a notification without additional data only opens the camera. The launch URL goes with the
     * "URL" type as the intent's data.
     */
    public void onNotificationOpened(OSNotificationOpenedResult result) {
        OSNotification notification = result.getNotification();
        JSONObject data = notification.getAdditionalData();
        Intent intent = new Intent(this, CameraActivity.class);
        // Starting an activity from the Application context, not an Activity, requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without additional data nothing is stored, and the camera just opens.
        if (data != null) {
            // A missing type counts as "message", and a missing message is stored as "".
            String type = data.optString("type", "message");
            PrefsHelper prefs = new PrefsHelper(this);
            // The flag, type and message are left for CameraActivity to act on when it starts.
            prefs.putBoolean(this, NetworkUtils.fromNotificationKey, true);
            prefs.putString(this, NetworkUtils.fromNotificationTypeKey, type);
            prefs.putString(this, NetworkUtils.fromNotificationMessageKey, data.optString("message", ""));
            String url = notification.getLaunchURL();
            // The launch URL becomes the intent data only for the "URL" type, and only when one
            // exists.
            if (type.equals("URL") && url != null) {
                intent.setData(Uri.parse(url));
            }
        }
        startActivity(intent);
    }
}
