package com.yy.mobile.plugin.fennero.ui.components.extra.presenter;

import app.channel.admin.ChannelPassWordStateChangeArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * The event binder SideCarouselAppPresenter creates: routes the app bus's room password changes to
 * its @BusEvent handler.
 */
public class ChatUpdateItemEvent extends EventProxy<SideCarouselAppPresenter> {
    @Override
    public void bindEvent(SideCarouselAppPresenter target) {
        // Only the first bind sets the target and subscribes.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getInstance().observe(ChannelPassWordStateChangeArgs.class, true).subscribe(mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        if (invoke.get() && event instanceof ChannelPassWordStateChangeArgs) {
            target.onChannelPassWordStateChange((ChannelPassWordStateChangeArgs) event);
        }
    }
}
