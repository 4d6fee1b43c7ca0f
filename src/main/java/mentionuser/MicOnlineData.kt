/*
 * Holds a list of online users with data-class-style members: the getter, component1 and copy log
 * under one tag, while equals, hashCode and toString work on the list without logging. Calling
 * copy with no argument builds a new holder around the same list.
 */
package mentionuser

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class MicOnlineData(userInfoList: List<OnlineUser>) {
    private val infoList: List<OnlineUser> = userInfoList

    val userInfoList: List<OnlineUser>
        get() {
            LogInjectManager.info("Inject_MicOnlineData", arrayOf("getUserInfoList"))
            return infoList
        }

    operator fun component1(): List<OnlineUser> {
        LogInjectManager.info("Inject_MicOnlineData", arrayOf("component1"))
        return infoList
    }

    fun copy(userInfoList: List<OnlineUser> = infoList): MicOnlineData {
        LogInjectManager.info("Inject_MicOnlineData", arrayOf("copy", userInfoList))
        return MicOnlineData(userInfoList)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MicOnlineData) return false
        return infoList == other.infoList
    }

    override fun hashCode(): Int = infoList.hashCode()

    override fun toString(): String = "MicOnlineData(userInfoList=$infoList)"
}
