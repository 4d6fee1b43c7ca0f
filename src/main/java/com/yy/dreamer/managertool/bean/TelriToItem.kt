/*
 * Describes one tool entry, with a display name, picture, lock and enable flags, a toast text, an
 * id and a url, all set by the constructor and read-only afterwards. Each getter logs its name
 * under Inject_TelriToItem before returning the field.
 */
package com.yy.dreamer.managertool.bean

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager

@Keep
class TelriToItem(name: String?,
                  pic: String?,
                  lock: Boolean?,
                  enable: Boolean?,
                  toast: String?,
                  text: String?,
                  id: Int?,
                  url: String?) {

    val name: String? = name
        get() {
            LogInjectManager.info("Inject_TelriToItem", arrayOf<Any?>("getName"))
            return field
        }

    val pic: String? = pic
        get() {
            LogInjectManager.info("Inject_TelriToItem", arrayOf<Any?>("getPic"))
            return field
        }

    /**
     * lock and enable are separate Boolean? values, each true, false or null; nothing here ties
     * them to each other or to toast.
     */
    val lock: Boolean? = lock
        get() {
            LogInjectManager.info("Inject_TelriToItem", arrayOf<Any?>("getLock"))
            return field
        }

    val enable: Boolean? = enable
        get() {
            LogInjectManager.info("Inject_TelriToItem", arrayOf<Any?>("getEnable"))
            return field
        }

    val toast: String? = toast
        get() {
            LogInjectManager.info("Inject_TelriToItem", arrayOf<Any?>("getToast"))
            return field
        }

    val text: String? = text
        get() {
            LogInjectManager.info("Inject_TelriToItem", arrayOf<Any?>("getText"))
            return field
        }

    /**
     * id is nullable and gets no default, so a missing id stays null rather than becoming 0.
     */
    val id: Int? = id
        get() {
            LogInjectManager.info("Inject_TelriToItem", arrayOf<Any?>("getId"))
            return field
        }

    val url: String? = url
        get() {
            LogInjectManager.info("Inject_TelriToItem", arrayOf<Any?>("getUrl"))
            return field
        }
}
