/*
 * Works out which children were dropped by the new layout and removes them in two steps. onStart
 * takes the included components, excluding the container itself, whose class is not in the
 * container's current class list. It drops them from the child map at once and keeps them as
 * pending. onFinish removes their fragments once loading is done, and flushPending removes them
 * early on reattach or destroy.
 */
package com.duowan.mobile.basemedia.watchlive.template

import com.yy.mobile.ui.basicchanneltemplate.component.Component2
import com.yy.mobile.util.log.Logger

class ComponentDiffLoader(private val container: AbsGameComponentContainer) {

    private var pending: List<Component2>? = null

    fun flushPending() {
        pending?.let {
            container.removeComponents(it)
            pending = null
        }
    }

    fun onFinish() {
        // A null pending list here means onStart was not called first, which is only logged as a
        // warning.
        pending?.let {
            if (it.isEmpty()) {
                Logger.info(TAG, "$container onFinish no changed")
            } else {
                container.removeComponents(pending!!)
            }
            pending = null
        } ?: kotlin.run {
            Logger.warn(TAG, "$container onFinish 差异化加载调用时序问题")
        }
    }

    fun onStart() {
        val newList = container.componentClasses()
        val childList = (container as AbstractComponentContainer<*, *>).includeComponents.apply { remove(container) }
        if (pending != null) {
            Logger.warn(TAG, "$container onStart 差异化加载调用时序问题")
        }
        // For example, if children A and B are included and the new list holds only A's class,
        // pending is [B].
        pending = childList.filter { !newList.contains(it.javaClass) }.filterNotNull()
        container.removeFromChildren(pending!!)
    }

    companion object {
        private const val TAG = "#组件#ComponentDiffLoader"
    }
}
