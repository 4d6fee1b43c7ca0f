package com.yy.mobile.plugin.fennero.ui.components.gift.first;

import channel.gift.event.FirstRechargeState;

import quadelio.diff.GameTypeChange;

import channelevents.ChannelEnterEvent;
import channelevents.ChannelLeaveEvent;
import channel.SubChannelChangeEvent;
import channel.JoinChannelEvent;

import auth.LogoutEvent;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards bus events to a FirstRechargeApiImpl, with one handler method on the target for each of
 * the eight event types.
 */
public class FirstRechargeEventProxy extends EventProxy<FirstRechargeApiImpl> {
    @Override
    public void bindEvent(FirstRechargeApiImpl object) {
        // compareAndSet makes binding one-shot. Only the first call stores the target and adds the
        // subscriptions, and later calls change nothing, so no subscription is ever added twice.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = object;
            //退出登录监听
            this.mSniperDisposableList.add(EventBus.getDefault().observe(LogoutEvent.class, true)
                    .subscribe(this.mProjectConsumer));
            // 进入频道监听
            this.mSniperDisposableList.add(EventBus.getDefault().observe(JoinChannelEvent.class, false)
                    .subscribe(this.mProjectConsumer));
            // 频道类型变化监听
            this.mSniperDisposableList.add(EventBus.getDefault().observeFull(GameTypeChange.class, false, false, true)
                    .subscribe(this.mProjectConsumer));
            // 首充礼包结果
            this.mSniperDisposableList.add(EventBus.getDefault().observe(FirstRechargeState.class, true)
                    .subscribe(this.mProjectConsumer));
            // 离开频道监听
            this.mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class, false)
                    .subscribe(this.mProjectConsumer));
            // 切换频道监听
            this.mSniperDisposableList.add(EventBus.getDefault().observe(SubChannelChangeEvent.class, false)
                    .subscribe(this.mProjectConsumer));
            // 频道事件监听入频道事件
            this.mSniperDisposableList.add(EventBus.getDefault().observe(ChannelEnterEvent.class, true)
                    .subscribe(this.mProjectConsumer));
            // 频道事件监听离频道事件
            this.mSniperDisposableList.add(EventBus.getDefault().observe(ChannelLeaveEvent.class, true)
                    .subscribe(this.mProjectConsumer));
        }
    }

    /**
     * Dispatches by runtime type. The checks are separate ifs rather than else-if, so an event
     * that is an instance of more than one listed type reaches every matching handler.
     */
    public void projectEventConsume(Object event) {
        // Nothing is forwarded while invoke is false, so target is never used before bindEvent has
        // set it.
        if (this.invoke.get()) {
            if (event instanceof LogoutEvent) {
                this.target.onLogout2((LogoutEvent) event);
            }

            if (event instanceof JoinChannelEvent) {
                this.target.onJoinChannelSuccess((JoinChannelEvent) event);
            }

            if (event instanceof GameTypeChange) {
                this.target.onRoomGameTypeChange((GameTypeChange) event);
            }

            if (event instanceof FirstRechargeState) {
                this.target.onChannelGiftPackageBuy((FirstRechargeState) event);
            }

            if (event instanceof LeaveChannelEvent) {
                this.target.onLeaveCurrentChannel((LeaveChannelEvent) event);
            }

            if (event instanceof SubChannelChangeEvent) {
                this.target.onDreamerChangeSubChannelBefore((SubChannelChangeEvent) event);
            }

            if (event instanceof ChannelEnterEvent) {
                this.target.onFirstRechargeDialogShow((ChannelEnterEvent) event);
            }

            if (event instanceof ChannelLeaveEvent) {
                this.target.onLowRechargeDialog((ChannelLeaveEvent) event);
            }
        }
    }
}
