/*
 * Builds the action lists for a room's bottom menu, one method per menu section, and hands them
 * out either as return values or through a FetchCallback. Most section methods are open hooks that
 * return an empty list in this class. Both game-row methods take their data from
 * getRowTwoGameList, which filters and orders entries from the game service and can put a second
 * list in front. Each entry is then wrapped in a MenuInfo and a RowTwoAction. The constructor
 * binds events and onRelease disposes any held request and unbinds them, so onRelease ends an
 * instance's use.
 */
package channel.menu.factory

import androidx.fragment.app.FragmentActivity
import channel.menu.factory.MenuActionFacade.FetchCallback
import user.ChannelInfoProvider
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.room.play.PlayEntity
import com.yy.dreamer.bottomsheet.gamecenter.ChannelGameApi as GameCenterService
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.mobile.dreamer.baseapi.common.ChannelMaskProvider
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.util.log.Logger
import io.reactivex.disposables.Disposable
import ServiceLocator2.ServiceLocator

/**
 * 根据type创建对应的菜单Action
 */
open class RoomMenuActionFetcher : EventCompat {
    override fun onEventBind() {
        LogInjectManager.info("Inject_RoomMenuActionFetcher", arrayOf<Any?>("onEventBind"))
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_RoomMenuActionFetcher", arrayOf<Any?>("onEventUnBind"))
    }

    /**
     * Disposed before each game-row fetch and in onRelease; the null-safe call makes both a no-op
     * when nothing is held.
     */
    private var disposable: Disposable? = null

    /**
     * Binding here pairs with the unbind in onRelease, so each instance is bound from construction
     * until it is released.
     */
    init {
        Logger.info(TAG, "init")
        onEventBind()
    }

    open fun onRelease() {
        LogInjectManager.info("Inject_RoomMenuActionFetcher", arrayOf<Any?>("onRelease"))
        //释放上一次请求
        disposable?.dispose()
        onEventUnBind()
    }

    /**
     * Returns a new model on every call; its init queries role, favorite, unread and broadcast
     * state again, so the result reflects the moment of the call.
     */
    open fun getMenuCommonModel(): RoomMenuCommonModel {
        LogInjectManager.info("Inject_RoomMenuActionFetcher", arrayOf<Any?>("getMenuCommonModel"))
        Logger.info(TAG, "getMenuCommonModel")
        return RoomMenuCommonModel()
    }

    /**
     * Never returns null: a type the factory does not know yields a plain DefaultMenuAction.
     */
    open fun createAction(actionType: Int): MenuAction {
        LogInjectManager.info("Inject_RoomMenuActionFetcher", arrayOf<Any?>("createAction", actionType))
        Logger.info(TAG, "createAction createAction:$actionType")
        return MenuActionFactory.createAction(actionType) ?: DefaultMenuAction()
    }

    // 游戏列表
    open fun fetchGameListActions(activity: FragmentActivity?, callback: FetchCallback) {
        LogInjectManager.info("Inject_RoomMenuActionFetcher", arrayOf<Any?>("fetchGameListActions", activity, callback))
        Logger.info(TAG, "fetchGameListActions")
        disposable?.dispose()
        // takeIf turns an empty game list into null, so the callback receives null rather than an
        // empty list when there are no games.
        val gameItems = getRowTwoGameList().takeIf { it.isNotEmpty() }?.map { MenuInfo(playEntity = it) }
        // The callback runs synchronously on the calling thread, with one new RowTwoAction per
        // game, in the order getRowTwoGameList produced.
        callback.onResult(gameItems?.map { menuInfo ->
            val action: DefaultMenuAction = RowTwoAction()
            action.data = menuInfo
            action
        }?.toMutableList())
    }

    // 运营
    open fun fetchOperationActions(activity: FragmentActivity?): List<MenuAction> {
        LogInjectManager.info("Inject_RoomMenuActionFetcher", arrayOf<Any?>("fetchOperationActions", activity))
        // Returns a new empty list each time; subclasses override these section methods to supply
        // entries.
        return ArrayList()
    }

    // 互动
    open fun fetchInteractionActions(
        adapter: BaseQuickAdapter<MenuAction, *>?,
        activity: FragmentActivity?
    ): List<MenuAction> {
        LogInjectManager.info("Inject_RoomMenuActionFetcher", arrayOf<Any?>("fetchInteractionActions", adapter, activity))
        return ArrayList()
    }

    // 互动功能区
    open fun fetchInteractionFunctionActions(
        adapter: BaseQuickAdapter<MenuAction, *>?,
        activity: FragmentActivity?
    ): List<MenuAction> {
        LogInjectManager.info("Inject_RoomMenuActionFetcher", arrayOf<Any?>("fetchInteractionFunctionActions", adapter, activity))
        return ArrayList()
    }

    // 频道玩法
    open fun fetchRoomPlayActions(activity: FragmentActivity?): List<MenuAction> {
        LogInjectManager.info("Inject_RoomMenuActionFetcher", arrayOf<Any?>("fetchRoomPlayActions", activity))
        return ArrayList()
    }

    // 房间管理
    open fun fetchRoomManagerActions(activity: FragmentActivity?): MutableList<MenuAction> {
        LogInjectManager.info("Inject_RoomMenuActionFetcher", arrayOf<Any?>("fetchRoomManagerActions", activity))
        // Returns a mutable list so callers or overrides can append entries to it.
        return ArrayList()
    }

