/*
 * Source of menu actions for a bottom sheet: row one is returned synchronously, the other rows and
 * the game list arrive through MenuSourceResultCallback, and onRelease ends use of the source.
 */
package bottomsheet.menu.action

import channel.menu.factory.MenuAction
import androidx.fragment.app.FragmentActivity

interface MenuSourceFacade {
    fun onRelease()

    interface MenuSourceResultCallback {
        fun onResult(result: List<MenuAction>?)
    }

    fun getRowOneActions(activity: FragmentActivity?): List<MenuAction>
    fun getRowTwoActions(activity: FragmentActivity?, callback: MenuSourceResultCallback)
    fun getRowThreeActions(activity: FragmentActivity?, callback: MenuSourceResultCallback)
    fun getGameListActions(activity: FragmentActivity?, callback: MenuSourceResultCallback)
    fun getMenuActionFetcher(): RoomMenuActionFetcher
}
