/*
 * Subscribes a LiveKitChannelLoginManager to LoginAccountChangeEvent on the EventBus and passes
 * each event that reaches projectEventConsume to onLoginAccountChange. The invoke flag inherited
 * from EventProxy gates both binding and delivery.
 */
package com.duowan.mobile.basemedia.channel.livekit;

import accountevent.LoginAccountChangeEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

public class LiveKitLoginEventProxy extends EventProxy<LiveKitChannelLoginManager> {

    @Override
    public void bindEvent(LiveKitChannelLoginManager liveKitChannelLoginManager) {
        // compareAndSet lets only the first bind store the target and subscribe. Later calls do
        // nothing while the flag stays true.
        if (invoke.compareAndSet(false, true)) {
            target = liveKitChannelLoginManager;
            mSniperDisposableList.add(EventBus.getInstance().observe(LoginAccountChangeEvent.class, true).subscribe(mProjectConsumer));

        }
    }

    public void projectEventConsume(Object o) {
        if(invoke.get()){
            if(o instanceof LoginAccountChangeEvent){
                // Anything the handler throws is reported with the target, method name and event,
                // and it is not rethrown.
                try {
                    ((LiveKitChannelLoginManager) target).onLoginAccountChange((LoginAccountChangeEvent) o);
                } catch (Throwable e) {
                    SniperErrorReporter.report(target, "onLoginAccountChange", o, e);
                }
            }
        }
    }


}
