/*
 * Holds data for a first-use gift effect. needShow is true only when isFirstPropsUse is 1, and
 * isValidEffect is true only when the effect URL, avatar and nick are all non-empty according to
 * StringUtils2.isEmpty.
 */
package com.solvario.gift.buss.bean

import androidx.annotation.Keep
import com.yy.mobile.util.DontProguardClass
import com.yy.mobile.util.StringUtils2

@Keep
@DontProguardClass
data class CCFirstSendGiftInfo(
    var firstPropsUseText: String? = null,
    var firstPropsUseEffectUrl: String? = null,
    var mp4_ext_user_avatar: String? = null,
    var mp4_ext_user_nick: String? = null,
    var isFirstPropsUse: Int = 0,
    var firstPropsUseTargetUid: Long = 0
) {
    fun needShow() = isFirstPropsUse == 1

    fun isValidEffect() = !StringUtils2.isEmpty(firstPropsUseEffectUrl)
            && !StringUtils2.isEmpty(mp4_ext_user_avatar)
            && !StringUtils2.isEmpty(mp4_ext_user_nick)
}
