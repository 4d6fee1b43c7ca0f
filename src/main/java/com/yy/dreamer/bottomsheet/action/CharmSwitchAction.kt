/*
 * Toggles the charm switch from the menu. When SwitchManager reports it on, a confirmation dialog
 * is shown and only its OK button sends reqCharmValueSwitch(0). When it is off,
 * reqCharmValueSwitch(1) is sent at once. Each branch reports its own event first.
 */
package com.yy.dreamer.bottomsheet.action

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import ServiceLocator2.ServiceLocator
import android.content.Context
import androidx.fragment.app.FragmentManager
import app.room.api.LantaRenService
import plugin.switches.WelvoRia
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.SwitchManager
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.GalraTraHost

//  划表抽屉魅力值开关
class CharmSwitchAction : DefaultMenuAction() {

    override fun onClick(
        activity: Context?, fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        // With a null activity neither branch runs, but the click is still finished below.
        activity?.let {
            if (ServiceLocator.get(SwitchManager::class.java).getSwitchConfig(WelvoRia.charm)) {
                WellatoReporter.reportEvent("0008")
                val dialogCompat = ServiceLocator.get(GalraTraHost::class.java)
                dialogCompat.isActive
                dialogCompat.getDialogManager()?.showOkCancelDialog(
                    "确认是否关闭魅力值，关闭将会清除当前的魅力值",
                    true,
                    CharmSwitchCallback()
                )
            } else {
                WellatoReporter.reportEvent("0009")
                ServiceLocator.get(LantaRenService::class.java)?.reqCharmValueSwitch(1)
            }
        }
        // Runs before the user answers the dialog, so the menu does not wait on
        // CharmSwitchCallback.
        callback.onClickFinished(true)
    }


    /**
     * 关闭魅力值
     */
    private class CharmSwitchCallback : DialogCallbacks.OkCancelListener {
        /**
         * Cancel sends nothing, so the switch stays as it was.
         */
        override fun onCancel() {
        }

        override fun onOk() {
            ServiceLocator.get(LantaRenService::class.java)?.reqCharmValueSwitch(0)
        }
    }


}
