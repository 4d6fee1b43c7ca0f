/*
 * Routes channel events from the default EventBus to a NobleAllServiceImpl target. bindEvent
 * subscribes once, guarded by the inherited invoke flag, and adds each subscription to the
 * inherited disposable list. projectEventConsume then forwards each event to the matching target
 * handler while invoke is true.
 */
package app.channel.event2;

import channel.JoinChannelEvent;
import channel.JoinSameChannelEvent;
import channel.SubChannelChangeEvent;

import busevent.BusEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import channel.LeaveChannelEvent;

public class ChannelEventProxy extends EventProxy<NobleAllServiceImpl> {

  @Override
  public void bindEvent(NobleAllServiceImpl target) {
    // compareAndSet makes repeat calls no-ops, so the target is not replaced and subscriptions are
    // not duplicated.
    if (invoke.compareAndSet(false, true)) {
      this.target = target;
      // Every event type shares one consumer; only BusEventArgs passes true as the second
      // argument.
      mSniperDisposableList.add(EventBus.getDefault().observe(BusEventArgs.class, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventBus.getDefault().observe(JoinChannelEvent.class, false).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventBus.getDefault().observe(JoinSameChannelEvent.class, false).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventBus.getDefault().observe(SubChannelChangeEvent.class, false).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class, false).subscribe(mProjectConsumer));
    }
  }

  /**
   * The checks are independent, so an event matching several types reaches each handler; other
   * types are dropped.
   */
  public void projectEventConsume(Object arg) {
    if (invoke.get()) {
      if (arg instanceof BusEventArgs) {
        target.onBroadcastReceive((BusEventArgs) arg);
      }
      if (arg instanceof JoinChannelEvent) {
        target.onJoinChannelSuccess((JoinChannelEvent) arg);
      }
      if (arg instanceof JoinSameChannelEvent) {
        target.onJoinSameChannel((JoinSameChannelEvent) arg);
      }
      if (arg instanceof SubChannelChangeEvent) {
        target.onChangeSubChannelBefore((SubChannelChangeEvent) arg);
      }
      if (arg instanceof LeaveChannelEvent) {
        target.onLeaveCurrentChannel((LeaveChannelEvent) arg);
      }
    }
  }

}
