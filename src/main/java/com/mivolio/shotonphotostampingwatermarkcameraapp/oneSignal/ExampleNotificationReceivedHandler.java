/*
 * Handles OneSignal remote notifications as they arrive, logging the payload's "customkey" value
 * when present and then completing the event with the notification unchanged.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp.oneSignal;

import android.content.Context;
import android.util.Log;

import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class ExampleNotificationReceivedHandler implements OneSignal.OSRemoteNotificationReceivedHandler {

    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent event) {

        JSONObject data = event.getNotification().getAdditionalData();
        String customKey = "";

        Log.e("OneSignalExample", "Outer_customkey set with value: ");


            // data is null when the notification has no additional data, and customKey then stays
            // as the empty string.
            if (data != null) {
                // With a null fallback, optString returns null when the key is absent, so the log
                // below runs only if "customkey" exists.
                customKey = data.optString("customkey", null);
                if (customKey != null)
                    Log.e("OneSignalExample", "customkey set with value: " + customKey + "----"+data);
            }
        // Hands the notification on for display at once, instead of leaving OneSignal to wait.
        event.complete(event.getNotification());

    }
}
