/*
 * Subscribes a ChannelCompatPresenter to thirty-one event types on the shared EventBus and
 * forwards each received event to the presenter handler paired with it. bindEvent runs once per
 * proxy: it stores the presenter in target and adds every subscription to mSniperDisposableList,
 * all feeding the same mProjectConsumer. projectEventConsume tests an incoming object against each
 * type in turn and calls the matching handler. The invoke flag is the shared state that gates both
 * binding and dispatch, so objects reaching projectEventConsume before bindEvent has run are
 * dropped.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel;

import app.channel.admin.ChannelMarkerEvent;
import app.channel.admin.ChannelTemplateIdChangeEventArgs;
import app.channel.admin.IndexJumpState;
import app.channel.admin.TargetStyle;
import app.channel.admin.TextWithUid;

import app.room.event.GameInfoHolder;

import app.lantaren.stub.ReservedModeB;

import channelui.ChannelLeaveBtnClickEventArgs;
import channelui.ChannelLikeBtnClickEventArgs;
import channelui.ChannelLikeCancelBtnClickEventArgs;
import channel.ui.event.ChannelParamsEventArgs;
import channel.ui.event.ReservedEventArgsJ;
import channel.ui.event.ReservedEventArgsK;
import channel.ui.event.ReservedEventArgsL;
import channel.ui.event.ReservedEventArgsM;
import channel.ui.event.ReservedEventArgsN;
import channel.ui.event.GameUiFromEventArgs;
import channel.ui.event.ChannelOpenHalfWebComponentEventArgs;
import channel.ui.event.QuitConfirmEventArgs;
import channel.ui.event.AlbeTroBtnClickEventArgs;
import channel.ui.event.ShowTypeEventArgs;
import channelui.SmallGameRoomBgBtnClickEventArgs;
import channel.ui.event.TypeSourceArgs;

import channelstate.EditTextCallback;
import channelstate.MultiKickOffEvent;

import channel.JoinChannelArgs;

import broadcast.FocusBroadcastEvent;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.channel.event.ChannelComponentShowChatInputEventArgs;
import com.yy.mobile.EventBus;

/**
 * Typed to ChannelCompatPresenter, so the inherited target can call the presenter's handler
 * methods directly without casts.
 */
public class ChannelCompatPresenterEventProxy extends EventProxy<ChannelCompatPresenter> {

