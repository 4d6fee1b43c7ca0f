/*
 * Turns channel jumping inside a room on unconditionally, registered through @DartsRegister as the
 * ChannelJumpDiversity implementation.
 */
package app.newslide

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import diversity.ChannelJumpDiversity
import com.yy.android.sniper.annotation.sneak.DartsRegister

/**
 * 房间内频道跳跃
 */
@DartsRegister(dependent = ChannelJumpDiversity::class)
class ChannelJumpDiversityImpl: ChannelJumpDiversity {
    override fun isJumpChannelEnable(): Boolean{
        LogInjectManager.info("Inject_ChannelJumpDiversity", arrayOf<Any?>("isJumpChannelEnable"))
        // No config is consulted, so every call logs the query and reports jumping as enabled.
        return true
    }
}
