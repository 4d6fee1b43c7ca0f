/*
 * Connects an AddAudioEffectToShortcutEvent target to the event bus. Binding subscribes once to
 * UidSetTypeEventArgs, and projectEventConsume hands each such event to the target's
 * onRewardListChangeEvent.
 */
package event.proxy;

import app.channel.admin.UidSetTypeEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class ChannelEventProxy extends EventProxy<AddAudioEffectToShortcutEvent> {

    @Override
    public void bindEvent(AddAudioEffectToShortcutEvent target) {
        // Only the first bind flips the inherited flag and subscribes, so later binds keep the
        // first target and add no second subscription.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault()
                    .observe(UidSetTypeEventArgs.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object t) {
        // Events that arrive while the flag is false are dropped before the target is touched.
        if (!invoke.get()) {
            return;
        }
        if (t instanceof UidSetTypeEventArgs) {
            target.onRewardListChangeEvent((UidSetTypeEventArgs) t);
        }
    }


}
