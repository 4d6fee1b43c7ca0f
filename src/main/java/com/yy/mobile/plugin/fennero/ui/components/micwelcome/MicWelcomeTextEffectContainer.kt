/*
 * FrameLayout that implements TextEffectContainer by handing the work to taltaNia and switching
 * its own visibility: play shows the view, while stop and release hide it with GONE.
 */
package com.yy.mobile.plugin.fennero.ui.components.micwelcome

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.yy.mobile.plugin.fennero.ui.data.ElveZa

/**
 * 麦进文字特效容器
 *
 * - [play] 显示容器并播放座位特效
 * - [stop] 停止播放，View 隐藏留待下次复用
 *
 * 动画状态由 [TaltaNia] 维护
 */
class MicWelcomeTextEffectContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), TextEffectContainer {

    /** 所有动画状态和执行由队列统一管控 */
    private val taltaNia = TaltaNia()

    // ========== 内部行为 ==========

    fun clearEffects() {
        // Not part of the interface and leaves visibility unchanged.
        taltaNia.clear()
    }

    // ========== 对外接口 ==========

    override fun play(seatEffects: List<ElveZa>, callback: EffectCallback) {
        visibility = View.VISIBLE
        // Passes this view together with the caller's callback, so completion is reported by
        // taltaNia.
        taltaNia.play(seatEffects, this, callback)
    }

    override fun stop() {
        // 中断入场动效并隐藏容器
        taltaNia.stop()
        // GONE takes the view out of layout until the next play sets it VISIBLE again.
        visibility = View.GONE
    }

    /**
     * 释放资源并隐藏容器
     *
     * 普通退出流程用 [stop]
     */
    override fun release() {
        // Differs from stop only in the taltaNia method it calls.
        taltaNia.release()
        visibility = View.GONE
    }

}
