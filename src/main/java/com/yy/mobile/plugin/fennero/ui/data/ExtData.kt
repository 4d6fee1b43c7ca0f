/*
 * Wraps a sub type; a value of 1 marks a big show.
 */
package com.yy.mobile.plugin.fennero.ui.data

import androidx.annotation.Keep

@Keep
data class ExtData(
    val subType:Int
){
    val isBigShow get() = subType == 1
}
