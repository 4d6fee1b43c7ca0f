/*
 * Passes TuningMarker and VoiceChangerListUpdateEvent from the EventBus to a TuningToolsComponent.
 * bindEvent subscribes to both types once under the invoke flag. projectEventConsume calls the
 * handler for whichever type arrives.
 */
package com.yy.mobile.plugin.fennero.ui.components.tuningtool;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.tuning.TuningMarker;
import com.yy.mobile.plugin.fennero.core.voicechanger.event.VoiceChangerListUpdateEvent;

public class TuningToolsEventProxy extends EventProxy<TuningToolsComponent> {

    @Override
    public void bindEvent(TuningToolsComponent targetObject) {
        // A second bind is ignored, keeping the first component as target.
        if (invoke.compareAndSet(false, true)) {
            target = targetObject;
            mSniperDisposableList.add(EventBus.getDefault().observe(TuningMarker.class, true)
                    .subscribe(mProjectConsumer));
            // VoiceChangerEventProxy also observes this event, so one update can reach both the
            // tuning tools and the voice changer popup.
            mSniperDisposableList.add(EventBus.getDefault().observe(VoiceChangerListUpdateEvent.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        if (invoke.get()) {
            if (o instanceof TuningMarker) {
                // A TuningMarker is delivered as an ear-monitor state change.
                target.onEarMonitorStateChangeEvent((TuningMarker) o);
            }
            if (o instanceof VoiceChangerListUpdateEvent) {
                target.onVoiceChangerListUpdateEvent((VoiceChangerListUpdateEvent) o);
            }
        }
    }
}
