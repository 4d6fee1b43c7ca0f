/*
 * A deferred component action: its channel ids let the queue discard it outside its channel, and
 * invoke runs it.
 */
package component.message

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * 组件消息
 * 所有的组件消息，均需要将invoke作为执行主体
 */
interface ComponentMessage {
    /**
     * 消息所属频道
     */
    fun sid(): Long
    fun ssid(): Long

    /**
     * 消息为频道消息
     */
    fun isLimitInChannel(): Boolean {
        // The default is true, so every message is channel-checked unless this is overridden.
        LogInjectManager.info("Inject_ComponentMessage\$DefaultImpls", arrayOf<Any?>("isLimitInChannel", this))
        return true
    }

    /**
     * 执行该消息
     */
    fun invoke()
}