    // 第一行区域
    open fun fetchRowOneActions(activity: FragmentActivity?): MutableList<MenuAction> {
        LogInjectManager.info("Inject_RoomMenuActionFetcher", arrayOf<Any?>("fetchRowOneActions", activity))
        Logger.info(TAG, "fetchRowOneActions")
        val rowOneItems = ArrayList<MenuAction>()
        return rowOneItems
    }

    /**
     * 第二行区域
     */
    open fun fetchRowTwoActions(
        activity: FragmentActivity?,
        callback: FetchCallback
    ) {
        LogInjectManager.info("Inject_RoomMenuActionFetcher", arrayOf<Any?>("fetchRowTwoActions", activity, callback))
        Logger.info(TAG, "fetchRowTwoActions")
        disposable?.dispose()
        // Same pipeline as fetchGameListActions, so both deliver identical action lists for the
        // same service state.
        val gameItems = getRowTwoGameList().takeIf { it.isNotEmpty() }?.map { MenuInfo(playEntity = it) }
        callback.onResult(gameItems?.map { menuInfo ->
            val action: DefaultMenuAction = RowTwoAction()
            action.data = menuInfo
            action
        }?.toMutableList())
    }

    /**
     * Reads list 1 from the game service, filters it, and sorts it by left. When the extra-common
     * flag is set, it also returns list 3 first, followed by list-1 entries whose gameId is not in
     * list 3.
     */
    private fun getRowTwoGameList(): List<PlayEntity> {
        LogInjectManager.info("Inject_RoomMenuActionFetcher", arrayOf<Any?>("getRowTwoGameList"))
        // Without a game service the result is empty, which the callers then deliver as null.
        val service = ServiceLocator.get(GameCenterService::class.java) ?: return emptyList()
        // The first filter drops an entry only when all three hold: the mask type is YY, the
        // entity's yyWhiteListForCompliance is set, and its left is 0.
        val gameList = service.getGameList(1)
            .filter { gameEntity ->
                !(ChannelMaskProvider.getMaskType() == MaskType.YY &&
                        gameEntity.entity.yyWhiteListForCompliance &&
                        gameEntity.entity.left == 0)
            }
            .filter {
                // 有密码的频道不展示背景视频玩法
                !(it.entity.backgroundVideo &&
                        ServiceLocator.get(ChannelInfoProvider::class.java)?.currentChannelInfo?.hasPassWord == true)
            }
            .toMutableList()

        for (i in gameList) {
            Logger.debug(TAG, "left:" + i.entity.gameId + " -" + i.entity.gameIcon + " -" + i.entity.backgroundVideo)
        }
        // Sorts ascending by left; a null entity sorts last via Int.MAX_VALUE, and because sortBy
        // is stable, ties keep the service's order.
        if (gameList.size > 1) {
            gameList.sortBy { it.entity?.left ?: Int.MAX_VALUE }
        }

        // List 3 gets only the password filter, not the mask/compliance filter applied to list 1.
        if (service.getExtraCommonPlayHideState()) {
            val extraCommonGameList = ArrayList<PlayEntity>()//part A extra common
            val gameList2 = service.getGameList(3).filter {
                !(it.entity.backgroundVideo &&
                        ServiceLocator.get(ChannelInfoProvider::class.java)?.currentChannelInfo?.hasPassWord == true)
            }.toMutableList()
            if (gameList2.size > 1) {
                gameList2.sortBy { it.entity?.left ?: Int.MAX_VALUE }
            }
            extraCommonGameList.addAll(gameList2)

            // part B = main commonplay list, an item is omitted if its gameId is in Part A; result = PartA.concat(PartB)
            for (p in gameList) {
                // A linear scan of list 3 for each list-1 entry, so the cost grows with the
                // product of the two sizes.
                val sameGame = gameList2.firstOrNull { pp -> pp.entity?.gameId == p.entity?.gameId }
                if (sameGame == null)
                    extraCommonGameList.add(p)
            }

            return extraCommonGameList
        } else return gameList
    }

    /**
     * 第三行区域
     */
    open fun fetchRowThreeActions(
        activity: FragmentActivity?,
        callback: FetchCallback
    ) {
        // This implementation only logs and never calls callback.onResult.
        LogInjectManager.info("Inject_RoomMenuActionFetcher", arrayOf<Any?>("fetchRowThreeActions", activity, callback))
        Logger.info(TAG, "fetchRowThreeActions")
    }

    companion object {
        const val TAG: String = "RoomMenuActionFetcher"
    }

    /**
     * 获取管理工具入口，根据权限判断
     */
    open fun getManagerToolMenu(): MenuAction? {
        LogInjectManager.info("Inject_RoomMenuActionFetcher", arrayOf<Any?>("getManagerToolMenu"))
        val channelInfoProvider = ServiceLocator.get(ChannelInfoProvider::class.java)
        // A missing provider or role counts as 0. With the threshold at 100, a role of 100 or more
        // returns createAction(23), while 99 or no provider returns null.
        if ((channelInfoProvider?.currentLoginUserRoleForSDK ?: 0) >= 100) {
            Logger.info(TAG, "add ManagerToolsButton")
            return createAction(23)
        }
        return null
    }
}
