/*
 * Sends VoiceChangerListUpdateEvent from the EventBus to
 * VoiceChangerPopupViewModel.onVoiceChangerListUpdateEvent. bindEvent saves the view model and
 * subscribes on the first call only. projectEventConsume forwards the event once binding has
 * happened.
 */
package com.yy.mobile.plugin.fennero.ui.components.voicechanger;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.voicechanger.event.VoiceChangerListUpdateEvent;

public class VoiceChangerEventProxy extends EventProxy<VoiceChangerPopupViewModel> {
    @Override
    public void bindEvent(VoiceChangerPopupViewModel targetObject) {
        // Later binds leave both the subscription and the saved target as they were.
        if (invoke.compareAndSet(false, true)) {
            target = targetObject;
            mSniperDisposableList.add(EventBus.getDefault().observe(VoiceChangerListUpdateEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        // Delivery waits on the flag, so events before binding are not passed on.
        if (invoke.get()) {
            if (o instanceof VoiceChangerListUpdateEvent) {
                target.onVoiceChangerListUpdateEvent((VoiceChangerListUpdateEvent) o);
            }
        }

    }
}
