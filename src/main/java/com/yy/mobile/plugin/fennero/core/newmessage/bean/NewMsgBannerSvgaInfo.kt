/*
 * Holds two nullable lists, nameLayers and imgLayers, fixed at construction. Their elements are
 * typed Any, so callers must check or cast them. Each getter first reports its name to
 * LogInjectManager.info.
 */
package com.yy.mobile.plugin.fennero.core.newmessage.bean

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager

@Keep
class NewMsgBannerSvgaInfo(nameLayers: List<Any>?,
                           imgLayers: List<Any>?) {

    val nameLayers: List<Any>? = nameLayers
        get() {
            LogInjectManager.info("Inject_NewMsgBannerSvgaInfo", arrayOf<Any?>("getNameLayers"))
            return field
        }

    val imgLayers: List<Any>? = imgLayers
        get() {
            LogInjectManager.info("Inject_NewMsgBannerSvgaInfo", arrayOf<Any?>("getImgLayers"))
            return field
        }
}
