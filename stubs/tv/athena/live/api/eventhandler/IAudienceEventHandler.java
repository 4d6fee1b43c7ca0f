// Stand-in for the live SDK's audience event handler (tv.athena.live.api.eventhandler): the audience events; each is ignored unless the handler takes it.
package tv.athena.live.api.eventhandler;

import java.util.Map;

import audience.AudienceEventInfos;

import tv.athena.live.streamaudience.model.BuzInfo;
import tv.athena.live.streamaudience.model.BuzKey;
import tv.athena.live.streamaudience.model.GlobalAudioControlInfo;

public interface IAudienceEventHandler {
    default void onAudienceAudioParams(String params) {
    }

    default void onGlobalChannelAudioBroadcast(GlobalAudioControlInfo controlInfo) {
    }

    default void onNoLiveInfoNotify() {
    }

    default void onThunderPrivateDebugInfo(String params) {
    }

    default void onUpdateBuzInfoMap(Map<BuzKey, BuzInfo> buzInfoMap) {
    }

    default void onUpdateMetaData(Map<Long, Map<Short, Long>> metaData) {
    }

    default void onAudioRenderVolume(AudienceEventInfos.AudioRenderVolumeInfo audioRenderVolumeInfo) {
    }

    default void onAudioStreamStatusInfo(AudienceEventInfos.AudioStreamStatusInfo info) {
    }

    default void onCdnPlayNoFastPlay(AudienceEventInfos.CdnPlayNoFastPlayInfo info) {
    }

    default void onChannelAudioStateNotify(AudienceEventInfos.ChannelAudioStateInfo info) {
    }

    default void onFlvHttpStatusNotify(AudienceEventInfos.FlvHttpStatusInfo flvHttpStatusInfo) {
    }

    default void onNetLinkInfoNotify(AudienceEventInfos.NetLinkInfo netLinkInfo) {
    }

    default void onRemoteAudioStats(AudienceEventInfos.RemoteAudioStats audioStats) {
    }

    default void onRemoteVideoStateChange(AudienceEventInfos.RemoteVideoStateChangeInfo remoteVideoStateChangeInfo) {
    }

    default void onThunderNetworkQualityChange(AudienceEventInfos.ThunderNetworkQualityInfo thunderNetWorkQualityInfo) {
    }

    default void onVideoViewerLossNotifyInfo(AudienceEventInfos.VideoViewerLossNotifyInfo videoViewLossNotifyInfo) {
    }

    default void shouldSwitchSystem(AudienceEventInfos.SwitchModeInfo switchModeInfo) {
    }
}
