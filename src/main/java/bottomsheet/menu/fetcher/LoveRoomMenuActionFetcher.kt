/*
 * Supplies this room type's first-row actions and adds logging around the base class's row-two
 * fetching and release. Row one is a fixed sequence: a room-info or settings entry, 24, 25, an
 * optional share entry, favorite, 4 and 1. Only share is gated. Its entry 7 gets a label chosen by
 * whether the user owns the room.
 */
package bottomsheet.menu.fetcher

import androidx.fragment.app.FragmentActivity
import channel.menu.factory.MenuAction
import channel.menu.factory.data
import bottomsheet.menu.action.MenuSourceFacade.MenuSourceResultCallback
import bottomsheet.menu.action.RoomMenuActionFetcher
import app.ixridor.GalraTraApi
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import ConfigModule.ConfigService
import ServiceLocator2.ServiceLocator

open class LoveRoomMenuActionFetcher : RoomMenuActionFetcher() {

    /**
     * Only logs, so row two is fetched exactly as the base class does it.
     */
    override fun fetchRowTwoActions(activity: FragmentActivity?, callback: MenuSourceResultCallback) {
        Logger.info(TAG, "fetchRowTwoActions")
        super.fetchRowTwoActions(activity, callback)
    }

    override fun fetchRowOneActions(activity: FragmentActivity?): MutableList<MenuAction> {
        Logger.info(TAG, "fetchRowOneActions")
        val actions = mutableListOf<MenuAction>()
        val commonModel = this.getMenuCommonModel()

        val action7 = this.createAction(7)
        // Without an activity, no string can be loaded, and action 7 keeps the name createAction
        // gave it. The safe call also skips the rename when its data is null.
        if (activity != null) {
            if (commonModel.isRoomOwner()) {
                action7.data?.menuName = activity.getString(R.string.more_room_settings)
            } else {
                action7.data?.menuName = activity.getString(R.string.more_room_info)
            }
        }
        actions.add(action7)

        actions.add(createAction(24))
        actions.add(createAction(25))

        val config = ServiceLocator.get(ConfigService::class.java)?.zwAuditConfig
        if (config?.isChannelShareRoomEnable == true) {
            val dartsApi = DartsApi.getDartsNullable(GalraTraApi::class.java)
            if (dartsApi?.isEnableShare() == true) {
                actions.add(createAction(0))
            }
        }

        // Unlike DorlaNiaMenuActionFetcher, favorite (type 2) is added with no collect-room check.
        // Its data reflects the favorite state at build time.
        val collctAction =
            createAction(
                actionType = 2
            ).apply {
                data = commonModel.getFavoriteMenu(commonModel.isFavorite())
            }
        actions.add(collctAction)

        actions.add(createAction(4))
        actions.add(createAction(1))

        // Example: with share disabled, the list is [7, 24, 25, 2, 4, 1] and the logged size is 6.
        Logger.info(TAG, "addLocalActions actions size:" + actions.size)
        return actions
    }

    override fun release() {
        // The base release runs first, and the log line follows it.
        super.release()
        Logger.info(TAG, "onRelease")
    }

    companion object {
        const val TAG: String = "LoveRoomMenuActionFetcher"
    }
}
