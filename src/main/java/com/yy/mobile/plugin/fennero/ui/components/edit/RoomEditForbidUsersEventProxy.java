/*
 * Subscribes once to admin operation results and routes each ResponseOperateArgs event to the
 * bound RoomEditForbidUsersFragment. The subscription is kept in mSniperDisposableList.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit;

import app.channel.admin.ResponseOperateArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards ResponseOperateArgs to RoomEditForbidUsersFragment.onChannelOperateResult.
 */
public class RoomEditForbidUsersEventProxy extends EventProxy<RoomEditForbidUsersFragment> {
    @Override
    public void bindEvent(RoomEditForbidUsersFragment target) {
        // A repeat bindEvent call fails the compareAndSet, so the first fragment stays the target
        // and only one subscription exists.
        if (super.invoke.compareAndSet(false, true)) {
            super.target = target;

            mSniperDisposableList.add(EventBus.getDefault().register(ResponseOperateArgs.class,true)
                    .subscribe(mProjectConsumer));
        }

    }

    public void projectEventConsume(Object o) {
        // Nothing is forwarded while invoke is false.
        if (!invoke.get()) {
            return;
        }

        if (o instanceof ResponseOperateArgs) {
            ((RoomEditForbidUsersFragment)target).onChannelOperateResult((ResponseOperateArgs) o);
        }
    }
}
