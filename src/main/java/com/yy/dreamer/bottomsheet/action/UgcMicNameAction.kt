/*
 * Menu action for the UGC mic name editor. On click it runs the base onClick and posts an
 * argument-free ChannelUgcMicNameMenuClickEvent for subscribers to handle. It then finishes the
 * callback with true, reporting no stat.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.EventBus
import app.channel.event3.ChannelUgcMicNameMenuClickEvent

/**
 * UGC开麦名称编辑页
 */
class UgcMicNameAction : BottomSheetMenu.BaseMenuAction() {

    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: BottomSheetMenu.MenuActionCallback) {
        LogInjectManager.info("Inject_UgcMicNameAction", arrayOf<Any?>("onClick", context, fragmentManager, callback))
        super.onClick(context, fragmentManager, callback)

        EventBus.getInstance().post(ChannelUgcMicNameMenuClickEvent())

        callback.onClickFinished(true)
    }

}
