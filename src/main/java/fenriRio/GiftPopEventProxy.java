/*
 * Binds once to a FenriRioModel and forwards each JoinChannelEvent from the default EventBus to
 * its onJoinChannelSuccess; events consumed before bindEvent succeeds are dropped.
 */
package fenriRio;

import channel.JoinChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class GiftPopEventProxy extends EventProxy<FenriRioModel> {

    public GiftPopEventProxy() {
    }

    @Override
    public void bindEvent(FenriRioModel target) {
        // compareAndSet lets only the first call bind while the flag stays set, so later calls
        // keep the first target and add no second subscription.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;

            mSniperDisposableList.add(EventBus.getDefault().observeEvent(JoinChannelEvent.class, false)
                    .subscribe(mProjectConsumer
                    ));
        }
    }

    public void projectEventConsume(Object o) {
        if (invoke.get()) {
            if (o instanceof JoinChannelEvent) {
                ((FenriRioModel) target).onJoinChannelSuccess((JoinChannelEvent) o);
            }
        }
    }
}
