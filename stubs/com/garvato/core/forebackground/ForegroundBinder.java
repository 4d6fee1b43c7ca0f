// Stand-in for the media core's foreground service binder (com.garvato.core.forebackground): hands
// the bound YYMediaForeService to its client.
package com.garvato.core.forebackground;

import android.os.Binder;

public class ForegroundBinder extends Binder {
    private final YYMediaForeService service;

    public ForegroundBinder(YYMediaForeService service) {
        this.service = service;
    }

    public YYMediaForeService getService() {
        return service;
    }
}
