/*
 * Holds optional text for the quit confirmation when leaving a mini game; a null value is returned
 * as null.
 */
package app.channel.event3

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * Channel 离开小游戏
 */
class ChannelLeaveMiniGameEventArgs(private val quitConfirmContent: String?) {

    /** 退出对话框提示文案 */
    fun getQuitConfirmContent(): String? {
        LogInjectManager.info("Inject_ChannelLeaveMiniGameEventArgs", arrayOf<Any?>("getQuitConfirmContent"))
        return quitConfirmContent
    }

}
