/*
 * Pairs a nullable list of web entries with an index defaulting to zero.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep
import com.yy.core.channel.entity.WebListInfo

@Keep
data class PopLinkWithIndex(
    val link: List<WebListInfo>?,
    val index: Int = 0
)
