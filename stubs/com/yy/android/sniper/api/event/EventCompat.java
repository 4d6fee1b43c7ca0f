// Stand-in for the sniper library's EventCompat (com.yy.android.sniper.api.event): a class whose
// @BusEvent handlers are bound by its event binder in onEventBind and released in onEventUnBind.
package com.yy.android.sniper.api.event;

public interface EventCompat {
    void onEventBind();

    void onEventUnBind();
}
