// Stand-in for the host's plug-in messenger (com.yy.mobile.small.SmallMessenger): messages to
// other plug-ins go out as a local broadcast inside the app.
package com.yy.mobile.small;

import android.content.Context;
import android.content.Intent;

import tv.athena.util.RuntimeInfo;

public final class SmallMessenger {
    private SmallMessenger() {
    }

    public static void send(Intent intent, String receiverPermission) {
        Context context = RuntimeInfo.appContext();
        if (context != null && intent != null) {
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent, receiverPermission);
        }
    }
}
