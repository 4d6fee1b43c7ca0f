/*
 * Builds the action lists for a room menu. Most fetch methods return empty lists or only log, and
 * an open class lets them be overridden. The row-two and game-list fetches share
 * getRowTwoGameList. It reads game list 1 from the game center service, removes masked entries and
 * password-gated entries, and sorts by sort order. It can also merge game list 3 in front. Each
 * resulting game is wrapped in a MenuInfo inside a RowTwoAction and handed to the callback in one
 * synchronous call. Construction binds events, and release disposes the subscription before
 * unbinding them.
 */
package room.menu.action

import channel.menu.factory.data
import channel.menu.factory.MenuActionFacade
import channel.menu.factory.RoomMenuCommonModel as ChannelStatisticsReporter
import ServiceLocator2.ServiceLocator
import channel.ChannelService
import com.chad.library.adapter.base.BaseQuickAdapter
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.room.play.PlayEntity
import com.yy.dreamer.bottomsheet.gamecenter.ChannelGameApi as GameCenterService
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.StoreState
import com.yy.mobile.util.log.Logger
import io.reactivex.disposables.Disposable
import androidx.fragment.app.FragmentActivity

open class MenuActionFetcher : EventCompat {

    companion object {
        const val TAG = "RoomMenuActionFetcher"
    }

    /**
     * Disposed at the start of each game-list fetch and in release; the null-safe calls make both
     * a no-op while it is unset.
     */
    private var disposable: Disposable? = null

    /**
     * onEventBind runs during construction and is paired with onEventUnBind in release.
     */
    init {
        Logger.i(TAG, "init")
        onEventBind()
    }


    /**
     * Falls back to a plain BaseRoomAction when ActionFactory has nothing for the type, so callers
     * always receive a non-null action.
     */
    open fun createAction(actionType: Int): RoomAction {
        Logger.i(TAG, "createAction createAction:$actionType")
        return ActionFactory.createAction(actionType) ?: BaseRoomAction()
    }


    open fun fetchTopActions(activity: FragmentActivity?): List<RoomAction> {
        return ArrayList()
    }

    open fun fetchBottomActions(activity: FragmentActivity?): List<RoomAction> {
        return ArrayList()
    }

    open fun fetchHeaderActions(
        adapter: BaseQuickAdapter<RoomAction, *>?, activity: FragmentActivity?
    ): List<RoomAction> {
        return ArrayList()
    }

    open fun fetchFooterActions(
        adapter: BaseQuickAdapter<RoomAction, *>?, activity: FragmentActivity?
    ): List<RoomAction> {
        return ArrayList()
    }

    open fun fetchRowOneActions(activity: FragmentActivity?): List<RoomAction> {
        Logger.i(TAG, "fetchRowOneActions")
        return ArrayList()
    }


    open fun fetchExtraActions(activity: FragmentActivity?): List<RoomAction> {
        return ArrayList()
    }

    /**
     * 获取第二行的游戏列表
     */
    private fun getRowTwoGameList(): List<PlayEntity> {
        // Without the game center service the row is empty; a missing ChannelService or channel
        // info counts as a channel without a password.
        val gameCenterService = ServiceLocator.getService(GameCenterService::class.java)
            ?: return emptyList()
        val channelService = ServiceLocator.getService(ChannelService::class.java)
        val passWorded = channelService?.currentChannelInfo?.hasPassWord == true
        val planeGroupList = gameCenterService.getGameList(1)
        // Under the YY mask type, an entry is dropped only if it is maskable and its sort is 0;
        // for example, a maskable game with sort 2 stays.
        val allowMaskList = planeGroupList.filterNot {
            // YY 包下屏蔽可屏蔽且 sort 为 0 的游戏
            StoreState.getMaskType() == MaskType.YY && it.entity.maskable && it.entity.sort == 0
        }
        // Both lists split allowMaskList on the same test, so password-gated games disappear only
        // in a channel that has a password; filteredEntities is only logged.
        val filteredEntities = allowMaskList.filter { it.entity.etPw && passWorded }
        val leftList = allowMaskList
            .filterNot { it.entity.etPw && passWorded }
            .toMutableList()
        Logger.i(
            TAG,
            "getRowTwoGameList raw=${planeGroupList.size}, afterMask=${allowMaskList.size}, " +
                    "filteredByPwd=${filteredEntities.size}, left=${leftList.size}, hasPwd=$passWorded"
        )
        filteredEntities.forEach { entity ->
            Logger.i(TAG, "filteredByPwd entryId=${entity.entity.playId}, name=${entity.entity.playName}")
        }

        leftList.forEach {
            Logger.i(
                TAG,
                "left:${it.entity.playId} -${it.entity.playName} -${it.entity.etPw}"
            )
        }

        // Ascending by sort, with a null entity treated as Int.MAX_VALUE; sorts 3, null, 1 become
        // 1, 3, null, and the stable sort keeps ties in list order.
        if (leftList.size > 1) {
            leftList.sortWith(EntityOrderComparator())
        }

        val isExtraHide = gameCenterService.getExtraCommonPlayHideState()

        // When the extra common play hide state is on, list 3 is merged in front of the list-1
        // result.
        if (isExtraHide) {
            val ret = ArrayList<PlayEntity>()
            val commonList = gameCenterService.getGameList(3)
            val commonFilteredEntities = commonList.filter { it.entity.etPw && passWorded }
            val commonLeftList = commonList
                .filterNot { it.entity.etPw && passWorded }
                .toMutableList()
            Logger.i(
                TAG,
                "getRowTwoGameList common raw=${commonList.size}, filteredByPwd=${commonFilteredEntities.size}, " +
                        "commonList=${commonLeftList.size}"
            )
            commonFilteredEntities.forEach { entity ->
                Logger.i(
                    TAG,
                    "commonFilteredByPwd entryId=${entity.entity.playId}, name=${entity.entity.playName}"
                )
            }
            // Same ordering rule as list 1, applied to the common entries before they lead the
            // result.
            if (commonLeftList.size > 1) {
                commonLeftList.sortWith(CommonEntityOrderComparator())
            }

            // Common entries come first, then list-1 entries whose playId is absent from them;
            // common [5, 7] plus left [7, 9] gives [5, 7, 9]. Repeats inside list 1 itself are
            // kept.
            ret.addAll(commonLeftList)
            for (item in leftList) {
                val isHand = commonLeftList.find { it.entity?.playId == item.entity?.playId }
                if (null == isHand) {
                    ret.add(item)
                }
            }
            return ret
        }
        return leftList
    }

