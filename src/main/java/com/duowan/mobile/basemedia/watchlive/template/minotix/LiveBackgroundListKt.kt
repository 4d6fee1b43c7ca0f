/*
 * Extension helpers over a linked list of background items that match entries by priority or by
 * exact type, and that read the tail entry. Removal and replacement act on the first match in
 * iteration order and report whether that entry was at the tail. Nothing here sorts the list or
 * removes duplicates.
 */
package com.duowan.mobile.basemedia.watchlive.template.minotix

import android.text.TextUtils
import com.yy.mobile.util.log.Logger
import java.util.LinkedList

fun LinkedList<LiveBackgroundEntry.LiveBackgroundItem>.containsPriority(type: ILiveBackgroundApi.Type): Boolean {
    this.forEach {
        // Only priorities are compared, so an item of another type with the same priority counts
        // as present.
        if (it.type.priority == type.priority) return true
    }
    return false
}

fun LinkedList<LiveBackgroundEntry.LiveBackgroundItem>.isLastPriorityLower(
    type: ILiveBackgroundApi.Type
): Boolean {
    if (isNotEmpty()) {
        return this.last.type.priority < type.priority
    }
    return false
}

/**
 * Removes the first entry of the given type; returns true if that entry was the last one.
 */
fun LinkedList<LiveBackgroundEntry.LiveBackgroundItem>.removeSpecialConfig(
    type: ILiveBackgroundApi.Type
): Boolean {
    val iterator = this.iterator()
    var index = 0
    // The size is taken before removing because the list shrinks. For example, removing the third
    // of three items gives 2 == 3 - 1, which is true, while the new size would give 2 == 1.
    val originSize = this.size

    while (iterator.hasNext()) {
        val next = iterator.next()
        if (next.type == type) {
            Logger.info("LiveBackgroundApiImpl", "removeSpecialConfig type:$type")
            iterator.remove()
            return index == originSize - 1
        }
        index++
    }

    return false
}

/**
 * Replaces the first entry with the same priority; returns true if that entry is the last one.
 */
fun LinkedList<LiveBackgroundEntry.LiveBackgroundItem>.replaceConfig(
    type: ILiveBackgroundApi.Type,
    info: ILiveBackgroundApi.Info
): Boolean {
    var index = 0

    this.forEach {
        // The item keeps its position while both its type and its info are overwritten.
        if (it.type.priority == type.priority) {
            Logger.info("LiveBackgroundApiImpl", "replace old:${it.type} -> new:${type}")
            it.info = info
            it.type = type

            // Replacing in place leaves the size unchanged, so the current size is correct here.
            return index == this.size - 1
        }
        index++
    }
    return false
}

fun LinkedList<LiveBackgroundEntry.LiveBackgroundItem>.isLastUrl(url: String): Boolean {
    if (isNotEmpty()) {
        // An empty list gives false, and TextUtils.equals treats two nulls as equal.
        return TextUtils.equals(this.last.info.url, url)
    }
    return false
}
