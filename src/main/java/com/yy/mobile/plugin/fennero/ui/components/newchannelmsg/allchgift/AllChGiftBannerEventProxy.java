package com.yy.mobile.plugin.fennero.ui.components.newchannelmsg.allchgift;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Passes all-channel gift banner data to a BaseAllChGiftBannerMarqueeComponent.
 */
public class AllChGiftBannerEventProxy extends EventProxy<BaseAllChGiftBannerMarqueeComponent> {
    @Override
    public void bindEvent(BaseAllChGiftBannerMarqueeComponent object) {
        // The first bind wins, and later calls neither replace the target nor resubscribe.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = object;
            //全频道banner的事件监听
            this.mSniperDisposableList.add(EventBus.getDefault().observeSticky(AllChGiftBannerMarqueeData.class, true, true)
                    .subscribe(this.mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Data is forwarded only after a bind has set the target.
        if (this.invoke.get()) {
            if (event instanceof AllChGiftBannerMarqueeData) {
                this.target.onAllChGiftBannerMarqueeData((AllChGiftBannerMarqueeData) event);
            }
        }
    }
}
