/*
 * Adapts a RoomMenuActionFetcher to the MenuSourceFacade interface. Each row request is logged and
 * forwarded unchanged to the matching fetch method, and onRelease forwards to release. Row one
 * returns its list directly. Rows two and three and the game list answer through the passed
 * callback, whenever the fetcher calls it.
 */
package bottomsheet.menu.action

import channel.menu.factory.MenuAction
import androidx.fragment.app.FragmentActivity
import com.yy.mobile.util.log.Logger

/**
 * The fetcher is a public var, so replacing it redirects every later call, including the one made
 * on release.
 */
class DefaultMenuActionFacade(var roomMenuActionFetcher: RoomMenuActionFetcher) : MenuSourceFacade {
    companion object {
        const val TAG = "DefaultMenuActionFacade"
    }

    override fun getRowOneActions(activity: FragmentActivity?): List<MenuAction> {
        Logger.info(TAG, "getRowOneActions")
        return roomMenuActionFetcher.fetchRowOneActions(activity)
    }

    override fun getRowTwoActions(activity: FragmentActivity?, callback: MenuSourceFacade.MenuSourceResultCallback) {
        Logger.info(TAG, "getRowTwoActions")
        roomMenuActionFetcher.fetchRowTwoActions(activity, callback)
    }

    override fun getRowThreeActions(activity: FragmentActivity?, callback: MenuSourceFacade.MenuSourceResultCallback) {
        Logger.info(TAG, "getRowThreeActions")
        roomMenuActionFetcher.fetchRowThreeActions(activity, callback)
    }

    override fun getGameListActions(activity: FragmentActivity?, callback: MenuSourceFacade.MenuSourceResultCallback) {
        Logger.info(TAG, "fetchGameListActions")
        roomMenuActionFetcher.fetchGameListActions(activity, callback)
    }

    override fun onRelease() {
        Logger.info(TAG, "onRelease")
        roomMenuActionFetcher.release()
    }

    override fun getMenuActionFetcher(): RoomMenuActionFetcher {
        return roomMenuActionFetcher
    }
}
