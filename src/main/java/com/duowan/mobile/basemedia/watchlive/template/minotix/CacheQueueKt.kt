/*
 * Queue helpers over a LinkedList of Cache entries, matched either by type priority or by exact
 * type. The presenter keeps this list in ascending priority with the tail as the background on
 * screen. The mutating helpers therefore return whether the entry they touched was the tail, which
 * means the shown background must be refreshed.
 */
package com.duowan.mobile.basemedia.watchlive.template.minotix

import android.text.TextUtils
import com.yy.mobile.util.log.Logger
import java.util.LinkedList

/**
 * 是否存在同优先级缓存
 */
fun LinkedList<BackgroundPresenter.Cache>.containsPriority(type: ILiveBackgroundApi.Type): Boolean {
    for (cache in this) {
        if (cache.type.priority == type.priority) {
            return true
        }
    }
    return false
}

/**
 * 队尾缓存的优先级是否低于参数type
 */
fun LinkedList<BackgroundPresenter.Cache>.hasLowerPriorityThan(type: ILiveBackgroundApi.Type) : Boolean {
    // An empty queue reports false, so the caller checks for emptiness first and adds directly in
    // that case.
    if (isEmpty()) {
        return false
    }
    return last.type.priority < type.priority
}

/**
 * 移除参数type的缓存，返回被移除的是否为队尾
 */
fun LinkedList<BackgroundPresenter.Cache>.removeType(type: ILiveBackgroundApi.Type) : Boolean {
    val iterator = this.iterator()
    // Size is read before removal, so i is compared against the original tail; for example, size 3
    // with a match at i=2 returns true.
    val size = this.size
    var i = 0
    while (iterator.hasNext()) {
        val cache = iterator.next()
        if (cache.type == type) {
            Logger.info("LiveBackgroundApiImpl", "removeSpecialConfig type:$type")
            iterator.remove()
            return i == (size - 1)
        }
        i++
    }
    return false
}


/**
 * 根据优先级替换
 */
fun LinkedList<BackgroundPresenter.Cache>.replaceByPriority(type: ILiveBackgroundApi.Type, info: ILiveBackgroundApi.BackgroundConfig) : Boolean {
    val iterator = this.iterator()
    val size = this.size
    var i = 0
    while (iterator.hasNext()) {
        val cache = iterator.next()
        // Matches on priority rather than type, so the entry's type is overwritten as well; only
        // the first match is changed.
        if (cache.type.priority == type.priority) {
            Logger.info("LiveBackgroundApiImpl", "replace old:${cache.type} -> new:$type")
            cache.apply {
                this.info = info
                this.type = type
            }
            return i == (size - 1)
        }
        i++
    }
    return false
}


/**
 * 是否为最后一个Url
 */
fun LinkedList<BackgroundPresenter.Cache>.isLastUrl(url: String?): Boolean {
    return if (!isEmpty()) {
        TextUtils.equals(last.info.backgroundUrl, url)
    } else {
        false
    }
}
