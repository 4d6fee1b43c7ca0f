/*
 * Forwards EmptyHolder events from the EventBus to a ChannelUserCardView's onUpdateUserCardEvent,
 * once bindEvent has stored that view and subscribed.
 */
package com.yy.dreamer.usercard.usercard;

import starlight.placeholder.EmptyHolder;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class UserCardViewEventProxy extends EventProxy<ChannelUserCardView> {

  @Override
  public void bindEvent(ChannelUserCardView result) {
    // The flag check makes a repeat bind a no-op, keeping one subscription per proxy.
    if (invoke.compareAndSet(false, true)) {
      target = result;
      mSniperDisposableList.add(
          EventBus.getDefault().observe(EmptyHolder.class, true).subscribe(mProjectConsumer));
    }
  }


  public void projectEventConsume(Object event) {
    if (invoke.get()) {
      if (event instanceof EmptyHolder) {
        target.onUpdateUserCardEvent((EmptyHolder) event);
      }
    }
  }
}
