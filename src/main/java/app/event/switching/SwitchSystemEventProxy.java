/*
 * Bridges the event bus to a RoleChanger: bindEvent stores the target and subscribes the proxy's
 * consumer to SwitchSystemEvent, and projectEventConsume forwards each matching event to
 * onShouldSwitchSystem while the proxy is bound.
 */
package app.event.switching;

import switchsystem.SwitchSystemEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

@SuppressWarnings("unchecked")
public class SwitchSystemEventProxy extends EventProxy<RoleChanger> {

    @Override
    public void bindEvent(RoleChanger target) {
        // compareAndSet lets only the first bind store the target and subscribe; later calls leave
        // both unchanged.
        if (invoke.compareAndSet(false, true)) {
            super.target = target;
            mSniperDisposableList.add(EventBus.getInstance().observe(SwitchSystemEvent.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object evet) {
        if (invoke.get()) {
            if (evet instanceof SwitchSystemEvent) {
                try {
                    target.onShouldSwitchSystem(((SwitchSystemEvent) evet));
                } catch (Throwable e) {
                    // Any throwable from the handler is reported together with the event instead
                    // of propagating to the bus.
                    SniperErrorReporter.report(target, "shouldSwitchSystem",
                            evet, e);
                }
            }
        }
    }
}
