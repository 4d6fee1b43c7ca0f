/*
 * Pendant payload record; clone builds a new instance with the same id, payload and uid values.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra

import androidx.annotation.Keep

@Keep
data class PayLoadData(
    val pendantId:Long = 0,
    var payload: String? = null,
    val uid: Long? = 0
){
    public fun clone() : PayLoadData {
        return PayLoadData(
            pendantId,
            payload,
            uid
        )
    }
}