    /**
     * Calls the callback exactly once, synchronously: with null when no game survives filtering,
     * otherwise with one RowTwoAction per game in merged order.
     */
    open fun fetchGameListActions(activity: FragmentActivity?, callback: MenuActionFacade.FetchCallback) {
        Logger.i(TAG, "fetchGameListActions")
        disposable?.dispose()
        val gameList = getRowTwoGameList()
        if (gameList.isEmpty()) {
            callback.onResult(null)
            return
        }

        // 转换为 MenuInfo 列表
        val menuInfoList = gameList.map { entity ->
            MenuInfo(
                playEntity = entity
            )
        }

        // 转换为 RoomAction 列表
        val actions = ArrayList<RoomAction>().apply {
            for (info in menuInfoList) {
                val action = RowTwoAction().apply {
                    data = info
                }
                add(action)
            }
        }
        callback.onResult(actions)
    }

    /**
     * Follows the same pipeline and callback contract as fetchGameListActions, so a change to one
     * usually needs the same change in the other.
     */
    open fun fetchRowTwoActions(activity: FragmentActivity?, callback: MenuActionFacade.FetchCallback) {
        Logger.i(TAG, "fetchRowTwoActions")
        disposable?.dispose()
        val planeGameList = getRowTwoGameList()
        if (planeGameList.isEmpty()) {
            callback.onResult(null)
            return
        }

        // 转换为 MenuInfo 列表
        val menuInfoList = planeGameList.map { entity ->
            MenuInfo(
                playEntity = entity
            )
        }

        // 转换为 RoomAction 列表
        val actions = ArrayList<RoomAction>().apply {
            for (info in menuInfoList) {
                val action = RowTwoAction().apply {
                    data = info
                }
                add(action)
            }
        }
        callback.onResult(actions)
    }

    open fun fetchRowThreeActions(activity: FragmentActivity?, callback: MenuActionFacade.FetchCallback) {
        Logger.i(TAG, "fetchRowThreeActions")

    }

    /**
     * 清理资源
     */
    open fun release() {
        // Disposes first, then unbinds events.
        disposable?.dispose()
        onEventUnBind()
    }

    open fun getMenuCommonModel(): ChannelStatisticsReporter {
        Logger.i(TAG, "getMenuCommonModel")
        // A new instance is created on every call, so callers do not share model state through
        // this method.
        return ChannelStatisticsReporter()
    }

    private class EntityOrderComparator : Comparator<PlayEntity> {
        override fun compare(o1: PlayEntity, o2: PlayEntity): Int {
            // A null entity compares as Int.MAX_VALUE and therefore lands after every real sort
            // value.
            return compareValues(o1.entity?.sort ?: Int.MAX_VALUE, o2.entity?.sort ?: Int.MAX_VALUE)
        }
    }

    private class CommonEntityOrderComparator : Comparator<PlayEntity> {
        override fun compare(o1: PlayEntity, o2: PlayEntity): Int {
            return compareValues(o1.entity?.sort ?: Int.MAX_VALUE, o2.entity?.sort ?: Int.MAX_VALUE)
        }
    }

    open fun getManagerToolsAction(): RoomAction? {
        // A missing service falls back to role 0, which is below the threshold, so no manager
        // button is produced.
        val channelRole = ServiceLocator.getService(ChannelService::class.java)?.getCurrentLoginUserRoleForSDK() ?: 0
        // A role of 100 or more yields action type 23 through createAction; otherwise null is
        // returned, so callers must handle a missing button.
        if (channelRole >= 100) {
            Logger.i(TAG, "add ManagerToolsButton")
            return createAction(23)
        }
        return null
    }

    override fun onEventBind() {

    }

    override fun onEventUnBind() {
    }
}
