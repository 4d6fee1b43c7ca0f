package com.yy.mobile.plugin.fennero.ui.money.rechargeview

import ServiceLocator2.ServiceLocator
import com.yy.mobile.plugin.fennero.core.ChannelNavigator2
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks

/**
 * The "Y coin balance too low" dialog: going on opens the Y coin recharge dialog; cancelling
 * leaves things as they are.
 */
class GoRechargeYbDialogCallback : DialogCallbacks.OkCancelListener {
    override fun onOk() {
        ServiceLocator.get(ChannelNavigator2::class.java)?.toRechargeYbDialog()
    }

    override fun onCancel() {
    }
}
