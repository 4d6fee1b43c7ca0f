/*
 * Subscribes a GiftDanmuPageFragment once to ChannelGiftListUpdateEvent on the default EventBus,
 * keeping the subscription in mSniperDisposableList alongside the bound target.
 */
package gift.danmu.event;

import app.gift.event2.ChannelGiftListUpdateEvent;

import com.solvario.gifttab.danmutab.GiftDanmuPageFragment;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class GiftDanmuEventProxy extends EventProxy<GiftDanmuPageFragment> {

    public GiftDanmuEventProxy() {
    }

    @Override
    public void bindEvent(GiftDanmuPageFragment giftDanmuPageFragment) {
        // The atomic flag change stops a second bind from replacing the target or registering the
        // same event type twice.
        if (invoke.compareAndSet(false, true)) {
            target = giftDanmuPageFragment;

            mSniperDisposableList.add(EventBus.getDefault().observeEventWithOptions(ChannelGiftListUpdateEvent.class, false,
                    false, true).
                    subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Before binding nothing is forwarded. After it, each list update reaches onPrireBex on
        // the bound fragment.
        if (invoke.get()) {
            // Other event types reaching this method fall through with no effect.
            if (event instanceof ChannelGiftListUpdateEvent) {
                ((GiftDanmuPageFragment) target).onPrireBex((ChannelGiftListUpdateEvent) event);
            }
        }
    }
}
