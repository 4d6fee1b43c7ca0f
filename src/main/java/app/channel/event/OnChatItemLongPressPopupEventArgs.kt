/*
 * Holds one Boolean for the popup event. Reading it logs through LogInjectManager first.
 */
package app.channel.event

/**
 * 公聊区item长按引起的弹窗
 */
class OnChatItemLongPressPopupEventArgs(isShowPopup: Boolean) {

    val isShowPopup: Boolean = isShowPopup
        get() {
            com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_OnChatItemLongPressPopupEventArgs", "isShowPopup")
            return field
        }
}
