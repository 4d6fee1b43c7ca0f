/*
 * Implements LiveAnchorApi as a thin facade over the StreamPublisherManager singleton, looked up
 * with getInstance() on every call, so all publishing, channel, forwarding and listener state
 * lives in that manager. The three start calls for audio, video and group audio first ask DartsApi
 * for a PelteTroApi and switch its app id before delegating. No other member touches PelteTroApi.
 * Several members forward under a different name, so the manager method, not the name here,
 * decides behaviour.
 */
package com.yy.dreamer.plugin.liveanchorapi.apiimpl

import app.stream.listener.AudioConfigProvider
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.plugin.liveanchorapi.PelteTroApi
import com.yy.dreamer.plugin.liveanchorapi.LiveAnchorApi
import com.yy.dreamer.plugin.liveanchorapi.manager.StreamPublisherManager
import tv.athena.live.api.entity.ChannelNum
import tv.athena.live.api.stream.LiveConfigChangeListener
import tv.athena.live.api.stream.PublisherEventHandlerEx
import tv.athena.live.api.stream.param.ForwardStreamParam
import tv.athena.live.api.stream.param.PublishStreamParam
import tv.athena.live.streamanagerchor.bean.AudioState
import tv.athena.live.streamanagerchor.bean.LiveConfig
import tv.athena.live.streamanagerchor.bean.VideoEncoderType
import tv.athena.live.streamanagerchor.bean.VideoState

@DartsRegister(dependent = LiveAnchorApi::class)
class LiveAnchorApiImpl : LiveAnchorApi {

    override val currentQuality: Int get() = StreamPublisherManager.getInstance().getCurrentQuality()

    override fun getCurrentLiveConfig(): LiveConfig? = StreamPublisherManager.getInstance().getCurrentLiveConfig()

    override fun isAudioPublishing(): Boolean = StreamPublisherManager.getInstance().isAudioPublishing()

    override val isGroupPublishing: Boolean get() = StreamPublisherManager.getInstance().isGroupPublishing()

    /**
     * Asks the manager about audio or video only. isVAPublishingWithG below asks isAnyPublishing
     * instead, and the pending pair splits the same way.
     */
    override fun isVAPublishing(): Boolean = StreamPublisherManager.getInstance().isAudioOrVideoPublishing()

    override fun isVAPublishingWithG(): Boolean = StreamPublisherManager.getInstance().isAnyPublishing()

    override val isVAPending: Boolean get() = StreamPublisherManager.getInstance().isAudioOrVideoPending()

    override fun isVAPendingWithG(): Boolean = StreamPublisherManager.getInstance().isAnyPending()

    override fun getVideoEncoderType(): VideoEncoderType? = StreamPublisherManager.getInstance().getVideoEncoderType()

    override fun getAudioState(): AudioState? = StreamPublisherManager.getInstance().getAudioState()

    override fun getVideoState(): VideoState? = StreamPublisherManager.getInstance().getVideoState()

    /**
     * The ids are passed through unchanged: topSid and subSid stay strings and are not parsed
     * here.
     */
    override fun joinMediaChannel(uid: Long, topSid: String, subSid: String) {
        StreamPublisherManager.getInstance().joinMediaChannel(uid, topSid, subSid)
    }

    override fun leaveMediaChannel() {
        StreamPublisherManager.getInstance().leaveMediaChannel()
    }

    /**
     * The app id is switched before publishing so the stream starts under it. When PelteTroApi is
     * not registered, the switch is skipped and publishing still starts under whatever app id is
     * already set.
     */
    override fun startAudioPublish(appId: Int, isFirstMic: Boolean): Int {
        DartsApi.getDartsNullable(PelteTroApi::class.java)?.switchAppId(appId)
        return StreamPublisherManager.getInstance().startAudioPublish(isFirstMic)
    }

