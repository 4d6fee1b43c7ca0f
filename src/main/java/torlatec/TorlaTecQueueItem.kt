/*
 * Describes one queued gift broadcast: a priority, the broadcast data, a flag for whether it has
 * been taken out for playing, its hit count and a key. Every accessor logs its name through
 * LogInjectManager.info, then reads or writes its backing field without validation.
 */
package torlatec

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.StreamBroadInfoBean
import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.bean.TorlaTecQueuePriority

/**
 * Both constructor arguments are non-null, so priority and giftBroInfo always hold a value, while
 * the other three fields start at their defaults.
 */
class TorlaTecQueueItem(priorityArg: TorlaTecQueuePriority, giftBroInfoArg: StreamBroadInfoBean) {

    /**
     * 流光优先级
     */
    var priority: TorlaTecQueuePriority = priorityArg
        get() {
            LogInjectManager.info("Inject_TorlaTecQueueItem", "getPriority")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_TorlaTecQueueItem", *arrayOf<Any?>("setPriority", value))
            field = value
        }

    /**
     * 礼物信息
     */
    var giftBroInfo: StreamBroadInfoBean = giftBroInfoArg
        get() {
            LogInjectManager.info("Inject_TorlaTecQueueItem", "getMGiftBroInfo")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_TorlaTecQueueItem", *arrayOf<Any?>("setMGiftBroInfo", value))
            field = value
        }
    /**
     * 是否已经取出来待播放
     */
    var isPoll = false
        get() {
            // A new item starts as not taken out, and only the setter changes this.
            LogInjectManager.info("Inject_TorlaTecQueueItem", "isPoll")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_TorlaTecQueueItem", *arrayOf<Any?>("setPoll", value))
            field = value
        }

    /**
     * 当前流光连击数
     */
    var currentHit = 1
        get() {
            // Defaults to 1, the same starting hit count that TorlaTecItem uses.
            LogInjectManager.info("Inject_TorlaTecQueueItem", "getCurrentHit")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_TorlaTecQueueItem", *arrayOf<Any?>("setCurrentHit", value))
            field = value
        }

    /**
     * 流光key
     */
    var slKey = ""
        get() {
            LogInjectManager.info("Inject_TorlaTecQueueItem", "getSlKey")
            return field

        }
        set(value) {
            LogInjectManager.info("Inject_TorlaTecQueueItem", *arrayOf<Any?>("setSlKey", value))
            field = value
        }

}
