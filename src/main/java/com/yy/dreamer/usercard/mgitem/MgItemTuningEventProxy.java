/*
 * Relays UserMuteInfo posts from the EventBus to a UserVolumeItem's onUserMuteChanged, unlike the
 * other mgitem proxies, which listen for ResponseOperateArgs.
 */
package com.yy.dreamer.usercard.mgitem;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.tuning.UserMuteInfo;

public class MgItemTuningEventProxy extends EventProxy<UserVolumeItem> {

  @Override
  public void bindEvent(UserVolumeItem result) {
    // Only the first bind sets the target and subscribes to UserMuteInfo.
    if (invoke.compareAndSet(false, true)) {
      target = result;
      mSniperDisposableList.add(
          EventBus.getDefault().observe(UserMuteInfo.class, true).subscribe(mProjectConsumer));
    }
  }


  public void projectEventConsume(Object event) {
    // Calls are dropped until invoke is true.
    if (invoke.get()) {
      if (event instanceof UserMuteInfo) {
        target.onUserMuteChanged((UserMuteInfo) event);
      }
    }
  }
}
