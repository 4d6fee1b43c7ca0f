/*
 * Menu action that, on click, logs, runs the base click handling, asks the IChannelUiCore service
 * found through ServiceLocator to show the channel send-broadcast component, and then tells the
 * callback the click finished.
 */
package com.yy.dreamer.bottomsheet.action

import ServiceLocator2.ServiceLocator

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.GalraTraNavigator as IChannelUiCore
import channel.menu.factory.DefaultMenuAction as BaseMenuAction
import channel.menu.factory.MenuActionCallback

class BroadcastAction : BaseMenuAction() {

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: MenuActionCallback
    ) {
        LogInjectManager.info("Inject_BroadcastAction", arrayOf<Any?>("onClick", context, fragmentManager, callback))
        super.onClick(context, fragmentManager, callback)

        // A null context skips showing the component, yet the callback below is still told the
        // click finished with true.
        context?.let {
            ServiceLocator.get(IChannelUiCore::class.java)
                .showChannelSendBroadCastComponent(it, fragmentManager)
        }
        callback.onClickFinished(true)
    }
}
