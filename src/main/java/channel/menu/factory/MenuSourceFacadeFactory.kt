/*
 * Builds a MenuActionFacade for a room type from the fetcher registered for it in
 * RoomMenuStore.menuFetchs.
 */
package channel.menu.factory

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.dreamer.bottomsheet.ui.RoomMenuStore
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.util.log.Logger

/**
 * 菜单数据源拉取门面：静态工厂
 */
class MenuSourceFacadeFactory {
    companion object {
        const val TAG = "MenuSourceFacadeFactory"

        /**
         * 创建默认的菜单数据获取外观
         * @param roomType 房间类型
         */
        fun createFacade(roomType: ZWRoomType): MenuActionFacade? {
            LogInjectManager.info("Inject_MenuSourceFacadeFactory\$Companion", arrayOf<Any?>("createFacade", roomType))
            Logger.info(TAG, "createFacade roomType:$roomType")
            // A room type with no entry makes this return null, so callers must handle a missing
            // facade. Each call makes a new facade around the same shared fetcher.
            val menuFetcher = RoomMenuStore.menuFetchs[roomType]
            return if (menuFetcher != null) {
                DefaultMenuActionFacade(menuFetcher)
            } else {
                null
            }
        }
    }

}
