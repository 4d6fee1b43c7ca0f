/*
 * An immutable holder for one non-null logo string, which toString prints without quotes.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep

@Keep
data class ShareLogo(
    val shareLogo: String
){
    override fun toString(): String {
        return "ShareLogo(shareLogo=$shareLogo)"
    }
}
