/*
 * Event arguments wrapping one Int position, whose getter writes an info log before returning it.
 */
package app.chat.events

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class ChatUpdateItemEventArgs(private val position: Int) {

    fun getPosition(): Int {
        LogInjectManager.info("Inject_OnChatUpdateItemEventArgs", "getPosition")
        return position
    }
}
