/*
 * Describes a gift package by id; every text field may be null.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep

@Keep
data class GiftPackageInfo(
    val id: Long,
    val name: String?,
    val img: String?,
    val tipUrl: String?,
    val expand: String?,
)
