/*
 * Builds bottom-sheet menu rows for a room. loadPlayEntities reads play entries from
 * ChannelGameApi through ServiceLocator, then filters, sorts and merges them. The row-two and
 * game-list fetches wrap each entry in a MenuInfo and a RowTwoAction and hand the list to a
 * MenuSourceResultCallback. The other rows and the adapter lists are empty here and open for
 * subclasses. Construction binds events, and release disposes the held subscription and unbinds
 * them.
 */
package bottomsheet.menu.action

import channel.menu.factory.DefaultMenuAction
import channel.menu.factory.MenuAction
import channel.menu.factory.MenuActionFactory
import channel.menu.factory.RoomMenuCommonModel
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.room.play.PlayEntity
import com.yy.dreamer.bottomsheet.gamecenter.ChannelGameApi
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.util.log.Logger
import io.reactivex.disposables.Disposable
import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator

open class RoomMenuActionFetcher : EventCompat {
    companion object {
        const val TAG = "RoomMenuActionFetcher"
    }

    /**
     * Disposed at the start of each row-two and game-list fetch and on release; the safe calls
     * make this a no-op while it is null.
     */
    private var disposable: Disposable? = null

    init {
        Logger.info(TAG, "init")
        // Because the open onEventBind is called from init, a subclass override runs before that
        // subclass's own properties are initialised.
        onEventBind()
    }

    /**
     * Returns the filtered primary list sorted by rank, or a merged list led by the extra entries
     * when the extra hide state is true; returns an empty list when ChannelGameApi is not
     * registered.
     */
    private fun loadPlayEntities(): List<PlayEntity> {
        //从数据层得到所有的房间直播
        val channelGameApImpl = ServiceLocator.get(ChannelGameApi::class.java)
        if (channelGameApImpl != null) {
            val channelGameList = channelGameApImpl.getGameList(1)
            //YY 马甲下隐藏已启用且 rank 为 0 的玩法
            var rightList = channelGameList.filter {
                // In any other mask type this predicate keeps every entry.
                !(PlatformUtil.currentMaskType() == MaskType.YY && it.entity.enabled && it.entity.rank == 0)
            }

            //隐藏密码直播
            rightList = rightList.filterNot {
                // Unlocked entries always stay; a locked entry is dropped only when the current
                // channel reports hasPassWord true, so a missing provider or missing channel info
                // keeps it.
                if (!it.entity.locked) {
                    false
                } else {
                    val channelInfoProvider = ServiceLocator.get(ChannelInfoProvider::class.java)
                    val result = if (channelInfoProvider != null) {
                        channelInfoProvider.getCurrentChannelInfo()?.hasPassWord == true
                    } else false
                    result
                }
            }

            rightList.forEach {
                Logger.debug(TAG, "left:${it.entity.id} -${it.entity.name} -${it.entity.locked}")
            }
            var leftList = mutableListOf<PlayEntity>()
            leftList.addAll(rightList)
            //按rank排序
            if (leftList.size > 1) {
                // Any null entity or rank compares as Int.MAX_VALUE and sorts last; ranks 3, 0, 1
                // come out as 0, 1, 3. sortedWith is stable, so equal ranks keep their filtered
                // order.
                leftList = leftList.sortedWith { o1, o2 ->
                    compareValues(o1.entity?.rank ?: Int.MAX_VALUE, o2.entity?.rank ?: Int.MAX_VALUE)
                }.toMutableList()
            }

            // When the hide state is true, the result is rebuilt: the list from getGameList(3),
            // password-filtered and rank-sorted, comes first, followed by each primary entry whose
            // id is absent from it.
            val extraCommonPlayData = channelGameApImpl?.getExtraCommonPlayHideState()
            if (extraCommonPlayData == true) {
                val rightExtraList = mutableListOf<PlayEntity>()
                val channelGameList = channelGameApImpl.getGameList(3)
                var extraLeftList = channelGameList.filterNot {
                    if (!it.entity.locked) {
                        false
                    } else {
                        val channelInfoProvider = ServiceLocator.get(ChannelInfoProvider::class.java)
                        val result = if (channelInfoProvider != null) {
                            channelInfoProvider.getCurrentChannelInfo()?.hasPassWord == true
                        } else false
                        result
                    }
                }.toMutableList()
                if (extraLeftList.size > 1) {
                    extraLeftList = extraLeftList.sortedWith { o1, o2 ->
                        compareValues(o1.entity?.rank ?: Int.MAX_VALUE, o2.entity?.rank ?: Int.MAX_VALUE)
                    }.toMutableList()
                }
                rightExtraList.addAll(extraLeftList)

                //补充额外列表中没有相同 id 的条目
                leftList.forEach { playEntity ->
                    var result: PlayEntity? = null
                    extraLeftList.forEach { extraPlayEntity ->
                        if (extraPlayEntity.entity?.id == playEntity.entity?.id) {
                            result = extraPlayEntity
                            return@forEach
                        }
                    }
                    if (result == null) rightExtraList.add(playEntity)
                }
                leftList.clear()
                leftList.addAll(rightExtraList)
            }
            return leftList
        }
        return emptyList()
    }

