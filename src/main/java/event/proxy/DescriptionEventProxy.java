/*
 * Delivers DescriptionEvent instances from the shared EventBus to a DescriptionEventTarget.
 * bindEvent stores the target and subscribes once, and projectEventConsume passes matching events
 * to onDescriptionEvent.
 */
package event.proxy;

import bighead.DescriptionEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * DescriptionEvent Proxy
 */
public class DescriptionEventProxy extends EventProxy<DescriptionEventTarget> {

    @SuppressWarnings("unchecked")
    @Override
    public void bindEvent(DescriptionEventTarget target) {
        // Only the first bind succeeds, so later calls neither replace the target nor add a second
        // subscription.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(
                    EventBus.getDefault().observe(DescriptionEvent.class, true)
                            .subscribe(mProjectConsumer)
            );
        }
    }

    public void projectEventConsume(Object event) {
        // Events that arrive while invoke is false are ignored.
        if (!invoke.get()) {
            return;
        }
        if (event instanceof DescriptionEvent) {
            target.onDescriptionEvent(((DescriptionEvent) event));
        }
    }
}
