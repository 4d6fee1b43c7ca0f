/*
 * Passes ChannelUserCardDestroyEvent posts from the global EventBus to a
 * ChannelUserCardWrapperActivity through its onChannelUserCardDestroyEvent method.
 */
package com.yy.dreamer.usercard.biz;

import channelevent.ChannelUserCardDestroyEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class ChannelUserCardEventProxy extends EventProxy<ChannelUserCardWrapperActivity> {

  @Override
  public void bindEvent(ChannelUserCardWrapperActivity result) {
    // Only the call that flips invoke from false to true stores the target and subscribes, so
    // repeat binds add no second subscription.
    if (invoke.compareAndSet(false, true)) {
      target = result;
      mSniperDisposableList.add(
          EventBus.getDefault().observe(ChannelUserCardDestroyEvent.class, true).subscribe(mProjectConsumer));
    }
  }

  public void projectEventConsume(Object event) {
    // Events are ignored unless a bind has set invoke.
    if (invoke.get()) {
      if (event instanceof ChannelUserCardDestroyEvent) {
        target.onChannelUserCardDestroyEvent((ChannelUserCardDestroyEvent) event);
      }
    }
  }
}
