/*
 * Bundles a url, an open type string and the InitData for that page.
 */
package com.solvario.giftlib.core.error

import androidx.annotation.Keep

@Keep
data class PageParams(
    val url: String,
    val openType: String,
    val initData: InitData,
)
