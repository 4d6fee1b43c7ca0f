/*
 * Player service contract, looked up via ServiceLocator. AudienceStreamRoleManager.onCreate reads
 * isMixPlay to choose the initial stream role, and a null answer applies no role at that point.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch

/**
 * 播放管理器
 */
interface PlayerControl {

    /**
     * 是否首帧渲染
     */
    fun isFirstFrame(): Boolean

    /**
     * 视频切换
     */
    fun switchVideoStream()

    /**
     * 开播后的当前流，是否播放混合流
     */
    fun isMixPlay(): Boolean?

    /**
     * 开播前的当前流，是否候播混合流
     */
    fun canMixPlay(): Boolean

    fun onCreate(hashCode: Int)

    fun onDestroy(hashCode: Int)

    fun setPlayerVideoEnable(enable: Boolean)

    /**
     * 是否开启视频播放
     */
    fun isPlayerVideoEnable(): Boolean?

    fun setPlayerAudioEnable(enable: Boolean)

    /**
     * 是否开启声音播放
     */
    fun isPlayerAudioEnable(): Boolean?
}
