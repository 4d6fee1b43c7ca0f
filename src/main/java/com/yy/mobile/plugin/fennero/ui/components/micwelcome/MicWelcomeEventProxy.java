package com.yy.mobile.plugin.fennero.ui.components.micwelcome;

import com.yy.mobile.plugin.fennero.ui.components.micwelcome.MicWelcomeEvent.MicWelcomeShowEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Passes MicWelcomeShowEvent to a MicWelcomeEventSource.
 */
public class MicWelcomeEventProxy extends EventProxy<MicWelcomeEventSource> {
    @Override
    public void bindEvent(MicWelcomeEventSource object) {
        // Binding is one-shot, so the target and its single subscription come from the first call
        // only.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = object;
            this.mSniperDisposableList.add(EventBus.getDefault().observe(MicWelcomeShowEvent.class, true)
                    .subscribe(this.mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events are dropped until a bind has happened.
        if (this.invoke.get()) {
            if (event instanceof MicWelcomeShowEvent) {
                this.target.onMicWelcomeShow((MicWelcomeShowEvent) event);
            }
        }
    }
}
