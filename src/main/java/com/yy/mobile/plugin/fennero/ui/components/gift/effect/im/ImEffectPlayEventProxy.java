/*
 * Connects ImEffectPlayComponent to the EventBus for five effect message types. bindEvent
 * subscribes once, guarded by invoke, stores each subscription in mSniperDisposableList and sends
 * all of them to mProjectConsumer. projectEventConsume checks the object's type and calls the
 * matching handler on target, and does nothing while invoke is false.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.im;

import channelmsg.effect.NewChannelPelbeZaData;
import channelmsg.effect.SvgaEffectWrapper;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.GiftEffectMp4DataEvent;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.GiftEffectSvgaDataEvent;

public class ImEffectPlayEventProxy extends EventProxy<ImEffectPlayComponent> {
    @Override
    public void bindEvent(ImEffectPlayComponent activity) {
        // Only the first bind takes effect; later calls keep the original target and add no
        // duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = activity;
            mSniperDisposableList.add(EventBus.getInstance().observe(NewChannelPelbeZaData.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(SvgaEffectWrapper.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(GiftEffectDataEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(GiftEffectSvgaDataEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(GiftEffectMp4DataEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    /**
     * Separate if checks mean an object that matches more than one listed type reaches each
     * matching handler; unlisted types are ignored.
     */
    public void projectEventConsume(Object arg0) {
        if (invoke.get()) {
            if (arg0 instanceof NewChannelPelbeZaData) {
                ((ImEffectPlayComponent) target).onPelbeZaEventReceive2((NewChannelPelbeZaData) arg0);
            }
            if (arg0 instanceof SvgaEffectWrapper) {
                ((ImEffectPlayComponent) target).onSvgaEffectEventReceive2((SvgaEffectWrapper) arg0);
            }
            // Revenue gift events go to onBigEffectReceiveByRevenue, which chooses MP4 or SVGA
            // playback from the event's URLs.
            if (arg0 instanceof GiftEffectDataEvent) {
                ((ImEffectPlayComponent) target).onBigEffectReceiveByRevenue((GiftEffectDataEvent) arg0);
            }
            if (arg0 instanceof GiftEffectSvgaDataEvent) {
                ((ImEffectPlayComponent) target).onSvgaEffectReceive((GiftEffectSvgaDataEvent) arg0);
            }
            if (arg0 instanceof GiftEffectMp4DataEvent) {
                ((ImEffectPlayComponent) target).onPelbeZaReceive((GiftEffectMp4DataEvent) arg0);
            }
        }
    }
}
