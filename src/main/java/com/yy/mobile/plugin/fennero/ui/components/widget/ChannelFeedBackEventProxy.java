/*
 * Routes two EventBus event types to a ChannelFeedBackComponent. ActivityResultArgs go to
 * onChannelActivityResult and EventRegistry events go to onSendFeedback. One guarded bindEvent
 * sets up both subscriptions, and projectEventConsume picks the handler by type.
 */
package com.yy.mobile.plugin.fennero.ui.components.widget;

import channel.args.ActivityResultArgs;

import feedbackservice.EventRegistry;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class ChannelFeedBackEventProxy extends EventProxy<ChannelFeedBackComponent> {

    @Override
    public void bindEvent(ChannelFeedBackComponent targetObject) {
        // The flag lets only the first bind subscribe, so repeated binds never add duplicate
        // subscriptions.
        if (invoke.compareAndSet(false, true)) {
            target = targetObject;
            mSniperDisposableList.add(EventBus.getDefault().observe(ActivityResultArgs.class, true)
                    .subscribe(mProjectConsumer));
            // Both subscriptions feed the same consumer and are both kept in
            // mSniperDisposableList.
            mSniperDisposableList.add(EventBus.getDefault().observe(EventRegistry.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        if (invoke.get()) {
            if (o instanceof ActivityResultArgs) {
                target.onChannelActivityResult((ActivityResultArgs) o);
            }
            // This is a separate if, not an else branch, so each event is tested against both
            // types.
            if (o instanceof EventRegistry) {
                target.onSendFeedback((EventRegistry) o);
            }
        }
    }
}
