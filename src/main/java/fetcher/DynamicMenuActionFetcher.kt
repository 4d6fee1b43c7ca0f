/*
 * Wraps another RoomMenuActionFetcher and forwards every row fetch to whichever fetcher is
 * current, so the menu variant can be swapped at runtime. It starts with a
 * LoveRoomMenuActionFetcher as default. updateFetcher replaces the target, and restore goes back
 * to that same default instance. A swap affects only later fetch calls, not lists already
 * returned.
 */
package fetcher

import androidx.fragment.app.FragmentActivity
import channel.menu.factory.MenuAction
import channel.menu.factory.MenuActionFacade
import channel.menu.factory.RoomMenuActionFetcher
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 代理的能够动态切换类型的[RoomMenuActionFetcher]
 *
 */
class DynamicMenuActionFetcher : RoomMenuActionFetcher() {

    /**
     * Created once per instance in init, so restore always returns to the same object rather than
     * a fresh one.
     */
    private val defaultFetcher: RoomMenuActionFetcher
    /**
     * Never null, and every overridden fetch method reads it at call time.
     */
    private var currentFetcher: RoomMenuActionFetcher

    init {
        defaultFetcher = LoveRoomMenuActionFetcher()
        currentFetcher = defaultFetcher
    }

    /**
     * 更新[currentFetcher]
     */
    fun updateFetcher(fetcher: RoomMenuActionFetcher) {
        // Takes effect on the next fetch. The previous fetcher is dropped without any release call
        // here.
        LogInjectManager.info("Inject_DynamicMenuActionFetcher", arrayOf<Any?>("updateFetcher", fetcher))
        currentFetcher = fetcher
    }

    /**
     * 重置为[defaultFetcher]
     */
    fun restore() {
        LogInjectManager.info("Inject_DynamicMenuActionFetcher", arrayOf<Any?>("restore"))
        currentFetcher = defaultFetcher
    }

    override fun fetchInteractionActions(
        adapter: BaseQuickAdapter<MenuAction, *>?,
        activity: FragmentActivity?
    ): List<MenuAction> {
        LogInjectManager.info("Inject_DynamicMenuActionFetcher", arrayOf<Any?>("fetchInteractionActions", adapter, activity))
        return currentFetcher.fetchInteractionActions(adapter, activity)
    }

    override fun fetchOperationActions(activity: FragmentActivity?): List<MenuAction> {
        LogInjectManager.info("Inject_DynamicMenuActionFetcher", arrayOf<Any?>("fetchOperationActions", activity))
        return currentFetcher.fetchOperationActions(activity)
    }

    /**
     * Returns the delegate's list object directly instead of building a new one.
     */
    override fun fetchRoomManagerActions(activity: FragmentActivity?): MutableList<MenuAction> {
        LogInjectManager.info("Inject_DynamicMenuActionFetcher", arrayOf<Any?>("fetchRoomManagerActions", activity))
        return currentFetcher.fetchRoomManagerActions(activity)
    }

    override fun fetchRowOneActions(activity: FragmentActivity?): MutableList<MenuAction> {
        LogInjectManager.info("Inject_DynamicMenuActionFetcher", arrayOf<Any?>("fetchRowOneActions", activity))
        return currentFetcher.fetchRowOneActions(activity)
    }

    /**
     * Row two and row three results come back through the callback handed to the current fetcher.
     * The other fetch methods return the delegate's result directly.
     */
    override fun fetchRowThreeActions(activity: FragmentActivity?, callback: MenuActionFacade.FetchCallback) {
        LogInjectManager.info("Inject_DynamicMenuActionFetcher", arrayOf<Any?>("fetchRowThreeActions", activity, callback))
        currentFetcher.fetchRowThreeActions(activity, callback)
    }

    override fun fetchRowTwoActions(activity: FragmentActivity?, callback: MenuActionFacade.FetchCallback) {
        LogInjectManager.info("Inject_DynamicMenuActionFetcher", arrayOf<Any?>("fetchRowTwoActions", activity, callback))
        currentFetcher.fetchRowTwoActions(activity, callback)
    }
}
