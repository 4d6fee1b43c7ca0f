/*
 * Reports whether the chat emotion panel is shown, along with a keyboard height. Both values are
 * read-only, and every read is logged through LogInjectManager.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * channel聊天输入面板表情弹框状态改变
 */
class ChannelChatEmotionStateChangeEventArgs(show: Boolean, keyboardHeight: Int = 0) {

    val show: Boolean = show
        get() {
            LogInjectManager.info("Inject_ChannelChatEmotionStateChangeEventArgs", "getShow")
            return field
        }

    /**
     * When the caller omits keyboardHeight it defaults to 0, so 0 can also mean that no height was
     * supplied.
     */
    val keyboardHeight: Int = keyboardHeight
        get() {
            LogInjectManager.info("Inject_ChannelChatEmotionStateChangeEventArgs", "getKeyboardHeight")
            return field
        }



}
