/*
 * Forwards two app-bus events to a RoomQuadeLioCacheImpl: bindEvent stores the target and
 * subscribes mProjectConsumer to both event types, and projectEventConsume then calls the handler
 * matching each event's class.
 */
package gift.ui;

import channel.LeaveChannelEvent;
import channelevent.GiftLimitEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Routes the app bus's channel leave and gift limit events to RoomQuadeLioCacheImpl's handlers.
 */
public class ActionClickCallback extends EventProxy<RoomQuadeLioCacheImpl> {

    @Override
    public void bindEvent(RoomQuadeLioCacheImpl cache) {
        // The compareAndSet lets only the first bind subscribe, so a repeated bind neither
        // replaces the target nor adds duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            target = cache;
            mSniperDisposableList.add(EventBus.getDefault().observeEvent(LeaveChannelEvent.class, false)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observeEvent(GiftLimitEvent.class, false)
                    .subscribe(mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof LeaveChannelEvent) {
                target.onLeaveCurrentChannel((LeaveChannelEvent) event);
            }
            // The two checks are separate ifs, and an event of neither class is ignored.
            if (event instanceof GiftLimitEvent) {
                target.onChangeSubChannelBefore((GiftLimitEvent) event);
            }
        }
    }
}
