/*
 * Routes seven event types from the default EventBus to handlers on a SyriRelCoreImpl. bindEvent
 * stores the target and registers each subscription once, and until it has set invoke every
 * incoming object is ignored. LeaveChannelEvent, ChannelDetail and ChannelInfoChangeEvent are also
 * observed by MicStateEventBinder. Because each binder holds its own subscription, one posted
 * event of those types reaches both cores.
 */
package com.duowan.mobile.basemedia.alvorio;

import channelevent.ChangeCurrentChannelUserInfoEvent;
import app.channel.event.ChannelInfoChangeEvent;
import channel.LeaveChannelEvent;
import app.extinfo.ChannelDetail;
import app.extinfo.ChannelUserList;
import app.holder.ItemHolder;
import app.live.event.ModelHolder;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

/**
 * Forwards seven bus event types to one SyriRelCoreImpl handler each. Every subscription shares
 * mProjectConsumer, so dispatch happens by type in projectEventConsume.
 */
public class SyriRelInfoEventBinder extends EventProxy<SyriRelCoreImpl> {

    @Override
    public void bindEvent(SyriRelCoreImpl target) {
        // Only the caller that switches invoke from false to true binds. Later calls return
        // without touching target or adding subscriptions, which keeps each handler from firing
        // twice for one event.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(ItemHolder.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(ChangeCurrentChannelUserInfoEvent.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(ChannelUserList.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(ModelHolder.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(ChannelDetail.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(ChannelInfoChangeEvent.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object object) {
        // Without this check, an event arriving before bindEvent would call a handler on a target
        // that has not been assigned.
        if (!invoke.get()) return;
        // Each instanceof test runs whatever the earlier ones matched, and every handler call sits
        // in its own try. An exception in onMicQueueUpdateEvent, say, is reported through
        // SniperErrorReporter with the target, a label and the event, and the remaining tests
        // still run.
        if (object instanceof ItemHolder) {
            try {
                target.onMicQueueUpdateEvent((ItemHolder) object);
            } catch (Throwable e) {
                SniperErrorReporter.reportEventSubscriberError(target, "updateCurrentSyriRelQueue", object, e);
            }
        }
        if (object instanceof ChangeCurrentChannelUserInfoEvent) {
            try {
                target.onUserInfoEvent((ChangeCurrentChannelUserInfoEvent) object);
            } catch (Throwable e) {
                SniperErrorReporter.reportEventSubscriberError(target, "onChangeCurrentChannelUserInfo", object, e);
            }
        }
        if (object instanceof ChannelUserList) {
            try {
                target.onUserInfoListEvent((ChannelUserList) object);
            } catch (Throwable e) {
                SniperErrorReporter.reportEventSubscriberError(target, "onQueryCurrentChannelUserInfo", object, e);
            }
        }
        if (object instanceof ModelHolder) {
            try {
                target.onChannelStateEvent((ModelHolder) object);
            } catch (Throwable e) {
                SniperErrorReporter.reportEventSubscriberError(target, "onJoinChannelSuccess", object, e);
            }
        }
        // LeaveChannelEvent goes to onClearCacheEvent here, while MicStateEventBinder sends the
        // same event type to onLeaveChannelEvent on its own core.
        if (object instanceof LeaveChannelEvent) {
            try {
                target.onClearCacheEvent((LeaveChannelEvent) object);
            } catch (Throwable e) {
                SniperErrorReporter.reportEventSubscriberError(target, "leaveCurrentChannel", object, e);
            }
        }
        if (object instanceof ChannelDetail) {
            try {
                target.onChannelExitEvent((ChannelDetail) object);
            } catch (Throwable e) {
                SniperErrorReporter.reportEventSubscriberError(target, "onChannelTuoRenChanged", object, e);
            }
        }
        if (object instanceof ChannelInfoChangeEvent) {
            try {
                target.onChannelInfoEvent((ChannelInfoChangeEvent) object);
            } catch (Throwable e) {
                SniperErrorReporter.reportEventSubscriberError(target, "updateCurrentChannelInfo", object, e);
            }
        }
    }

}
