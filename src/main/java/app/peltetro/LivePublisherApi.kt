/*
 * Declares the contract for live publishing. It covers reading the current config, quality and
 * audio, video and encoder state, and registering event handlers and config listeners. It also
 * covers joining and leaving a media channel, starting and stopping audio, video, group and
 * forwarded streams, and querying whether publishing or a pending state is under way.
 */
package app.peltetro

import anchor.callback.AudioConfigProvider
import tv.athena.live.api.entity.ChannelNum
import tv.athena.live.api.stream.LiveConfigChangeListener
import tv.athena.live.api.stream.PublisherEventHandlerEx
import tv.athena.live.api.stream.param.ForwardStreamParam
import tv.athena.live.api.stream.param.PublishStreamParam
import tv.athena.live.streamanagerchor.bean.AudioState
import tv.athena.live.streamanagerchor.bean.LiveConfig
import tv.athena.live.streamanagerchor.bean.VideoEncoderType
import tv.athena.live.streamanagerchor.bean.VideoState

interface LivePublisherApi {
    /**
     * This getter and the audio, video and encoder state getters below may return null, so callers
     * must check before use.
     */
    fun getCurrentLiveConfig(): LiveConfig?

    fun getCurrentQuality(): Int

    fun getAudioState(): AudioState?

    fun getVideoState(): VideoState?

    fun getVideoEncoderType(): VideoEncoderType?

    fun addPublisherEventHandler(handler: PublisherEventHandlerEx)

    fun removePublisherEventHandler(handler: PublisherEventHandlerEx)

    /**
     * Unlike the publisher event handler methods, the config listener methods accept null.
     */
    fun addLiveConfigChangeListener(listener: LiveConfigChangeListener?)

    fun removeLiveConfigChangeListener(listener: LiveConfigChangeListener?)

    fun isGroupPublishing(): Boolean

    fun joinMediaChannel(uid: Long, topSid: String, subSid: String)

    fun leaveMediaChannel()

    fun startAudioPublish(appId: Int, isFirstMic: Boolean): Int

    fun stopAudioGroupPublish(stopImmediately: Boolean)

    fun stopAudioPublish(stopImmediately: Boolean)

    /**
     * Overload without the stopImmediately flag; which stop behavior it uses is left to the
     * implementation.
     */
    fun stopAudioPublish()

    fun startPublishAudioToGroup(appId: Int)

    fun stopPublishAudioToGroup()

    fun updateBuzInfo(buzInfo: Map<String?, Any?>?)

    fun startVideoPublish(appId: Int, publishStreamParam: PublishStreamParam): Int

    fun stopVideoPublish()

    fun stopVideoServerRecord()

    fun startForwardChannels(forwardStreamParam: ForwardStreamParam): Int

    /**
     * Stops only the listed channels, whereas stopAllForwardChannels below stops every forwarded
     * channel without a list.
     */
    fun stopForwardChannels(list: List<ChannelNum?>)

    fun stopAllForwardChannels()

    fun setExtraMetaData(meta: Map<Short, Int?>?)

    fun isAudioPublishing(): Boolean

    fun isVAPublishing(): Boolean

    fun isVAPublishingWithG(): Boolean

    fun isVAPending(): Boolean

    fun isVAPendingWithG(): Boolean

    fun setAudioConfigCallback(callback: AudioConfigProvider?)
}
