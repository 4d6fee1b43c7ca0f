// Stand-in for the host's main-thread handler (com.yy.mobile.util.MainHandler): a Handler on the
// given looper, the main looper by default.
package com.yy.mobile.util;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {
    public MainHandler() {
        super(Looper.getMainLooper());
    }

    public MainHandler(Looper looper) {
        super(looper);
    }
}
