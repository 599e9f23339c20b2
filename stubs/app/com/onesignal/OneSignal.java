// Stand-in for OneSignal, used because that SDK is not served by the registry.
// Holds the app id, the opened handler and the tags. There is no push service here, so a push is
// handed in through two entry points that are not OneSignal API: receiveNotification(payload) calls
// the received handler named by the manifest meta-data com.onesignal.NotificationServiceExtension,
// openNotification(payload) calls the opened handler. The payload is a JSONObject with the optional
// fields notificationId, title, body, launchURL and additionalData (an object). Both need
// initWithContext and setAppId to have been called. openNotification answers whether the handler
// was called; receiveNotification answers whether the handler completed the event with the
// notification for display (OneSignal would otherwise hold it until its own timeout).
package com.onesignal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSignal {
    private static final String TAG = "OneSignal";
    private static final String EXTENSION_KEY = "com.onesignal.NotificationServiceExtension";

    private static Context appContext;
    private static String appId;
    private static OSNotificationOpenedHandler notificationOpenedHandler;
    private static final JSONObject tags = new JSONObject();

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    public interface OSRemoteNotificationReceivedHandler {
        void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent);
    }

    public interface OSGetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAppId(String newAppId) {
        // Only stored here; OneSignal starts its set-up with the app id.
        appId = newAppId;
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler callback) {
        notificationOpenedHandler = callback;
    }

    public static void sendTag(String key, String value) {
        synchronized (tags) {
            try {
                // An empty value is stored as is here; OneSignal deletes the tag instead.
                tags.put(key, value);
            } catch (JSONException e) {
                Log.w(TAG, "Tag not sent: " + key, e);
            }
        }
    }

    public static void getTags(OSGetTagsHandler getTagsHandler) {
        JSONObject copy;
        synchronized (tags) {
            try {
                copy = new JSONObject(tags.toString());
            } catch (JSONException e) {
                copy = new JSONObject();
            }
        }
        // Called on the caller's thread before getTags returns here; OneSignal answers later,
        // after asking its server.
        getTagsHandler.tagsAvailable(copy);
    }

    public static boolean receiveNotification(JSONObject payload) {
        if (!ready()) {
            return false;
        }
        String handlerClass = null;
        try {
            ApplicationInfo info = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            handlerClass = metaData == null ? null : metaData.getString(EXTENSION_KEY);
            if (handlerClass == null) {
                Log.w(TAG, "No " + EXTENSION_KEY + " in the manifest; received notification dropped.");
                return false;
            }
            OSRemoteNotificationReceivedHandler handler = (OSRemoteNotificationReceivedHandler)
                    Class.forName(handlerClass).getDeclaredConstructor().newInstance();
            OSNotificationReceivedEvent event = new OSNotificationReceivedEvent(new OSNotification(payload));
            handler.remoteNotificationReceived(appContext, event);
            return event.completedWith != null;
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException | ClassCastException e) {
            Log.e(TAG, "Could not make the notification service extension " + handlerClass, e);
            return false;
        }
    }

    public static boolean openNotification(JSONObject payload) {
        if (!ready() || notificationOpenedHandler == null) {
            return false;
        }
        notificationOpenedHandler.notificationOpened(new OSNotificationOpenedResult(new OSNotification(payload)));
        return true;
    }

    private static boolean ready() {
        if (appContext == null || appId == null) {
            Log.w(TAG, "OneSignal is not initialised (initWithContext and setAppId); notification dropped.");
            return false;
        }
        return true;
    }
}
