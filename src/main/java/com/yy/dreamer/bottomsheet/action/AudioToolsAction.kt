/*
 * Menu action that opens the tuning tools component for a logged-in user, but only after the
 * Thunder audio/video SDK reports that it initialized successfully; otherwise it shows a
 * "starting, please retry" toast and stops.
 */
package com.yy.dreamer.bottomsheet.action

import ServiceLocator2.ServiceLocator
import com.yy.peiwan.baseui.widget.toast.ToastUtil as GiftFlowDispatcher
import android.content.Context
import androidx.fragment.app.FragmentManager
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import com.yy.core.auth.LoginChecker
import com.yy.mobile.dreamer.baseapi.common.ThunderInitStatusManager
import com.yy.mobile.plugin.fennero.ui.GalraTraNavigator
import com.yy.mobile.util.log.Logger

class AudioToolsAction : DefaultMenuAction() {

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        super.onClick(context, fragmentManager, callback)
        Logger.d("DefaultMenuAction", "click audio tools")

        /**音视频未初始化时进行toast提示*/
        if (!ThunderInitStatusManager.get().isThunderSdkInitSuccess) {
            GiftFlowDispatcher.toast("音视频业务启动中，请稍后再试")
            return
        }

        LoginChecker.checkLoginThenDo {
            context?.let {
                ServiceLocator.get(GalraTraNavigator::class.java).showTuningToolsComponent(it, fragmentManager)
            }
        }
        // Sits outside the login block, so it runs whatever that block does.
        callback.onClickFinished(true)
    }
}