    /**
     * The flagged overload goes to stopAudioPublishWithFlag, while the no-argument one below calls
     * the manager's plain stopAudioPublish.
     */
    override fun stopAudioPublish(stopImmediately: Boolean) {
        StreamPublisherManager.getInstance().stopAudioPublishWithFlag(stopImmediately)
    }

    override fun stopAudioPublish() {
        StreamPublisherManager.getInstance().stopAudioPublish()
    }

    /**
     * The app id is switched the same way as in startAudioPublish, and is likewise skipped when
     * PelteTroApi is not registered. The Int result is whatever the manager returns for the given
     * PublishStreamParam.
     */
    override fun startVideoPublish(appId: Int, publishStreamParam: PublishStreamParam): Int {
        DartsApi.getDartsNullable(PelteTroApi::class.java)?.switchAppId(appId)
        return StreamPublisherManager.getInstance().startVideoPublish(publishStreamParam)
    }

    override fun stopVideoPublish() {
        StreamPublisherManager.getInstance().stopVideoPublish()
    }

    /**
     * Unlike the start calls above, forwarding does not switch the app id. It runs under whichever
     * id is already set.
     */
    override fun startForwardChannels(forwardStreamParam: ForwardStreamParam): Int {
        return StreamPublisherManager.getInstance().startForwardChannels(forwardStreamParam)
    }

    /**
     * Stops only the listed channels. stopAllForwardChannels below clears every forward without
     * needing the list.
     */
    override fun stopForwardChannels(list: MutableList<ChannelNum>) {
        StreamPublisherManager.getInstance().stopForwardChannels(list)
    }

    override fun stopAllForwardChannels() {
        StreamPublisherManager.getInstance().stopAllForwardChannels()
    }

    /**
     * The app id switch comes first, as with the other start calls. Unlike audio and video
     * publishing, no result from the manager is returned here.
     */
    override fun startPublishAudioToGroup(appId: Int) {
        DartsApi.getDartsNullable(PelteTroApi::class.java)?.switchAppId(appId)
        StreamPublisherManager.getInstance().startPublishAudioToGroup()
    }

    override fun stopPublishAudioToGroup() {
        StreamPublisherManager.getInstance().stopPublishAudioToGroup()
    }

    override fun stopAudioGroupPublish(stopImmediately: Boolean) {
        StreamPublisherManager.getInstance().stopAudioGroupPublish(stopImmediately)
    }

    override fun stopVideoServerRecord() {
        StreamPublisherManager.getInstance().stopVideoServerRecord()
    }

    /**
     * The map is handed to updateExtraMetaData as is; null and null keys reach the manager
     * unchanged.
     */
    override fun setExtraMetaData(meta: Map<Short?, Int>?) {
        StreamPublisherManager.getInstance().updateExtraMetaData(meta)
    }

    override fun updateBuzInfo(buzInfo: Map<String, Any?>?) {
        StreamPublisherManager.getInstance().updateBuzInfo(buzInfo)
    }

    override fun addPublisherEventHandler(handler: PublisherEventHandlerEx) {
        StreamPublisherManager.getInstance().addPublisherEventHandler(handler)
    }

    override fun removePublisherEventHandler(handler: PublisherEventHandlerEx) {
        StreamPublisherManager.getInstance().removePublisherEventHandler(handler)
    }

    /**
     * A null callback is forwarded to setConfigProvider, so how it is cleared depends on the
     * manager.
     */
    override fun setAudioConfigCallback(callback: AudioConfigProvider?) {
        StreamPublisherManager.getInstance().setConfigProvider(callback)
    }

    /**
     * Add and remove are separate manager calls with the same listener, so a caller must pass the
     * same instance to remove it.
     */
    override fun addLiveConfigChangeListener(listener: LiveConfigChangeListener?) {
        StreamPublisherManager.getInstance().addLiveConfigChangeListener(listener)
    }

    override fun removeLiveConfigChangeListener(listener: LiveConfigChangeListener?) {
        StreamPublisherManager.getInstance().removeLiveConfigChangeListener(listener)
    }
}
