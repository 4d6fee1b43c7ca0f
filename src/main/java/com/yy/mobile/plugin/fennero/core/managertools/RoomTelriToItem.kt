/*
 * Holds one room tool entry whose fields are all nullable and read-only, with each property read
 * logged under a fixed tag.
 */
package com.yy.mobile.plugin.fennero.core.managertools

import androidx.annotation.Keep
import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * Keep stops code shrinking from removing or renaming the class and its members.
 */
@Keep
class RoomTelriToItem(
    name:String?,
    pic:String?,
    lock: Boolean?,
    enable: Boolean?,
    toast:String?,
    text:String?,
    id:Int?,
    url:String?
) {
    // Each getter reports its access before returning the value
    val name: String? = name
        get() {
            // Logging runs on every read, so repeated reads of a property log repeatedly; keep the
            // value in a local when reused.
            LogInjectManager.info("Inject_RoomTelriToItem", "getName")
            return field
        }

    val pic: String? = pic
        get() {
            LogInjectManager.info("Inject_RoomTelriToItem", "getPic")
            return field
        }

    /**
     * Nullable Boolean, so callers must choose how null is treated, since it is neither true nor
     * false.
     */
    val lock: Boolean? = lock
        get() {
            LogInjectManager.info("Inject_RoomTelriToItem", "getLock")
            return field
        }

    /**
     * Also a nullable Boolean; it is stored separately from lock and not checked against it.
     */
    val enable: Boolean? = enable
        get() {
            LogInjectManager.info("Inject_RoomTelriToItem", "getEnable")
            return field
        }

    val toast: String? = toast
        get() {
            LogInjectManager.info("Inject_RoomTelriToItem", "getToast")
            return field
        }

    val text: String? = text
        get() {
            LogInjectManager.info("Inject_RoomTelriToItem", "getText")
            return field
        }

    /**
     * Nullable, so an item may have no id; comparing items by id must handle null.
     */
    val id: Int? = id
        get() {
            LogInjectManager.info("Inject_RoomTelriToItem", "getId")
            return field
        }

    val url: String? = url
        get() {
            LogInjectManager.info("Inject_RoomTelriToItem", "getUrl")
            return field
        }
}
