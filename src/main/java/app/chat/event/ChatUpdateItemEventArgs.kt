/*
 * Carries an item position; getPosition logs the call and returns it without any range check, so
 * negative values pass through.
 */
package app.chat.event

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class ChatUpdateItemEventArgs(position: Int) {
    private val positionValue = position

    fun getPosition(): Int{
        LogInjectManager.info("Inject_OnChatUpdateItemEventArgs", arrayOf("getPosition"))
        return positionValue
    }
}
