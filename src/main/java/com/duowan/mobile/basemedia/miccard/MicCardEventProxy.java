/*
 * Links MicCardCore to the EventBus. bindEvent runs only once because of the invoke flag, and it
 * subscribes one shared consumer to ModelHolder, LeaveChannelEvent, ChannelDetail and ItemHolder.
 * While the flag is set, projectEventConsume sends each delivered object to onJoinChannelSuccess,
 * onLeaveCurrentChannel, onChannelTuoRenChanged or updateCurrentSyriRelQueue. A Throwable from a
 * handler is caught and passed to SniperErrorReporter with the target, a method name and the
 * event.
 */
package com.duowan.mobile.basemedia.miccard;

import app.extinfo.ChannelDetail;
import app.holder.ItemHolder;
import app.live.event.ModelHolder;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

public class MicCardEventProxy extends EventProxy<MicCardCore>{

    @Override
    public void bindEvent(MicCardCore micCardCore) {
        // Later binds are ignored, so each of the four event types gets exactly one subscription
        // per proxy.
        if (invoke.compareAndSet(false, true)) {
            target = micCardCore;
            mSniperDisposableList.add(EventBus.getDefault().observe(ModelHolder.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(ChannelDetail.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(ItemHolder.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object object) {
        if (invoke.get()) {
            // The type checks are independent ifs, so an object matching several types is handed
            // to each matching handler, in this order.
            if (object instanceof ModelHolder)
            { 
                try 
                {  
                    ((MicCardCore) target).onJoinChannelSuccess((ModelHolder) object); 
                }
                catch (Throwable e) {
                    SniperErrorReporter.report(target, "onJoinChannelSuccess", object, e); 
                }
            }
            if (object instanceof LeaveChannelEvent)
            { 
                try 
                {  
                    ((MicCardCore) target).onLeaveCurrentChannel((LeaveChannelEvent) object); 
                }
                catch (Throwable e) {
                    // Reported under the name leaveCurrentChannel, which is the string to search
                    // for in error reports from this handler.
                    SniperErrorReporter.report(target, "leaveCurrentChannel", object, e); 
                }
            }
            if (object instanceof ChannelDetail)
            { 
                try 
                {  
                    ((MicCardCore) target).onChannelTuoRenChanged((ChannelDetail) object); 
                }
                catch (Throwable e) {
                    SniperErrorReporter.report(target, "onChannelTuoRenChanged", object, e); 
                }
            }
            // The mic queue handler may start a network query. Errors from that query are handled
            // inside its own subscription, so only failures thrown synchronously reach this catch.
            if (object instanceof ItemHolder)
            { 
                try 
                {  
                    ((MicCardCore) target).updateCurrentSyriRelQueue((ItemHolder) object); 
                }
                catch (Throwable e) {
                    SniperErrorReporter.report(target, "updateCurrentSyriRelQueue", object, e); 
                }
            }
        }       
    }

}
