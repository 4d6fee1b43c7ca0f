/*
 * Connects a UserModel to two EventBus streams: UidListEventArgs go to onChannelUserInfoUpdate and
 * UserModelEvent posts go to onUpdateUserDecorations.
 */
package com.yy.dreamer.usercard.usercard;

import app.channel.admin.UidListEventArgs;

import medal.UserModelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class UserModelEventProxy extends EventProxy<UserModel> {

  @Override
  public void bindEvent(UserModel result) {
    // Both subscriptions are added in the same one-time bind, and both share the inherited
    // consumer.
    if (invoke.compareAndSet(false, true)) {
      target = result;
      mSniperDisposableList.add(EventBus.getDefault().observe(UidListEventArgs.class, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventBus.getDefault().observe(UserModelEvent.class, true).subscribe(mProjectConsumer));
    }
  }


  public void projectEventConsume(Object event) {
    if (invoke.get()) {
      if (event instanceof UidListEventArgs) {
        target.onChannelUserInfoUpdate((UidListEventArgs) event);
      }
      // A separate if rather than else-if; the two types are checked independently.
      if (event instanceof UserModelEvent) {
        target.onUpdateUserDecorations((UserModelEvent) event);
      }
    }
  }
}
