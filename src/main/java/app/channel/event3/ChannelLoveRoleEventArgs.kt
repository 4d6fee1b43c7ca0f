/*
 * Wraps a role code and classifies it: isCompere tests for 1 and isGuest tests for 2.
 */
package app.channel.event3

import com.baidu.yy.mobile.pandora.base.LogInjectManager

// 选择的身份：1 主持，2 嘉宾
public class ChannelLoveRoleEventArgs(private val role: Int) {

    public fun getRole(): Int {
        LogInjectManager.info("Inject_ChannelLoveRoleEventArgs", arrayOf<Any?>("getRole"))
        return role
    }

    /**
     * Any other code, such as 0, makes both isCompere and isGuest return false.
     */
    public fun isCompere(): Boolean {
        LogInjectManager.info("Inject_ChannelLoveRoleEventArgs", arrayOf<Any?>("isCompere"))
        return role == 1
    }

    public fun isGuest(): Boolean {
        LogInjectManager.info("Inject_ChannelLoveRoleEventArgs", arrayOf<Any?>("isGuest"))
        return role == 2
    }

}
