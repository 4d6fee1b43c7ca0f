/*
 * Carries a list of ChannelMessage and an ignoreBuffer flag, which defaults to false, to event
 * receivers; each getter logs its call under one tag and then returns the stored value.
 */
package app.chat.event

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage

class AppendMultiChannelMessageEventArgs(message:List<ChannelMessage>,
                                         ignoreBuffer:Boolean = false) {
    /**
     * The caller's List reference is kept as passed, so later changes to a mutable list show
     * through getMessages().
     */
    private val messagesValue = message
    private val ignoreBufferValue = ignoreBuffer

    fun getMessages(): List<ChannelMessage>{
        LogInjectManager.info("Inject_OnAppendMultlChannelMessageEventArgs", arrayOf("getMessage"))
        return messagesValue
    }

    fun getIgnoreBuffer(): Boolean{
        LogInjectManager.info("Inject_OnAppendMultlChannelMessageEventArgs", arrayOf("getIgnoreBuffer"))
        return ignoreBufferValue
    }
}
