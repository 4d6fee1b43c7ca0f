/*
 * Binds a GiftTieBaPageFragment once to ChannelGiftListUpdateEvent and forwards each such event to
 * onChannelGiftListUpdate while the invoke flag is set.
 */
package gift.tieba;

import app.gift.event2.ChannelGiftListUpdateEvent;

import com.solvario.gifttab.tieba.GiftTieBaPageFragment;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class TieBaPageEventProxy extends EventProxy<GiftTieBaPageFragment> {

    @Override
    public void bindEvent(final GiftTieBaPageFragment target) {
        if (invoke.compareAndSet(false, true)) {
            // The fragment is stored before subscribing, so the handler call in
            // projectEventConsume has a target.
            this.target = target;
            mSniperDisposableList.add(
                EventBus.getDefault().observeWithOptions(ChannelGiftListUpdateEvent.class, false, false, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events arriving before binding, while invoke is false, are dropped rather than
        // forwarded.
        if (invoke.get()) {
            if (event instanceof ChannelGiftListUpdateEvent) {
                ChannelGiftListUpdateEvent e = (ChannelGiftListUpdateEvent)event;
                target.onChannelGiftListUpdate(e);
            }
        }
    }
}
