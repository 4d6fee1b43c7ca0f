/*
 * Watches every activity in the application and turns the create and destroy events of any
 * LiveTemplateActivity into the two abstract hooks. Callbacks arrive only after
 * registerToApplication has run.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.yy.common.util.AppContextHolder

abstract class LiveTemplateLifecycleObserver : Application.ActivityLifecycleCallbacks {
    fun registerToApplication() {
        val application = AppContextHolder.get().context.applicationContext
        // If the application context is not an Application, nothing is registered and no hook will
        // ever fire.
        if (application is Application) {
            application.registerActivityLifecycleCallbacks(this)
        }
    }

    fun unregisterFromApplication() {
        val application = AppContextHolder.get().context.applicationContext
        if (application is Application) {
            application.unregisterActivityLifecycleCallbacks(this)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // This fires for each LiveTemplateActivity instance, including one created again after a
        // configuration change.
        if (activity is LiveTemplateActivity) {
            onLiveActivityCreate()
        }
    }

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) {
        if (activity is LiveTemplateActivity) {
            onLiveActivityDestroy()
        }
    }

    abstract fun onLiveActivityCreate()

    abstract fun onLiveActivityDestroy()

}
