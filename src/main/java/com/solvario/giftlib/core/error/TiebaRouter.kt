/*
 * Serialized to JSON as the router scheme payload; @Keep stops code shrinking from renaming its
 * fields.
 */
package com.solvario.giftlib.core.error

import androidx.annotation.Keep

@Keep
data class TiebaRouter(
    val page: String,
    val pageParams: PageParams,
)
