/*
 * Menu action that, on click, resolves an activity from the context and asks its stored MenuInfo
 * to navigate from it, then reports the outcome through the callback.
 */
package bottomsheet.menu.action

import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import channel.menu.factory.data
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.yy.mobile.util.log.Logger
import helper.ActivityHelper

class GameSwitchAction : DefaultMenuAction() {
    companion object {
        const val TAG = "GameSwitchAction"
    }

    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: ClickCallback) {
        super.onClick(context, fragmentManager, callback)
        Logger.info(TAG, "onClick ${getData()} $context")

        val activity = ActivityHelper.resolveActivity(context)
        if (activity != null) {
            // The navigate result becomes the flag; with no MenuInfo set, or with no activity
            // resolved below, the flag passed is true.
            callback.onClickFinished(getData()?.navigate(activity) ?: true)
        } else {
            callback.onClickFinished(true)
        }
    }

}
