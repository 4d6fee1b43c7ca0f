/*
 * Declares the operations a channel bottom-menu presenter exposes and a factory that turns an
 * integer menu type into a presenter.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.base

import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.TaskCenterPresenter
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.base.ChannelBottomView as MenuView

/**
 * MenuPresenter is used to handle the logic of the menu.
 */
interface ChannelMenuPresenter {
    fun onAttach()


    fun updateView(view: MenuView)

    fun detachView()

    fun onDetach()

    companion object {
        // Each call builds a new TaskCenterPresenter for TASK_CENTER (1); any other value, such as
        // 0, returns null, so callers must handle a missing presenter.
        fun create(menuType: Int): ChannelMenuPresenter? {
            return when (menuType) {
                TASK_CENTER -> {

                    TaskCenterPresenter()

                }

                else -> null
            }
        }

        const val TASK_CENTER = 1
    }
}
