// Stand-in for the host's activity tracker (com.yy.mobile.util.activity.YYActivityManager): follows
// the application's activity lifecycle and knows the activity in front.
package com.yy.mobile.util.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import tv.athena.util.RuntimeInfo
import java.lang.ref.WeakReference

object YYActivityManager : Application.ActivityLifecycleCallbacks {
    private var current: WeakReference<Activity>? = null

    init {
        (RuntimeInfo.appContext()?.applicationContext as? Application)?.registerActivityLifecycleCallbacks(this)
    }

    /** The resumed activity, or the last one resumed while it is not finished. */
    val currentActivity: Activity?
        @JvmName("currentActivityValue") get() = current?.get()?.takeIf { !it.isFinishing && !it.isDestroyed }

    @JvmStatic
    fun getCurrentActivity(): Activity? = currentActivity

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        current = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (current?.get() === activity) current = null
    }
}
