/*
 * Holds room tool info whose fields are all nullable and read-only, with each property read logged
 * under a fixed tag.
 */
package com.yy.mobile.plugin.fennero.core.managertools

import androidx.annotation.Keep
import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * Keep stops code shrinking from removing or renaming the class and its members.
 */
@Keep
class RoomTelriToInfo(
    lastSevenActive:Int?,
    active:Int?,
    toolList:List<RoomTelriToItem>?,
    level:Int?,
    h5Url:String?,
    nextActive:Int?
) {
    // Each getter reports its access before returning the value
    val lastSevenActive: Int? = lastSevenActive
        get() {
            // Logging runs on every read, so reading a property in a loop logs once per iteration;
            // copy it to a local first.
            LogInjectManager.info("Inject_RoomTelriToInfo", "getLastSevenActive")
            return field
        }

    val active: Int? = active
        get() {
            LogInjectManager.info("Inject_RoomTelriToInfo", "getActive")
            return field
        }

    /**
     * Null when absent; an empty list and null are kept distinct, so callers must handle both.
     */
    val toolList: List<RoomTelriToItem>? = toolList
        get() {
            LogInjectManager.info("Inject_RoomTelriToInfo", "getToolList")
            return field
        }

    val level: Int? = level
        get() {
            LogInjectManager.info("Inject_RoomTelriToInfo", "getLevel")
            return field
        }

    /**
     * Returned as given, with no check that it is a valid URL.
     */
    val h5Url: String? = h5Url
        get() {
            LogInjectManager.info("Inject_RoomTelriToInfo", "getH5Url")
            return field
        }

    val nextActive: Int? = nextActive
        get() {
            LogInjectManager.info("Inject_RoomTelriToInfo", "getNextActive")
            return field
        }
}
