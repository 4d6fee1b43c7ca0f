/*
 * Watches activity lifecycle events across the whole application and tells StarLightRecovery when
 * a LiveTemplateActivity resumes; every other callback does nothing. register and unregister
 * should be called on the same instance, because removal matches the object that was registered.
 */
package app.starlight.cache

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.yy.common.util.AppEnvironment

/**
 * @Description: 星耀生命周期管理
 */
class StarLightLifecycleCallback : Application.ActivityLifecycleCallbacks {

    /**
     * Registers only when the application context is an Application; otherwise the call quietly
     * does nothing.
     */
    fun register() {
        val context = AppEnvironment.getInstance().getContext().applicationContext
        (context as? Application)?.registerActivityLifecycleCallbacks(this)
    }

    fun unregister() {
        val context = AppEnvironment.getInstance().getContext().applicationContext
        (context as? Application)?.unregisterActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        // This runs on every resume, so coming back to the live activity after a pause signals
        // readiness again.
        if (activity is LiveTemplateActivity) {
            StarLightRecovery.onActivityReady()
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

}
