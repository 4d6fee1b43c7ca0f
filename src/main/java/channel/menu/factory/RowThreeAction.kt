/*
 * Handles a click on a menu extension entry: after the base handling it posts the entry's imageUrl
 * on the default EventBus and reports the click as finished.
 */
package channel.menu.factory

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.EventBus
import com.yy.mobile.util.log.Logger
import app.channel.bean.ChannelMoreMenuExtActionClickEventArgs

/**
 * 菜单扩展功能点击事件
 */
class RowThreeAction : DefaultMenuAction() {
    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: MenuActionCallback) {
        LogInjectManager.info("Inject_RowThreeAction", arrayOf<Any?>("onClick", context, fragmentManager, callback))
        super.onClick(context, fragmentManager, callback)
        val menuInfo = getData()
        // Missing data or a missing imageUrl posts an empty string instead of skipping the event.
        val imageUrl = menuInfo?.imageUrl ?: ""
        Logger.info(TAG11, "onClick imageUrl：$imageUrl")
        EventBus.getDefault().post(ChannelMoreMenuExtActionClickEventArgs(imageUrl))
        // Reports success unconditionally, right after the event is posted.
        callback.onClickFinished(true) // 点击完成
    }

    companion object {
        const val TAG11 = "RowThreeAction"
    }
}
