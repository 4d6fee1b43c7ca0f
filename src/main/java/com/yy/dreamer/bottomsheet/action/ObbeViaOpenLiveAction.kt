package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.EventBus
import channel.ui.event.ChannelUgcOpenLiveClickEvent

/**
 * 开启UGC开麦
 */
class ObbeViaOpenLiveAction : BottomSheetMenu.BaseMenuAction() {

    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: BottomSheetMenu.MenuActionCallback) {
        LogInjectManager.info("Inject_ObbeViaOpenLiveAction", arrayOf<Any?>("onClick", context, fragmentManager, callback))
        super.onClick(context, fragmentManager, callback)

        // Same event type as ObbeViaCloseLiveAction; true asks subscribers to open, and false is
        // used for closing.
        EventBus.getInstance().post(ChannelUgcOpenLiveClickEvent(true))

        callback.onClickFinished(true)
    }
}
