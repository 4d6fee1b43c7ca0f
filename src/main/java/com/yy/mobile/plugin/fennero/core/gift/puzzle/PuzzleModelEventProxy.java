/*
 * Passes JoinChannelEvent from the EventBus to a single PuzzleModel through onJoinChannelSuccess;
 * the subscription is made once in bindEvent, and dispatch is skipped whenever the inherited
 * invoke flag is false.
 */
package com.yy.mobile.plugin.fennero.core.gift.puzzle;

import channel.JoinChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class PuzzleModelEventProxy extends EventProxy<PuzzleModel> {
    @Override
    public void bindEvent(PuzzleModel target) {
        if (super.invoke.compareAndSet(false, true)) {
            this.target = target;
            this.mSniperDisposableList.add(
                    EventBus.getDefault().observe(JoinChannelEvent.class, false, false, true)
                            .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object eventObj) {
        // When the flag is false the event is simply ignored here, and nothing is kept for later.
        if (super.invoke.get()) {
            if (eventObj instanceof JoinChannelEvent) {
                target.onJoinChannelSuccess((JoinChannelEvent) eventObj);
            }
        }
    }
}
