/*
 * Forwards two event bus event types to a ChannelSideBarComponent. bindEvent subscribes once and
 * records the target. Every event then reaches projectEventConsume through mProjectConsumer, which
 * hands it to the matching handler on the component.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelside;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * ChannelSideBarComponent回调的代理
 *
 */
public class ChannelSideBarEventProxy extends EventProxy<ChannelSideBarComponent> {

    public ChannelSideBarEventProxy() {
    }

    @Override
    public void bindEvent(com.yy.mobile.plugin.fennero.ui.components.channelside.ChannelSideBarComponent target) {
        // Only the first bind stores the target and subscribes. A later bind keeps the first
        // target in place.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(channel.ui.event.ChannelSidebarEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(com.yy.mobile.plugin.fennero.ui.events.ChannelSideBarStateEventArgs.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events that arrive before a bind are dropped. The two checks are separate ifs, so each
        // matching type gets its own call.
        if (invoke.get()) {
            if (event instanceof channel.ui.event.ChannelSidebarEvent) {
                target.onChannelSidebarEvent(((channel.ui.event.ChannelSidebarEvent) event));
            }

            if (event instanceof com.yy.mobile.plugin.fennero.ui.events.ChannelSideBarStateEventArgs) {
                target.onChannelSidebarStateEvent(((com.yy.mobile.plugin.fennero.ui.events.ChannelSideBarStateEventArgs) event));
            }
        }
    }


}
