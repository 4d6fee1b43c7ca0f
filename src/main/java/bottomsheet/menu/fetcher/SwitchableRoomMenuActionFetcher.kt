package bottomsheet.menu.fetcher

import androidx.fragment.app.FragmentActivity
import channel.menu.factory.MenuAction
import bottomsheet.menu.action.MenuSourceFacade.MenuSourceResultCallback
import bottomsheet.menu.action.RoomMenuActionFetcher
import com.chad.library.adapter.base.BaseQuickAdapter

class SwitchableRoomMenuActionFetcher : RoomMenuActionFetcher() {
    /**
     * One default instance is kept for this object's lifetime, so resetFetcher returns to the same
     * object and its state.
     */
    private val defaultFetcher = LoveRoomMenuActionFetcher()
    private var currentFetcher: RoomMenuActionFetcher = defaultFetcher
    override fun getAdapterActions(
        adapter: BaseQuickAdapter<MenuAction, *>?,
        activity: FragmentActivity?
    ): MutableList<MenuAction> {
        return currentFetcher.getAdapterActions(adapter, activity)
    }

    override fun getRowFourActions(activity: FragmentActivity?): MutableList<MenuAction> {
        return currentFetcher.getRowFourActions(activity)
    }

    override fun getRowFiveActions(activity: FragmentActivity?): MutableList<MenuAction> {
        return currentFetcher.getRowFiveActions(activity)
    }

    override fun fetchRowOneActions(activity: FragmentActivity?): MutableList<MenuAction> {
        return currentFetcher.fetchRowOneActions(activity)
    }

    override fun fetchRowThreeActions(activity: FragmentActivity?, callback: MenuSourceResultCallback) {
        currentFetcher.fetchRowThreeActions(activity, callback)
    }

    override fun fetchRowTwoActions(activity: FragmentActivity?, callback: MenuSourceResultCallback) {
        currentFetcher.fetchRowTwoActions(activity, callback)
    }

    fun resetFetcher() {
        this.currentFetcher = defaultFetcher
    }

    /**
     * Later row and adapter calls go to the given fetcher until resetFetcher or another setFetcher
     * call.
     */
    fun setFetcher(menuActionFetcher: RoomMenuActionFetcher) {
        this.currentFetcher = menuActionFetcher
    }
}
