/*
 * Routes effect, gift and channel events from the shared EventBus to an EffectPlayComponent.
 * bindEvent subscribes to ten event types once, keeps each subscription in mSniperDisposableList,
 * and sends all of them to mProjectConsumer. projectEventConsume then casts the object to its
 * concrete type and calls the matching handler on the bound target. Both methods rely on the
 * shared invoke flag: it guards the one-time subscription and stops delivery whenever it is false.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect;

import app.channel.admin.EffectInfoEventArgs;

import channelmsg.effect.PelbeZaMsgData;
import channelmsg.effect.SvgaEffectMsgData;

import gift.seat.GiftElveZaData;
import gift.seat.MultiGiftElveZaData;

import channel.SubChannelChangeEvent;

import channel.LeaveChannelEvent;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.im.GiftEffectDataEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * The type Effect play event proxy.
 *
 */
public class EffectPlayEventProxy extends EventProxy<EffectPlayComponent> {

    @Override
    public void bindEvent(EffectPlayComponent activity) {
        // compareAndSet makes binding happen once: a second bindEvent while invoke is already true
        // changes neither target nor the subscriptions, so the first component passed stays the
        // target.
        if (invoke.compareAndSet(false, true)) {
            this.target = activity;
            // Each disposable is kept in the list so all subscriptions can be cancelled together;
            // the effect and gift payload types are all observed with true as the second argument.
            mSniperDisposableList.add(EventBus.getInstance().observe(PelbeZaMsgData.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(SvgaEffectMsgData.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(GiftEffectDataEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(GiftElveZaData.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(MultiGiftElveZaData.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(GiftEffectSvgaDataEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(GiftEffectMp4DataEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(EffectInfoEventArgs.class, true).subscribe(mProjectConsumer));
            // The two channel-change events are observed with false, unlike the effect payloads
            // above.
            mSniperDisposableList.add(EventBus.getInstance().observe(LeaveChannelEvent.class, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(SubChannelChangeEvent.class, false).subscribe(mProjectConsumer));
        }
    }

    /**
     * Each check is a separate if rather than an else-if, so an object that is an instance of
     * several listed types reaches every matching handler; an object of none of these types is
     * ignored.
     */
    public void projectEventConsume(Object arg0) {
        // Events delivered while invoke is false, such as before binding, are dropped instead of
        // reaching target.
        if (invoke.get()) {
            if (arg0 instanceof PelbeZaMsgData) {
                ((EffectPlayComponent) target).onPelbeZaEventReceive((PelbeZaMsgData) arg0);
            }
            if (arg0 instanceof SvgaEffectMsgData) {
                ((EffectPlayComponent) target).onSvgaEffectEventReceive((SvgaEffectMsgData) arg0);
            }
            if (arg0 instanceof GiftEffectDataEvent) {
                ((EffectPlayComponent) target).onBigEffectReceiveByRevenue((GiftEffectDataEvent) arg0);
            }
            if (arg0 instanceof GiftElveZaData) {
                ((EffectPlayComponent) target).onElveZaDataByRevenue((GiftElveZaData) arg0);
            }
            if (arg0 instanceof MultiGiftElveZaData) {
                ((EffectPlayComponent) target).onMultiGiftElveZaDataEvent((MultiGiftElveZaData) arg0);
            }
            if (arg0 instanceof GiftEffectSvgaDataEvent) {
                ((EffectPlayComponent) target).onSvgaEffectReceive((GiftEffectSvgaDataEvent) arg0);
            }
            if (arg0 instanceof GiftEffectMp4DataEvent) {
                ((EffectPlayComponent) target).onPelbeZaReceive((GiftEffectMp4DataEvent) arg0);
            }

            if (arg0 instanceof EffectInfoEventArgs) {
                ((EffectPlayComponent) target).onChannelUserEnterBroadcastEvent((EffectInfoEventArgs) arg0);
            }


            if (arg0 instanceof LeaveChannelEvent) {
                ((EffectPlayComponent) target).onLeaveCurrentChannel((LeaveChannelEvent) arg0);
            }
            if (arg0 instanceof SubChannelChangeEvent) {
                ((EffectPlayComponent) target).onDreamerChangeSubChannelBeforeEvent((SubChannelChangeEvent) arg0);
            }
        }

    }
}
