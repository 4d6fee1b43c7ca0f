/*
 * Forwards SyriRelStateArgs events from the EventBus to a ControlMicStateItem through
 * onControlMicChanged, once bindEvent has recorded the target.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state;

import micevent.SyriRelStateArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class MicSingleEventProxy extends EventProxy<ControlMicStateItem> {

    @Override
    public void bindEvent(ControlMicStateItem targetApi) {
        // Only the first bind subscribes, so a second call cannot replace the target or add a
        // subscription.
        if (invoke.compareAndSet(false, true)) {
            this.target = targetApi;
            mSniperDisposableList.add(EventBus.getDefault().register(SyriRelStateArgs.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object args) {
        if (invoke.get()) {
            if (args instanceof SyriRelStateArgs) {
                target.onControlMicChanged((SyriRelStateArgs) args);
            }
        }
    }
}
