/*
 * Holds the state of one free-gift stay task, with mutable fields so it can be updated in place.
 */
package com.yy.mobile.plugin.fennero.core.gift.bean

import androidx.annotation.Keep

@Keep
data class GiftFreeGiftInfo(
    var task_id: Long = 0,
    var freeGiftId: Int = 0,
    var pack_count: Int = 0,
    var require_stay_time: Int = 0,
    var cur_stay_time: Int = 0,
    var gift_svga: String? = "",
    var currentTimeStamp: Long = 0,
    var isCurrentHasTask: Boolean = false,
    var top3Value: Long = 0,
    var switch: Boolean = false
) {

    /**
     * A task_id of 0 means no free-gift task remains.
     */
    fun isFreeGiftEnd() = task_id.toInt() == 0

}
