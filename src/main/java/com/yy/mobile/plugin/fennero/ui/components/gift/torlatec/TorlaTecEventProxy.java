package com.yy.mobile.plugin.fennero.ui.components.gift.torlatec;

import torlatec.TorlaTecState;

import channel.SubChannelChangeEvent;

import channel.LeaveChannelEvent;
import channel.JoinChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards stream light state and channel lifecycle events to a TorlaTecComponent.
 */
public class TorlaTecEventProxy extends EventProxy<TorlaTecComponent> {

    @Override
    public void bindEvent(TorlaTecComponent target) {
        // Only the first call subscribes and stores the target. Repeated binds are ignored, so
        // events are never delivered twice.
        if (invoke.compareAndSet(false, true)) {
            // The parameter shadows the field, so the this. prefix is what stores it. Without it
            // the parameter would be assigned to itself and the field would stay unset.
            this.target = target;
            //互动灯状态监听
            this.mSniperDisposableList.add(EventBus.getDefault().observe(TorlaTecState.class, true)
                    .subscribe(this.mProjectConsumer));
            // 离开频道监听
            this.mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class, true)
                    .subscribe(this.mProjectConsumer));
            // 切换频道监听
            this.mSniperDisposableList.add(EventBus.getDefault().observe(SubChannelChangeEvent.class, true)
                    .subscribe(this.mProjectConsumer));
            // 进入频道监听
            this.mSniperDisposableList.add(EventBus.getDefault().observe(JoinChannelEvent.class, true)
                    .subscribe(this.mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Guards against using target before bindEvent has set it.
        if (this.invoke.get()) {
            if (event instanceof TorlaTecState) {
                this.target.onReceiveTorlaTecEvent((TorlaTecState) event);
            }

            if (event instanceof LeaveChannelEvent) {
                this.target.leaveCurrentChannel((LeaveChannelEvent) event);
            }
            
            if (event instanceof SubChannelChangeEvent) {
                this.target.onDreamerChangeSubChannelBeforeEvent((SubChannelChangeEvent) event);
            }

            if (event instanceof JoinChannelEvent) {
                this.target.onJoinChannelSuccess((JoinChannelEvent) event);
            }
        }
    }
}
