/*
 * Wraps the mention user list with a result code and message under Gson names; result starts at
 * -1, msg starts empty and data starts null, and every getter logs a fixed tag and its name first.
 */
package mentionuser

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.google.gson.annotations.SerializedName

class MentionUserListResponse {
    @SerializedName("data")
    var data: MentionUserList? = null
        get() {
            LogInjectManager.info("Inject_GetMentionUserListRsp", arrayOf("getData"))
            return field
        }
        private set

    @SerializedName("result")
    val result: Int? = -1
        get() {
            LogInjectManager.info("Inject_GetMentionUserListRsp", arrayOf("getResult"))
            return field
        }

    @SerializedName("msg")
    val msg: String? = ""
        get() {
            LogInjectManager.info("Inject_GetMentionUserListRsp", arrayOf("getMsg"))
            return field
        }
}
