package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.EventBus
import channel.ui.event.ChannelUgcOpenLiveClickEvent

/**
 * 关闭UGC开麦
 */
class ObbeViaCloseLiveAction() : BottomSheetMenu.BaseMenuAction() {

    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: BottomSheetMenu.MenuActionCallback) {
        LogInjectManager.info("Inject_ObbeViaCloseLiveAction", arrayOf<Any?>("onClick", context, fragmentManager, callback))
        super.onClick(context, fragmentManager, callback)

        // Shares its event type with ObbeViaOpenLiveAction; the false argument tells subscribers
        // to close rather than open.
        EventBus.getInstance().post(ChannelUgcOpenLiveClickEvent(false))

        callback.onClickFinished(true)
    }

}
