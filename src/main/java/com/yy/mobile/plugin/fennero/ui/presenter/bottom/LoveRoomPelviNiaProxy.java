/*
 * Routes seventeen room, mic and permission event types from the global EventBus to a
 * LoveRoomBottomPresenter. bindEvent subscribes to all of them once, guarded by the inherited
 * invoke flag, and every subscription feeds the same inherited consumer. projectEventConsume
 * checks each object against every type in turn and calls the presenter handler that matches. The
 * subscription list and the branch list must therefore stay in step.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.bottom;

import channelevent.AdminRolesChangeEvent;
import channelevent.ChannelDisableVoiceEvent;
import channelevent.ControlMicEvent;
import channelevent.FirstAddMicEvent;
import channelevent.FirstMicStopUpdateClockEvent;
import channelevent.MicQueueUpdateEvent;
import channelevent.MicStateDisableEvent;
import channelevent.MicStateIsClearEvent;
import channelevent.MicStateIsLeaveEvent;
import app.channel.bean.SyriRelStateIsMutiEventArgs;
import channelevent.MicStateStopClockEvent;
import channelevent.MicStateTurnEvent;

import alvorio.MicStateInfoEvent;

import channelargs.UserPermResEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.event.GalraTraPunishEventArgs;
import com.yy.mobile.plugin.fennero.core.event.GalraTraQueryPunishEventArgs;

public class LoveRoomPelviNiaProxy extends EventProxy<LoveRoomBottomPresenter> {
    @Override
    public void bindEvent(LoveRoomBottomPresenter target) {
        // Only the first bindEvent call gets past compareAndSet. Later calls neither replace
        // target nor subscribe again.
        if (super.invoke.compareAndSet(false, true)) {
            super.target = target;
            // Each observe call here has a matching instanceof branch below. A type subscribed
            // without a branch is received and dropped, and a branch without a subscription never
            // fires.
            super.mSniperDisposableList.add(EventBus.getDefault().observe(RoomClientUpdateMobileChannelInfoArgs.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(MicStateInfoEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(MicQueueUpdateEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(MicStateStopClockEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(FirstAddMicEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(MicStateIsLeaveEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(AdminRolesChangeEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(MicStateTurnEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(ControlMicEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(MicStateDisableEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(MicStateIsClearEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(FirstMicStopUpdateClockEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(ChannelDisableVoiceEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(GalraTraQueryPunishEventArgs.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(GalraTraPunishEventArgs.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(UserPermResEvent.class, true).subscribe(super.mProjectConsumer));
            // SyriRelStateIsMutiEventArgs comes from a different package than the other mic events
            // but is dispatched the same way.
            super.mSniperDisposableList.add(EventBus.getDefault().observe(SyriRelStateIsMutiEventArgs.class, true).subscribe(super.mProjectConsumer));
        }
    }  

    public void projectEventConsume(Object object) {
        // While invoke is false nothing is dispatched, so target is never cast before bindEvent
        // has set it.
        if (super.invoke.get()) {
            // The checks are independent ifs, not else-ifs, so an object that passed two checks
            // would reach two handlers.
            if (object instanceof RoomClientUpdateMobileChannelInfoArgs) {
                ((LoveRoomBottomPresenter) super.target).updateMobileChannelInfo((RoomClientUpdateMobileChannelInfoArgs) object);
            } 
            // MicStateInfoEvent is the one mic event whose handler, onMicStateInfoEvent, keeps the
            // event's own name.
            if (object instanceof MicStateInfoEvent) {
                ((LoveRoomBottomPresenter) super.target).onMicStateInfoEvent((MicStateInfoEvent) object);
            } 
            // Mic queue updates are handled by onSyriRelStateUpdateMicQueueEvent, whose name
            // differs from the event's.
            if (object instanceof MicQueueUpdateEvent) {
                ((LoveRoomBottomPresenter) super.target).onSyriRelStateUpdateMicQueueEvent((MicQueueUpdateEvent) object);
            } 
            // There are two clock-stop events: MicStateStopClockEvent here and
            // FirstMicStopUpdateClockEvent further down, each with its own handler.
            if (object instanceof MicStateStopClockEvent) {
                ((LoveRoomBottomPresenter) super.target).onSyriRelStateStopClockEvent((MicStateStopClockEvent) object);
            } 
            if (object instanceof FirstAddMicEvent) {
                ((LoveRoomBottomPresenter) super.target).onSyriRelStateFirstAddMicEvent((FirstAddMicEvent) object);
            } 
            // The leave, turn, control, disable and clear mic-state events each map to a handler
            // named onSyriRelState followed by the event's action, as here.
            if (object instanceof MicStateIsLeaveEvent) {
                ((LoveRoomBottomPresenter) super.target).onSyriRelStateIsLeaveEvent((MicStateIsLeaveEvent) object);
            } 
            if (object instanceof AdminRolesChangeEvent) {
                ((LoveRoomBottomPresenter) super.target).onChannelAdminRolesChange((AdminRolesChangeEvent) object);
            } 
            if (object instanceof MicStateTurnEvent) {
                ((LoveRoomBottomPresenter) super.target).onSyriRelStateTurnEvent((MicStateTurnEvent) object);
            } 
            if (object instanceof ControlMicEvent) {
                ((LoveRoomBottomPresenter) super.target).onSyriRelStateControlMicEvent((ControlMicEvent) object);
            } 
            if (object instanceof MicStateDisableEvent) {
                ((LoveRoomBottomPresenter) super.target).onSyriRelStateDisableEvent((MicStateDisableEvent) object);
            } 
            if (object instanceof MicStateIsClearEvent) {
                ((LoveRoomBottomPresenter) super.target).onSyriRelStateIsClearEvent((MicStateIsClearEvent) object);
            } 
            if (object instanceof FirstMicStopUpdateClockEvent) {
                ((LoveRoomBottomPresenter) super.target).onSyriRelStateFirstMicStopUpdateClockEvent((FirstMicStopUpdateClockEvent) object);
            } 
            // ChannelDisableVoiceEvent goes to onChannelDisableVoiceEvent. That handler is
            // separate from onSyriRelStateDisableEvent, which handles MicStateDisableEvent above.
            if (object instanceof ChannelDisableVoiceEvent) {
                ((LoveRoomBottomPresenter) super.target).onChannelDisableVoiceEvent((ChannelDisableVoiceEvent) object);
            } 
            // The two GalraTra events, query and plain, go to separate handlers; their names
            // differ only by Query, so keep them apart when editing.
            if (object instanceof GalraTraQueryPunishEventArgs) {
                ((LoveRoomBottomPresenter) super.target).onGalraTraQueryPunishEvent((GalraTraQueryPunishEventArgs) object);
            } 
            if (object instanceof GalraTraPunishEventArgs) {
                ((LoveRoomBottomPresenter) super.target).onGalraTraPunishEvent((GalraTraPunishEventArgs) object);
            } 
            // UserPermResEvent is handled by onGetUserPermRes, so search for that name rather than
            // the event's.
            if (object instanceof UserPermResEvent) {
                ((LoveRoomBottomPresenter) super.target).onGetUserPermRes((UserPermResEvent) object);
            } 
            // SyriRelStateIsMutiEventArgs is handled by onSyriRelStateIsMutiEventArgs; use that spelling
            // when searching for the handler.
            if (object instanceof SyriRelStateIsMutiEventArgs) {
                ((LoveRoomBottomPresenter) super.target).onSyriRelStateIsMutiEventArgs((SyriRelStateIsMutiEventArgs) object);
            } 
        }
    }  

}
