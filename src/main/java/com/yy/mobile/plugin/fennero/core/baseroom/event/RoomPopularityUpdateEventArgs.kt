/*
 * Carries one read-only Long popularity set by the constructor; each read first calls
 * LogInjectManager.info with the getter name, then returns the value.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.event

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager

@Keep
class RoomPopularityUpdateEventArgs(
    popularity: Long
) {

    val popularity: Long = popularity
        get() {
            LogInjectManager.info("Inject_RoomPopularityUpdateEventArgs", arrayOf<Any?>("getPopularity"))
            return field
        }
}
