/*
 * Binds one BaiscBottomComponent to the app event bus at most once and forwards each delivered
 * event to its matching handler. Any exception a handler throws is reported rather than passed
 * back to the bus.
 */
package eventbinder;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientUpdateCurLoginUserRoleArgs;
import com.yy.dreamer.dorlania.ui.component.BaiscBottomComponent;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

import managertools.ManagerToolsEventArgs;

/**
 * Routes the app bus's manager-tool events and login-role updates to BaiscBottomComponent's
 * handlers.
 */
public class EventBinderImpl extends EventProxy<BaiscBottomComponent> {
    @Override
    public void bindEvent(BaiscBottomComponent target) {
        // The compareAndSet makes binding one-shot: a second bindEvent call returns without
        // replacing the target or subscribing twice.
        if (!super.invoke.compareAndSet(false, true)) {
            return;
        }
        super.target = target;
        // Both subscriptions share one consumer, so every event of either type arrives in
        // projectEventConsume.
        super.mSniperDisposableList.add(EventBus.getDefault().observe(ManagerToolsEventArgs.class, true).subscribe(super.mProjectConsumer));
        super.mSniperDisposableList.add(EventBus.getDefault().observe(RoomClientUpdateCurLoginUserRoleArgs.class, true).subscribe(super.mProjectConsumer));
    }

    @Override
    public void projectEventConsume(Object event) {
        // Events that arrive before binding are dropped, since target is unset until bindEvent
        // runs.
        if (!super.invoke.get()) return;
        try {
            if (event instanceof ManagerToolsEventArgs) {
                super.target.onManagerToolsEvent((ManagerToolsEventArgs) event);
            }
            if (event instanceof RoomClientUpdateCurLoginUserRoleArgs) {
                super.target.onUpdateCurLoginUserRole((RoomClientUpdateCurLoginUserRoleArgs) event);
            }
        } catch (Throwable throwable) {
            SniperErrorReporter.report(super.target, "projectEventConsume", event, throwable);
        }
    }
}
