/*
 * Reacts to a tap on this menu entry by posting an AIMusicClickEvent to the default EventBus,
 * where subscribers do the real work, and then reports the click as finished.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import channel.menu.factory.DefaultMenuAction as BaseMenuAction
import channel.menu.factory.MenuActionCallback
import channelevent.AIMusicClickEvent
import com.yy.mobile.EventBus

class AIMusicAction : BaseMenuAction() {

    override fun onCreate() {
        super.onCreate()
    }
    private fun preventDuplicationReport(): Boolean {
        if (System.currentTimeMillis() - lastClickTime > 300) { // 300毫秒内不能重复点击
            lastClickTime = System.currentTimeMillis()
            return true
        } else {
            return false
        }
    }

    companion object {
        private var lastClickTime: Long = 0 //记录上次点击时间
    }

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: MenuActionCallback
    ) {
        // Each click runs the base handler, posts a new AIMusicClickEvent with no fields, then
        // calls onClickFinished(true), in that order.
        super.onClick(context, fragmentManager, callback)
        EventBus.getDefault().post(AIMusicClickEvent())
        callback.onClickFinished(true)
    }
}
