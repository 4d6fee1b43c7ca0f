/*
 * Relays four EventBus event types to a SignalMethod: channel changes, mobile channel info
 * updates, mobile channel mode success and bulletin update responses. bindEvent records the target
 * and subscribes the inherited consumer to each type once, guarded by the invoke flag.
 * projectEventConsume then selects the SignalMethod callback from the object's runtime type.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.webapi;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientOnChangeMobileChannelModeSuccessArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs;
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs;
import com.yy.mobile.EventBus;
import com.bratevik.api.svc.SvcEvent;

public class ZensaTraWebApiEventProxy extends EventProxy<SignalMethod> {
    @Override
    public void bindEvent(SignalMethod target) {
        // Only the first bindEvent passes this check, so a repeated call neither adds duplicate
        // subscriptions nor replaces the target.
        if(invoke.compareAndSet(false, true)){
            this.target = target;
            mSniperDisposableList.add(EventBus.getInstance().observe(RoomClientOnChannelChangedArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(RoomClientUpdateMobileChannelInfoArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(RoomClientOnChangeMobileChannelModeSuccessArgs.class, true).subscribe(mProjectConsumer));
            // The nested SvcEvent.ETSvcBulliteUpdateRes class is observed the same way as the
            // top-level argument types.
            mSniperDisposableList.add(EventBus.getInstance().observe(SvcEvent.ETSvcBulliteUpdateRes.class, true).subscribe(mProjectConsumer));
          }
    }

    public void projectEventConsume(Object p) {
        if (invoke.get()) {
            if(p instanceof RoomClientOnChannelChangedArgs){
               target.onChannelChanged((RoomClientOnChannelChangedArgs)p);
            }

            if(p instanceof RoomClientUpdateMobileChannelInfoArgs){
               target.updateMobileChannelInfo((RoomClientUpdateMobileChannelInfoArgs)p);
            }

            if(p instanceof RoomClientOnChangeMobileChannelModeSuccessArgs){
               target.onChangeMobileChannelModeSuccess((RoomClientOnChangeMobileChannelModeSuccessArgs)p);
            }

            // The branches are independent ifs, so an object matching several types triggers each
            // matching callback in order.
            if(p instanceof SvcEvent.ETSvcBulliteUpdateRes){
               target.onBulletinChangeNotify((SvcEvent.ETSvcBulliteUpdateRes)p);
            }

        }
    }
}
