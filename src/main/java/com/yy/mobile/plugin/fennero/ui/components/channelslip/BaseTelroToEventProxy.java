/*
 * Routes RoomClientUpdateCurLoginUserRoleArgs events from the event bus to
 * BaseTelroToComponent.updateCurLoginUserRole. A single subscription is made, on the first
 * bindEvent only, and projectEventConsume forwards events only after that bind.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelslip;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * BaseTelroToComponent的代理
 *
 */
public class BaseTelroToEventProxy extends EventProxy<com.yy.mobile.plugin.fennero.ui.components.channelslip.BaseTelroToComponent> {

    public BaseTelroToEventProxy() {
    }

    @Override
    public void bindEvent(com.yy.mobile.plugin.fennero.ui.components.channelslip.BaseTelroToComponent target) {
        // A repeat bind neither replaces the target nor adds a second subscription, so the
        // component is not called twice for one event.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(com.yy.core.ent.peiwan.function.RoomClientUpdateCurLoginUserRoleArgs.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof com.yy.core.ent.peiwan.function.RoomClientUpdateCurLoginUserRoleArgs) {
                target.updateCurLoginUserRole(((com.yy.core.ent.peiwan.function.RoomClientUpdateCurLoginUserRoleArgs) event));
            }
        }
    }
}