    open fun fetchRowOneActions(activity: FragmentActivity?): MutableList<MenuAction> {
        Logger.info(TAG, "fetchRowOneActions")
        return ArrayList<MenuAction>()
    }

    open fun fetchRowTwoActions(activity: FragmentActivity?, callback: MenuSourceFacade.MenuSourceResultCallback) {
        Logger.info(TAG, "fetchRowTwoActions")
        disposable?.dispose()
        // Filtering and merging run synchronously on the caller's thread, and the callback fires
        // before this method returns.
        val playEntities = loadPlayEntities()
        val menuData = ArrayList<MenuInfo>()
        // No entries are reported as null rather than an empty list, and no actions are built.
        if (playEntities.isEmpty()) {
            callback.onResult(null)
            return
        }
        for (playEntities in playEntities) {
            val info = MenuInfo(playEntity = playEntities)
            menuData.add(info)
        }
        // Each MenuInfo wraps one PlayEntity and is set on a new RowTwoAction, keeping the order
        // from loadPlayEntities.
        val items = menuData.map {
            val action = RowTwoAction().apply {
                setData(it)
            }
            action as MenuAction
        }
        callback.onResult(items)
    }

    open fun fetchRowThreeActions(activity: FragmentActivity?, callback: MenuSourceFacade.MenuSourceResultCallback) {
        Logger.info(TAG, "fetchRowThreeActions")
    }

    open fun fetchGameListActions(activity: FragmentActivity?, callback: MenuSourceFacade.MenuSourceResultCallback) {
        Logger.info(TAG, "fetchGameListActions")
        // Builds the same RowTwoAction list as fetchRowTwoActions, including null when there are
        // no entries.
        disposable?.dispose()
        val playEntities = loadPlayEntities()
        val menuData = ArrayList<MenuInfo>()
        if (playEntities.isEmpty()) {
            callback.onResult(null)
            return
        }
        for (playEntities in playEntities) {
            val info = MenuInfo(playEntity = playEntities)
            menuData.add(info)
        }
        val items = menuData.map {
            val action = RowTwoAction().apply {
                setData(it)
            }
            action as MenuAction
        }
        callback.onResult(items)
    }

    open fun getMenuCommonModel(): RoomMenuCommonModel {
        Logger.info(TAG, "getMenuCommonModel")
        return RoomMenuCommonModel()
    }

    /**
     * Rows four, five and six and the adapter lists return fresh empty lists here; subclasses
     * override them to supply entries.
     */
    open fun getRowFourActions(activity: FragmentActivity?): MutableList<MenuAction> {
        return ArrayList()
    }

    open fun getRowFiveActions(activity: FragmentActivity?): MutableList<MenuAction> {
        return ArrayList()
    }

    open fun getRowSixActions(activity: FragmentActivity?): List<MenuAction> {
        return ArrayList()
    }

    open fun getManagerToolsAction(): MenuAction? {
        // 用户角色达到 100 及以上时提供管理工具入口
        val channelInfoProvider = ServiceLocator.get(ChannelInfoProvider::class.java)
        // A missing provider counts as role 0, so no action is created; role 99 returns null, and
        // role 100 or above returns createAction(23).
        val loginUserRollForSDK = channelInfoProvider?.getCurrentLoginUserRoleForSDK() ?: 0
        if (loginUserRollForSDK >= 100) {
            Logger.info(TAG, "add ManagerToolsButton")
            return createAction(23)
        }
        return null
    }

    open fun createAction(actionType: Int): MenuAction {
        Logger.info(TAG, "createAction createAction:$actionType")
        val action = MenuActionFactory.createAction(actionType)
        // Falls back to a new DefaultMenuAction when the factory returns null, so the result is
        // never null.
        return action ?: DefaultMenuAction()
    }

    open fun getAdapterActions(adapter: BaseQuickAdapter<MenuAction, *>?, activity: FragmentActivity?): MutableList<MenuAction> {
        return ArrayList()
    }

    open fun getAdapterExtraActions(adapter: BaseQuickAdapter<MenuAction, *>?, activity: FragmentActivity?): List<MenuAction> {
        return ArrayList()
    }

    open fun release() {
        // Disposes the subscription first, then calls onEventUnBind, which pairs with the
        // onEventBind call made in init.
        disposable?.dispose()
        onEventUnBind()
    }

    /**
     * Both hooks do nothing in this class; overrides run at construction and at release
     * respectively.
     */
    override fun onEventBind() {
    }

    override fun onEventUnBind() {
    }
}
