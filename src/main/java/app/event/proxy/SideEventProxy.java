/*
 * Routes ChannelGiftComponentSelectPositionEventArgs from the event bus to the
 * onRewardListChangeEvent method of a bound QuadeLioTopUserCardApi, subscribing once on the first
 * bindEvent.
 */
package app.event.proxy;

import app.channel.bean.ChannelGiftComponentSelectPositionEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class SideEventProxy extends EventProxy<QuadeLioTopUserCardApi> {

    @Override
    public void bindEvent(QuadeLioTopUserCardApi target) {
        // Only the first call sets the target and subscribes; repeat calls leave both unchanged.
        if (super.invoke.compareAndSet(false, true)) {
            super.target = target;
            mSniperDisposableList.add(
                    EventBus.getDefault()
                            .observe(ChannelGiftComponentSelectPositionEventArgs.class, true)
                            .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object args) {
        // Events delivered while the flag is false are ignored, and events of other types fall
        // through without effect.
        if (super.invoke.get()) {
            if (args instanceof ChannelGiftComponentSelectPositionEventArgs) {
                ((QuadeLioTopUserCardApi) super.target).onRewardListChangeEvent((ChannelGiftComponentSelectPositionEventArgs) args);
            }
        }
    }
}
