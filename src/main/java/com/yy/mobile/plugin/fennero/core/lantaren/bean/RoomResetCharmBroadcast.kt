/*
 * Carries a single operator uid for a charm reset broadcast.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep

@Keep
data class RoomResetCharmBroadcast(
    val operatorUid: Long
) {

}
