/*
 * Relays channel changes, mobile channel info updates and mode-change success results to a
 * PcSpeakSettingFragment. The first bindEvent call records the fragment and subscribes the shared
 * consumer to each of the three types, storing the subscriptions in mSniperDisposableList.
 * projectEventConsume casts a received event and calls the handler for its type.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientOnChangeMobileChannelModeSuccessArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs;
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs;
import com.yy.mobile.EventBus;

public class PcSpeakSettingEventProxy extends EventProxy<PcSpeakSettingFragment> {

    @Override
    public void bindEvent(PcSpeakSettingFragment target) {
        // compareAndSet lets exactly one bind through, so the target is set once and each type is
        // subscribed once.
        if (super.invoke.compareAndSet(false, true)) {
            super.target = target;

            mSniperDisposableList.add(EventBus.getDefault()
                    .register(RoomClientOnChannelChangedArgs.class,true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault()
                    .register(RoomClientUpdateMobileChannelInfoArgs.class,true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault()
                    .register(RoomClientOnChangeMobileChannelModeSuccessArgs.class,true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        // Drops events while invoke is false.
        if (!invoke.get()) {
            return;
        }
        // Each type has its own if, so all three checks run for every event that reaches this
        // point.
        if (o instanceof RoomClientOnChannelChangedArgs) {
            ((PcSpeakSettingFragment) target).onChannelChanged((RoomClientOnChannelChangedArgs) o);
        }
        if (o instanceof RoomClientUpdateMobileChannelInfoArgs) {
            ((PcSpeakSettingFragment) target).onUpdateMobileChannelInfo((RoomClientUpdateMobileChannelInfoArgs) o);
        }
        if (o instanceof RoomClientOnChangeMobileChannelModeSuccessArgs) {
            ((PcSpeakSettingFragment) target).onChangeMobileChannelModeSuccess((RoomClientOnChangeMobileChannelModeSuccessArgs) o);
        }
    }
}
