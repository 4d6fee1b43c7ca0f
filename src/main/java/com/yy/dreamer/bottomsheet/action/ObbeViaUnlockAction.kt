package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.EventBus
import channel.ui.event.ChannelObbeViaLockClickEvent

/**
 * 退出UGC主播锁麦界面
 */
class ObbeViaUnlockAction : BottomSheetMenu.BaseMenuAction() {

    override fun onClick(activity: Context?, fragmentManager: FragmentManager, callback: BottomSheetMenu.MenuActionCallback) {
        LogInjectManager.info("Inject_ObbeViaUnlockAction", arrayOf<Any?>("onClick", activity, fragmentManager, callback))

        // Same event type as ObbeViaLockAction; false selects leaving the lock screen, and no stat
        // is reported here.
        EventBus.getInstance().post(ChannelObbeViaLockClickEvent(false))

        callback.onClickFinished(true)
    }

}
