/*
 * Menu item that, when a Context is given, asks GalraTraNavigator to show the channel
 * send-broadcast component using the caller's FragmentManager, then finishes the click with true.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import ServiceLocator2.ServiceLocator
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import com.yy.mobile.plugin.fennero.ui.GalraTraNavigator

class VallaRexPanelAction:DefaultMenuAction() {

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        super.onClick(context, fragmentManager, callback)
        context?.run {
            ServiceLocator.get(GalraTraNavigator::class.java)
                .showChannelSendBroadCastComponent(this, fragmentManager)
        }
        // Called even when context is null.
        callback.onClickFinished(true)
    }
}
