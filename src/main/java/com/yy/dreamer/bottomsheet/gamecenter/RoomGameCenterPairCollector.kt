/*
 * Adapts a downstream collector: each upstream value is cast to Pair and sent on together with the
 * single response fixed at construction.
 */
package com.yy.dreamer.bottomsheet.gamecenter

import com.yy.mobile.nano.DynamicEntryProto
import kotlinx.coroutines.flow.FlowCollector

/**
 * 用于 RoomGameCenterProcessor.queryGameEntryAndRedDot：将 response 与上游的结果组成 Pair 后发往下游
 */
class RoomGameCenterPairCollector<T>(
    private val downstream: FlowCollector<Pair<DynamicEntryProto.DynamicEntryResponse, Pair<*, *>>>,
    private val response: DynamicEntryProto.DynamicEntryResponse,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A non-Pair value, or null, makes this cast throw.
        val map = value as Pair<*, *>
        // Response first, upstream pair second.
        downstream.emit(response to map)
    }
}
