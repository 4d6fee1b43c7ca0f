/*
 * Merges several watch-page listener interfaces into one lifecycle contract, giving the listener
 * callbacks empty defaults while leaving every Android lifecycle callback abstract for
 * implementers.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch

import android.content.res.Configuration
import android.os.Bundle
import com.duowan.mobile.basemedia.api.template.SceneType

/**
 * 观看页生命周期
 */
interface WatchLiveLifeCycle : WatchLiveListener, FirstFrameListener2, ImmersiveListener,
    FirstFrameListener {
    /**
     * Implementers that skip this override report SceneType.DEFAULT.
     */
    override fun getSceneType(): SceneType {
        return SceneType.DEFAULT
    }

    override fun handlerImmersive(isLandscape: Boolean) {
    }

    override fun onJoinChannelSuccess() {
    }

    override fun onLeaveCurrentChannel() {
    }

    override fun onFirstFrameSee() {
    }

    /**
     * These have no default body, so each implementer must define all of the host lifecycle
     * methods below.
     */
    fun onActivityCreated(savedInstanceState: Bundle?)
    fun onCreate()
    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onDestroy()
    fun onRestart()
    fun onConfigurationChanged(newConfig: Configuration)

}
