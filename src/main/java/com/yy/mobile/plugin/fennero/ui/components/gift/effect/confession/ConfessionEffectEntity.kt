/*
 * Groups one broadcast's bigLove, effect and loveInfo parts, and inherits the isSuccess check that
 * the receiver tests before use.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.confession

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
data class ConfessionEffectEntity(
    val bigLove: BigLove,
    val effect: Effect,
    val loveInfo: LoveInfo
) : BaseEntity()
