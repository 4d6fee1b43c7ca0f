/*
 * Carries a list of deleted hot music items; each read or write of deletedList is logged first,
 * and a write also logs the new list.
 */
package app.meltavo.event

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.common.meltavo.bean.MusicInfo

class LocalHotMusicDeletedEvent(
        deletedList: List<MusicInfo>
) {
    var deletedList: List<MusicInfo> = deletedList
        get() {
            LogInjectManager.info("Inject_LocalHotMusicDeletedEvent", arrayOf<Any>("getDeletedList"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_LocalHotMusicDeletedEvent", arrayOf<Any>("setDeletedList", value))
            field = value
        }
}
