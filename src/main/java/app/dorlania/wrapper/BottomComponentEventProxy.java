/*
 * Forwards two kinds of event-bus events to one BaiscBottomComponent. bindEvent subscribes the
 * shared consumer to role-update and manager-tools events, and projectEventConsume casts each
 * delivered event and calls the matching update method on the bound component.
 */
package app.dorlania.wrapper;

import managertools.ManagerToolsEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientUpdateCurLoginUserRoleArgs;
import com.yy.dreamer.dorlania.ui.component.BaiscBottomComponent;
import com.yy.mobile.EventBus;

public class  BottomComponentEventProxy extends EventProxy<BaiscBottomComponent> {

    @Override
    public void bindEvent(BaiscBottomComponent target) {
        // Only the first call binds; later calls leave the target and subscriptions as they are,
        // so no event is subscribed twice.
        if (super.invoke.compareAndSet(false, true)) {
            super.target = target;
            mSniperDisposableList.add(
                    EventBus.getDefault()
                            .observe(RoomClientUpdateCurLoginUserRoleArgs.class, true)
                            .subscribe(mProjectConsumer));
            mSniperDisposableList.add(
                    EventBus.getDefault()
                            .observe(ManagerToolsEventArgs.class, true)
                            .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object args) {
        // Events that arrive while the flag is false are dropped.
        if (super.invoke.get()) {
            if (args instanceof RoomClientUpdateCurLoginUserRoleArgs) {
                ((BaiscBottomComponent) super.target).updateCurLoginUserRole((RoomClientUpdateCurLoginUserRoleArgs) args);
            }
            if (args instanceof ManagerToolsEventArgs) {
                ((BaiscBottomComponent) super.target).onComponentManagerToolsEvent((ManagerToolsEventArgs) args);
            }
        }
    }
}
