// Stand-in for the media core's foreground service (com.garvato.core.forebackground): a bound
// service that puts itself in the foreground with the notification it is given while media runs.
package com.garvato.core.forebackground;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class YYMediaForeService extends Service {
    private final ForeServiceBinder binder = new ForeServiceBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void enterForeground(int id, Notification notification) {
        startForeground(id, notification);
    }

    public void exitForeground() {
        stopForeground(true);
    }

    public void startForegroundNotification(int id, Notification notification) {
        enterForeground(id, notification);
    }

    public void stopForegroundNotification() {
        exitForeground();
    }
}
