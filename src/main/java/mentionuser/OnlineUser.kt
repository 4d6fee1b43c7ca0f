/*
 * Holds one online user's profile, daily score, management flags and badge icons as a value with
 * generated equality and copy.
 */
package mentionuser

import com.yy.mobile.dreamer.medalconfig.bean.UserMedal

/**
 * Every field except userMedal has a default, so callers must always pass userMedal, which may be
 * null.
 */
data class OnlineUser(
        val uid: Long = 0, //用户uid
        val dayScore: Long = 0, //用户当日分数
        val gender: Int = 0, //用户性别
        val mgrType: Int = 0, // 管理标识
        val role: Int = 0,
        val nick: String = "", //用户昵称
        val avatar: String = "", //用户头像
        val ecologyNobleIcon: String = "", //贵族等级图标
        val friendNobleIcon: String = "", //守护等级图标
        val honorLevelIcon: String = "", //荣誉等级图标
        val useNewMedal: Int = 0,
        val userMedal: List<UserMedal>?
)
