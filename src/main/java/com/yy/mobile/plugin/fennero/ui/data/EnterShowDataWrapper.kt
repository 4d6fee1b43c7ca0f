/*
 * Carries topSid, subSid and uid, plus an optional enter show and optional mic welcome effect.
 */
package com.yy.mobile.plugin.fennero.ui.data

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
data class EnterShowDataWrapper(
    val topSid: Long,
    val subSid: Long,
    val uid: Long,
    val enterShow: EnterShowData? = null,
    val micWelcomeShow: MicWelcomeEffectInfo? = null,
) : BaseEntity()
