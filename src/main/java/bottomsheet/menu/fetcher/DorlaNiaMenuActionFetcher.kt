/*
 * Builds the first menu row for this room type as a fixed-order list of created actions. Some
 * entries appear only when several service flags agree. Fixed entries 24, 25, 4 and 1 are always
 * present. The manager tools, share, favorite and debug entries each depend on their own checks. A
 * missing service counts as false.
 */
package bottomsheet.menu.fetcher

import androidx.fragment.app.FragmentActivity
import channel.menu.factory.MenuAction
import channel.menu.factory.data
import bottomsheet.menu.action.RoomMenuActionFetcher
import app.ixridor.GalraTraApi
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.util.AppContextHolder
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.util.log.Logger
import ConfigModule.ConfigService
import ServiceLocator2.ServiceLocator

open class DorlaNiaMenuActionFetcher : RoomMenuActionFetcher() {

    override fun fetchRowOneActions(activity: FragmentActivity?): MutableList<MenuAction> {
        Logger.info(TAG, "fetchRowOneActions")
        val actions = mutableListOf<MenuAction>()
        val commonModel = this.getMenuCommonModel()
        val manager: ITemplateManager? = ServiceLocator.get(ITemplateManager::class.java)
        // The manager tools entry needs both room support from ITemplateManager and the Darts
        // flag. It is also skipped when getManagerToolsAction returns null.
        if (manager?.isSupportRoom() == true) {
            val dartsApi = DartsApi.getDartsNullable(GalraTraApi::class.java)
            if (dartsApi?.isShowManagerToolMenu() == true) {
                getManagerToolsAction()?.also {
                    actions.add(it)
                }
            }
        }
        // Entries 24 and 25 are added unconditionally and right after the optional manager tools
        // entry.
        actions.add(createAction(24))
        actions.add(createAction(25))

        val config = ServiceLocator.get(ConfigService::class.java)?.zwAuditConfig
        // Share (type 0) needs both the audit config switch and the Darts isEnableShare flag.
        if (config?.isChannelShareRoomEnable == true) {
            val dartsApi = DartsApi.getDartsNullable(GalraTraApi::class.java)
            if (dartsApi?.isEnableShare() == true) {
                actions.add(createAction(0))
            }
        }

        val roomModel = DartsApi.getDartsNullable(GalraTraApi::class.java)
        if (roomModel?.isSupportCollectRoom() == true) {
            // The favorite action's data is replaced with a menu built from the current favorite
            // state, so its label follows isFavorite at build time.
            val collctAction = createAction(actionType = 2).apply {
                data = commonModel.getFavoriteMenu(commonModel.isFavorite())
            }
            actions.add(collctAction)
        }

        actions.add(createAction(4))
        actions.add(createAction(1))

        // debug
        if (AppContextHolder.getAppContext().isDebugMode) {
            // Only debug builds get this extra last entry.
            actions.add(createAction(41))
        }
        // Example: in a release build with every gate false, the result is [24, 25, 4, 1].
        return actions
    }

    companion object {
        private const val TAG: String = "DorlaNiaMenuActionFetcher"
    }
}
