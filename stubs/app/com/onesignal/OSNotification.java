// Stand-in for OneSignal, used because that SDK is not served by the registry.
// A push notification, read from the payload handed to OneSignal.receiveNotification /
// openNotification; absent fields answer null.
package com.onesignal;

import org.json.JSONObject;

public class OSNotification {
    private final JSONObject payload;

    OSNotification(JSONObject payload) {
        this.payload = payload == null ? new JSONObject() : payload;
    }

    public String getNotificationId() {
        return field("notificationId");
    }

    public String getTitle() {
        return field("title");
    }

    public String getBody() {
        return field("body");
    }

    public String getLaunchURL() {
        return field("launchURL");
    }

    public JSONObject getAdditionalData() {
        return payload.optJSONObject("additionalData");
    }

    private String field(String name) {
        return payload.isNull(name) ? null : payload.optString(name);
    }
}
