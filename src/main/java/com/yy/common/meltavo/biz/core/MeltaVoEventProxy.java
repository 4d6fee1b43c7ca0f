/*
 * Binds one MeltaVoCoreImpl to twelve event types on the shared EventBus and forwards each
 * delivered event to the matching handler on that target. bindEvent stores the target and
 * subscribes only the first time it is called, and every subscription is kept in
 * mSniperDisposableList. projectEventConsume acts only once the invoke flag is set. It tests each
 * event type in turn and casts the stored target for each call.
 */
package com.yy.common.meltavo.biz.core;

import app.channel.admin.MuteState;
import app.channel.admin.PathHolder;

import app.pk.uid.UidList;

import bgm.BgmStateEvent;

import channel.JoinChannelEvent;
import channel.LeaveChannelEvent;

import channel.ui.event.AiMusicStartLiveEvent;
import channel.ui.event.AiSpeakStartLiveEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Routes bus events to MeltaVoCoreImpl handlers. Every subscription feeds mProjectConsumer, which
 * ends in projectEventConsume.
 */
public class MeltaVoEventProxy extends EventProxy<MeltaVoCoreImpl> {
    /**
     * compareAndSet lets only the first bind take effect. A later call, even with a different
     * MeltaVoCoreImpl, neither replaces the target nor adds duplicate subscriptions.
     */
    @Override
    public void bindEvent(MeltaVoCoreImpl obj) {
        if (this.invoke.compareAndSet(false, true)) {
            // The target is assigned before any subscribe call, so an event delivered during
            // subscription already finds it set.
            super.target = obj;
            this.mSniperDisposableList.add(EventBus.getDefault().observe(JoinChannelEvent.class, true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class, true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(MuteState.class, true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(com.yy.core.ent.peiwan.function.RoomClientUpdateCurLoginUserRoleArgs.class, true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(AiSpeakStartLiveEvent.class, true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(AiMusicStartLiveEvent.class, true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(com.yy.core.ent.peiwan.function.RoomClientOnUpdateChanelMemberArgs.class, true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(UidList.class, true).subscribe(mProjectConsumer));
            // This event type and PathHolder are subscribed through observeWithOptions with a
            // different flag set from the other ten types, which use observe(class, true).
            this.mSniperDisposableList.add(EventBus.getDefault().observeWithOptions(com.yy.mobile.plugin.fennero.core.event.RoomUserEnterTTSEvent.class, false, false, true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observeWithOptions(PathHolder.class, false, false, true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(BgmStateEvent.class, true).subscribe(mProjectConsumer));

            this.mSniperDisposableList.add(EventBus.getDefault().observe(com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs.class, true).subscribe(mProjectConsumer));

        }

    }

    /**
     * Returns without action while invoke is false, that is, before bindEvent has run. The type
     * checks are separate ifs rather than else-ifs, so an object that matched several types would
     * reach each matching handler in the order written here.
     */
    public void projectEventConsume(Object obj) {
        if (this.invoke.get()) {
            if (obj instanceof JoinChannelEvent) {
                ((MeltaVoCoreImpl)super.target).onDreamerJoinChannelSuccessEvent(
                    (JoinChannelEvent) obj);
            }

            if (obj instanceof LeaveChannelEvent) {
                ((MeltaVoCoreImpl)super.target).leaveCurrentChannel(
                    (LeaveChannelEvent) obj);
            }

            // MuteState is passed straight to the core's audio-mute handler with no filtering at
            // this level.
            if (obj instanceof MuteState) {
                ((MeltaVoCoreImpl)super.target).onChannelAudioMuteEvent((MuteState) obj);
            }

            if (obj instanceof com.yy.core.ent.peiwan.function.RoomClientUpdateCurLoginUserRoleArgs) {
                ((MeltaVoCoreImpl)super.target).updateCurLoginUserRole(
                    (com.yy.core.ent.peiwan.function.RoomClientUpdateCurLoginUserRoleArgs) obj);
            }

            if (obj instanceof AiSpeakStartLiveEvent) {
                ((MeltaVoCoreImpl)super.target).onGalraTraAISpeakStartLive(
                    (AiSpeakStartLiveEvent) obj);
            }

            if (obj instanceof AiMusicStartLiveEvent) {
                ((MeltaVoCoreImpl)super.target).onGalraTraAIMusicStartLive(
                    (AiMusicStartLiveEvent) obj);
            }

            if (obj instanceof com.yy.core.ent.peiwan.function.RoomClientOnUpdateChanelMemberArgs) {
                ((MeltaVoCoreImpl)super.target).onUpdateChanelMember(
                    (com.yy.core.ent.peiwan.function.RoomClientOnUpdateChanelMemberArgs) obj);
            }

            // A UidList event goes to the core's owner and manager list handler.
            if (obj instanceof UidList) {
                ((MeltaVoCoreImpl)super.target).onZensaTraOwAndManagerListEvent(
                    (UidList) obj);
            }

            if (obj instanceof com.yy.mobile.plugin.fennero.core.event.RoomUserEnterTTSEvent) {
                ((MeltaVoCoreImpl)super.target).onRoomUserEnterTTSEvent(
                    (com.yy.mobile.plugin.fennero.core.event.RoomUserEnterTTSEvent) obj);
            }

            // A PathHolder event is forwarded to onPlayMusicEvent.
            if (obj instanceof PathHolder) {
                ((MeltaVoCoreImpl)super.target).onPlayMusicEvent((PathHolder) obj);
            }

            // BgmStateEvent (thunder loaded) is the core's ThunderDownloadInitEvent.
            if (obj instanceof BgmStateEvent) {
                ((MeltaVoCoreImpl)super.target).onThunderDownloadInitEvent((BgmStateEvent) obj);
            }

            // The last check maps channel-change arguments to onRoomClientOnChannelChangedArgs,
            // the last of the twelve subscriptions made in bindEvent.
            if (obj instanceof com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs) {
                ((MeltaVoCoreImpl)super.target).onRoomClientOnChannelChangedArgs(
                    (com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs) obj);
            }
        }
    }

}
