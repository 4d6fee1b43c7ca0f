/*
 * Contract for video seat ordering. Callers pass the channel key info, then either register a
 * SeatInfoListener for pushed updates or read getVideoSeatInfo for a snapshot. The video's
 * on-screen Rect and an optional per-user contribution view support laying out seats along the
 * video.
 */
package com.yy.mobile.plugin.fennero.core.room.api

import android.content.Context
import android.graphics.Rect
import android.view.View

interface VideoSeatController {
    /**
     * 视频排麦模式下需要传入的Key信息.
     * keyInfo.topsid， keyInfo.subsid
     */
    fun updateKeyInfo(keyInfo : Any)

    /**
     * 注册seat info update回调.
     */
    fun registerSeatInfoUpdate(listener: SeatInfoListener)

    /**
     * 反注册.
     */
    fun unregisterSeatInfoUpdate(listener: SeatInfoListener)

    /**
     * 获取此时此刻的用户排麦信息.
     */
    fun getVideoSeatInfo(): List<VideoSeatInfo>

    /**
     * 获取视频在屏幕中的位置方便排麦布局贴边.
     */
    fun getVideoViewRect(): Rect

    /**
     * 生成排麦贡献榜view，如果没有则返回null
     */
    fun createUserCardContributionView(context: Context, uid: Long): View?
}
