/*
 * Carries a list of added hot music items; each read or write of addedList is logged first, and a
 * write also logs the new list.
 */
package app.meltavo.event

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.common.meltavo.bean.MusicInfo

class LocalHotMusicAddedEvent(
        addedList: List<MusicInfo>
) {
    var addedList: List<MusicInfo> = addedList
        get() {
            LogInjectManager.info("Inject_LocalHotMusicAddedEvent", arrayOf<Any>("getAddedList"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_LocalHotMusicAddedEvent", arrayOf<Any>("setAddedList", value))
            field = value
        }
}
