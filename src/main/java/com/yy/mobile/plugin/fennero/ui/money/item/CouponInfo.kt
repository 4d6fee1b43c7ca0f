/*
 * A plain holder for one coupon: its name, amount, usage note, limit amount, start and end strings
 * and id. It also has a locked flag that starts false and is marked true when selected. toString
 * prints every field.
 */
package com.yy.mobile.plugin.fennero.ui.money.item

import androidx.annotation.Keep

import com.yy.mobile.util.DontProguardClass

@Keep
@DontProguardClass
class CouponInfo {

    var couponName: String? = null
    var couponAmount = 0f
    var useWayInfo: String? = null
    var couponLimitAmount = 0f
    var startTime: String? = null
    var endTime: String? = null
    var couponId: Long = 0
    var locked = false   //应用层，默认为false，选中为true

    override fun toString(): String {
        return "CouponInfo(couponName='$couponName', couponAmount=$couponAmount, useWayInfo='$useWayInfo', couponLimitAmount=$couponLimitAmount, startTime='$startTime', endTime='$endTime', couponId=$couponId, locked=$locked)"
    }

}
