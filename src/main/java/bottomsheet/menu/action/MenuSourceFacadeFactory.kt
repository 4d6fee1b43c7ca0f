/*
 * Picks a menu source for a room type: RoomMenuFetchCreator supplies the fetcher, which is wrapped
 * in a DefaultMenuActionFacade; when no fetcher exists for the type, null is returned and callers
 * must handle it.
 */
package bottomsheet.menu.action

import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.dreamer.bottomsheet.ui.RoomMenuFetchCreator
import com.yy.mobile.util.log.Logger

class MenuSourceFacadeFactory {
    companion object {
        const val TAG = "MenuSourceFacadeFactory"
        fun createFacade(roomType: RoomType): MenuSourceFacade? {
            Logger.info(TAG, "createFacade roomType:$roomType")
            val fetcher = RoomMenuFetchCreator.create(roomType)
            fetcher?.let {
                return DefaultMenuActionFacade(fetcher)
            }
            return null
        }
    }
}
