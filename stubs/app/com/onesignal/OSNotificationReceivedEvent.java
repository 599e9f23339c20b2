// Stand-in for OneSignal, used because that SDK is not served by the registry.
// What the received handler (the notification service extension) is given. The handler hands the
// notification on for display with complete(notification), or drops it with complete(null); there is
// no display here, so the event only keeps what was handed on.
package com.onesignal;

public class OSNotificationReceivedEvent {
    private final OSNotification notification;
    OSNotification completedWith;

    OSNotificationReceivedEvent(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    public void complete(OSNotification notification) {
        // A later call overwrites here; OneSignal honours only the first complete.
        completedWith = notification;
    }
}
