/*
 * Handles the broadcast switch item's click by posting TypeHolder(1) to the EventBus, where
 * BroadcastPanelAction posts TypeHolder(0), then finishes the click with true.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.channel.admin.TypeHolder
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import com.yy.mobile.EventBus

/**
 * BroadcastSwitchAction
 * 大喇叭开关拦截点击事件
 */
class BroadcastSwitchAction : DefaultMenuAction() {

    companion object {
        const val TAG = "VallaRexSwitchAction"
    }

    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: ClickCallback) {
        EventBus.getInstance().post(TypeHolder(1))
        callback.onClickFinished(true)
    }

}
