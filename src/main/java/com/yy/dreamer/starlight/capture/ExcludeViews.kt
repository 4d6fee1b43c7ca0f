/*
 * Groups the visibility handlers for one capture. They cover a fixed list of views given by the
 * caller and, when a window is passed, each child of the window's content frame after the first.
 * hideViews hides both sets. restoreViews shows them again and drops the handlers built from the
 * window. hasPlayingMp4 searches the given views' subtrees for Mp4PlayerView instances.
 */
package com.yy.dreamer.starlight.capture

import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.widget.Mp4PlayerView
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.KtExtentionsUtil

/**
 * 处理截图过程中的[ExcludeHandler]的集合
 *
 * */
class ExcludeViews(private val excludedViews: List<View>?) {

    /**
     * Built once; null when no views were given, and then hide and restore skip it.
     */
    private val excludeHandlers = excludedViews?.map { ExcludeHandler(it) }
    private var hiddenHandlers: List<ExcludeHandler?>? = null

    private fun findMp4Player(): List<Mp4PlayerView> {
        val result = mutableListOf<Mp4PlayerView>()
        excludedViews?.forEach { excludeView ->
            if (excludeView is ViewGroup) {
                excludeView.collectMp4Players(result)
            }
        }
        // A player reachable from two given roots is collected twice; the set keeps one of each,
        // in first-seen order.
        return result.toSet().toList()
    }

    /**
     * 查找content中除第一个以外的子View
     * */
    private fun Window?.findContentViews(): List<View?>? {
        try {
            (this?.decorView as? ViewGroup)?.let { root ->
                return root.findViewById<ViewGroup>(android.R.id.content)?.let { content ->
                    if (content.childCount > 1) {
                        // The loop starts at index 1, so the first child stays visible.
                        mutableListOf<View?>().apply {
                            (1 until content.childCount).forEach { index ->
                                add(content.getChildAt(index))
                            }
                        }
                    } else {
                        null
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error(EXCLUDE_TAG, "findCustomContentView", e)
        }
        return null
    }

    /**
     * Stops recursing when maxDeep reaches 0, so players nested deeper than that are not found,
     * and a found player's children are not searched.
     */
    private fun ViewGroup.collectMp4Players(
        resultList: MutableList<Mp4PlayerView>,
        maxDeep: Int = 10
    ) {
        KtExtentionsUtil.getChildViews(this).forEach { v ->
            if (v is Mp4PlayerView) {
                resultList.add(v)
            } else if (maxDeep > 0 && v is ViewGroup) {
                v.collectMp4Players(resultList, maxDeep - 1)
            }
        }
    }

    fun hideViews(window: Window? = null) {
        excludeHandlers?.forEach {
            it.hide()
        }
        hiddenHandlers =
            window.findContentViews()?.map { view -> view?.let { ExcludeHandler(it) } }?.apply {
                forEach {
                    it?.hide()
                }
            }
    }

    fun hasPlayingMp4(): Boolean {
        findMp4Player().forEach {
            if (it.isPlaying()) {
                return true
            }
        }
        return false
    }

    fun restoreViews() {
        excludeHandlers?.forEach {
            it.restore()
        }
        hiddenHandlers?.forEach {
            it?.restore()
        }
        // Cleared so a later restoreViews with no new hideViews does not touch these views again.
        hiddenHandlers = null
    }
}
