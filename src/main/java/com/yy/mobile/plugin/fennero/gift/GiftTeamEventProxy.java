/*
 * Relays TeamTabPlaceholder events from the default EventBus to a ZensaTraBottomContainer's
 * onGiftTeamSendBtnUpdateEvent. bindEvent registers the target and one subscription only on its
 * first call, through the invoke flag. projectEventConsume ignores everything until then.
 */
package com.yy.mobile.plugin.fennero.gift;

import com.solvario.gifttab.teamtab.TeamTabPlaceholder;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class GiftTeamEventProxy extends EventProxy<ZensaTraBottomContainer> {

    @Override
    public void bindEvent(ZensaTraBottomContainer target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault()
                    .observe(TeamTabPlaceholder.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object eventArgs) {
        // Until bindEvent has run, target is not set here, so this early return keeps dispatch
        // from reaching it.
        if (!invoke.get()) {
            return;
        }
        if (eventArgs instanceof TeamTabPlaceholder) {
            target.onGiftTeamSendBtnUpdateEvent((TeamTabPlaceholder) eventArgs);
        }
    }
}
