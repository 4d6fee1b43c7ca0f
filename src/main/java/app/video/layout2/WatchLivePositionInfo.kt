/*
 * Mutable pair of a uid and a pos. Each accessor logs under Inject_WatchLivePositionInfo before
 * touching its field.
 */
package app.video.layout2

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class WatchLivePositionInfo(private var uid: Long, private var pos: Int) {
    /**
     * toString logs nothing. For example, uid 42 at pos 3 gives WatchLivePositionInfo [uid：42 ,
     * pos:3] with no log entry.
     */
    override fun toString(): String {
        return "WatchLivePositionInfo [uid：$uid , pos:$pos]"
    }

    fun getUid(): Long {
        LogInjectManager.info("Inject_WatchLivePositionInfo", "getUid")
        return uid
    }

    fun setUid(value: Long) {
        LogInjectManager.info("Inject_WatchLivePositionInfo", "setUid", value)
        uid = value
    }

    fun getPos(): Int {
        LogInjectManager.info("Inject_WatchLivePositionInfo", "getPos")
        return pos
    }

    fun setPos(value: Int) {
        LogInjectManager.info("Inject_WatchLivePositionInfo", "setPos", value)
        pos = value
    }
}
