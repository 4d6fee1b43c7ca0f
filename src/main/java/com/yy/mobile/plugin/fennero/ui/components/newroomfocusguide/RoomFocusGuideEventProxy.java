package com.yy.mobile.plugin.fennero.ui.components.newroomfocusguide;

import minigame.chat.EmptyMarker;

import collect.CollectRoomChangedEvent;

import channel.SubChannelChangeEvent;
import channel.JoinChannelEvent;

import channel.LeaveChannelEvent;

import app.channel.admin.KeyboardState;
import app.room.event.FocusRoomStatusHolder;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards channel lifecycle, emotion panel, room collect and emotion message events to a
 * RoomFocusGuideViewModel.
 */
public class RoomFocusGuideEventProxy extends EventProxy<RoomFocusGuideViewModel> {
    @Override
    public void bindEvent(RoomFocusGuideViewModel object) {
        // compareAndSet makes binding one-shot. The target and all seven subscriptions come from
        // the first call only, so no handler is subscribed twice.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = object;
            // 进入频道监听
            this.mSniperDisposableList.add(EventBus.getDefault().observe(JoinChannelEvent.class, true)
                    .subscribe(this.mProjectConsumer));
            // 离开频道监听
            this.mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class, true)
                    .subscribe(this.mProjectConsumer));
            // 切换频道监听
            this.mSniperDisposableList.add(EventBus.getDefault().observe(SubChannelChangeEvent.class, true)
                    .subscribe(this.mProjectConsumer));
            //  表情面板显示隐藏
            this.mSniperDisposableList.add(EventBus.getDefault().observe(KeyboardState.class, true)
                    .subscribe(this.mProjectConsumer));
            // 房间收藏事件监听
            this.mSniperDisposableList.add(EventBus.getDefault().observe(FocusRoomStatusHolder.class, true)
                    .subscribe(this.mProjectConsumer));
            // 收藏过程中，房间号变更事件监听
            this.mSniperDisposableList.add(EventBus.getDefault().observe(CollectRoomChangedEvent.class, true)
                    .subscribe(this.mProjectConsumer));
            // 是否发送过表情消息
            this.mSniperDisposableList.add(EventBus.getDefault().observe(EmptyMarker.class, true)
                    .subscribe(this.mProjectConsumer));
        }
    }

    /**
     * Each of the seven types is checked in its own if, so an event that is an instance of more
     * than one listed type reaches every matching handler.
     */
    public void projectEventConsume(Object event) {
        // While invoke is false every event is dropped, so target is never touched before
        // bindEvent.
        if (this.invoke.get()) {
            if (event instanceof JoinChannelEvent) {
                this.target.onJoinChannelSuccess((JoinChannelEvent) event);
            }

            if (event instanceof LeaveChannelEvent) {
                this.target.leaveCurrentChannel((LeaveChannelEvent) event);
            }

            if (event instanceof SubChannelChangeEvent) {
                this.target.onDreamerChangeSubChannelBeforeEvent((SubChannelChangeEvent) event);
            }

            if (event instanceof KeyboardState) {
                this.target.onEmotionPanelShow((KeyboardState) event);
            }

            if (event instanceof FocusRoomStatusHolder) {
                this.target.onRoomFocusStatusEventArgs((FocusRoomStatusHolder) event);
            }

            if (event instanceof CollectRoomChangedEvent) {
                this.target.onLoveScribeCompereResult((CollectRoomChangedEvent) event);
            }

            if (event instanceof EmptyMarker) {
                this.target.onClickEmotionSendMessageEvent((EmptyMarker) event);
            }
        }
    }
}
