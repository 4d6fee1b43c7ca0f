/*
 * Routes channel-leave and sub-channel-change events from the default EventBus to a
 * RoomQuadeLioCacheImpl. One bindEvent call stores the target and registers both event types into
 * mSniperDisposableList, and consumption then dispatches by type.
 */
package gift.model;

import channel.SubChannelChangeEvent;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class GiftMainEventProxy extends EventProxy<RoomQuadeLioCacheImpl> {

    @Override
    public void bindEvent(RoomQuadeLioCacheImpl announcerModel) {
        if (invoke.compareAndSet(false, true)) {
            target = announcerModel;
            mSniperDisposableList.add(EventBus.getDefault().observeEvent(LeaveChannelEvent.class, false).
                    subscribe(mProjectConsumer
                    ));
            // Both subscriptions share mProjectConsumer, so the single consume method must tell
            // the two event types apart.
            mSniperDisposableList.add(EventBus.getDefault().observeEvent(SubChannelChangeEvent.class, false)
                    .subscribe(mProjectConsumer
                    ));
        }
    }

    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof LeaveChannelEvent) {
                ((RoomQuadeLioCacheImpl) target).onLeaveCurrentChannel((LeaveChannelEvent) event);
            }
            // The checks are separate ifs rather than else-if, so an object matching both types
            // would reach both handlers.
            if (event instanceof SubChannelChangeEvent) {
                ((RoomQuadeLioCacheImpl) target).onChangeSubChannelBefore((SubChannelChangeEvent) event);
            }
        }
    }
}
