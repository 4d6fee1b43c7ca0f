/*
 * Handles a click by having the saved MenuInfo navigate from the activity behind the context, then
 * reports through the callback whether to close the sheet.
 */
package channel.menu.factory

import com.yy.mobile.util.ActivityUtil

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger

class GameSwitchAction : DefaultMenuAction() {

    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: MenuActionCallback) {
        LogInjectManager.info("Inject_GameSwitchAction", arrayOf<Any?>("onClick", context, fragmentManager, callback))
        super.onClick(context, fragmentManager, callback)
        Logger.info(TAG, "onClick ${getData()} $context")
        val act = ActivityUtil.getActivityFromContext(context)
        if (act != null) {
            val menuInfo = getData()
            // With no MenuInfo saved, or with a null result from navigate, this passes true, so
            // the sheet closes.
            val options = menuInfo?.navigate(act) ?: true
            callback.onClickFinished(options)
        } else {
            // With no activity found, nothing navigates, but the callback still gets true.
            callback.onClickFinished(true)
        }
    }

    companion object {
        const val TAG = "GameSwitchAction"
    }
}
