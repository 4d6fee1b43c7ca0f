/*
 * Connects a GiftCustomPageFragment to the default EventBus: after one successful bindEvent, each
 * ChannelGiftListUpdateEvent goes to the fragment's onChannelGiftListUpdate, and anything consumed
 * before binding is ignored.
 */
package gift.custom.event;

import app.gift.event2.ChannelGiftListUpdateEvent;

import com.solvario.gifttab.custom.GiftCustomPageFragment;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class GiftCustomEventProxy extends EventProxy<GiftCustomPageFragment> {

    public GiftCustomEventProxy(){
    }

    @Override
    public void bindEvent(GiftCustomPageFragment o) {
        // Only the call that flips the flag from false to true stores the fragment and subscribes;
        // repeat calls do nothing.
        if (invoke.compareAndSet(false, true)) {
            target = o;

            mSniperDisposableList.add(EventBus.getDefault().observeEventWithOptions(ChannelGiftListUpdateEvent.class, false,
                    false, true).subscribe(mProjectConsumer
            ));
        }
    }

    public void projectEventConsume(Object o) {
        if (invoke.get()) {
            if (o instanceof ChannelGiftListUpdateEvent) {
                ((GiftCustomPageFragment) target).onChannelGiftListUpdate((ChannelGiftListUpdateEvent) o);
            }
        }
    }
}
