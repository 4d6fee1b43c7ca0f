/*
 * Logs each canHandle call with its message under a fixed tag and always returns false, so this
 * handler accepts no channel message.
 */
package devmessage

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.entity.MessageHandler

class DevMessageHandler : MessageHandler {
    override fun canHandle(message: ChannelMessage): Boolean {
        LogInjectManager.info("Inject_DevMessageHandler", arrayOf("canHandle", message))
        return false
    }
}
