/*
 * Builds the first menu row for the base variant as an ordered list that mixes fixed entries with
 * entries gated by service and config lookups. Each gate reads its service through a nullable
 * lookup, so a missing service drops that entry instead of failing.
 */
package fetcher

import ConfigModule.ConfigService as ApmConfigProvider
import ServiceLocator2.ServiceLocator
import androidx.fragment.app.FragmentActivity
import app.ixridor.GalraTraApi as IFunApi
import channel.menu.factory.MenuAction
import channel.menu.factory.RoomMenuActionFetcher
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.util.AppEnvironment
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.util.log.Logger

/**
 *
 * 基础版
 *
 */
open class DorlaNiaMenuActionFetcher : RoomMenuActionFetcher() {
    companion object {
        private const val TAG = "DorlaNiaMenuActionFetcher"
    }

    override fun fetchRowOneActions(activity: FragmentActivity?): MutableList<MenuAction> {
        LogInjectManager.info("Inject_DorlaNiaMenuActionFetcher", arrayOf<Any?>("fetchRowOneActions", activity))
        Logger.onLogger(TAG,"fetchRowOneActions")

        val actions: MutableList<MenuAction> = arrayListOf()

        val model = this.getMenuCommonModel()

        //房间功能
        val service: ITemplateManager? = ServiceLocator.getService(ITemplateManager::class.java)
        // The manager tool entry is added only when rooms are supported, the Darts API asks for
        // it, and getManagerToolMenu returns non-null.
        if (service?.isSupportRoom() == true) {
            val dartsApi = DartsApi.getDartsNullable(IFunApi::class.java)
            //是否显示房间管理工具
            if (dartsApi?.isShowManagerToolMenu() == true) {
                this@DorlaNiaMenuActionFetcher.getManagerToolMenu()?.apply {
                    actions.add(this)
                }
            }
        }
        actions.add(createAction(24))
        actions.add(createAction(25))

        //分享频道
        val zwConfig = ServiceLocator.getService(ApmConfigProvider::class.java)?.getZWAuditConfig()
        // Sharing needs both the audit config flag to be exactly true and the Darts API to enable
        // share. A null config or a null flag counts as off.
        zwConfig?.let {
            if (it.isChannelShareRoomEnable == true) {
                val dartsApi = DartsApi.getDartsNullable(IFunApi::class.java)
                if (dartsApi?.isEnableShare() == true) {
                    actions.add(createAction(0))
                }
            }
        }

        //收藏
        val dartsApi = DartsApi.getDartsNullable(IFunApi::class.java)
        // The favorite entry is gated on collect support, and its data comes from the current
        // favorite state.
        if (dartsApi?.isSupportCollectRoom()==true){
            actions.add(createAction(2).apply {
                setData(model.getFavoriteMenu(model.isFavorite()))
            })
        }

        actions.add(createAction(4))

        actions.add(createAction(1))

        // The row has at least four entries (24, 25, 4, 1) and at most eight when every gate
        // passes.
        if (AppEnvironment.getInstance().isEnabled) {
            actions.add(createAction(41))
        }
        return actions
    }
}
