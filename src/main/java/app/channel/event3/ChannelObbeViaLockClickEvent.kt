/*
 * Data class carrying whether the click asks to lock; equality and hashCode depend on toLock
 * alone.
 */
package app.channel.event3

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * 一起ugc锁麦点击
 */
public data class ChannelObbeViaLockClickEvent(private val toLock: Boolean) {

    public fun getToLock(): Boolean {
        LogInjectManager.info("Inject_ChannelObbeViaLockClickEvent", arrayOf<Any?>("getToLock"))
        return toLock
    }

}
