/*
 * Carries the options for a chat emotion event: whether to open the input method, whether to open
 * the emotion panel, and an optional list of AtUser. Only autoOpenInputMethod must be passed; the
 * constructor defaults the others to false and null, and each getter logs before returning its
 * value.
 */
package minigame.chat

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.components.channelchat.bean.AtUser

class ChatEmotionEventArgs {
    val autoOpenInputMethod: Boolean
        get() {
            LogInjectManager.info("Inject_ZenleViaEmotionHalfDialogEventArgs", "getAutoOpenInputMethod")
            return field
        }
    val autoOpenEmotion: Boolean
        get() {
            LogInjectManager.info("Inject_ZenleViaEmotionHalfDialogEventArgs", "getAutoOpenEmotion")
            return field
        }

    val atUserList: List<AtUser>?
        get() {
            LogInjectManager.info("Inject_ZenleViaEmotionHalfDialogEventArgs", "getAtUserList")
            return field
        }

    constructor(
        autoOpenInputMethod: Boolean, autoOpenEmotion: Boolean = false, atUserList: List<AtUser>? = null) {
        this.autoOpenInputMethod = autoOpenInputMethod
        this.autoOpenEmotion = autoOpenEmotion
        this.atUserList = atUserList
    }
}
