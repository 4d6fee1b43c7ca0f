/*
 * Binds a FreeSpeakStateItem to LoginPowerHolder events from the shared EventBus and forwards each
 * holder to it. bindEvent must run first, because projectEventConsume ignores everything until
 * then.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state;

import app.extinfo.LoginPowerHolder;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class MicDuplicateEventProxy extends EventProxy<FreeSpeakStateItem> {

    @Override
    public void bindEvent(FreeSpeakStateItem targetApi) {
        // Only the first call passes compareAndSet, so the target and the subscriptions are set
        // once.
        if (invoke.compareAndSet(false, true)) {
            this.target = targetApi;
            mSniperDisposableList.add(EventBus.getDefault().register(LoginPowerHolder.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(LoginPowerHolder.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object args) {
        if (invoke.get()) {
            if (args instanceof LoginPowerHolder) {
                target.onGetUserPermissionsRes((LoginPowerHolder) args);
            }
            // This check tests the same type as the one above, so one holder calls both handlers,
            // with the permissions result first.
            if (args instanceof LoginPowerHolder) {
                target.onSessionPermissionUpdate((LoginPowerHolder) args);
            }
        }
    }
}
