/*
 * Pairs a Long id with a mutable Long set, and changing that set changes equals and hashCode.
 */
package com.solvario.giftlib.core.tips.fenririo

import androidx.annotation.Keep

@Keep
data class FenriRioAlreadyShowData(
    val id: Long,
    val comperes: MutableSet<Long>
)
