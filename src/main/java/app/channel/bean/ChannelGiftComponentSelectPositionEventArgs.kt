/*
 * Pairs a set of user ids with a Type for a gift-component position selection. Each getter first
 * passes its name to LogInjectManager.info.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.event.Type

/**
 * The set is kept by reference, so if the caller passes a mutable set, later changes to it show
 * through getUid.
 */
class ChannelGiftComponentSelectPositionEventArgs(private val uid: Set<Long>, private val type: Type) {

    fun getType(): Type {
        LogInjectManager.info("Inject_ChannelGiftComponentSelectPositionEventArgs", arrayOf<Any?>("getType"))
        return type
    }

    fun getUid(): Set<Long> {
        LogInjectManager.info("Inject_ChannelGiftComponentSelectPositionEventArgs", arrayOf<Any?>("getUid"))
        return uid
    }
}