    @Override
    public void bindEvent(ChannelCompatPresenter channelcompatpresenter) {
        // compareAndSet(false, true) succeeds only on the first call, so a second bindEvent, even
        // with a different presenter, adds no duplicate subscriptions and leaves target unchanged.
        if (invoke.compareAndSet(false, true)) {
            // Stored before any subscription is added, so events delivered through the
            // subscriptions below have a presenter to reach.
            this.target = channelcompatpresenter;
            // Each Disposable is kept in mSniperDisposableList so the subscriptions can be
            // released as a group; a subscription left out of the list would have no handle kept
            // for releasing it.
            mSniperDisposableList.add(
                    EventBus.getInstance().observeEvent(ChannelTemplateIdChangeEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(ChannelLikeBtnClickEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(ChannelLikeCancelBtnClickEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(AlbeTroBtnClickEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(TargetStyle.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(TextWithUid.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(ChannelLeaveBtnClickEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(QuitConfirmEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(LeaveChannelEvent.class, true).subscribe(mProjectConsumer));
            // TypeSourceArgs is the only type here subscribed with false as the second
            // observeEvent argument; every other observeEvent call in this method passes true.
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(TypeSourceArgs.class, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(GameInfoHolder.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(ChannelParamsEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(ShowTypeEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(ReservedEventArgsN.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(ChannelMarkerEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(ReservedEventArgsM.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(ReservedEventArgsJ.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(ReservedEventArgsL.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(ReservedEventArgsK.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(SmallGameRoomBgBtnClickEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(GameUiFromEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(ChannelComponentShowChatInputEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(IndexJumpState.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(channelevent.WebListRechargeEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(ChannelOpenHalfWebComponentEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(EditTextCallback.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(JoinChannelArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(MultiKickOffEvent.class, true).subscribe(mProjectConsumer));
            // FocusBroadcastEvent is the one subscription made through observeEventWithSticky,
            // with the arguments false, false, true, instead of observeEvent.
            mSniperDisposableList.add(EventBus.getInstance().observeEventWithSticky(FocusBroadcastEvent.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observeEvent(ReservedModeB.class, true).subscribe(mProjectConsumer));

        }
    }

    /**
     * Takes any event object and routes it by runtime type to the handler paired with that type in
     * bindEvent; an object of none of the listed types is ignored.
     */
    public void projectEventConsume(Object event) {
        // Nothing is forwarded until bindEvent has set invoke to true, which also keeps target
        // from being used while it is still unset.
        if (invoke.get()) {
            // The checks are independent ifs, not else-if, so an object that is an instance of
            // several listed types triggers each matching handler in the order written here.
            if (event instanceof ChannelTemplateIdChangeEventArgs) {
                target.onChannelTemplateIdChangeEvent((ChannelTemplateIdChangeEventArgs) event);
            }
            if (event instanceof ChannelLikeBtnClickEventArgs) {
                target.onChannelLikeBtnClick((ChannelLikeBtnClickEventArgs) event);
            }
            if (event instanceof ChannelLikeCancelBtnClickEventArgs) {
                target.onChannelLikeCancelBtnClick((ChannelLikeCancelBtnClickEventArgs) event);
            }
            if (event instanceof AlbeTroBtnClickEventArgs) {
                target.onAlbeTroBtnClickEvent((AlbeTroBtnClickEventArgs) event);
            }
            // Pairings follow the calls, not the names: a TargetStyle event goes to
            // onChannelPrivateChatBtnClickEvent and a TextWithUid event to
            // onAlbeTroPublicChatMessageEvent.
            if (event instanceof TargetStyle) {
                target.onChannelPrivateChatBtnClickEvent((TargetStyle) event);
            }
            if (event instanceof TextWithUid) {
                target.onAlbeTroPublicChatMessageEvent((TextWithUid) event);
            }
            if (event instanceof ChannelLeaveBtnClickEventArgs) {
                target.onChannelLeaveBtnClick((ChannelLeaveBtnClickEventArgs) event);
            }
            // QuitConfirmEventArgs and LeaveChannelEvent reach two separate handlers,
            // onChannelLeaveMiniGame and onLeaveChannel, distinct from the leave-button handler
            // above.
            if (event instanceof QuitConfirmEventArgs) {
                target.onChannelLeaveMiniGame((QuitConfirmEventArgs) event);
            }
            if (event instanceof LeaveChannelEvent) {
                target.onLeaveChannel((LeaveChannelEvent) event);
            }
            if (event instanceof TypeSourceArgs) {
                target.onChannelShareBtnClickEvent((TypeSourceArgs) event);
            }
            if (event instanceof GameInfoHolder) {
                target.onGameSelectedOptionEvent((GameInfoHolder) event);
            }
            if (event instanceof ChannelParamsEventArgs) {
                target.onChannelEditNoticeConfirm((ChannelParamsEventArgs) event);
            }
            if (event instanceof ShowTypeEventArgs) {
                target.onChannelFindPlayBtnClick((ShowTypeEventArgs) event);
            }
            if (event instanceof ReservedEventArgsN) {
                target.onGalraTraLockBtnClickEvent((ReservedEventArgsN) event);
            }
            if (event instanceof ChannelMarkerEvent) {
                target.onChannelSeltaDexBtnClick((ChannelMarkerEvent) event);
            }
            if (event instanceof ReservedEventArgsM) {
                target.onGalraTraBgBtnClickEvent((ReservedEventArgsM) event);
            }
            if (event instanceof ReservedEventArgsJ) {
                target.onGalraTraAIBgBtnClickEvent((ReservedEventArgsJ) event);
            }
            if (event instanceof ReservedEventArgsL) {
                target.onGalraTraAISpeakBtnClickEvent((ReservedEventArgsL) event);
            }
            if (event instanceof ReservedEventArgsK) {
                target.onGalraTraAIMusicBtnClickEvent((ReservedEventArgsK) event);
            }
            if (event instanceof SmallGameRoomBgBtnClickEventArgs) {
                target.onSmallGameRoomBgBtnClick((SmallGameRoomBgBtnClickEventArgs) event);
            }
            if (event instanceof GameUiFromEventArgs) {
                target.onChannelPlayZennoRioBtnClick((GameUiFromEventArgs) event);
            }
            if (event instanceof ChannelComponentShowChatInputEventArgs) {
                target.onChannelShowChatInputEvent((ChannelComponentShowChatInputEventArgs) event);
            }
            // IndexJumpState and WebListRechargeEvent lead to two different presenter methods,
            // showFirstRechargeGiftDialog and showWebListRechargeGiftDialog.
            if (event instanceof IndexJumpState) {
                target.showFirstRechargeGiftDialog((IndexJumpState) event);
            }
            if (event instanceof channelevent.WebListRechargeEvent) {
                target.showWebListRechargeGiftDialog((channelevent.WebListRechargeEvent) event);
            }
            if (event instanceof ChannelOpenHalfWebComponentEventArgs) {
                target.onChannelOpenWebComponent((ChannelOpenHalfWebComponentEventArgs) event);
            }
            // ChannelProcessorEventProxy also subscribes EditTextCallback, so when both proxies
            // are bound one posted EditTextCallback reaches both onChangeSubChannelError handlers.
            if (event instanceof EditTextCallback) {
                target.onChangeSubChannelError((EditTextCallback) event);
            }
            // JoinChannelArgs goes to onRequestJoinChannel here, while ChannelProcessorEventProxy
            // forwards a different type, RoomClientOnRequestJoinChannelArgs, to its own
            // onRequestJoinChannel.
            if (event instanceof JoinChannelArgs) {
                target.onRequestJoinChannel((JoinChannelArgs) event);
            }
            if (event instanceof MultiKickOffEvent) {
                target.onFenneRoMultiKickOffEvent((MultiKickOffEvent) event);
            }
            // This type arrives through the observeEventWithSticky subscription rather than an
            // observeEvent one.
            if (event instanceof FocusBroadcastEvent) {
                target.onUpdateFocusBroadcastEvent((FocusBroadcastEvent) event);
            }
            if (event instanceof ReservedModeB) {
                target.onVoiceChangerTipsClickEvent((ReservedModeB) event);
            }
        }
    }
}
