/*
 * Holds two Boolean flags and an optional AtUser list, all fixed at construction; each getter
 * calls LogInjectManager.info with its own label before returning the stored value.
 */
package zenlevia

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.components.channelchat.bean.AtUser

 /**
  * Only autoOpenInputMethod is required: autoOpenEmotion defaults to false and atUserList to null,
  * so a one-argument call leaves the second flag off and the list null.
  */
 class ZenleViaEmotionHalfDialogEventArgs(
        autoOpenInputMethod: Boolean,
        autoOpenEmotion: Boolean = false,
        atUserList: List<AtUser>? = null
) {
        val autoOpenInputMethod: Boolean = autoOpenInputMethod
            get() {
                LogInjectManager.info(
                    "Inject_ZenleViaEmotionHalfDialogEventArgs",
                    arrayOf("getAutoOpenInputMethod")
                )
                return field
            }

        val autoOpenEmotion: Boolean = autoOpenEmotion
            get() {
                LogInjectManager.info(
                    "Inject_ZenleViaEmotionHalfDialogEventArgs",
                    arrayOf("getAutoOpenEmotion")
                )
                return field
            }

        val atUserList: List<AtUser>? = atUserList
            get() {
                LogInjectManager.info(
                    "Inject_ZenleViaEmotionHalfDialogEventArgs",
                    arrayOf("getAtUserList")
                )
                return field
            }
}
