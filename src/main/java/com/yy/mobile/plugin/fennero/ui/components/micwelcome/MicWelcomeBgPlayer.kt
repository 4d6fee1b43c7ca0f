/*
 * Plays an MP4 background for the mic welcome effect inside the given FrameLayout. Both prefetch
 * and prepare download through Mp4ResourceDownLoadManager, and prepare hands the local file path
 * to onReady for the caller to pass to startPlay. The player comes from the injected factory the
 * first time startPlay runs, and its view is added to the container at that moment. stop only
 * halts playback and hides the container, while release destroys the player and removes its view,
 * so the next startPlay builds a fresh one. reset runs stop and then release.
 */
package com.yy.mobile.plugin.fennero.ui.components.micwelcome

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.yy.mobile.plugin.fennero.ui.Mp4ResourceDownLoadManager
import com.yy.mobile.plugin.fennero.ui.components.welnonia.EffectPlayer
import com.yy.mobile.plugin.fennero.ui.components.welnonia.EffectPlayerListener
import com.yy.mobile.util.log.Logger

/**
 * 上麦欢迎背景层播放器
 *
 * 封装 MP4 背景的预加载、下载、播放、停止生命周期。
 * PlayerView 懒创建，不使用时不初始化，reset 时完整释放。
 */
class MicWelcomeBgPlayer(
    private val container: FrameLayout,
    private val playerFactory: (Context) -> EffectPlayer,
) {

    /**
     * Null until the first startPlay and again after release; only getOrCreatePlayer and release
     * assign it.
     */
    private var player: EffectPlayer? = null

    private fun getOrCreatePlayer(): EffectPlayer {
        if (player == null) {
            Logger.d(MicWelcomeBgPlayerLog.TAG, "getOrCreatePlayer: creating new player")
            player = playerFactory(container.context).apply {
                setIsNeedReuse(true)
                setDisPlayModel(2)
            }
            // The view is added only when a player is created, so repeated startPlay calls reuse
            // one view instead of stacking views in the container.
            container.addView(player!!.getMp4View(), ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))
        }
        return player!!
    }

    /** 预加载：仅下载到本地缓存，不播放（透传本地 Mp4ResourceDownLoadManager） */
    fun prefetch(url: String) {
        // Blank URLs are dropped before any download is requested.
        if (url.isBlank()) return
        Logger.i(MicWelcomeBgPlayerLog.TAG, "prefetch start url=$url")
        Mp4ResourceDownLoadManager.download(url, object : Mp4ResourceDownLoadManager.DownloadListener {
            override fun onSuccess(mp4Url: String, localFileAbsPath: String) {
                Logger.i(MicWelcomeBgPlayerLog.TAG, "prefetch success url=$mp4Url")
            }
            override fun onFailed(mp4Url: String) {
                Logger.i(MicWelcomeBgPlayerLog.TAG, "prefetch failed url=$mp4Url")
            }
        })
    }

    /** 下载后返回本地路径（透传） */
    fun prepare(url: String, onReady: (String) -> Unit, onFail: () -> Unit) {
        // Unlike prefetch, the result is forwarded: success passes the local path to onReady, and
        // failure logs and then calls onFail.
        Mp4ResourceDownLoadManager.download(url, object : Mp4ResourceDownLoadManager.DownloadListener {
            override fun onSuccess(mp4Url: String, localPath: String) = onReady(localPath)
            override fun onFailed(mp4Url: String) {
                Logger.e(MicWelcomeBgPlayerLog.TAG, "prepare failed url=$mp4Url")
                onFail()
            }
        })
    }

    /** 开始播放（MP4 播完时回调 onComplete） */
    fun startPlay(localPath: String, callback: EffectCallback) {
        Logger.d(MicWelcomeBgPlayerLog.TAG, "startPlay localPath=$localPath")
        val p = getOrCreatePlayer()
        container.visibility = View.VISIBLE
        // The container is visible but fully transparent until onPlayStart sets alpha to 1, so it
        // keeps its layout without showing an empty background before the first frame.
        container.alpha = 0f  // 隐藏背景，等待 MP4 首帧渲染

        Logger.d(MicWelcomeBgPlayerLog.TAG, "startPlay container VISIBLE alpha=0, waiting for onPlayStart")

        // Each startPlay replaces the listener, so only the most recent callback receives
        // onComplete.
        p.setOnPlayerListener(object : EffectPlayerListener {
            override fun onPlayComplete() {
                Logger.d(MicWelcomeBgPlayerLog.TAG, "onPlayComplete")
                callback.onComplete()
            }

            override fun onPlayStart() {
                container.alpha = 1f  // MP4 开始播放后显示背景
                Logger.d(MicWelcomeBgPlayerLog.TAG, "onPlayStart -> container alpha=1")
            }
        })
        p.onStart(localPath)
    }

    /** 停止播放，隐藏背景容器 */
    fun stop() {
        Logger.d(MicWelcomeBgPlayerLog.TAG, "stop mp4PlayerView=${player != null}")
        // The player and its view stay attached, so a later startPlay reuses them without creating
        // anything.
        player?.onStop()
        container.visibility = View.GONE
    }

    /** 释放播放器 */
    fun release() {
        Logger.d(MicWelcomeBgPlayerLog.TAG, "release")
        player?.let {
            it.onDestroy()
            // The view is removed together with destroying the player; otherwise the next
            // getOrCreatePlayer would add a second view beside the old one.
            container.removeView(it.getMp4View())
        }
        player = null
        container.visibility = View.GONE
    }

    /** 完整重置：停止并销毁播放器 */
    fun reset() {
        // Running stop first means onStop reaches the player before onDestroy.
        stop()
        release()
    }
}
