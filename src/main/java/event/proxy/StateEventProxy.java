/*
 * Delivers StateChangeEvent instances from the shared EventBus to a RoomConfig. bindEvent
 * subscribes once and keeps the target, and projectEventConsume calls handleStateChange for each
 * matching event.
 */
package event.proxy;

import state.StateChangeEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * StateEvent Proxy
 */
public class StateEventProxy extends EventProxy<RoomConfig> {

    @SuppressWarnings("unchecked")
    @Override
    public void bindEvent(RoomConfig target) {
        // The atomic false-to-true switch makes binding take effect only once.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(
                    EventBus.getDefault().observe(StateChangeEvent.class, true)
                            .subscribe(mProjectConsumer)
            );
        }
    }

    public void projectEventConsume(Object event) {
        // While invoke is false the event is discarded and the target is not called.
        if (!invoke.get()) {
            return;
        }
        if (event instanceof StateChangeEvent) {
            target.handleStateChange(((StateChangeEvent) event));
        }

    }
}
