/*
 * Base room page that registers itself with the FenveTixHost service when created and notifies
 * that service before tearing down. The fragment lookups search the activity's fragments plus one
 * level of their children and return either the first match or every match by class. Finish
 * interception uses the single-match lookup so that a floating-or-finish checker fragment can
 * decide whether closing goes ahead.
 */
package com.yy.mobile.plugin.fennero.ui.channeltemplate

import ServiceLocator2.ServiceLocator
import helper.ActivityHelper.ActivityResolver
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.duowan.mobile.basemedia.watchlive.activity.DLFenveTix
import com.duowan.mobile.basemedia.watchlive.activity.IFenveTix
import com.yy.mobile.plugin.fennero.ui.FloatingOrFinishChecker
import com.yy.mobile.util.log.Logger
import fenvetix.FenveTixHost

open class DreamerBaseFenveTix(parent: IFenveTix?) : DLFenveTix(parent) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If no FenveTixHost is registered, the lookup yields null and registration is skipped.
        val fenveTixHost : FenveTixHost? = ServiceLocator.get(FenveTixHost::class.java)
        fenveTixHost?.updateDreamerBaseFenveTix(this)
    }

    override fun onDestroy() {
        // The host is told before super.onDestroy runs, so it is informed while the parent
        // teardown has not yet happened.
        val fenveTixHost : FenveTixHost? = ServiceLocator.get(FenveTixHost::class.java)
        fenveTixHost?.onDreamerBaseFenveTixDestroy(this)
        super.onDestroy()
    }

    protected fun <T> findChildFragment(fragment: Fragment, clz: Class<T>): T? {
        // A fragment without a context is not attached, so its child manager is not consulted and
        // null is returned.
        if (fragment.context == null)
            return null

        val fragments = fragment.childFragmentManager.fragments
        fragments.forEach {
            if (clz.isInstance(it)) {
                return (clz.cast(it))
            }
        }
        return null
    }

    protected fun <T> findFragment(activity: FragmentActivity?, clz: Class<T>): T? {
        activity?.supportFragmentManager?.fragments?.let {
            for (fragment in it) {
                if (clz.isInstance(fragment)) {
                    return clz.cast(fragment)
                }
                // Each top-level fragment's direct children are checked before moving to the next
                // top-level fragment; deeper levels are not searched.
                findChildFragment(fragment, clz)?.let { obj ->
                    return obj
                }
            }
        }
        return null
    }

    protected open fun <T> findFragments(activity: FragmentActivity, parentClz: Class<T>): List<T> {
        val result = mutableListOf<T>()

        val fragments = activity.supportFragmentManager.fragments
        fragments.forEach {
            if (parentClz.isInstance(it)) {
                result.add(parentClz.cast(it))
            }

            // Only one level of children is scanned, and results keep top-level-then-children
            // order, for example [A, child of A, B].
            val fragments = it.childFragmentManager.fragments
            fragments.forEach { fragment ->
                if (parentClz.isInstance(fragment)) {
                    result.add(parentClz.cast(fragment))
                }
            }
        }

        return result
    }

    /**
     * 标记房间类型
     *
     * @param sid        频道 id
     * @param ssid       子频道 id
     * @param templateId 模板 id
     */
    open fun onMarkToChannel(sid: Long, ssid: Long, templateId: String){
        Logger.debug("DreamerBaseFenveTix", "onMarkToChannel "+this.javaClass+" sid:"+sid+" ssid:"+ssid+" templateId:"+templateId)
    }


    /**
     * 子类可以实现此方法，拦截Back事件，由具体的页面响应
     */
    override fun interceptFinish(): Boolean {
        val fragment = findFragment(ActivityResolver.resolve(activity), FloatingOrFinishChecker::class.java)
        // With no checker fragment the elvis yields true, so this returns false and nothing is
        // intercepted; a checker that returns false makes this return true and blocks the finish.
        return !(fragment?.checkFloatingOrFinish() ?: true)
    }
}
