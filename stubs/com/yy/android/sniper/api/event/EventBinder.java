// Stand-in for the sniper library's EventBinder (com.yy.android.sniper.api.event): what binds a
// target's @BusEvent handlers to the bus and unbinds them.
package com.yy.android.sniper.api.event;

/**
 * bindEvent takes its target as a vararg (the first element is the target): that keeps it apart
 * from EventProxy's typed bindEvent(T), which the generated proxies override.
 */
public interface EventBinder {
    void bindEvent(Object... target);

    void unBindEvent();
}
