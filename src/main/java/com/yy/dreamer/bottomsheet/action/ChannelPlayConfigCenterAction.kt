/*
 * Menu action whose click, after logging and the base handling, only posts a PlayConfigCenterEvent
 * on the default EventBus and finishes the callback with true, leaving the rest to whatever
 * subscribes to that event.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.EventBus
import channel.menu.factory.DefaultMenuAction as BaseMenuAction
import channel.menu.factory.MenuActionCallback
import com.yy.dreamer.bottomsheet.action.PlayConfigCenterEvent

class ChannelPlayConfigCenterAction : BaseMenuAction() {

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: MenuActionCallback
    ) {
        LogInjectManager.info("Inject_ChannelPlayConfigCenterAction", arrayOf<Any?>("onClick", context, fragmentManager, callback))
        super.onClick(context, fragmentManager, callback)
        EventBus.getDefault().post(PlayConfigCenterEvent())
        // True is passed on every click; there is no failure path here.
        callback.onClickFinished(true)
    }
}
