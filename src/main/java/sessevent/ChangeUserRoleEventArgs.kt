package sessevent

import app.extinfo.AdminRoleInfo
import com.garvato.core.channel.ChannelInfo
import com.garvato.core.channel.ChannelLoginUserPowerInfo

/**
 * A user's role in the channel changed: who (uid), in which channel, the new role, how (opt: 1 up,
 * 2 down, 3 changed) and by whom (operatorUid). rolesChangeEvent, when the change came as a roles
 * update, holds the old role, the new role and whether the user went up.
 */
class ChangeUserRoleEventArgs(
    val topSid: Long,
    val sid: Long,
    val uid: Long,
    val role: Int,
    val opt: Int,
    val operatorUid: Long,
    val rolesChangeEvent: Triple<Int, Int, Boolean>? = null
) {
    fun getChannelTopSid(): Long = topSid

    /**
     * What the channel service worked out for the base-media role processor: whether to ask for the
     * login user's permissions again, the channel and login user's power after the change, the admin
     * role changed, the users whose details and whose channel infos to fetch, and whether to post the
     * admin list again.
     */
    @JvmField var refreshPermissions: Boolean = false
    @JvmField var channelState: ChannelState? = null
    @JvmField var adminRole: AdminRoleInfo? = null
    @JvmField var changeDetailUids: List<Long> = emptyList()
    @JvmField var changeUids: List<Long> = emptyList()
    @JvmField var refreshAdminList: Boolean = false

    class ChannelState(val channelInfo: ChannelInfo?, val powerInfo: ChannelLoginUserPowerInfo?, val isFlag: Boolean)

    override fun toString(): String =
        "ChangeUserRoleEventArgs(topSid=$topSid, sid=$sid, uid=$uid, role=$role, opt=$opt, operatorUid=$operatorUid)"
}
