/*
 * Routes BigheadGiftClickEvent from the event bus to a QuadeLioTopBigheadApi target. bindEvent
 * subscribes once and stores the target, and projectEventConsume forwards matching events to
 * onBigheadGiftClick.
 */
package event.proxy;

import gift.event.BigheadGiftClickEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class MelveRoEventProxy extends EventProxy<QuadeLioTopBigheadApi> {
    @Override
    public void bindEvent(QuadeLioTopBigheadApi target) {
        // The compare-and-set lets only the first bind subscribe; repeated binds change neither
        // the target nor the subscription list.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault()
                    .observe(BigheadGiftClickEvent.class, true)
                    .subscribe(mProjectConsumer)
            );
        }
    }

    public void projectEventConsume(Object t) {
        // While the flag is false, incoming objects are ignored, so the target is never called
        // before it is bound.
        if (!invoke.get()) {
            return;
        }
        if (t instanceof BigheadGiftClickEvent) {
            target.onBigheadGiftClick((BigheadGiftClickEvent) t);
        }
    }
}
