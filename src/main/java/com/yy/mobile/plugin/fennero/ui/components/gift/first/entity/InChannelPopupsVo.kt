/*
 * In-channel popup settings; every field is nullable and defaults to zero or null.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.first.entity

import androidx.annotation.Keep

@Keep
data class InChannelPopupsVo(
        var autoPop: Int? = 0,
        var delayTime: Int? = 0,
        var popupList: List<PopupInfoVo>? = null
)
