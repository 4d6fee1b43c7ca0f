/*
 * Connects LanbeTixConfigCoreImpl to the app bus: once bound, each SvcConnectEvent the bus
 * delivers is passed to the target's onSvcConnectChange.
 */
package lanbetix;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

import svcevent.SvcConnectEvent;

/**
 * Binds the festival config core's bus handler: each service connection change reaches
 * onSvcConnectChange.
 */
public class AnchorModeEventBinder extends EventProxy<LanbeTixConfigCoreImpl> {
    @Override
    public void bindEvent(LanbeTixConfigCoreImpl target) {
        // Only the first bind sets the target and subscribes, and later calls do nothing.
        if (super.invoke.compareAndSet(false, true)) {
            super.target = target;
            super.mSniperDisposableList.add(EventBus.getDefault().observe(SvcConnectEvent.class, true).subscribe(super.mProjectConsumer));
        }
    }

    public void projectEventConsume(Object object) {
        // Anything other than a SvcConnectEvent, and any event before binding, is dropped.
        if (super.invoke.get() && object instanceof SvcConnectEvent) {
            ((LanbeTixConfigCoreImpl) super.target).onSvcConnectChange((SvcConnectEvent) object);
        }
    }
}
