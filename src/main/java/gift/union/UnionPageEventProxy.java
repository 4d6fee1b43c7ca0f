/*
 * Connects a UnionGiftPageFragment to two EventBus event types: channel joins go to
 * onJoinChannelSuccess and filtered gift list updates go to onGiftListReceive. The join
 * subscription uses observe, while the list subscription uses observeWithOptions with the same
 * flags as the Tieba page proxy. Both disposables go into the inherited list.
 */
package gift.union;

import app.gift.event2.ChannelGiftListUpdateByFilterEvent;

import channel.JoinChannelEvent;

import com.solvario.gifttab.union.UnionGiftPageFragment;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class UnionPageEventProxy extends EventProxy<UnionGiftPageFragment> {

    @Override
    public void bindEvent(final UnionGiftPageFragment target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(
                EventBus.getDefault().observe(JoinChannelEvent.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(
                EventBus.getDefault().observeWithOptions(ChannelGiftListUpdateByFilterEvent.class, false, false, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Until bindEvent has set invoke, both kinds of event are ignored. After that, the two
        // independent checks route each event by its type.
        if (invoke.get()) {
            if (event instanceof JoinChannelEvent) {
                JoinChannelEvent e = (JoinChannelEvent)event;
                target.onJoinChannelSuccess(e);
            }
            if (event instanceof ChannelGiftListUpdateByFilterEvent) {
                ChannelGiftListUpdateByFilterEvent e = (ChannelGiftListUpdateByFilterEvent)event;
                target.onGiftListReceive(e);
            }
        }
    }
}
