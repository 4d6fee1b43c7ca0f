/*
 * Menu action that posts ReservedEventArgsJ on the EventBus at every click and reports it
 * finished, alongside a 300 ms click check.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import channel.ui.event.ReservedEventArgsJ
import com.yy.mobile.EventBus

class ThrottledMenuAction : DefaultMenuAction() {
    companion object {
        private var lastClickTime: Long = 0
    }


    //防抖
    private fun isClickAllowed(): Boolean {
        return if (System.currentTimeMillis() - lastClickTime > 300) {
            //距离上次大于300毫秒，有效
            lastClickTime = System.currentTimeMillis()
            true
        } else {
            //无效
            false
        }
    }

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        super.onClick(context, fragmentManager, callback)
        EventBus.getDefault().ok(ReservedEventArgsJ())
        callback.onClickFinished(true)
    }

    override fun onCreate() {
        super.onCreate()
    }
}
