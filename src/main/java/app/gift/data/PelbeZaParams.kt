/*
 * Bundle of mp4 effect parameters: url, config keys, flags, priority, placement and an optional
 * companion action. Only mp4Url and priority lack defaults, so every caller must supply them.
 */
package app.gift.data

import com.yy.common.taskQueue.TaskPriority
import com.yy.mobile.plugin.fennero.gift.GiftConfigResult
import gift.seat.ElveZaInfo

class PelbeZaParams(
    var mp4Url: String,
    var keys: List<GiftConfigResult>? = null,
    var isFull: Boolean = false,
    var propsId: Int = 0,
    var propsName: String = "",
    var priority: TaskPriority,
    var x: Float = 0f,
    var y: Float = 0f,
    var width: Float = 0f,
    var height: Float = 0f,
    var giftSeatInfo: ElveZaInfo? = null,
    val companionAction: CompanionAction? = null
)
