/*
 * Holds one list of slide listeners and sends each slide lifecycle event to them in the order they
 * were added. Adding and removing go through safeRunnable, while every event goes through
 * iterator. Iterator marks isIterating during the loop, so list changes requested meanwhile are
 * posted to the main thread instead of altering the list mid-walk.
 */
package com.yy.mobile.plugin.fennero.newslide

import android.os.Looper
import android.view.ViewGroup
import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams
import com.yy.mobile.plugin.fennero.core.GlideMemoryManager
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import java.util.ArrayList

internal object LiveSlideCenterHelper {

    /**
     * Changed only inside safeRunnable work, which runs on the main thread; a listener added twice
     * is kept once.
     */
    private val listeners: MutableList<LiveSlideListener> = ArrayList()

    @Volatile
    private var isIterating = false

    fun addLiveSlideListener(liveSlide: LiveSlideListener) = safeRunnable {
        if (!listeners.contains(liveSlide)) {
            listeners += liveSlide
        }
    }

    fun removeLiveSlideListener(liveSlide: LiveSlideListener) = safeRunnable {
        listeners -= liveSlide
    }

    fun onLivePreSelect(model: AlvoRiaParams) = iterator {
        it.onLivePreSelect(model)
    }

    fun onLiveSelectFirst(container: ViewGroup, model: AlvoRiaParams) {
        iterator {
            it.onLiveSelectFirst(container, model)
        }
        // Recorded only after all listeners have handled the first selection.
        GlideMemoryManager.recordStartPlayTime()
    }

    fun onLiveAttach(container: ViewGroup, model: AlvoRiaParams, isNext: Boolean) = iterator {
        it.onLiveAttach(container, model, isNext)
    }

    fun onLiveSelect(container: ViewGroup, model: AlvoRiaParams) = iterator {
        it.onLiveSelect(container, model)
    }

    fun onLiveDeselect(container: ViewGroup) = iterator {
        it.onLiveDeselect(container)
    }

    fun onLiveDetach(container: ViewGroup, position: Int, model: AlvoRiaParams?) = iterator {
        it.onLiveDetach(container, position, model)
    }

    private fun iterator(action: (LiveSlideListener) -> Unit) {
        // Saving and restoring the previous flag keeps it true when a listener triggers a nested
        // dispatch, so the outer loop stays protected.
        val wasIterating = isIterating
        isIterating = true
        listeners.forEach { action(it) }
        isIterating = wasIterating
    }

    /**
     * 遍历中或不在主线程时延后执行，避免遍历期间修改监听列表
     */
    private fun safeRunnable(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper() && !isIterating) {
            runnable.run()
        } else {
            YYTaskExecutor.postToMainThread { runnable.run() }
        }
    }
}
