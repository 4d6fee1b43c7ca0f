/*
 * Implements every IAudienceEventHandler callback listed here as an empty body, so a subclass
 * overrides only the events it cares about and any other event is silently ignored.
 * GlobalAudioProcessor extends it with an anonymous object that does real work only for the global
 * audio broadcast.
 */
package com.duowan.mobile.basemedia.channel.globalaudio

import audience.AudienceEventInfos
import tv.athena.live.api.eventhandler.IAudienceEventHandler
import tv.athena.live.streamaudience.model.BuzInfo
import tv.athena.live.streamaudience.model.BuzKey
import tv.athena.live.streamaudience.model.GlobalAudioControlInfo

/**
 * desc   : IAudienceEventHandler 代理
 */
open class AudienceEventHandlerAdapter : IAudienceEventHandler {
    override fun onAudienceAudioParams(params: String?) {}

    override fun onAudioRenderVolume(audioRenderVolumeInfo: AudienceEventInfos.AudioRenderVolumeInfo?) {}

    override fun onAudioStreamStatusInfo(info: AudienceEventInfos.AudioStreamStatusInfo?) {}

    override fun onCdnPlayNoFastPlay(info: AudienceEventInfos.CdnPlayNoFastPlayInfo?) {}

    override fun onChannelAudioStateNotify(info: AudienceEventInfos.ChannelAudioStateInfo?) {}

    override fun onFlvHttpStatusNotify(flvHttpStatusInfo: AudienceEventInfos.FlvHttpStatusInfo?) {}

    /**
     * GlobalAudioProcessor's override calls super on this before handling the broadcast, and that
     * call does nothing because the body is empty.
     */
    override fun onGlobalChannelAudioBroadcast(controlInfo: GlobalAudioControlInfo?) {}

    override fun onNetLinkInfoNotify(netLinkInfo: AudienceEventInfos.NetLinkInfo?) {}

    /**
     * This is the only callback with no payload, so an override cannot tell one notification from
     * another by its argument.
     */
    override fun onNoLiveInfoNotify() {}

    override fun onRemoteAudioStats(audioStats: AudienceEventInfos.RemoteAudioStats?) {}

    override fun onRemoteVideoStateChange(remoteVideoStateChangeInfo: AudienceEventInfos.RemoteVideoStateChangeInfo?) {}

    override fun onThunderNetworkQualityChange(thunderNetWorkQualityInfo: AudienceEventInfos.ThunderNetworkQualityInfo?) {}

    override fun onThunderPrivateDebugInfo(params: String?) {}

    /**
     * The map arrives nullable and mutable and is ignored here; an override that keeps it holds
     * the caller's reference.
     */
    override fun onUpdateBuzInfoMap(buzInfoMap: MutableMap<BuzKey, BuzInfo>?) {}

    override fun onUpdateMetaData(metaData: MutableMap<Long, MutableMap<Short, Long>>?) {}

    override fun onVideoViewerLossNotifyInfo(videoViewLossNotifyInfo: AudienceEventInfos.VideoViewerLossNotifyInfo?) {}

    override fun shouldSwitchSystem(switchModeInfo: AudienceEventInfos.SwitchModeInfo?) {}

}
