// Stand-in for the media core's foreground service binder (com.garvato.core.forebackground): the
// binder YYMediaForeService returns, handing the service to its client.
package com.garvato.core.forebackground;

public class ForeServiceBinder extends ForegroundBinder {
    public ForeServiceBinder(YYMediaForeService service) {
        super(service);
    }
}
