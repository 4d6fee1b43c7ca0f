package com.yy.dreamer.plugin.liveanchorapi

import app.stream.listener.AudioConfigProvider
import tv.athena.live.api.entity.ChannelNum
import tv.athena.live.api.stream.LiveConfigChangeListener
import tv.athena.live.api.stream.PublisherEventHandlerEx
import tv.athena.live.api.stream.param.ForwardStreamParam
import tv.athena.live.api.stream.param.PublishStreamParam
import tv.athena.live.streamanagerchor.bean.AudioState
import tv.athena.live.streamanagerchor.bean.LiveConfig
import tv.athena.live.streamanagerchor.bean.VideoEncoderType
import tv.athena.live.streamanagerchor.bean.VideoState

/**
 * Anchor-side publishing contract covering video, audio, group audio, media channel and
 * forwarding. The start calls return an Int result, and the stop calls return nothing. Listener
 * add and remove accept null; handler add and remove do not.
 */
interface LiveAnchorApi {
    /*当前画质*/
    val currentQuality: Int

    /*当前视频编码类型*/
    fun getVideoEncoderType(): VideoEncoderType?

    /*是否已上次视频流*/
    fun isVAPublishing(): Boolean

    /*是否正在上次视频流*/
    val isVAPending: Boolean

    /*是否已上次音频流*/
    val isGroupPublishing: Boolean

    /**
     * 获取房间模块当前的配置(包括码率等)：liveConfig可能是上一个stream的配置
     */
    fun getCurrentLiveConfig(): LiveConfig?

    /**
     * add a config changed listener.
     *
     * @param listener The listener to add.
     */
    fun addLiveConfigChangeListener(listener: LiveConfigChangeListener?)

    /**
     * remove config changed listener.
     *
     * @param listener The listener to remove.
     */
    fun removeLiveConfigChangeListener(listener: LiveConfigChangeListener?)

    /**
     * 获取音频状态信息
     */
    fun getAudioState(): AudioState?

    /**
     * 获取视频状态信息
     */
    fun getVideoState(): VideoState?

    /**
     * 是否正在音频开播
     */
    fun isAudioPublishing(): Boolean

    /**
     * 开始视频开播
     */
    fun startVideoPublish(appId: Int, publishStreamParam: PublishStreamParam): Int

    /**
     * 停止视频开播
     */
    fun stopVideoPublish()

    /**
     * 开始音频开播
     */
    fun startAudioPublish(appId: Int, isFirstMic: Boolean): Int

    /**
     * 结束音频开播
     */
    fun stopAudioPublish()

    /**
     * 结束视频服务端录制
     */
    fun stopVideoServerRecord()

    /**
     * 结束音频开播
     */
    fun stopAudioPublish(stopImmediately: Boolean)

    /**
     * 结束大群音频开播
     */
    fun stopAudioGroupPublish(stopImmediately: Boolean)

    /**
     * 设置音频配置回调
     */
    fun setAudioConfigCallback(callback: AudioConfigProvider?)

    /**
     * start audio publish to group stream.
     */
    fun startPublishAudioToGroup(appId: Int)

    /**
     * end audio publish to group stream,which is named with huanID or subSID.
     */
    fun stopPublishAudioToGroup()

    /**
     * join the audio channel.
     */
    fun joinMediaChannel(uid: Long, topSid: String, subSid: String)

    /**
     * leave the joined audio channel.
     */
    fun leaveMediaChannel()

    /**
     * 更新buzInfo信息
     */
    fun updateBuzInfo(buzInfo: Map<String, Any?>?)

    /**
     * 开始转发音视频到其他频道
     *
     */
     fun startForwardChannels(forwardStreamParam: ForwardStreamParam): Int

    /**
     * 主频道不变，关闭备频道转发
     *
     */
     fun stopForwardChannels(list: MutableList<ChannelNum>)

    /**
     * 主频道不变，关闭所有备频道转发
     *
     */
    fun stopAllForwardChannels()

    /**
     * add a publisher event listener.
     *
     * @param handler The publisher event listener to add.
     */
    fun addPublisherEventHandler(handler: PublisherEventHandlerEx)

    /**
     * Remove an publisher event listener.
     *
     * @param handler The publisher event listener to remove.
     */
    fun removePublisherEventHandler(handler: PublisherEventHandlerEx)

    /**
     * Exposed alongside isVAPending as a separate flag. Nothing here ties the two values together.
     */
    fun isVAPendingWithG(): Boolean

    fun isVAPublishingWithG(): Boolean

    /**
     * set extra metadata
     * 透传上报
     *
     * @param meta map<Short, Int>
     */
    fun setExtraMetaData(meta: Map<Short?, Int>?)
}
