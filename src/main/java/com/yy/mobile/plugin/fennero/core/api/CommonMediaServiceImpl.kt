/*
 * Keeps one flag saying whether mixed video streams are supported, and tells registered listeners
 * when it changes. Listeners sit in a plain list with no duplicates. setMixVideoStreamSupported
 * stores the flag first and then calls every listener with the new value, but only when the value
 * really differs. Each method logs its call through LogInjectManager before doing its work.
 */
package com.yy.mobile.plugin.fennero.core.api

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import mixvideo.MixVideoListener
import mixvideo.MixVideoService

@DartsRegister(dependent = MixVideoService::class)
class CommonMediaServiceImpl : MixVideoService {

    /**
     * Starts false, so setting false before any true call notifies no one.
     */
    private var supportMixVideoStream = false

    private val mixVideoListeners = mutableListOf<MixVideoListener>()

    override fun addSupportMixVideoListener(listener: MixVideoListener) {
        LogInjectManager.info("Inject_CommonMediaServiceImpl", arrayOf<Any?>("addSupportMixVideoListener", listener))
        // The contains check stops the same listener from being called twice for one change.
        if (!mixVideoListeners.contains(listener)) {
            mixVideoListeners += listener
        }
    }

    override fun isSupportMixVideoStream(): Boolean {
        LogInjectManager.info("Inject_CommonMediaServiceImpl", arrayOf<Any?>("isSupportMixVideoStream"))
        return supportMixVideoStream
    }

    override fun removeSupportMixVideoListener(listener: MixVideoListener) {
        LogInjectManager.info("Inject_CommonMediaServiceImpl", arrayOf<Any?>("removeSupportMixVideoListener", listener))
        mixVideoListeners.remove(listener)
    }

    override fun setMixVideoStreamSupported(isSupported: Boolean) {
        LogInjectManager.info("Inject_CommonMediaServiceImpl", arrayOf<Any?>("setMixVideoStreamSupported", isSupported))
        var needNotify = false
        if (supportMixVideoStream != isSupported) {
            needNotify = true
        }
        // Stored before notifying, so a listener that calls isSupportMixVideoStream inside its
        // callback already sees the new value.
        supportMixVideoStream = isSupported
        if (needNotify) {
            mixVideoListeners.forEach {
                it.onSupportMixVideoChanged(supportMixVideoStream)
            }
        }
    }
}
