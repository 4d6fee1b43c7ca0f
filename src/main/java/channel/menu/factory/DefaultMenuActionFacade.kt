/*
 * Implements MenuActionFacade by logging each request and then passing it to one
 * RoomMenuActionFetcher. Row one comes back at once as a list. Rows two and three and the game
 * list arrive later through a FetchCallback, which goes to the fetcher unchanged.
 * setRoomMenuActionFetcher can swap the fetcher, and later calls then go to the new one. onRelease
 * releases whichever fetcher is current at that moment.
 */
package channel.menu.factory

import androidx.fragment.app.FragmentActivity

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger

/**
 * MenuSourceFacadeFactory builds this with the fetcher stored for a room type.
 */
class DefaultMenuActionFacade(private var roomMenuActionFetcher: RoomMenuActionFetcher) : MenuActionFacade {

    fun getRoomMenuActionFetcher(): RoomMenuActionFetcher {
        LogInjectManager.info("Inject_DefaultMenuActionFacade", arrayOf<Any?>("getRoomMenuActionFetcher"))
        return roomMenuActionFetcher
    }

    /**
     * The previous fetcher is not released here. If it holds resources, call onRelease before
     * swapping.
     */
    fun setRoomMenuActionFetcher(roomMenuActionFetcher: RoomMenuActionFetcher) {
        LogInjectManager.info("Inject_DefaultMenuActionFacade", arrayOf<Any?>("setRoomMenuActionFetcher", roomMenuActionFetcher))
        this.roomMenuActionFetcher = roomMenuActionFetcher
    }

    /**
     * 获取第一行菜单
     */
    override fun getRowOneActions(activity: FragmentActivity?): MutableList<MenuAction> {
        LogInjectManager.info("Inject_DefaultMenuActionFacade", arrayOf<Any?>("getRowOneActions", activity))
        Logger.info(TAG, "getRowOneActions")
        // activity may be null and is passed on unchecked, so the fetcher must accept null.
        return roomMenuActionFetcher.fetchRowOneActions(activity)
    }

    /**
     * 获取第二行菜单
     */
    override fun getRowTwoActions(activity: FragmentActivity?, callback: MenuActionFacade.FetchCallback) {
        LogInjectManager.info("Inject_DefaultMenuActionFacade", arrayOf<Any?>("getRowTwoActions", activity, callback))
        Logger.info(TAG, "getRowTwoActions")
        roomMenuActionFetcher.fetchRowTwoActions(activity, callback)
    }

    /**
     * 获取第三行菜单
     */
    override fun getRowThreeActions(activity: FragmentActivity?, callback: MenuActionFacade.FetchCallback) {
        LogInjectManager.info("Inject_DefaultMenuActionFacade", arrayOf<Any?>("getRowThreeActions", activity, callback))
        Logger.info(TAG, "getRowThreeActions")
        roomMenuActionFetcher.fetchRowThreeActions(activity, callback)
    }

    /**
     * 获取游戏列表
     */
    override fun getGameListActions(activity: FragmentActivity?, callback: MenuActionFacade.FetchCallback) {
        LogInjectManager.info("Inject_DefaultMenuActionFacade", arrayOf<Any?>("getGameListActions", activity, callback))
        Logger.info(TAG, "fetchGameListActions")
        // Logs the fetch name rather than this method's name.
        roomMenuActionFetcher.fetchGameListActions(activity, callback)
    }

    /**
     * 释放
     */
    override fun onRelease() {
        LogInjectManager.info("Inject_DefaultMenuActionFacade", arrayOf<Any?>("onRelease"))
        Logger.info(TAG, "onRelease")
        roomMenuActionFetcher.onRelease()
    }

    /**
     * Returns the same object as getRoomMenuActionFetcher; this version is the one the interface
     * requires.
     */
    override fun getMenuActionFetcher(): RoomMenuActionFetcher {
        LogInjectManager.info("Inject_DefaultMenuActionFacade", arrayOf<Any?>("getMenuActionFetcher"))
        return roomMenuActionFetcher
    }


    companion object {
        const val TAG = "DefaultMenuActionFacade"
    }
}
