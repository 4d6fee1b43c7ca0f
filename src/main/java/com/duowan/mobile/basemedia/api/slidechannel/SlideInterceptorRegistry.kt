/*
 * Acts as a composite SlideInterceptor over a tag-keyed map of interceptors. onIntercept asks each
 * one in map order and remembers the first that claims the slide. onHandle forwards only to that
 * remembered one, so onIntercept must run first for the same gesture.
 */
package com.duowan.mobile.basemedia.api.slidechannel

import android.content.Context
import java.lang.ref.WeakReference

object SlideInterceptorRegistry : SlideInterceptor {

    /**
     * mutableMapOf keeps insertion order, so SlideNoMoreInterceptor is asked before
     * SlideSwipeMsgInterceptor; re-registering a tag replaces the interceptor but keeps its
     * position.
     */
    private val interceptors = mutableMapOf<String, SlideInterceptor>()

    /**
     * Held weakly; once the referent is gone, onHandle does nothing.
     */
    private var currentInterceptor: WeakReference<SlideInterceptor>? = null

    init {
        register(SlideNoMoreInterceptor.TAG, SlideNoMoreInterceptor())
        register(SlideSwipeMsgInterceptor.TAG, SlideSwipeMsgInterceptor())
    }

    fun register(tagName: String, interceptor: SlideInterceptor) {
        interceptors[tagName] = interceptor
    }

    fun unregister(tagName: String) {
        interceptors.remove(tagName)
    }

    override fun onHandle(context: Context, isNext: Boolean) {
        currentInterceptor?.get()?.onHandle(context, isNext)
    }

    /**
     * The previous choice is dropped first, so a false result leaves onHandle a no-op.
     */
    override fun onIntercept(isNext: Boolean): Boolean {
        currentInterceptor?.clear()
        currentInterceptor = null
        for (mutableEntry in interceptors) {
            val hold = mutableEntry.value.onIntercept(isNext)
            if (hold) {
                currentInterceptor = WeakReference(mutableEntry.value)
                return true
            }
        }
        return false
    }

}
