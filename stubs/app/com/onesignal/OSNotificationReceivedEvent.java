// Stand-in for OneSignal, used because that SDK is not served by the registry.
// What the received handler (the notification service extension) is given.
package com.onesignal;

public class OSNotificationReceivedEvent {
    private final OSNotification notification;

    OSNotificationReceivedEvent(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }
}
