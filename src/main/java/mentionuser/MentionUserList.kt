/*
 * Holds one page of mention users plus a hasNext flag under Gson names, and each getter logs its
 * name under a fixed tag before returning.
 */
package mentionuser

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.google.gson.annotations.SerializedName

class MentionUserList {
    @SerializedName("hasNext")
    val hasNext: Boolean? = false
        get() {
            LogInjectManager.info("Inject_MentionUserList", arrayOf("getHasNext"))
            return field
        }

    @SerializedName("users")
    var users: List<MentionUser2>? = null
        get() {
            LogInjectManager.info("Inject_MentionUserList", arrayOf("getUsers"))
            return field
        }
        private set

}
