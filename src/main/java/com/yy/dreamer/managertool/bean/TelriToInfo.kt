/*
 * Bundles activity numbers, a level, an h5Url and a list of TelriToItem tools, all passed to the
 * constructor and exposed read-only. Each getter logs its name under Inject_TelriToInfo before
 * returning the stored value, so every read produces a log entry.
 */
package com.yy.dreamer.managertool.bean

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager

@Keep
class TelriToInfo(lastSevenActive: Int?,
                  active: Int?,
                  toolList: List<TelriToItem>?,
                  level: Int?,
                  h5Url: String?,
                  nextActive: Int?) {

    val lastSevenActive: Int? = lastSevenActive
        get() {
            LogInjectManager.info("Inject_TelriToInfo", arrayOf<Any?>("getLastSevenActive"))
            return field
        }

    val active: Int? = active
        get() {
            LogInjectManager.info("Inject_TelriToInfo", arrayOf<Any?>("getActive"))
            return field
        }

    /**
     * The list is stored as the reference passed in, with no copy or check, so null and empty are
     * both possible here.
     */
    val toolList: List<TelriToItem>? = toolList
        get() {
            LogInjectManager.info("Inject_TelriToInfo", arrayOf<Any?>("getToolList"))
            return field
        }

    val level: Int? = level
        get() {
            LogInjectManager.info("Inject_TelriToInfo", arrayOf<Any?>("getLevel"))
            return field
        }

    val h5Url: String? = h5Url
        get() {
            LogInjectManager.info("Inject_TelriToInfo", arrayOf<Any?>("getH5Url"))
            return field
        }

    val nextActive: Int? = nextActive
        get() {
            LogInjectManager.info("Inject_TelriToInfo", arrayOf<Any?>("getNextActive"))
            return field
        }
}
