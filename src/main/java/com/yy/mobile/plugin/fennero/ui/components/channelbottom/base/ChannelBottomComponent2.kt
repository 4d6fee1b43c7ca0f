/*
 * Declares the channel bottom button component interface and a factory that maps type codes to
 * implementations.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.base

import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.TaskCenterPresenter

/**
 * 频道底部按钮组件接口
 */
interface ChannelBottomComponent2 {
    fun onAttach()
    fun updateView(view: LoveBackgroundProvider)
    fun detachView()
    fun onDetach()

    companion object {
        const val TASK_CENTER = 1
        // Only TASK_CENTER (1) yields a TaskCenterPresenter; any other code returns null, which
        // callers must handle.
        fun createComponent(type: Int): ChannelBottomComponent2? {
            return when (type) {
                TASK_CENTER -> TaskCenterPresenter()
                else -> return null
            }
        }
    }
}
