/*
 * Request body carrying the prop ids whose privileges are fetched.
 */
package com.solvario.gifttab.honortab

import androidx.annotation.Keep

@Keep
data class MelmeTroReq(val propId: List<Long>)
