package com.yy.mobile.plugin.fennero.core.newmessage.bean

import app.gift.data.Payload

import androidx.annotation.Keep

/**
 * @Description: 新消息配置 type = 3
 *
 */

@Keep
class NewMsgBannerCommonInfo(
    val bgImage: String?,
    val bgSVGA: String?,
    val width: Int?,
    val height: Int?,
    var msg: String?,
    val fontSize: Int?,
    val font: String?,
    var boldChars: List<String>?,
    val nickNeedBold: Boolean?,
    val imgs: List<String>?,
    val highlightedColor: String?,
    val textColor: String?,
    val nameHighlighted: Int?,
    var highlighteds: MutableList<String>?,
    var avatars: MutableList<String>?
) : Payload
