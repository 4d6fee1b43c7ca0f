/*
 * Holds a popup's type, link and expand strings, each null by default.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.first.entity

import androidx.annotation.Keep

@Keep
data class PopupInfoVo(
        var type: String? = null,
        var link: String? = null,
        var expand: String? = null
)
