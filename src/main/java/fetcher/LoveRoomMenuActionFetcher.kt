/*
 * Builds menu rows for LoveRoomMenuActionFetcher and its subclasses. Row one is assembled here as
 * an ordered list, while row two and release defer to RoomMenuActionFetcher and only add logging.
 */
package fetcher

import androidx.fragment.app.FragmentActivity
import ConfigModule.ConfigService as ApmConfigProvider
import ServiceLocator2.ServiceLocator
import app.ixridor.GalraTraApi as IFunApi
import channel.menu.factory.MenuAction
import channel.menu.factory.data
import channel.menu.factory.MenuActionFacade
import channel.menu.factory.RoomMenuActionFetcher
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger

open class LoveRoomMenuActionFetcher : RoomMenuActionFetcher() {

    companion object {
        const val TAG = "LoveRoomMenuActionFetcher"
    }

    override fun fetchRowOneActions(activity: FragmentActivity?): MutableList<MenuAction> {
        LogInjectManager.info("Inject_LoveRoomMenuActionFetcher", arrayOf<Any?>("fetchRowOneActions", activity))
        Logger.onLogger(TAG,"fetchRowOneActions")

        val actions: MutableList<MenuAction> = arrayListOf()
        val model = this.getMenuCommonModel()

        // Entry 7 is relabelled by role: managers see the room settings string and others see the
        // room info string. With a null activity or null data, it keeps its default name.
        val item = createAction(7).apply {
            if (activity != null) {
                if (model.isManager()) {
                    this.data?.menuName = activity.getString(R.string.more_room_settings)
                } else {
                    this.data?.menuName = activity.getString(R.string.more_room_info)
                }
            }
        }
        actions.add(item)

        actions.add(createAction(24))
        actions.add(createAction(25))

        //分享频道
        val zwConfig = ServiceLocator.getService(ApmConfigProvider::class.java)?.getZWAuditConfig()
        zwConfig?.let {
            // A null audit config, or a flag that is not exactly true, skips sharing without
            // consulting the Darts API.
            if (it.isChannelShareRoomEnable == true) {
                val dartsApi = DartsApi.getDartsNullable(IFunApi::class.java)
                if (dartsApi?.isEnableShare() == true) {
                    actions.add(createAction(0))
                }
            }
        }

        //收藏
        val share = createAction(2).apply {
            data = model.getFavoriteMenu(model.isFavorite())
        }
        actions.add(share)

        actions.add(createAction(4))

        actions.add(createAction(1))

        // The count is 7 when sharing passes both gates (7, 24, 25, 0, 2, 4, 1) and 6 otherwise.
        Logger.onLogger(TAG, "addLocalActions actions size:" + actions.size)
        return actions
    }

    override fun fetchRowTwoActions(activity: FragmentActivity?, callback: MenuActionFacade.FetchCallback) {
        LogInjectManager.info("Inject_LoveRoomMenuActionFetcher", arrayOf<Any?>("fetchRowTwoActions", activity, callback))
        Logger.onLogger(TAG,"fetchRowTwoActions")
        super.fetchRowTwoActions(activity, callback)
    }

    override fun onRelease() {
        LogInjectManager.info("Inject_LoveRoomMenuActionFetcher", arrayOf<Any?>("onRelease"))
        // The base release runs before this log line.
        super.onRelease()
        Logger.onLogger(TAG,"onRelease")
    }
}
