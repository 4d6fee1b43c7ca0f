/*
 * Links the EventBus to ForeBackgroundEventHand. bindEvent subscribes one shared consumer to
 * ForeToBackgroundEvent and BackToForegroundEvent. projectEventConsume then sends each delivered
 * object, by type, to the matching handler method. Events are passed on only while the invoke flag
 * is set, and a handler exception is reported rather than thrown.
 */
package com.duowan.mobile.basemedia.forebackground;

import appstate.BackToForegroundEvent;
import appstate.ForeToBackgroundEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

public class ForeBackgroundEventProxy extends EventProxy<ForeBackgroundEventHand>{

    @Override
    public void bindEvent(ForeBackgroundEventHand foreBackgroundEventHand) {
        // compareAndSet makes any later bindEvent call a no-op, so the subscriptions are made only
        // once per proxy.
        if (invoke.compareAndSet(false, true)) {
            target = foreBackgroundEventHand;
            mSniperDisposableList.add(EventBus.getDefault().observe(ForeToBackgroundEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(BackToForegroundEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object object) {
        if (invoke.get()) {
            // These are separate if checks rather than else-if, so each event type is tested on
            // its own against the object.
            if (object instanceof ForeToBackgroundEvent)
            { 
                try 
                {  
                    ((ForeBackgroundEventHand) target).onFore2BackgroundEvent((ForeToBackgroundEvent) object); 
                }
                catch (Throwable e) {
                    // The Throwable is caught and reported with the target, the handler name and
                    // the event, so it does not propagate out of this method.
                    SniperErrorReporter.report(target, "onFore2BackgroundEvent", object, e); 
                }
            }
            if (object instanceof BackToForegroundEvent)
            { 
                try 
                {  
                    ((ForeBackgroundEventHand) target).onBack2ForegroundEvent((BackToForegroundEvent) object); 
                }
                catch (Throwable e) {
                    SniperErrorReporter.report(target, "onBack2ForegroundEvent", object, e); 
                }
            }
        }        
    }

}
