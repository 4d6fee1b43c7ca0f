/*
 * Holds an icon, message text and a styled span, passed along as a Payload; msg and span can be
 * reassigned.
 */
package com.yy.mobile.plugin.fennero.core.newmessage.bean

import android.text.SpannableStringBuilder
import androidx.annotation.Keep
import app.gift.data.Payload

@Keep
class NewMsgBannerProbabilityInfo(
    val icon: String?,
    var msg: String?, //广播内容
    var span: SpannableStringBuilder,
) : Payload
