package channel.welcome.effect

import com.yy.mobile.plugin.fennero.ui.data.MicWelcomeEffectInfo

/**
 * 欢迎特效事件参数
 */
class MicWelcomeEffectEventArgs(
    /** 用户Id */
    val uid: Long,
    /** 顶级频道号 */
    val topSid: Long,
    /** 子频道号 */
    val subSid: Long,
    /** 欢迎特效信息 */
    val effectInfo: MicWelcomeEffectInfo
)
