/*
 * Per-prop privilege entry whose unlock, lockTips and lockPopupUrl are copied onto the matching
 * show info.
 */
package com.solvario.gifttab.honortab

import androidx.annotation.Keep

@Keep
data class PropPrivilegeInfo(
    val propId: Long = 0L,
    val privilegeType: Int = 0,
    val unlock: Boolean = false,
    val lockTips: String? = null,
    val lockPopupUrl: String? = null,
)
