/*
 * Carries a list of PlayEntity; each read of list calls LogInjectManager.info with a getter label,
 * then returns the list passed to the constructor.
 */
package bottom

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.room.play.PlayEntity

class BottomGameEntryShowBubbleEvent(list: List<PlayEntity>) {

    val list: List<PlayEntity> = list
    get() {
        LogInjectManager.info(
            "Inject_BottomGameEntryShowBubbleEvent",
            arrayOf("getList")
        )
        return field
    }
}
