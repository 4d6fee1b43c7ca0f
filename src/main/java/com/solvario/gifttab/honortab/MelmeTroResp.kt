/*
 * Privilege response: an optional result code plus optional per-prop entries.
 */
package com.solvario.gifttab.honortab

import androidx.annotation.Keep

@Keep
data class MelmeTroResp(
    var result: Result? = null,
    val propPrivilegeInfos: List<PropPrivilegeInfo>? = null,
)
