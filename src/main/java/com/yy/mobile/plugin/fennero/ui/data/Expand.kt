/*
 * Holds up to two NobleExpand values tied to host names. nobleExpand picks the one for the current
 * host, while expand builds one UserExpandInfo2 per present value from enter-show data.
 */
package com.yy.mobile.plugin.fennero.ui.data

import app.banner.UserExpandInfo2

import androidx.annotation.Keep

import com.yy.mobile.dreamer.baseapi.common.HostConfigProvider

@Keep
data class Expand(
    private val yomiExpand: NobleExpand? = null,
    private val zhuiwanExpand: NobleExpand? = null
) {
    val nobleExpand: NobleExpand?
        get() {
            if (HostConfigProvider.getInstance().hostName() == "dreamer") {
                return zhuiwanExpand
            }
            if (HostConfigProvider.getInstance().hostName() == "yomi") {
                return yomiExpand
            }
            // Any other host name gives null, as does a match whose expand is null.
            return null
        }

    fun expand(data: EnterShowData): Map<String, UserExpandInfo2> {
        return mutableMapOf<String, UserExpandInfo2>().also {
            yomiExpand?.also { expand ->
                it["yomi"] = expand.getUserExpandInfo(data)
            }
            // zhuiwanExpand goes under the "dreamer" key, the same mapping nobleExpand uses. Null
            // values add no entry, so the map may be empty.
            zhuiwanExpand?.also { expand ->
                it["dreamer"] = expand.getUserExpandInfo(data)
            }
        }.toMap()
    }
}
