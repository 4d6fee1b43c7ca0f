/*
 * Forwards ResponseOperateArgs from the EventBus to a KickUserItem's onKickResult once bindEvent
 * has run.
 */
package com.yy.dreamer.usercard.mgitem;

import app.channel.admin.ResponseOperateArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class MgItemDisplayEventProxy extends EventProxy<KickUserItem> {

  @Override
  public void bindEvent(KickUserItem result) {
    // Guarded so only the first bind records the target and adds its disposable to the inherited
    // list.
    if (invoke.compareAndSet(false, true)) {
      target = result;
      mSniperDisposableList.add(
          EventBus.getDefault().observe(ResponseOperateArgs.class, true).subscribe(mProjectConsumer));
    }
  }


  public void projectEventConsume(Object event) {
    if (invoke.get()) {
      if (event instanceof ResponseOperateArgs) {
        target.onKickResult((ResponseOperateArgs) event);
      }
    }
  }
}
