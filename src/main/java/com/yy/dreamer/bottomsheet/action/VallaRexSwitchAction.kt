/*
 * Menu action whose click logs, posts a BroadcastSwitchEvent with type 1 on the default EventBus
 * and finishes the callback with true; ACTION_NAME holds the class name as a constant.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.EventBus
import channel.menu.factory.DefaultMenuAction as BaseMenuAction
import channel.menu.factory.MenuActionCallback
import com.yy.dreamer.bottomsheet.action.BroadcastSwitchEvent

class VallaRexSwitchAction : BaseMenuAction() {

    companion object {
        const val ACTION_NAME = "VallaRexSwitchAction"
    }

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: MenuActionCallback
    ) {
        LogInjectManager.info("Inject_VallaRexSwitchAction", arrayOf<Any?>("onClick", context, fragmentManager, callback))
        // Type 1 is fixed here; subscribers to BroadcastSwitchEvent decide what it leads to.
        EventBus.getDefault().post(BroadcastSwitchEvent(type = 1))
        callback.onClickFinished(true)
    }
}
