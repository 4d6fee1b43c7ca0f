package app.torlatec

import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.StreamBroadInfoBean
import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.bean.TorlaTecQueuePriority

/**
 * 礼物进队缓存的结构
 * @param priorityArg TorlaTecQueuePriority
 * @param giftBroInfoArg StreamBroadInfoBean
 * @property priority TorlaTecQueuePriority
 * @property broInfo StreamBroadInfoBean
 * @property count Int
 */
class QueuedTorlaTec(priorityArg: TorlaTecQueuePriority, giftBroInfoArg: StreamBroadInfoBean) {

    var priority = priorityArg
    var broInfo = giftBroInfoArg
    /**
     * count starts at 1 for the entry that created this item. key starts empty and done starts
     * false.
     */
    var count = 1
    var key: String = ""
    var done: Boolean = false

}
