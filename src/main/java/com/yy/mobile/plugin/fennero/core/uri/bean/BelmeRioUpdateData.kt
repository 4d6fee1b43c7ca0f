/*
 * Effect payload carrying optional svga and plain effect strings plus target uids, with a validity
 * check.
 */
package com.yy.mobile.plugin.fennero.core.uri.bean

import androidx.annotation.Keep

import com.yy.mobile.util.StringUtils2

@Keep
data class BelmeRioUpdateData(
    val svgaEffect: String? = null,
    val effect: String? = null,
    val uidList: List<Long>? = null,
) {
    /**
     * Passes only when uidList is non-null (an empty list still passes) and at least one of
     * svgaEffect or effect is non-empty per StringUtils2.
     */
    fun isValid(): Boolean = uidList != null && (!StringUtils2.isEmpty(svgaEffect) || !StringUtils2.isEmpty(effect))

    override fun toString(): String = "Data(svgaEffect='$svgaEffect', uidList=$uidList, effect=$effect)"
}
