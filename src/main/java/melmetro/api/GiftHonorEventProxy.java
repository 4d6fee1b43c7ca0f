/*
 * Connects a GiftHonorPageFragment to four event types on the default EventBus: gift list updates,
 * single and multiple gift send results, and ChannelMarkerEventArgs, which go to
 * onPrivilegeChangeNotice. All four subscriptions are made in one guarded bindEvent call, use the
 * same observeEventWithOptions flags and share mProjectConsumer. projectEventConsume then tests
 * the event against each type in turn.
 */
package melmetro.api;

import app.channel.admin.ChannelMarkerEventArgs;

import app.gift.event2.ChannelGiftListUpdateEvent;
import app.gift.event2.MultipleSendGiftResultEvent;
import app.gift.event2.SingleSendGiftResultEvent;

import com.solvario.gifttab.honortab.GiftHonorPageFragment;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class GiftHonorEventProxy extends EventProxy<GiftHonorPageFragment> {

    public GiftHonorEventProxy() {
    }

    @Override
    public void bindEvent(GiftHonorPageFragment giftHonorPageFragment) {
        // Only the first successful flag change binds; later calls leave the first fragment in
        // place and add no duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            target = giftHonorPageFragment;
            mSniperDisposableList.add(EventBus.getDefault().observeEventWithOptions(ChannelGiftListUpdateEvent.class, false,
                    false, true).subscribe(mProjectConsumer
            ));

            mSniperDisposableList.add(EventBus.getDefault().observeEventWithOptions(SingleSendGiftResultEvent.class, false,
                    false, true).subscribe(mProjectConsumer
            ));

            mSniperDisposableList.add(EventBus.getDefault().observeEventWithOptions(MultipleSendGiftResultEvent.class,
                    false, false, true).subscribe(mProjectConsumer
            ));

            mSniperDisposableList.add(EventBus.getDefault().observeEventWithOptions(ChannelMarkerEventArgs.class, false,
                    false, true).subscribe(mProjectConsumer));
        }
    }

    /**
     * Does nothing while the flag is false. Each type test is independent, so one event object is
     * checked against all four types and passed to every handler it matches.
     */
    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof ChannelGiftListUpdateEvent) {
                ((GiftHonorPageFragment) target).onChannelGiftListUpdate((ChannelGiftListUpdateEvent) event);
            }

            if (event instanceof SingleSendGiftResultEvent) {
                ((GiftHonorPageFragment) target).onReceiveSingleSendGiftResult((SingleSendGiftResultEvent) event);
            }

            if (event instanceof MultipleSendGiftResultEvent) {
                ((GiftHonorPageFragment) target).onReceiveMultipleSendGiftResult((MultipleSendGiftResultEvent) event);
            }

            if (event instanceof ChannelMarkerEventArgs) {
                ((GiftHonorPageFragment) target).onPrivilegeChangeNotice((ChannelMarkerEventArgs) event);
            }
        }
    }
}
