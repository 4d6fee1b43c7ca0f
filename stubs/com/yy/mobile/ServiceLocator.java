// Stand-in for the host app's notification channel helper under the name ServiceLocator
// (com.yy.mobile): the notification channel a foreground service posts in, made by
// NotificationChannelHelper.
package com.yy.mobile;

import android.app.Service;

public final class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public String getNotificationChannelId(Service service) {
        return NotificationChannelHelper.getInstance().getChannelId(service);
    }
}
