/*
 * Feeds a GiftRelationPageFragment two kinds of events from the default EventBus: gift list
 * updates and the results of single gift sends. bindEvent registers both once through one shared
 * consumer, and projectEventConsume sends each event to its matching handler while the binding
 * flag is set.
 */
package gift.relation.event;

import app.gift.event2.SingleSendGiftResultEvent;
import app.gift.event2.ChannelGiftListUpdateEvent;

import com.solvario.gifttab.relationtab.GiftRelationPageFragment;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class GiftRelationEventProxy extends EventProxy<GiftRelationPageFragment> {

    public GiftRelationEventProxy() {
    }

    @Override
    public void bindEvent(GiftRelationPageFragment relationFragment) {
        // Guarded by compareAndSet, so the target and both subscriptions are set up at most once
        // per proxy while the flag stays true.
        if (invoke.compareAndSet(false, true)) {

            target = relationFragment;

            mSniperDisposableList.add(EventBus.getDefault().observeEventWithOptions(ChannelGiftListUpdateEvent.class,
                    false, false, true).subscribe(mProjectConsumer
            ));

            mSniperDisposableList.add(EventBus.getDefault().observeEventWithOptions(SingleSendGiftResultEvent.class,
                    false, false, true).subscribe(mProjectConsumer
            ));
        }
    }

    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof ChannelGiftListUpdateEvent) {
                ((GiftRelationPageFragment) target).onChannelGiftListUpdateEvent((ChannelGiftListUpdateEvent) event);
            }

            if (event instanceof SingleSendGiftResultEvent) {
                ((GiftRelationPageFragment) target).onReceiveSingleSendGiftResult((SingleSendGiftResultEvent) event);
            }
        }
    }
}
