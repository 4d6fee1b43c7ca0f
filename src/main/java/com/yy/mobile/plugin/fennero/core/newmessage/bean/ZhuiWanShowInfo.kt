/*
 * Holds four nullable strings, three named as colors and one showUrl, all fixed at construction
 * with no parsing or validation. Each getter reports its own name to LogInjectManager.info under
 * the tag Inject_ZhuiWanShowInfo and then returns the stored string unchanged. Callers must
 * therefore handle null and malformed values themselves.
 */
package com.yy.mobile.plugin.fennero.core.newmessage.bean

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager

@Keep
class ZhuiWanShowInfo(commonColor: String?,
                      nickColor: String?,
                      nobleColor: String?,
                      showUrl: String?) {

    val commonColor: String? = commonColor
        get() {
            LogInjectManager.info("Inject_ZhuiWanShowInfo", arrayOf<Any?>("getCommonColor"))
            return field
        }

    val nickColor: String? = nickColor
        get() {
            LogInjectManager.info("Inject_ZhuiWanShowInfo", arrayOf<Any?>("getNickColor"))
            return field
        }

    val nobleColor: String? = nobleColor
        get() {
            LogInjectManager.info("Inject_ZhuiWanShowInfo", arrayOf<Any?>("getNobleColor"))
            return field
        }

    val showUrl: String? = showUrl
        get() {
            LogInjectManager.info("Inject_ZhuiWanShowInfo", arrayOf<Any?>("getShowUrl"))
            return field
        }
}
