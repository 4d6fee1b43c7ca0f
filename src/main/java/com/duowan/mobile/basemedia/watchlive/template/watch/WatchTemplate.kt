/*
 * Defines the watch-screen template contract. It merges the channel-state, first-frame, immersive
 * and scene-type callbacks and gives them empty defaults, while each implementer must write its
 * own activity-style lifecycle methods.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch

import android.content.res.Configuration
import android.os.Bundle
import com.duowan.mobile.basemedia.api.template.SceneType

interface WatchTemplate : ChannelStateListener, FirstFrameListener, ImmersiveHandler, SceneTypeProvider {

    /**
     * Implementers that don't override this report SceneType.DEFAULT.
     */
    override fun getSceneType(): SceneType = SceneType.DEFAULT

    override fun handlerImmersive(isLandscape: Boolean) {
    }

    override fun onFirstFrameSee() {
    }

    override fun onJoinChannelSuccess() {
    }

    override fun onLeaveCurrentChannel() {
    }

    fun onCreate()

    fun onStart()

    fun onRestart()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()

    fun onActivityCreated(savedInstanceState: Bundle?)

    fun onConfigurationChanged(newConfig: Configuration)

}
