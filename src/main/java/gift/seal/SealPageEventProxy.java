/*
 * Binds a GiftSealPageFragment once to ChannelGiftSealUpdateEvent and forwards each such event to
 * onChannelGiftSealUpdateEvent while the invoke flag is set.
 */
package gift.seal;

import app.gift.event2.ChannelGiftSealUpdateEvent;

import com.solvario.gifttab.sealtab.GiftSealPageFragment;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class SealPageEventProxy extends EventProxy<GiftSealPageFragment> {

    @Override
    public void bindEvent(final GiftSealPageFragment target) {
        // Only the first bindEvent call passes compareAndSet, so rebinding the same proxy neither
        // swaps the fragment nor subscribes twice.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(
                EventBus.getDefault().observe(ChannelGiftSealUpdateEvent.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof ChannelGiftSealUpdateEvent) {
                ChannelGiftSealUpdateEvent e = (ChannelGiftSealUpdateEvent)event;
                target.onChannelGiftSealUpdateEvent(e);
            }
        }
    }
}
