/*
 * Immutable pair of a room's layout config before and after a change. Either side may be null and
 * is returned as given; each getter logs the read.
 */
package room.event

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.dispatcher.model.LayoutConfig

class RoomLayoutConfigChangeEventArgs(private val oldConfig: LayoutConfig?,
                                      private val newConfig: LayoutConfig?) {
    fun getNewConfig(): LayoutConfig? {
        LogInjectManager.info("Inject_RoomLayoutConfigChangeEventArgs", arrayOf<Any?>("getNewConfig"))
        return newConfig
    }

    fun getOldConfig(): LayoutConfig? {
        LogInjectManager.info("Inject_RoomLayoutConfigChangeEventArgs", arrayOf<Any?>("getOldConfig"))
        return oldConfig
    }
}
