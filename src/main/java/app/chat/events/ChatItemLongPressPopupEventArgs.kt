/*
 * Event arguments wrapping a single isShowPopup flag, whose getter writes an info log before
 * returning it.
 */
package app.chat.events

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class ChatItemLongPressPopupEventArgs(private val isShowPopup: Boolean) {

    fun isShowPopup(): Boolean {
        LogInjectManager.info("Inject_OnChatItemLongPressPopupEventArgs", "isShowPopup")
        return isShowPopup
    }
}
