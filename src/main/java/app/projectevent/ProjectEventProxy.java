/*
 * Forwards two room event types from the shared EventBus to a single SeltaDexCoreImpl target.
 * bindEvent subscribes once and records the target. Each event that reaches projectEventConsume is
 * then passed to the target method matching its type, and only after binding has happened.
 */
package app.projectevent;

import app.minigame.RoomCommonBroadcastEventArgs;
import app.room.event.RoomDetailInfoEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * 将房间事件转发给目标对象
 */
public class ProjectEventProxy extends EventProxy<SeltaDexCoreImpl> {
   @Override
   public void bindEvent(SeltaDexCoreImpl target) {
       // Because of compareAndSet, only the first bindEvent call stores the target and subscribes,
       // so later calls cannot add duplicate subscriptions or replace the target.
       if (invoke.compareAndSet(false, true)){
           this.target = target;
           mSniperDisposableList.add(EventBus.getInstance().observe(RoomDetailInfoEventArgs.class, false, false, true).subscribe(mProjectConsumer));
           mSniperDisposableList.add(EventBus.getInstance().observe(RoomCommonBroadcastEventArgs.class, false, false, true).subscribe(mProjectConsumer));
       }
   }

   public void projectEventConsume(Object projectEvent)  {
       // Before binding, target is not set, so any event that arrives is dropped.
       if (invoke.get()){
           if (projectEvent instanceof RoomDetailInfoEventArgs) {
               target.onRoomDetailInfoEvent((RoomDetailInfoEventArgs) projectEvent);
           }
           if (projectEvent instanceof RoomCommonBroadcastEventArgs) {
               target.onRoomCommonBroadcastEvent((RoomCommonBroadcastEventArgs) projectEvent);
           }
       }
   }
}
