package com.duowan.mobile.basemedia.watchlive.template.watch

import com.duowan.mobile.basemedia.api.template.SceneType

/**
 * The watch-live callbacks a lifecycle hears: its scene type, and joining and leaving the
 * current channel.
 */
interface WatchLiveListener {
    fun getSceneType(): SceneType

    fun onJoinChannelSuccess()

    fun onLeaveCurrentChannel()
}
