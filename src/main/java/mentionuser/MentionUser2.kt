/*
 * Holds one mentionable user's fields under their Gson names, and each getter logs its own name
 * under a fixed tag before returning the stored value. Each field starts at a default, such as -1
 * for seatOrder and null for userMedal, which is what a reader sees while the field stays unset.
 */
package mentionuser

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.google.gson.annotations.SerializedName
import com.yy.mobile.dreamer.medalconfig.bean.UserMedal

class MentionUser2 {
    @SerializedName("uid")
    val uid: Long? = 0
        get() {
            LogInjectManager.info("Inject_MentionUser", arrayOf("getUid"))
            return field
        }

    @SerializedName("nick")
    val nick: String? = ""
        get() {
            LogInjectManager.info("Inject_MentionUser", arrayOf("getNick"))
            return field
        }

    @SerializedName("avatar")
    val avatar: String? = ""
        get() {
            LogInjectManager.info("Inject_MentionUser", arrayOf("getAvatar"))
            return field
        }

    @SerializedName("roomRole")
    val roomRole: Int? = 0
        get() {
            LogInjectManager.info("Inject_MentionUser", arrayOf("getRoomRole"))
            return field
        }

    @SerializedName("seatOrder")
    val seatOrder: Int? = -1
        get() {
            LogInjectManager.info("Inject_MentionUser", arrayOf("getSeatOrder"))
            return field
        }

    @SerializedName("gender")
    val gender: Int? = 0
        get() {
            LogInjectManager.info("Inject_MentionUser", arrayOf("getGender"))
            return field
        }

    @SerializedName("role")
    val role: Int? = 0
        get() {
            LogInjectManager.info("Inject_MentionUser", arrayOf("getRole"))
            return field
        }

    @SerializedName("userMedal")
    var userMedal: List<UserMedal>? = null
        get() {
            LogInjectManager.info("Inject_MentionUser", arrayOf("getUserMedal"))
            return field
        }
        /**
         * The setter is private, so outside code can read the medal list but cannot replace it.
         */
        private set

}
