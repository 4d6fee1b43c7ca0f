// Stand-in for the sniper library's EmptyEventCompat (com.yy.android.sniper.api.event): an
// EventCompat base class whose subclasses override only what they bind.
package com.yy.android.sniper.api.event;

public class EmptyEventCompat implements EventCompat {
    @Override
    public void onEventBind() {
    }

    @Override
    public void onEventUnBind() {
    }
}
