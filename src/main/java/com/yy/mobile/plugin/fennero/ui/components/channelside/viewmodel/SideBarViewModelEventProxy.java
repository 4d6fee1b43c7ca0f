package com.yy.mobile.plugin.fennero.ui.components.channelside.viewmodel;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * SideBarViewModel回调的代理
 *
 */
public class SideBarViewModelEventProxy extends EventProxy<com.yy.mobile.plugin.fennero.ui.components.channelside.viewmodel.SideBarViewModel> {

    public SideBarViewModelEventProxy() {
    }

    @Override
    public void bindEvent(com.yy.mobile.plugin.fennero.ui.components.channelside.viewmodel.SideBarViewModel target) {
        // Only the first bind stores the target and subscribes to GalraTraTypeChangeEvent.
        // Later calls are ignored, so the view model never gets duplicate callbacks.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(channelevent.ChannelRoomTypeChangeEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    /**
     * Events that arrive before bindEvent has set invoke are dropped.
     */
    public void projectEventConsume(Object event) {
        if (invoke.get()) {

            if (event instanceof channelevent.ChannelRoomTypeChangeEvent) {
                target.onGalraTraTypeAndPluginTypeChangeEvent(((channelevent.ChannelRoomTypeChangeEvent) event));
            }
        }
    }


}
