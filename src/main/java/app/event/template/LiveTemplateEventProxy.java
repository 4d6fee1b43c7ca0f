/*
 * Forwards each BgmStateEvent from the event bus to a ThunderDownloadManager's onThunderInit,
 * subscribing only on the first bindEvent call.
 */
package app.event.template;

import bgm.BgmStateEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class LiveTemplateEventProxy extends EventProxy<ThunderDownloadManager> {
    @Override
    public void bindEvent(ThunderDownloadManager target) {
        if (invoke.compareAndSet(false, true)) {
            super.target = target;
            mSniperDisposableList.add(EventBus.getInstance().observe(BgmStateEvent.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object evet) {
        if (invoke.get()) {
            if (evet instanceof BgmStateEvent) {
                // There is no try/catch here, so an exception from onThunderInit propagates to
                // whoever delivered the event.
                target.onThunderInit(((BgmStateEvent) evet));
            }
        }
    }
}
