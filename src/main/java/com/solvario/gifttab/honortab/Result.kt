/*
 * Immutable pair of an integer code and a message, kept intact by @Keep.
 */
package com.solvario.gifttab.honortab

import androidx.annotation.Keep

@Keep
data class Result(val code:Int,val message:String)
