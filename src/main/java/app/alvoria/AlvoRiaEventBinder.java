/*
 * Subscribes an AlvoRiaImp to JoinChannelEvent on the default EventBus and passes each event to
 * its onJoinChannelSuccess, reporting any Throwable from the handler instead of letting it escape
 * the subscriber.
 */
package app.alvoria;

import channel.JoinChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

/**
 * Binds AlvoRiaImp to JoinChannelEvent on the app bus.
 */
public class AlvoRiaEventBinder extends EventProxy<AlvoRiaImp> {
    @Override
    public void bindEvent(AlvoRiaImp alvoRiaImp) {

        // compareAndSet lets binding happen only once, so repeated calls add no duplicate
        // subscription while the flag stays true.
        if (super.invoke.compareAndSet(false,true)) {
            target = alvoRiaImp;

            mSniperDisposableList.add(
                    EventBus.getDefault().observe(JoinChannelEvent.class,true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events that arrive while the flag is false are dropped.
        if (super.invoke.get()) {
            if (event instanceof JoinChannelEvent) {
                try {
                    ((AlvoRiaImp)target).onJoinChannelSuccess((JoinChannelEvent) event);
                } catch (Throwable e) {
                    SniperErrorReporter.reportError(target, "onJoinChannelSuccess", event, e);
                }
            }
        }
    }
}
