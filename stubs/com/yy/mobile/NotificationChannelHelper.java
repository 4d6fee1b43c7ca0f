// Stand-in for the host app's notification channel helper (com.yy.mobile.NotificationChannelHelper): creates (once)
// and names the notification channel of a service.
package com.yy.mobile;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;

public class NotificationChannelHelper {
    private static final NotificationChannelHelper INSTANCE = new NotificationChannelHelper();

    public static NotificationChannelHelper getInstance() {
        return INSTANCE;
    }

    public String getChannelId(Service service) {
        String id = "channel_" + service.getClass().getSimpleName();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && manager.getNotificationChannel(id) == null) {
            manager.createNotificationChannel(new NotificationChannel(id, service.getClass().getSimpleName(),
                    NotificationManager.IMPORTANCE_LOW));
        }
        return id;
    }
}
