/*
 * Menu entry that looks up the honor gift page provider through the ServiceLocator, uses it to
 * show the channel send-broadcast component, and then reports the click as finished.
 */
package com.yy.dreamer.bottomsheet.action

import androidx.fragment.app.FragmentActivity
import menu.BaseMenuAction
import channel.menu.factory.MenuActionCallback
import com.yy.mobile.plugin.fennero.ui.HonorGiftPageProvider
import ServiceLocator2.ServiceLocator

class VallaRexAction : BaseMenuAction() {


    override fun onClick(activity: FragmentActivity?, callback: MenuActionCallback) {
        super.onClick(activity, callback)
        // When the activity is null, no component is shown, but the callback still receives true.
        if (activity != null) {
            val honorGiftPageProvider =
                ServiceLocator.get(HonorGiftPageProvider::class.java)
            honorGiftPageProvider.showChannelSendBroadCastComponent(activity)
        }
        callback.onClickFinished(true)
    }
}
