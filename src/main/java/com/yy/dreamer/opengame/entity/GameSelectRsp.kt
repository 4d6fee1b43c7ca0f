/*
 * Wraps a list of GameSelect entries in a BaseEntity, so they travel as one response payload.
 */
package com.yy.dreamer.opengame.entity

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity

@Keep
data class GameSelectRsp(var data: List<GameSelect>) : BaseEntity()
