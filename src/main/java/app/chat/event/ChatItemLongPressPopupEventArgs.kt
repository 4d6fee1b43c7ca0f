/*
 * Carries a fixed flag for the chat item long-press popup; isShowPopup logs its call before
 * returning it unchanged.
 */
package app.chat.event

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class ChatItemLongPressPopupEventArgs(showPopup: Boolean) {

    private val showPopupValue = showPopup

    fun isShowPopup(): Boolean{
        LogInjectManager.info("Inject_OnChatItemLongPressPopupEventArgs", arrayOf("isShowPopup"))
        return showPopupValue
    }
}
