/*
 * Subscribes itself to the application's activity lifecycle callbacks and narrows them to the
 * creation and destruction of LiveTemplateActivity. Those two events go to abstract hooks that
 * subclasses implement. Every other activity callback only logs. No events arrive until register
 * is called, and unregister must be given this same instance to stop them.
 */
package channel.ui

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.yy.common.util.AppEnvironment

/**
 * LiveTemplateActivity内的
 * 全局组件ui的生命周期管理
 */
abstract class LiveActivityLifecycle : Application.ActivityLifecycleCallbacks {
    /**
     * The application context is cast with as?. If it is not an Application, nothing is registered
     * and no error is raised.
     */
    fun register() {
        LogInjectManager.info("Inject_LiveActivityLifecycle", arrayOf<Any?>("register"))
        (AppEnvironment.getInstance().context.applicationContext as? Application)
            ?.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Silently does nothing when the application context is not an Application.
     */
    fun unregister() {
        LogInjectManager.info("Inject_LiveActivityLifecycle", arrayOf<Any?>("unregister"))
        (AppEnvironment.getInstance().context.applicationContext as? Application)
            ?.unregisterActivityLifecycleCallbacks(this);
    }

    abstract fun onLiveActivityCreate()

    abstract fun onLiveActivityDestroy()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_LiveActivityLifecycle",
            arrayOf<Any?>("onActivityCreated", activity, savedInstanceState))
        // The is-check also accepts subclasses of LiveTemplateActivity. Each such instance
        // triggers the hook, so two live activities mean two create calls.
        if (activity is LiveTemplateActivity) {
            onLiveActivityCreate()
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        LogInjectManager.info("Inject_LiveActivityLifecycle", arrayOf<Any?>("onActivityDestroyed", activity))
        // Paired with the create filter, so each live activity's destruction reaches
        // onLiveActivityDestroy once.
        if (activity is LiveTemplateActivity) {
            onLiveActivityDestroy()
        }
    }

    /**
     * This callback and the ones after it are logged only and drive no hook.
     */
    override fun onActivityPaused(activity: Activity) {
        LogInjectManager.info("Inject_LiveActivityLifecycle", arrayOf<Any?>("onActivityPaused", activity))
    }

    override fun onActivityResumed(activity: Activity) {
        LogInjectManager.info("Inject_LiveActivityLifecycle", arrayOf<Any?>("onActivityResumed", activity))
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        LogInjectManager.info("Inject_LiveActivityLifecycle",
            arrayOf<Any?>("onActivitySaveInstanceState", activity, outState))
    }

    override fun onActivityStarted(activity: Activity) {
        LogInjectManager.info("Inject_LiveActivityLifecycle", arrayOf<Any?>("onActivityStarted", activity))
    }

    override fun onActivityStopped(activity: Activity) {
        LogInjectManager.info("Inject_LiveActivityLifecycle", arrayOf<Any?>("onActivityStopped", activity))
    }
}
