/*
 * Contract for player audio and video control: toggling each track, mixed-play and first-frame
 * checks, video stream switching, and lifecycle hooks keyed by a hash code.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch

/**
 * 播放器音视频状态
 * 支持音频、视频模式开关
 */
interface PlaybackController {

    fun canMixPlay(): Boolean

    /**
     * Nullable, unlike canMixPlay, so a result may be absent.
     */
    fun isMixPlay(): Boolean?

    fun isPlayerVideoEnable(): Boolean?

    fun setPlayerVideoEnable(enable: Boolean)

    fun isPlayerAudioEnable(): Boolean?

    fun setPlayerAudioEnable(enable: Boolean)

    fun isFirstFrame(): Boolean

    fun switchVideoStream()

    //<<<  播放器生命周期
    fun onCreate(hashCode: Int)

    fun onDestroy(hashCode: Int)

    //>>>  播放器生命周期
}
